/*
 * Wraps the fragment_page_facebook layout, which has a FrameLayout root and no required children,
 * so the binding holds only the root. inflate creates the view detached, attaches it when asked,
 * and passes it to bind, which rejects a null root and casts the rest.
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

public final class FragmentPageFacebookBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private FragmentPageFacebookBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPageFacebookBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes null and false, leaving the root unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPageFacebookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_page_facebook, parent, false);
    if (attachToParent) {
      // parent must not be null when attachToParent is true, since addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPageFacebookBinding bind(@NonNull View rootView) {
    // A null root is rejected with a NullPointerException whose message is the parameter name; no
    // child views are looked up.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a FrameLayout causes ClassCastException here.
    return new FragmentPageFacebookBinding((FrameLayout) rootView);
  }
}
