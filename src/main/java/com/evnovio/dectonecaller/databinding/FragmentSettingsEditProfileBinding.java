/*
 * Connects the profile settings screen's layout to typed view references. The layout is inflated,
 * optionally added to a parent, then handed to bind, which looks up each required child by id. If
 * every view is found, bind passes the views to the private constructor, which stores them in
 * final public fields. If a view is missing, bind stops at the first one and throws with that
 * view's resource name. getRoot returns the root the binding was built from, which must be a
 * ConstraintLayout.
 */
package com.evnovio.dectonecaller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.evnovio.dectonecaller.R;

public final class FragmentSettingsEditProfileBinding implements ViewBinding {
  /**
   * Holds the inflated layout's top-level view; getRoot returns it, and it is kept private, unlike
   * the nineteen child views below, which are public.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivAddProfileArrow;

  @NonNull
  public final ImageView ivPhoto;

  @NonNull
  public final ImageView ivProfileArrow;

  @NonNull
  public final ImageView ivRecordsArrow;

  @NonNull
  public final ImageView ivToolbarBack;

  @NonNull
  public final ConstraintLayout layoutAddProfile;

  @NonNull
  public final ConstraintLayout layoutAdvancedTest;

  @NonNull
  public final ConstraintLayout layoutProfiles;

  @NonNull
  public final ConstraintLayout layoutRecords;

  @NonNull
  public final ConstraintLayout layoutToolbar;

  @NonNull
  public final SwitchCompat switchAdvancedTest;

  @NonNull
  public final TextView tvAddProfile;

  @NonNull
  public final TextView tvAdvancedTest;

  @NonNull
  public final TextView tvCountry;

  @NonNull
  public final TextView tvPhoneNumber;

  @NonNull
  public final TextView tvProfile;

  @NonNull
  public final TextView tvRecords;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvVersion;

  /**
   * Only bind calls this constructor, and only after every argument has been found in the view
   * tree, so no field is ever null. The fields are final, so a binding stays tied to the one tree
   * it was built from.
   */
  private FragmentSettingsEditProfileBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivAddProfileArrow, @NonNull ImageView ivPhoto,
      @NonNull ImageView ivProfileArrow, @NonNull ImageView ivRecordsArrow,
      @NonNull ImageView ivToolbarBack, @NonNull ConstraintLayout layoutAddProfile,
      @NonNull ConstraintLayout layoutAdvancedTest, @NonNull ConstraintLayout layoutProfiles,
      @NonNull ConstraintLayout layoutRecords, @NonNull ConstraintLayout layoutToolbar,
      @NonNull SwitchCompat switchAdvancedTest, @NonNull TextView tvAddProfile,
      @NonNull TextView tvAdvancedTest, @NonNull TextView tvCountry,
      @NonNull TextView tvPhoneNumber, @NonNull TextView tvProfile, @NonNull TextView tvRecords,
      @NonNull TextView tvTitle, @NonNull TextView tvVersion) {
    this.rootView = rootView;
    this.ivAddProfileArrow = ivAddProfileArrow;
    this.ivPhoto = ivPhoto;
    this.ivProfileArrow = ivProfileArrow;
    this.ivRecordsArrow = ivRecordsArrow;
    this.ivToolbarBack = ivToolbarBack;
    this.layoutAddProfile = layoutAddProfile;
    this.layoutAdvancedTest = layoutAdvancedTest;
    this.layoutProfiles = layoutProfiles;
    this.layoutRecords = layoutRecords;
    this.layoutToolbar = layoutToolbar;
    this.switchAdvancedTest = switchAdvancedTest;
    this.tvAddProfile = tvAddProfile;
    this.tvAdvancedTest = tvAdvancedTest;
    this.tvCountry = tvCountry;
    this.tvPhoneNumber = tvPhoneNumber;
    this.tvProfile = tvProfile;
    this.tvRecords = tvRecords;
    this.tvTitle = tvTitle;
    this.tvVersion = tvVersion;
  }

  /**
   * Returns the same view that bind received, already cast to ConstraintLayout, so it is the top
   * of the inflated tree rather than any child.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsEditProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attach, so the layout is inflated without a parent's layout params
    // and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsEditProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot set to false even when a parent is given. This lets the parent
    // supply layout params while this method decides about attaching. When attaching is requested,
    // parent must be non-null for the addView call.
    View root = inflater.inflate(R.layout.fragment_settings_edit_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach. If an id is missing, the view has already been added to the
    // parent when the exception is thrown.
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsEditProfileBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Looks up the views in field order, and each step stores its id before calling findViewById.
    // A break therefore leaves id naming exactly the view that was not found in the root or its
    // descendants.
    missingId: {
      // Example: if tv_country is absent, the thirteen lookups before it succeed. id is left at
      // R.id.tv_country, the break skips the constructor, and the error message ends with that
      // id's resource name.
      id = R.id.iv_add_profile_arrow;
      ImageView ivAddProfileArrow = rootView.findViewById(id);
      if (ivAddProfileArrow == null) {
        break missingId;
      }

      id = R.id.iv_photo;
      ImageView ivPhoto = rootView.findViewById(id);
      if (ivPhoto == null) {
        break missingId;
      }

      id = R.id.iv_profile_arrow;
      ImageView ivProfileArrow = rootView.findViewById(id);
      if (ivProfileArrow == null) {
        break missingId;
      }

      id = R.id.iv_records_arrow;
      ImageView ivRecordsArrow = rootView.findViewById(id);
      if (ivRecordsArrow == null) {
        break missingId;
      }

      id = R.id.iv_toolbar_back;
      ImageView ivToolbarBack = rootView.findViewById(id);
      if (ivToolbarBack == null) {
        break missingId;
      }

      id = R.id.layout_add_profile;
      ConstraintLayout layoutAddProfile = rootView.findViewById(id);
      if (layoutAddProfile == null) {
        break missingId;
      }

      id = R.id.layout_advanced_test;
      ConstraintLayout layoutAdvancedTest = rootView.findViewById(id);
      if (layoutAdvancedTest == null) {
        break missingId;
      }

      id = R.id.layout_profiles;
      ConstraintLayout layoutProfiles = rootView.findViewById(id);
      if (layoutProfiles == null) {
        break missingId;
      }

      id = R.id.layout_records;
      ConstraintLayout layoutRecords = rootView.findViewById(id);
      if (layoutRecords == null) {
        break missingId;
      }

      id = R.id.layout_toolbar;
      ConstraintLayout layoutToolbar = rootView.findViewById(id);
      if (layoutToolbar == null) {
        break missingId;
      }

      id = R.id.switch_advanced_test;
      SwitchCompat switchAdvancedTest = rootView.findViewById(id);
      if (switchAdvancedTest == null) {
        break missingId;
      }

      id = R.id.tv_add_profile;
      TextView tvAddProfile = rootView.findViewById(id);
      if (tvAddProfile == null) {
        break missingId;
      }

      id = R.id.tv_advanced_test;
      TextView tvAdvancedTest = rootView.findViewById(id);
      if (tvAdvancedTest == null) {
        break missingId;
      }

      id = R.id.tv_country;
      TextView tvCountry = rootView.findViewById(id);
      if (tvCountry == null) {
        break missingId;
      }

      id = R.id.tv_phone_number;
      TextView tvPhoneNumber = rootView.findViewById(id);
      if (tvPhoneNumber == null) {
        break missingId;
      }

      id = R.id.tv_profile;
      TextView tvProfile = rootView.findViewById(id);
      if (tvProfile == null) {
        break missingId;
      }

      id = R.id.tv_records;
      TextView tvRecords = rootView.findViewById(id);
      if (tvRecords == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_version;
      TextView tvVersion = rootView.findViewById(id);
      if (tvVersion == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout. Any other root type fails
      // here with ClassCastException even when all nineteen child views were found.
      return new FragmentSettingsEditProfileBinding((ConstraintLayout) rootView,
          ivAddProfileArrow, ivPhoto, ivProfileArrow, ivRecordsArrow, ivToolbarBack,
          layoutAddProfile, layoutAdvancedTest, layoutProfiles, layoutRecords, layoutToolbar,
          switchAdvancedTest, tvAddProfile, tvAdvancedTest, tvCountry, tvPhoneNumber, tvProfile,
          tvRecords, tvTitle, tvVersion);
    }
    // This code is reached only through a break. getResourceName turns the numeric id into its
    // package:type/name form so the message is readable. A NullPointerException is thrown instead
    // of returning a binding with a null field.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
