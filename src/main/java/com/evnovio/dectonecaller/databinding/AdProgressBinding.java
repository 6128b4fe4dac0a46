/*
 * Binds ad_progress, a layout whose root is a single ProgressBar. bind does no lookups and exposes
 * that one view as both getRoot() and progressDialog; inflate loads the layout and passes the root
 * to bind.
 */
package com.evnovio.dectonecaller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.evnovio.dectonecaller.R;

public final class AdProgressBinding implements ViewBinding {
  @NonNull
  private final ProgressBar rootView;

  @NonNull
  public final ProgressBar progressDialog;

  private AdProgressBinding(@NonNull ProgressBar rootView, @NonNull ProgressBar progressDialog) {
    this.rootView = rootView;
    this.progressDialog = progressDialog;
  }

  @Override
  @NonNull
  public ProgressBar getRoot() {
    return rootView;
  }

  @NonNull
  public static AdProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ad_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdProgressBinding bind(@NonNull View rootView) {
    // Casting null would not throw, so this check stops a null root from yielding a holder with
    // null fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Fails with ClassCastException if the root is any other view type.
    ProgressBar progressDialog = (ProgressBar) rootView;

    return new AdProgressBinding((ProgressBar) rootView, progressDialog);
  }
}
