/*
 * Binds the views that the fragment_expert_appointment_current layout must contain to final
 * fields, so callers never look them up themselves. The inflate overloads build the view tree,
 * attach it to a parent only when asked, and pass the root to bind. bind searches for each id in a
 * fixed order, stops at the first that is absent and throws, and otherwise builds the instance
 * through the private constructor, so every field of a returned binding is non-null.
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
import androidx.viewbinding.ViewBinding;

import com.evnovio.dectonecaller.R;

public final class FragmentExpertAppointmentCurrentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final ImageView ivToolbarClose;

  @NonNull
  public final ConstraintLayout layoutToolbar;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvChange;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvLeft;

  @NonNull
  public final TextView tvTimer;

  @NonNull
  public final TextView tvTitle;

  /**
   * Reachable only from bind, which guarantees each argument was found before this runs.
   */
  private FragmentExpertAppointmentCurrentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivImage, @NonNull ImageView ivToolbarClose,
      @NonNull ConstraintLayout layoutToolbar, @NonNull TextView tvCancel,
      @NonNull TextView tvChange, @NonNull TextView tvDate, @NonNull TextView tvLeft,
      @NonNull TextView tvTimer, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivImage = ivImage;
    this.ivToolbarClose = ivToolbarClose;
    this.layoutToolbar = layoutToolbar;
    this.tvCancel = tvCancel;
    this.tvChange = tvChange;
    this.tvDate = tvDate;
    this.tvLeft = tvLeft;
    this.tvTimer = tvTimer;
    this.tvTitle = tvTitle;
  }

  /**
   * Returns the same root that bind received, typed as ConstraintLayout rather than the
   * interface's View.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentExpertAppointmentCurrentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent given, the inflated root is returned detached, and its layout parameters come
    // only from the layout itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentExpertAppointmentCurrentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent but with false lets LayoutInflater size the root for that
    // parent while still returning the root itself, which bind needs as its search origin.
    View root = inflater.inflate(R.layout.fragment_expert_appointment_current, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, and then parent must not be null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentExpertAppointmentCurrentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // The order of these lookups decides which id is reported. With tv_cancel and tv_timer both
    // missing, the break happens at tv_cancel and tv_timer is never searched.
    missingId: {
      id = R.id.iv_image;
      ImageView ivImage = rootView.findViewById(id);
      if (ivImage == null) {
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

      id = R.id.tv_cancel;
      TextView tvCancel = rootView.findViewById(id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_change;
      TextView tvChange = rootView.findViewById(id);
      if (tvChange == null) {
        break missingId;
      }

      id = R.id.tv_date;
      TextView tvDate = rootView.findViewById(id);
      if (tvDate == null) {
        break missingId;
      }

      // As with each lookup here, a view found under this id but of a class other than TextView
      // throws ClassCastException at this assignment instead of breaking out.
      id = R.id.tv_left;
      TextView tvLeft = rootView.findViewById(id);
      if (tvLeft == null) {
        break missingId;
      }

      id = R.id.tv_timer;
      TextView tvTimer = rootView.findViewById(id);
      if (tvTimer == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Runs only after all nine lookups succeed; the cast requires the layout's root to be a
      // ConstraintLayout.
      return new FragmentExpertAppointmentCurrentBinding((ConstraintLayout) rootView, ivImage,
          ivToolbarClose, layoutToolbar, tvCancel, tvChange, tvDate, tvLeft, tvTimer, tvTitle);
    }
    // Converts the id captured at the break into its package:type/entry name;
    // Resources.NotFoundException is thrown instead if the id is not in these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
