/*
 * Gives typed access to the five views of the buddy call-history row: the call-type icon, and text
 * for call type, time, duration label and duration value. inflate creates item_rv_buddy_info and
 * hands it to bind, the only caller of the private constructor. bind looks up the ids in a fixed
 * order and throws on the first that is not found, so a binding never carries a null view.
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

public final class ItemRvBuddyInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivTypeCall;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvDurationValue;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTypeCall;

  private ItemRvBuddyInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivTypeCall, @NonNull TextView tvDuration,
      @NonNull TextView tvDurationValue, @NonNull TextView tvTime, @NonNull TextView tvTypeCall) {
    this.rootView = rootView;
    this.ivTypeCall = ivTypeCall;
    this.tvDuration = tvDuration;
    this.tvDurationValue = tvDurationValue;
    this.tvTime = tvTime;
    this.tvTypeCall = tvTypeCall;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRvBuddyInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRvBuddyInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; when attachToParent is true, this method adds the view itself,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_rv_buddy_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRvBuddyInfoBinding bind(@NonNull View rootView) {
    // Updated before each findViewById so that, when a lookup fails, the value left here is the
    // one reported.
    int id;
    missingId: {
      id = R.id.iv_type_call;
      ImageView ivTypeCall = rootView.findViewById(id);
      if (ivTypeCall == null) {
        break missingId;
      }

      id = R.id.tv_duration;
      TextView tvDuration = rootView.findViewById(id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tv_duration_value;
      TextView tvDurationValue = rootView.findViewById(id);
      if (tvDurationValue == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = rootView.findViewById(id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_type_call;
      TextView tvTypeCall = rootView.findViewById(id);
      if (tvTypeCall == null) {
        break missingId;
      }

      // Runs only after all five lookups return views. The root must be a ConstraintLayout or the
      // cast throws ClassCastException.
      return new ItemRvBuddyInfoBinding((ConstraintLayout) rootView, ivTypeCall, tvDuration,
          tvDurationValue, tvTime, tvTypeCall);
    }
    // For example, a layout with tv_duration but no tv_duration_value fails on the third lookup,
    // and the message names tv_duration_value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
