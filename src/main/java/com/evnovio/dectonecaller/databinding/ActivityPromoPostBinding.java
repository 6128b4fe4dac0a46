/*
 * Binds the activity_promo_post layout, whose root is itself the fragment container. bind does no
 * lookups and exposes the same FrameLayout both as getRoot() and as containerFragment; inflate
 * loads the layout and passes the root straight to bind.
 */
package com.evnovio.dectonecaller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.evnovio.dectonecaller.R;

public final class ActivityPromoPostBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout containerFragment;

  private ActivityPromoPostBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout containerFragment) {
    this.rootView = rootView;
    this.containerFragment = containerFragment;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPromoPostBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPromoPostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_promo_post, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPromoPostBinding bind(@NonNull View rootView) {
    // Casting null does not throw in Java, so without this check a null root would produce a
    // holder with null fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is the container, so the two fields alias one view.
    FrameLayout containerFragment = (FrameLayout) rootView;

    return new ActivityPromoPostBinding((FrameLayout) rootView, containerFragment);
  }
}
