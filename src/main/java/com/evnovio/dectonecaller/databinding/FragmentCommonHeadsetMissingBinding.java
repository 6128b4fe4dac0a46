/*
 * Binds the fragment_common_headset_missing layout: a next button, two image views, the toolbar
 * container and two text views. bind resolves the six ids in a fixed order and returns an instance
 * only if all are found. Otherwise it throws a NullPointerException naming the first id missing.
 * inflate inflates the layout resource and hands its root to bind, attaching it to a parent only
 * when asked.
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
import androidx.viewbinding.ViewBinding;

import com.evnovio.dectonecaller.R;

public final class FragmentCommonHeadsetMissingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnNext;

  @NonNull
  public final ImageView imageView3;

  @NonNull
  public final ImageView ivHeadset;

  /**
   * A ConstraintLayout found below the root by id, distinct from the rootView returned by getRoot.
   */
  @NonNull
  public final ConstraintLayout layoutToolbar;

  @NonNull
  public final TextView textView8;

  @NonNull
  public final TextView tvTitle;

  private FragmentCommonHeadsetMissingBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnNext, @NonNull ImageView imageView3, @NonNull ImageView ivHeadset,
      @NonNull ConstraintLayout layoutToolbar, @NonNull TextView textView8,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.imageView3 = imageView3;
    this.ivHeadset = ivHeadset;
    this.layoutToolbar = layoutToolbar;
    this.textView8 = textView8;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCommonHeadsetMissingBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is available here, so the root's XML layout params are ignored until the caller
    // adds it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCommonHeadsetMissingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_common_headset_missing, parent, false);
    // Only this branch attaches; parent must be non-null when attachToParent is true, or addView
    // throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCommonHeadsetMissingBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so a break out of this block reports the view that was actually
    // missing, and later ids are not looked up.
    missingId: {
      id = R.id.btn_next;
      Button btnNext = rootView.findViewById(id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.imageView3;
      ImageView imageView3 = rootView.findViewById(id);
      if (imageView3 == null) {
        break missingId;
      }

      id = R.id.iv_headset;
      ImageView ivHeadset = rootView.findViewById(id);
      if (ivHeadset == null) {
        break missingId;
      }

      id = R.id.layout_toolbar;
      ConstraintLayout layoutToolbar = rootView.findViewById(id);
      if (layoutToolbar == null) {
        break missingId;
      }

      id = R.id.textView8;
      TextView textView8 = rootView.findViewById(id);
      if (textView8 == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast to ConstraintLayout assumes the layout's top element is one; otherwise this
      // throws ClassCastException.
      return new FragmentCommonHeadsetMissingBinding((ConstraintLayout) rootView, btnNext,
          imageView3, ivHeadset, layoutToolbar, textView8, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
