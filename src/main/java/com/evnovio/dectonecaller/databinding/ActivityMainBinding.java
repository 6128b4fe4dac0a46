/*
 * Wraps the inflated activity_main view tree and holds a typed reference to its bottom menu. Both
 * inflate overloads end in bind, which looks up each required view by id and either builds the
 * binding or fails with the resource name of the first id it cannot find.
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
import com.mad.bottommenuview.BottomMenuView;

/**
 * Binding for activity_main: the navigation host and the bottom menu.
 */
public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BottomMenuView bottomMenu;

  private ActivityMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull BottomMenuView bottomMenu) {
    this.rootView = rootView;
    this.bottomMenu = bottomMenu;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached and attached by hand afterwards, so bind gets the
    // same root either way. With attachToParent true and a null parent, addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bottom_menu;
      BottomMenuView bottomMenu = rootView.findViewById(id);
      if (bottomMenu == null) {
        // Leaves the labeled block, so control falls to the error below with id still holding the
        // missing view's id.
        break missingId;
      }

      return new ActivityMainBinding((ConstraintLayout) rootView, bottomMenu);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
