/*
 * Gives typed access to the eight views of the call-list row: three images for the call action,
 * photo and call type, and five texts for count, duration label, duration value, name and time.
 * Both inflate overloads build item_rv_call_info and end in bind. bind resolves every id in a
 * fixed order and throws as soon as one is missing. A returned binding therefore holds eight
 * non-null views and a ConstraintLayout root.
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

public final class ItemRvCallInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivCall;

  @NonNull
  public final ImageView ivPhoto;

  @NonNull
  public final ImageView ivTypeCall;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvDurationValue;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvTime;

  private ItemRvCallInfoBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivCall,
      @NonNull ImageView ivPhoto, @NonNull ImageView ivTypeCall, @NonNull TextView tvCount,
      @NonNull TextView tvDuration, @NonNull TextView tvDurationValue, @NonNull TextView tvName,
      @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.ivCall = ivCall;
    this.ivPhoto = ivPhoto;
    this.ivTypeCall = ivTypeCall;
    this.tvCount = tvCount;
    this.tvDuration = tvDuration;
    this.tvDurationValue = tvDurationValue;
    this.tvName = tvName;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRvCallInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRvCallInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attached by the inflater; attachToParent true means this method calls parent.addView,
    // so parent must not be null then. A non-null parent also supplies the root's layout params.
    View root = inflater.inflate(R.layout.item_rv_call_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRvCallInfoBinding bind(@NonNull View rootView) {
    // Carries the id of the current lookup out of the labeled block, so the exception can name the
    // failing view.
    int id;
    missingId: {
      // The images are checked first, then the texts; a layout missing several views reports only
      // the first in this order.
      id = R.id.iv_call;
      ImageView ivCall = rootView.findViewById(id);
      if (ivCall == null) {
        break missingId;
      }

      id = R.id.iv_photo;
      ImageView ivPhoto = rootView.findViewById(id);
      if (ivPhoto == null) {
        break missingId;
      }

      id = R.id.iv_type_call;
      ImageView ivTypeCall = rootView.findViewById(id);
      if (ivTypeCall == null) {
        break missingId;
      }

      id = R.id.tv_count;
      TextView tvCount = rootView.findViewById(id);
      if (tvCount == null) {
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

      id = R.id.tv_name;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = rootView.findViewById(id);
      if (tvTime == null) {
        break missingId;
      }

      // The unchecked cast means a root that is not a ConstraintLayout fails here even after all
      // eight children were found.
      return new ItemRvCallInfoBinding((ConstraintLayout) rootView, ivCall, ivPhoto, ivTypeCall,
          tvCount, tvDuration, tvDurationValue, tvName, tvTime);
    }
    // Example: if only tv_name is missing, the seven lookups before it succeed, id holds
    // R.id.tv_name, and the message ends with that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
