/*
 * Binds the fragment_page_rate layout, which has a FrameLayout root and no required children, so
 * the object carries only that root. Both inflate overloads end in bind, which checks for null and
 * casts.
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

public final class FragmentPageRateBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private FragmentPageRateBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPageRateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPageRateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates the view detached even when a parent is given; the parent only shapes its layout
    // parameters.
    View root = inflater.inflate(R.layout.fragment_page_rate, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPageRateBinding bind(@NonNull View rootView) {
    // Null input stops here with a NullPointerException naming rootView, rather than failing later
    // at the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast requires the top element of the layout to be a FrameLayout.
    return new FragmentPageRateBinding((FrameLayout) rootView);
  }
}
