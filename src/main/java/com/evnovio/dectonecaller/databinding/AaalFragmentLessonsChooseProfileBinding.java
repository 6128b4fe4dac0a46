/*
 * Holds typed references to the views of the aaal_fragment_lessons_choose_profile layout. inflate
 * produces the detached tree, attaches it by hand if asked, and calls bind. bind finds an image, a
 * plain view, a RecyclerView and a text view under the root and keeps them in a final holder.
 */
package com.evnovio.dectonecaller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.evnovio.dectonecaller.R;

public final class AaalFragmentLessonsChooseProfileBinding implements ViewBinding {
  /**
   * Stored by bind after casting its argument, so getRoot is typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivDay;

  @NonNull
  public final View menuFake;

  @NonNull
  public final RecyclerView rvProfiles;

  @NonNull
  public final TextView tvDayDescription;

  private AaalFragmentLessonsChooseProfileBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivDay, @NonNull View menuFake, @NonNull RecyclerView rvProfiles,
      @NonNull TextView tvDayDescription) {
    this.rootView = rootView;
    this.ivDay = ivDay;
    this.menuFake = menuFake;
    this.rvProfiles = rvProfiles;
    this.tvDayDescription = tvDayDescription;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AaalFragmentLessonsChooseProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AaalFragmentLessonsChooseProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the inflated root itself, which bind needs; the
    // parent only provides layout params. If attachToParent is true and the parent is null,
    // addView throws.
    View root = inflater.inflate(R.layout.aaal_fragment_lessons_choose_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AaalFragmentLessonsChooseProfileBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its ID.
    int id;
    // The first null lookup decides the reported name: a missing iv_day stops the search at once,
    // so later gaps go unreported.
    missingId: {
      id = R.id.iv_day;
      ImageView ivDay = rootView.findViewById(id);
      if (ivDay == null) {
        break missingId;
      }

      id = R.id.menu_fake;
      View menuFake = rootView.findViewById(id);
      if (menuFake == null) {
        break missingId;
      }

      id = R.id.rv_profiles;
      RecyclerView rvProfiles = rootView.findViewById(id);
      if (rvProfiles == null) {
        break missingId;
      }

      id = R.id.tv_day_description;
      TextView tvDayDescription = rootView.findViewById(id);
      if (tvDayDescription == null) {
        break missingId;
      }

      // Reached only when all four lookups succeed; a root that is not a ConstraintLayout throws
      // ClassCastException here.
      return new AaalFragmentLessonsChooseProfileBinding((ConstraintLayout) rootView, ivDay,
          menuFake, rvProfiles, tvDayDescription);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
