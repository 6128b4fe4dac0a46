/*
 * Binds the views that the fragment_expert_schedule layout must contain to final fields, including
 * two GridLayout containers and their TextView labels. Instances come only from bind, which both
 * inflate overloads reach after building the view tree. bind finds each id under the root in a
 * fixed order and throws naming the first one missing, so a returned binding has no null fields.
 */
package com.evnovio.dectonecaller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.evnovio.dectonecaller.R;

public final class FragmentExpertScheduleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Both month grids are required; bind fails if either id is absent under the root.
   */
  @NonNull
  public final GridLayout glMonth1;

  @NonNull
  public final GridLayout glMonth2;

  @NonNull
  public final ImageView ivToolbarClose;

  @NonNull
  public final ConstraintLayout layoutToolbar;

  @NonNull
  public final TextView tvMonth1;

  @NonNull
  public final TextView tvMonth2;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTitleDescription;

  /**
   * Private, leaving bind as the sole constructor caller and the place where nulls are rejected.
   */
  private FragmentExpertScheduleBinding(@NonNull ConstraintLayout rootView,
      @NonNull GridLayout glMonth1, @NonNull GridLayout glMonth2,
      @NonNull ImageView ivToolbarClose, @NonNull ConstraintLayout layoutToolbar,
      @NonNull TextView tvMonth1, @NonNull TextView tvMonth2, @NonNull TextView tvTitle,
      @NonNull TextView tvTitleDescription) {
    this.rootView = rootView;
    this.glMonth1 = glMonth1;
    this.glMonth2 = glMonth2;
    this.ivToolbarClose = ivToolbarClose;
    this.layoutToolbar = layoutToolbar;
    this.tvMonth1 = tvMonth1;
    this.tvMonth2 = tvMonth2;
    this.tvTitle = tvTitle;
    this.tvTitleDescription = tvTitleDescription;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentExpertScheduleBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, so the root is returned unattached and without
    // parent-derived layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentExpertScheduleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflate from attaching, so the value returned is the layout's root even when a
    // parent is supplied.
    View root = inflater.inflate(R.layout.fragment_expert_schedule, parent, false);
    if (attachToParent) {
      // Only reached with attachToParent true, which requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentExpertScheduleBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Because id is reassigned before each search, after a break it holds exactly the id whose
    // lookup returned null. For instance, a missing gl_month_2 stops the scan before
    // iv_toolbar_close and the rest.
    missingId: {
      id = R.id.gl_month_1;
      // findViewById casts its result to GridLayout, so a view with this id of another class
      // throws ClassCastException rather than counting as missing.
      GridLayout glMonth1 = rootView.findViewById(id);
      if (glMonth1 == null) {
        break missingId;
      }

      id = R.id.gl_month_2;
      GridLayout glMonth2 = rootView.findViewById(id);
      if (glMonth2 == null) {
        break missingId;
      }

      id = R.id.iv_toolbar_close;
      ImageView ivToolbarClose = rootView.findViewById(id);
      if (ivToolbarClose == null) {
        break missingId;
      }

      id = R.id.layout_toolbar;
      ConstraintLayout layoutToolbar = rootView.findViewById(id);
      if (layoutToolbar == null) {
        break missingId;
      }

      id = R.id.tv_month_1;
      TextView tvMonth1 = rootView.findViewById(id);
      if (tvMonth1 == null) {
        break missingId;
      }

      id = R.id.tv_month_2;
      TextView tvMonth2 = rootView.findViewById(id);
      if (tvMonth2 == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_title_description;
      TextView tvTitleDescription = rootView.findViewById(id);
      if (tvTitleDescription == null) {
        break missingId;
      }

      // Reached once all eight lookups found a view; the root must be a ConstraintLayout for this
      // cast to succeed.
      return new FragmentExpertScheduleBinding((ConstraintLayout) rootView, glMonth1, glMonth2,
          ivToolbarClose, layoutToolbar, tvMonth1, tvMonth2, tvTitle, tvTitleDescription);
    }
    // Looks up the resource name of the id left by the break, for example one ending in
    // id/tv_month_1, to include in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
