/*
 * Holds typed references to the views of the aaal_activity_lessons layout. inflate builds the view
 * tree, optionally adds it to a parent and passes it to bind. bind finds six views by ID under the
 * root and stores them, with the root, in a final holder. getRoot gives back that root
 * ConstraintLayout.
 */
package com.evnovio.dectonecaller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.evnovio.dectonecaller.R;

public final class AaalActivityLessonsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout containerFragment;

  @NonNull
  public final ConstraintLayout layoutMenu;

  @NonNull
  public final ProgressBar progressDay;

  @NonNull
  public final RadioButton rbtnMenuHome;

  @NonNull
  public final RadioButton rbtnMenuSettings;

  @NonNull
  public final LinearLayout rgMenu;

  private AaalActivityLessonsBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout containerFragment, @NonNull ConstraintLayout layoutMenu,
      @NonNull ProgressBar progressDay, @NonNull RadioButton rbtnMenuHome,
      @NonNull RadioButton rbtnMenuSettings, @NonNull LinearLayout rgMenu) {
    this.rootView = rootView;
    this.containerFragment = containerFragment;
    this.layoutMenu = layoutMenu;
    this.progressDay = progressDay;
    this.rbtnMenuHome = rbtnMenuHome;
    this.rbtnMenuSettings = rbtnMenuSettings;
    this.rgMenu = rgMenu;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AaalActivityLessonsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a parent container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AaalActivityLessonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching: the parent still supplies layout params, and the
    // explicit addView below does the attaching. Passing attachToParent true with a null parent
    // fails at addView.
    View root = inflater.inflate(R.layout.aaal_activity_lessons, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AaalActivityLessonsBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its ID.
    int id;
    // Each break leaves id on the view that failed; for example, if layout_menu is absent, id is
    // R.id.layout_menu when control reaches the throw below.
    missingId: {
      id = R.id.container_fragment;
      FrameLayout containerFragment = rootView.findViewById(id);
      if (containerFragment == null) {
        break missingId;
      }

      id = R.id.layout_menu;
      ConstraintLayout layoutMenu = rootView.findViewById(id);
      if (layoutMenu == null) {
        break missingId;
      }

      id = R.id.progress_day;
      ProgressBar progressDay = rootView.findViewById(id);
      if (progressDay == null) {
        break missingId;
      }

      id = R.id.rbtn_menu_home;
      RadioButton rbtnMenuHome = rootView.findViewById(id);
      if (rbtnMenuHome == null) {
        break missingId;
      }

      id = R.id.rbtn_menu_settings;
      RadioButton rbtnMenuSettings = rootView.findViewById(id);
      if (rbtnMenuSettings == null) {
        break missingId;
      }

      id = R.id.rg_menu;
      LinearLayout rgMenu = rootView.findViewById(id);
      if (rgMenu == null) {
        break missingId;
      }

      // Reached only when all six lookups succeed; the cast throws ClassCastException if the root
      // is not a ConstraintLayout.
      return new AaalActivityLessonsBinding((ConstraintLayout) rootView, containerFragment,
          layoutMenu, progressDay, rbtnMenuHome, rbtnMenuSettings, rgMenu);
    }
    // getResourceName turns the numeric ID into its package-qualified resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
