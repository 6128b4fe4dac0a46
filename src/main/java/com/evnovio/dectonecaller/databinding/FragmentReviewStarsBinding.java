/*
 * Holds direct references to the views of the fragment_review_stars layout so callers reach them
 * without repeated lookups. Both inflate paths build the view tree and pass its root to bind,
 * which finds each required child by ID, stops at the first one absent, and otherwise hands all of
 * them to the private constructor. The root is kept private and returned by getRoot, while each
 * child is a public final field fixed for the life of the object. Since bind is the only caller of
 * the constructor, an instance exists only when all fifteen child views were found.
 */
package com.evnovio.dectonecaller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.evnovio.dectonecaller.R;

public final class FragmentReviewStarsBinding implements ViewBinding {
  /**
   * Root of the inflated layout; bind casts it to ConstraintLayout, so a layout whose root is
   * another type throws ClassCastException there instead of producing a binding.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout btnNextTime;

  @NonNull
  public final ConstraintLayout clStars;

  @NonNull
  public final ConstraintLayout constraintLayout3;

  @NonNull
  public final TextView feedbackHelps;

  @NonNull
  public final ImageView gifStar;

  @NonNull
  public final Guideline guidelineMiddle;

  @NonNull
  public final ImageView ivArrow;

  /**
   * ivStart1 through ivStart5 are five separate fields, each tied to its own ID from iv_start_1 to
   * iv_start_5, so callers address each one by name rather than by index.
   */
  @NonNull
  public final ImageView ivStart1;

  @NonNull
  public final ImageView ivStart2;

  @NonNull
  public final ImageView ivStart3;

  @NonNull
  public final ImageView ivStart4;

  @NonNull
  public final ImageView ivStart5;

  @NonNull
  public final TextView tvNoThanks;

  @NonNull
  public final TextView tvRateUs;

  @NonNull
  public final TextView tvUnlockBenefits;

  private FragmentReviewStarsBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout btnNextTime, @NonNull ConstraintLayout clStars,
      @NonNull ConstraintLayout constraintLayout3, @NonNull TextView feedbackHelps,
      @NonNull ImageView gifStar, @NonNull Guideline guidelineMiddle, @NonNull ImageView ivArrow,
      @NonNull ImageView ivStart1, @NonNull ImageView ivStart2, @NonNull ImageView ivStart3,
      @NonNull ImageView ivStart4, @NonNull ImageView ivStart5, @NonNull TextView tvNoThanks,
      @NonNull TextView tvRateUs, @NonNull TextView tvUnlockBenefits) {
    this.rootView = rootView;
    this.btnNextTime = btnNextTime;
    this.clStars = clStars;
    this.constraintLayout3 = constraintLayout3;
    this.feedbackHelps = feedbackHelps;
    this.gifStar = gifStar;
    this.guidelineMiddle = guidelineMiddle;
    this.ivArrow = ivArrow;
    this.ivStart1 = ivStart1;
    this.ivStart2 = ivStart2;
    this.ivStart3 = ivStart3;
    this.ivStart4 = ivStart4;
    this.ivStart5 = ivStart5;
    this.tvNoThanks = tvNoThanks;
    this.tvRateUs = tvRateUs;
    this.tvUnlockBenefits = tvUnlockBenefits;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout parameters from the XML are not applied and the
   * caller must supply them when adding the view somewhere.
   */
  @NonNull
  public static FragmentReviewStarsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReviewStarsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so parent only supplies layout parameters and the
    // inflater returns the layout's own root rather than parent, which is what bind must receive.
    View root = inflater.inflate(R.layout.fragment_review_stars, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReviewStarsBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its ID.
    int id;
    // Any failed lookup breaks out of this labeled block, skipping the return and falling through
    // to the error below, with id still holding the ID that failed.
    missingId: {
      id = R.id.btn_next_time;
      LinearLayout btnNextTime = rootView.findViewById(id);
      // Lookups run in a fixed order, so when several views are absent the earliest wins: with
      // both cl_stars and tv_rate_us missing, the exception names cl_stars.
      if (btnNextTime == null) {
        break missingId;
      }

      id = R.id.cl_stars;
      ConstraintLayout clStars = rootView.findViewById(id);
      if (clStars == null) {
        break missingId;
      }

      id = R.id.constraintLayout3;
      ConstraintLayout constraintLayout3 = rootView.findViewById(id);
      if (constraintLayout3 == null) {
        break missingId;
      }

      id = R.id.feedback_helps;
      TextView feedbackHelps = rootView.findViewById(id);
      if (feedbackHelps == null) {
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

      id = R.id.iv_arrow;
      ImageView ivArrow = rootView.findViewById(id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.iv_start_1;
      ImageView ivStart1 = rootView.findViewById(id);
      if (ivStart1 == null) {
        break missingId;
      }

      id = R.id.iv_start_2;
      ImageView ivStart2 = rootView.findViewById(id);
      if (ivStart2 == null) {
        break missingId;
      }

      id = R.id.iv_start_3;
      ImageView ivStart3 = rootView.findViewById(id);
      if (ivStart3 == null) {
        break missingId;
      }

      id = R.id.iv_start_4;
      ImageView ivStart4 = rootView.findViewById(id);
      if (ivStart4 == null) {
        break missingId;
      }

      id = R.id.iv_start_5;
      ImageView ivStart5 = rootView.findViewById(id);
      if (ivStart5 == null) {
        break missingId;
      }

      id = R.id.tv_no_thanks;
      TextView tvNoThanks = rootView.findViewById(id);
      if (tvNoThanks == null) {
        break missingId;
      }

      id = R.id.tv_rate_us;
      TextView tvRateUs = rootView.findViewById(id);
      if (tvRateUs == null) {
        break missingId;
      }

      id = R.id.tv_unlock_benefits;
      TextView tvUnlockBenefits = rootView.findViewById(id);
      if (tvUnlockBenefits == null) {
        break missingId;
      }

      return new FragmentReviewStarsBinding((ConstraintLayout) rootView, btnNextTime, clStars,
          constraintLayout3, feedbackHelps, gifStar, guidelineMiddle, ivArrow, ivStart1, ivStart2,
          ivStart3, ivStart4, ivStart5, tvNoThanks, tvRateUs, tvUnlockBenefits);
    }
    // getResourceName turns the numeric ID into its full package:type/entry name, so the message
    // names the absent view instead of showing a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
