/*
 * Wraps the root ConstraintLayout of activity_tinnitus with no child fields: inflate builds the
 * tree from the layout, and bind rejects a null root and casts it.
 */
package com.evnovio.dectonecaller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.evnovio.dectonecaller.R;

public final class ActivityTinnitusBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ActivityTinnitusBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTinnitusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTinnitusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_tinnitus, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind is the single place the holder is built, so views inflated here and views built
    // elsewhere are checked the same way.
    return bind(root);
  }

  @NonNull
  public static ActivityTinnitusBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any type other than ConstraintLayout fails here with ClassCastException.
    return new ActivityTinnitusBinding((ConstraintLayout) rootView);
  }
}
