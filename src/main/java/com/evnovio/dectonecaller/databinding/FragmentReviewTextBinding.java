/*
 * Holds direct references to the views of the fragment_review_text layout, giving callers typed
 * access to its fifteen child views and its root. Callers either inflate the layout through one of
 * the inflate methods or bind an existing view tree. Both paths end in bind, which looks up each
 * child by ID in a fixed order and throws on the first one missing. Only when every lookup
 * succeeds does it call the private constructor, so no instance ever holds a null view.
 */
package com.evnovio.dectonecaller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.evnovio.dectonecaller.R;

public final class FragmentReviewTextBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Although its name suggests a button, btnCreateNew is typed LinearLayout, so callers get only
   * LinearLayout and View methods on it. Only btnLeaveReview is a Button.
   */
  @NonNull
  public final LinearLayout btnCreateNew;

  @NonNull
  public final Button btnLeaveReview;

  @NonNull
  public final LinearLayout btnNextTime;

  @NonNull
  public final ConstraintLayout constraintLayout3;

  @NonNull
  public final ImageView gifStar;

  @NonNull
  public final Guideline guidelineMiddle;

  @NonNull
  public final ImageView ivFiveStars;

  @NonNull
  public final LinearLayout layoutCopied;

  /**
   * layoutMain is a separate field from rootView even though both are ConstraintLayouts; it is
   * found by its own ID, layout_main, among the root's views.
   */
  @NonNull
  public final ConstraintLayout layoutMain;

  @NonNull
  public final ProgressBar pbReview;

  @NonNull
  public final TextView tvCreateNew;

  @NonNull
  public final TextView tvNoThanks;

  @NonNull
  public final TextView tvReview;

  @NonNull
  public final TextView tvThankYou;

  @NonNull
  public final TextView tvUnlockBenefits;

  /**
   * Reached only through bind, once each of the fifteen lookups has returned non-null.
   */
  private FragmentReviewTextBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout btnCreateNew, @NonNull Button btnLeaveReview,
      @NonNull LinearLayout btnNextTime, @NonNull ConstraintLayout constraintLayout3,
      @NonNull ImageView gifStar, @NonNull Guideline guidelineMiddle,
      @NonNull ImageView ivFiveStars, @NonNull LinearLayout layoutCopied,
      @NonNull ConstraintLayout layoutMain, @NonNull ProgressBar pbReview,
      @NonNull TextView tvCreateNew, @NonNull TextView tvNoThanks, @NonNull TextView tvReview,
      @NonNull TextView tvThankYou, @NonNull TextView tvUnlockBenefits) {
    this.rootView = rootView;
    this.btnCreateNew = btnCreateNew;
    this.btnLeaveReview = btnLeaveReview;
    this.btnNextTime = btnNextTime;
    this.constraintLayout3 = constraintLayout3;
    this.gifStar = gifStar;
    this.guidelineMiddle = guidelineMiddle;
    this.ivFiveStars = ivFiveStars;
    this.layoutCopied = layoutCopied;
    this.layoutMain = layoutMain;
    this.pbReview = pbReview;
    this.tvCreateNew = tvCreateNew;
    this.tvNoThanks = tvNoThanks;
    this.tvReview = tvReview;
    this.tvThankYou = tvThankYou;
    this.tvUnlockBenefits = tvUnlockBenefits;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReviewTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReviewTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so it returns the layout root itself; attaching is
    // done separately so that bind always gets the root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_review_text, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReviewTextBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its ID.
    int id;
    // A null result from any lookup breaks to the code after this block; id then still holds the
    // ID of that failed lookup for the error message.
    missingId: {
      id = R.id.btn_create_new;
      LinearLayout btnCreateNew = rootView.findViewById(id);
      if (btnCreateNew == null) {
        break missingId;
      }

      id = R.id.btn_leave_review;
      Button btnLeaveReview = rootView.findViewById(id);
      if (btnLeaveReview == null) {
        break missingId;
      }

      id = R.id.btn_next_time;
      LinearLayout btnNextTime = rootView.findViewById(id);
      if (btnNextTime == null) {
        break missingId;
      }

      id = R.id.constraintLayout3;
      ConstraintLayout constraintLayout3 = rootView.findViewById(id);
      if (constraintLayout3 == null) {
        break missingId;
      }

      id = R.id.gif_star;
      ImageView gifStar = rootView.findViewById(id);
      if (gifStar == null) {
        break missingId;
      }

      id = R.id.guideline_middle;
      Guideline guidelineMiddle = rootView.findViewById(id);
      if (guidelineMiddle == null) {
        break missingId;
      }

      // If iv_five_stars and tv_thank_you are both absent, this earlier check fails first and the
      // exception names iv_five_stars, because the order of lookups decides which ID is reported.
      id = R.id.iv_five_stars;
      ImageView ivFiveStars = rootView.findViewById(id);
      if (ivFiveStars == null) {
        break missingId;
      }

      id = R.id.layout_copied;
      LinearLayout layoutCopied = rootView.findViewById(id);
      if (layoutCopied == null) {
        break missingId;
      }

      id = R.id.layout_main;
      ConstraintLayout layoutMain = rootView.findViewById(id);
      if (layoutMain == null) {
        break missingId;
      }

      id = R.id.pb_review;
      ProgressBar pbReview = rootView.findViewById(id);
      if (pbReview == null) {
        break missingId;
      }

      id = R.id.tv_create_new;
      TextView tvCreateNew = rootView.findViewById(id);
      if (tvCreateNew == null) {
        break missingId;
      }

      id = R.id.tv_no_thanks;
      TextView tvNoThanks = rootView.findViewById(id);
      if (tvNoThanks == null) {
        break missingId;
      }

      id = R.id.tv_review;
      TextView tvReview = rootView.findViewById(id);
      if (tvReview == null) {
        break missingId;
      }

      id = R.id.tv_thank_you;
      TextView tvThankYou = rootView.findViewById(id);
      if (tvThankYou == null) {
        break missingId;
      }

      id = R.id.tv_unlock_benefits;
      TextView tvUnlockBenefits = rootView.findViewById(id);
      if (tvUnlockBenefits == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other root type fails here
      // with ClassCastException.
      return new FragmentReviewTextBinding((ConstraintLayout) rootView, btnCreateNew, btnLeaveReview,
          btnNextTime, constraintLayout3, gifStar, guidelineMiddle, ivFiveStars, layoutCopied,
          layoutMain, pbReview, tvCreateNew, tvNoThanks, tvReview, tvThankYou, tvUnlockBenefits);
    }
    // Converts the failing ID into its package:type/entry resource name, so the
    // NullPointerException message says which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
