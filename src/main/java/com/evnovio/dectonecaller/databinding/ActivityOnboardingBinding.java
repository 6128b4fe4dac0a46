/*
 * Binds the activity_onboarding layout: inflate loads it, and bind looks up the continue button,
 * guideline, point image, five text views and the pager by id, then packs them with the root into
 * one immutable holder. main is not looked up; it is the root view itself cast to
 * ConstraintLayout, so main and getRoot() return the same object. Lookups run in a fixed order and
 * the first missing id ends the search, so only that one id is named in the thrown exception.
 */
package com.evnovio.dectonecaller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.evnovio.dectonecaller.R;

public final class ActivityOnboardingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnContinue;

  @NonNull
  public final Guideline guidelineMiddle;

  @NonNull
  public final ImageView ivPoint;

  /**
   * Same instance as rootView, set in bind from the root rather than from a lookup.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvDiscover;

  @NonNull
  public final TextView tvPrivacyPolicy;

  @NonNull
  public final TextView tvTermsOfService;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ViewPager2 vpOnboarding;

  private ActivityOnboardingBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnContinue, @NonNull Guideline guidelineMiddle, @NonNull ImageView ivPoint,
      @NonNull ConstraintLayout main, @NonNull TextView tvDescription,
      @NonNull TextView tvDiscover, @NonNull TextView tvPrivacyPolicy,
      @NonNull TextView tvTermsOfService, @NonNull TextView tvTitle,
      @NonNull ViewPager2 vpOnboarding) {
    this.rootView = rootView;
    this.btnContinue = btnContinue;
    this.guidelineMiddle = guidelineMiddle;
    this.ivPoint = ivPoint;
    this.main = main;
    this.tvDescription = tvDescription;
    this.tvDiscover = tvDiscover;
    this.tvPrivacyPolicy = tvPrivacyPolicy;
    this.tvTermsOfService = tvTermsOfService;
    this.tvTitle = tvTitle;
    this.vpOnboarding = vpOnboarding;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOnboardingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOnboardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build the root's layout params from the parent
    // without adding it. The view is added below only on request, so a true flag with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.activity_onboarding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOnboardingBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup records its id and breaks out of this labeled block to the shared error
    // path, so reaching the return inside means every view was found. For example, if tv_discover
    // is absent, the button, guideline, image and description are found first, then id becomes
    // R.id.tv_discover and the exception names that resource.
    missingId: {
      Button btnContinue = rootView.findViewById(R.id.btn_continue);
      if (btnContinue == null) {
        id = R.id.btn_continue;
        break missingId;
      }

      Guideline guidelineMiddle = rootView.findViewById(R.id.guideline_middle);
      if (guidelineMiddle == null) {
        id = R.id.guideline_middle;
        break missingId;
      }

      ImageView ivPoint = rootView.findViewById(R.id.iv_point);
      if (ivPoint == null) {
        id = R.id.iv_point;
        break missingId;
      }

      // No lookup here: the root is taken as main, so this step can only fail with
      // ClassCastException when the root is not a ConstraintLayout.
      ConstraintLayout main = (ConstraintLayout) rootView;

      TextView tvDescription = rootView.findViewById(R.id.tv_description);
      if (tvDescription == null) {
        id = R.id.tv_description;
        break missingId;
      }

      TextView tvDiscover = rootView.findViewById(R.id.tv_discover);
      if (tvDiscover == null) {
        id = R.id.tv_discover;
        break missingId;
      }

      TextView tvPrivacyPolicy = rootView.findViewById(R.id.tv_privacy_policy);
      if (tvPrivacyPolicy == null) {
        id = R.id.tv_privacy_policy;
        break missingId;
      }

      TextView tvTermsOfService = rootView.findViewById(R.id.tv_terms_of_service);
      if (tvTermsOfService == null) {
        id = R.id.tv_terms_of_service;
        break missingId;
      }

      TextView tvTitle = rootView.findViewById(R.id.tv_title);
      if (tvTitle == null) {
        id = R.id.tv_title;
        break missingId;
      }

      ViewPager2 vpOnboarding = rootView.findViewById(R.id.vp_onboarding);
      if (vpOnboarding == null) {
        id = R.id.vp_onboarding;
        break missingId;
      }

      return new ActivityOnboardingBinding((ConstraintLayout) rootView, btnContinue,
          guidelineMiddle, ivPoint, main, tvDescription, tvDiscover, tvPrivacyPolicy,
          tvTermsOfService, tvTitle, vpOnboarding);
    }
    // getResourceName turns the numeric id into its package:type/entry form, so the message shows
    // a readable name instead of an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
