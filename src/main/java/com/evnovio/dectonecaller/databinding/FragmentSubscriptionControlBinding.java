/*
 * Wraps a view tree inflated from fragment_subscription_control and keeps direct references to its
 * LinearLayout root and 23 child views, so callers reach them without repeated lookups. Both
 * inflate overloads create the tree and pass it to bind, and bind can also be called alone on a
 * tree inflated elsewhere. bind looks up every view by id in a fixed order and builds an instance
 * only when all of them are found; otherwise it throws, naming the first missing id. The fields
 * are final and set once in the private constructor, so a binding keeps pointing at the same views
 * for its whole life.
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
import androidx.viewbinding.ViewBinding;

import com.evnovio.dectonecaller.R;

public final class FragmentSubscriptionControlBinding implements ViewBinding {
  /**
   * Root of the bound tree, kept private and exposed through getRoot, which narrows the
   * ViewBinding return type to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Every public view field is non-null in any instance, because the constructor is private and
   * bind calls it only after each lookup returned a view.
   */
  @NonNull
  public final ImageView ivOneMonthArrow;

  @NonNull
  public final ImageView ivOneWeekArrow;

  @NonNull
  public final ImageView ivOneYearArrow;

  @NonNull
  public final ImageView ivToolbarBack;

  /**
   * Held as ConstraintLayout because bind assigns the findViewById result to this type, so a view
   * with this id of another class fails in bind with ClassCastException.
   */
  @NonNull
  public final ConstraintLayout layoutOneMonth;

  @NonNull
  public final ConstraintLayout layoutOneWeek;

  @NonNull
  public final ConstraintLayout layoutOneYear;

  /**
   * Unlike the ConstraintLayout containers above, bind must find a LinearLayout under this id.
   */
  @NonNull
  public final LinearLayout layoutPrivacyPolicy;

  @NonNull
  public final ConstraintLayout layoutToolbar;

  @NonNull
  public final TextView textView5;

  @NonNull
  public final TextView tvFree;

  @NonNull
  public final TextView tvOneMonthDescription;

  @NonNull
  public final TextView tvOneMonthPrice;

  @NonNull
  public final TextView tvOneMonthTitle;

  @NonNull
  public final TextView tvOneWeekDescription;

  @NonNull
  public final TextView tvOneWeekPrice;

  @NonNull
  public final TextView tvOneWeekTitle;

  @NonNull
  public final TextView tvOneYearDescription;

  @NonNull
  public final TextView tvOneYearPrice;

  @NonNull
  public final TextView tvOneYearTitle;

  @NonNull
  public final TextView tvPrivacyPolicy;

  @NonNull
  public final TextView tvTermsOfService;

  @NonNull
  public final TextView tvToolbarTitle;

  /**
   * Called only from bind once all 23 views were found. Most parameters share the TextView type,
   * so the argument order at that call is the only thing tying each field to its id, and swapping
   * two of them would still compile.
   */
  private FragmentSubscriptionControlBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivOneMonthArrow, @NonNull ImageView ivOneWeekArrow,
      @NonNull ImageView ivOneYearArrow, @NonNull ImageView ivToolbarBack,
      @NonNull ConstraintLayout layoutOneMonth, @NonNull ConstraintLayout layoutOneWeek,
      @NonNull ConstraintLayout layoutOneYear, @NonNull LinearLayout layoutPrivacyPolicy,
      @NonNull ConstraintLayout layoutToolbar, @NonNull TextView textView5,
      @NonNull TextView tvFree, @NonNull TextView tvOneMonthDescription,
      @NonNull TextView tvOneMonthPrice, @NonNull TextView tvOneMonthTitle,
      @NonNull TextView tvOneWeekDescription, @NonNull TextView tvOneWeekPrice,
      @NonNull TextView tvOneWeekTitle, @NonNull TextView tvOneYearDescription,
      @NonNull TextView tvOneYearPrice, @NonNull TextView tvOneYearTitle,
      @NonNull TextView tvPrivacyPolicy, @NonNull TextView tvTermsOfService,
      @NonNull TextView tvToolbarTitle) {
    this.rootView = rootView;
    this.ivOneMonthArrow = ivOneMonthArrow;
    this.ivOneWeekArrow = ivOneWeekArrow;
    this.ivOneYearArrow = ivOneYearArrow;
    this.ivToolbarBack = ivToolbarBack;
    this.layoutOneMonth = layoutOneMonth;
    this.layoutOneWeek = layoutOneWeek;
    this.layoutOneYear = layoutOneYear;
    this.layoutPrivacyPolicy = layoutPrivacyPolicy;
    this.layoutToolbar = layoutToolbar;
    this.textView5 = textView5;
    this.tvFree = tvFree;
    this.tvOneMonthDescription = tvOneMonthDescription;
    this.tvOneMonthPrice = tvOneMonthPrice;
    this.tvOneMonthTitle = tvOneMonthTitle;
    this.tvOneWeekDescription = tvOneWeekDescription;
    this.tvOneWeekPrice = tvOneWeekPrice;
    this.tvOneWeekTitle = tvOneWeekTitle;
    this.tvOneYearDescription = tvOneYearDescription;
    this.tvOneYearPrice = tvOneYearPrice;
    this.tvOneYearTitle = tvOneYearTitle;
    this.tvPrivacyPolicy = tvPrivacyPolicy;
    this.tvTermsOfService = tvTermsOfService;
    this.tvToolbarTitle = tvToolbarTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the root that bind received, which is the tree all the public fields point into.
    return rootView;
  }

  @NonNull
  public static FragmentSubscriptionControlBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to take layout parameters from, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSubscriptionControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so the parent only supplies layout parameters for
    // the root. Attaching, when asked, is done by the explicit addView below.
    View root = inflater.inflate(R.layout.fragment_subscription_control, parent, false);
    // attachToParent may be true only with a non-null parent, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Both paths go through bind, so an inflated tree that lacks any required view throws here
    // instead of returning a binding.
    return bind(root);
  }

  /**
   * The root itself must be a LinearLayout, because it is cast to that type when the instance is
   * built. This check is separate from the id lookups, which only cover descendants found by
   * findViewById.
   */
  @NonNull
  public static FragmentSubscriptionControlBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // Breaking out of this labeled block skips the return and lands on the error path, with id
    // still set to the lookup that failed. For example, if the two earlier arrows are found but
    // iv_one_year_arrow is not, the third check breaks with id = R.id.iv_one_year_arrow, and none
    // of the later lookups run.
    missingId: {
      id = R.id.iv_one_month_arrow;
      // findViewById searches rootView and its descendants and returns the first view carrying
      // this id.
      ImageView ivOneMonthArrow = rootView.findViewById(id);
      if (ivOneMonthArrow == null) {
        break missingId;
      }

      id = R.id.iv_one_week_arrow;
      ImageView ivOneWeekArrow = rootView.findViewById(id);
      if (ivOneWeekArrow == null) {
        break missingId;
      }

      id = R.id.iv_one_year_arrow;
      ImageView ivOneYearArrow = rootView.findViewById(id);
      if (ivOneYearArrow == null) {
        break missingId;
      }

      id = R.id.iv_toolbar_back;
      ImageView ivToolbarBack = rootView.findViewById(id);
      if (ivToolbarBack == null) {
        break missingId;
      }

      id = R.id.layout_one_month;
      ConstraintLayout layoutOneMonth = rootView.findViewById(id);
      if (layoutOneMonth == null) {
        break missingId;
      }

      id = R.id.layout_one_week;
      ConstraintLayout layoutOneWeek = rootView.findViewById(id);
      if (layoutOneWeek == null) {
        break missingId;
      }

      id = R.id.layout_one_year;
      ConstraintLayout layoutOneYear = rootView.findViewById(id);
      if (layoutOneYear == null) {
        break missingId;
      }

      id = R.id.layout_privacy_policy;
      LinearLayout layoutPrivacyPolicy = rootView.findViewById(id);
      if (layoutPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.layout_toolbar;
      ConstraintLayout layoutToolbar = rootView.findViewById(id);
      if (layoutToolbar == null) {
        break missingId;
      }

      id = R.id.textView5;
      TextView textView5 = rootView.findViewById(id);
      if (textView5 == null) {
        break missingId;
      }

      id = R.id.tv_free;
      TextView tvFree = rootView.findViewById(id);
      if (tvFree == null) {
        break missingId;
      }

      id = R.id.tv_one_month_description;
      TextView tvOneMonthDescription = rootView.findViewById(id);
      if (tvOneMonthDescription == null) {
        break missingId;
      }

      id = R.id.tv_one_month_price;
      TextView tvOneMonthPrice = rootView.findViewById(id);
      if (tvOneMonthPrice == null) {
        break missingId;
      }

      id = R.id.tv_one_month_title;
      TextView tvOneMonthTitle = rootView.findViewById(id);
      if (tvOneMonthTitle == null) {
        break missingId;
      }

      id = R.id.tv_one_week_description;
      TextView tvOneWeekDescription = rootView.findViewById(id);
      if (tvOneWeekDescription == null) {
        break missingId;
      }

      id = R.id.tv_one_week_price;
      TextView tvOneWeekPrice = rootView.findViewById(id);
      if (tvOneWeekPrice == null) {
        break missingId;
      }

      id = R.id.tv_one_week_title;
      TextView tvOneWeekTitle = rootView.findViewById(id);
      if (tvOneWeekTitle == null) {
        break missingId;
      }

      id = R.id.tv_one_year_description;
      TextView tvOneYearDescription = rootView.findViewById(id);
      if (tvOneYearDescription == null) {
        break missingId;
      }

      id = R.id.tv_one_year_price;
      TextView tvOneYearPrice = rootView.findViewById(id);
      if (tvOneYearPrice == null) {
        break missingId;
      }

      id = R.id.tv_one_year_title;
      TextView tvOneYearTitle = rootView.findViewById(id);
      if (tvOneYearTitle == null) {
        break missingId;
      }

      id = R.id.tv_privacy_policy;
      TextView tvPrivacyPolicy = rootView.findViewById(id);
      if (tvPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.tv_terms_of_service;
      TextView tvTermsOfService = rootView.findViewById(id);
      if (tvTermsOfService == null) {
        break missingId;
      }

      id = R.id.tv_toolbar_title;
      TextView tvToolbarTitle = rootView.findViewById(id);
      if (tvToolbarTitle == null) {
        break missingId;
      }

      // Reached only when every lookup found a view; the arguments follow the constructor's
      // parameter order exactly.
      return new FragmentSubscriptionControlBinding((LinearLayout) rootView, ivOneMonthArrow,
          ivOneWeekArrow, ivOneYearArrow, ivToolbarBack, layoutOneMonth, layoutOneWeek,
          layoutOneYear, layoutPrivacyPolicy, layoutToolbar, textView5, tvFree,
          tvOneMonthDescription, tvOneMonthPrice, tvOneMonthTitle, tvOneWeekDescription,
          tvOneWeekPrice, tvOneWeekTitle, tvOneYearDescription, tvOneYearPrice, tvOneYearTitle,
          tvPrivacyPolicy, tvTermsOfService, tvToolbarTitle);
    }
    // id holds the first id whose lookup returned null. getResourceName turns it into its full
    // package:type/entry name, so the message points at the layout entry rather than a bare
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing rather than returning null means callers never receive a partly bound instance.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
