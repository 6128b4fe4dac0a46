/*
 * Binds the fragment_tinnitus_helper layout: inflate creates the tree and hands it to bind, which
 * finds a Button, a TinnitusTestView and two TextViews by id under a ConstraintLayout root. It
 * builds the instance through the private constructor only when all four lookups succeed, so every
 * public field is non-null. Otherwise it throws, naming the first missing id.
 */
package com.evnovio.dectonecaller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.evnovio.dectonecaller.R;
import com.evnovio.dectonecaller.gui.customViews.TinnitusTestView;

public final class FragmentTinnitusHelperBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnTinnitusHelper;

  /**
   * Declared as the project's TinnitusTestView, so the view with this id must be of that class for
   * the assignment in bind to succeed.
   */
  @NonNull
  public final TinnitusTestView tinnitusTestViewHelper;

  @NonNull
  public final TextView tvTinnitusHelper;

  @NonNull
  public final TextView tvTinnitusHelperT1;

  private FragmentTinnitusHelperBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnTinnitusHelper, @NonNull TinnitusTestView tinnitusTestViewHelper,
      @NonNull TextView tvTinnitusHelper, @NonNull TextView tvTinnitusHelperT1) {
    this.rootView = rootView;
    this.btnTinnitusHelper = btnTinnitusHelper;
    this.tinnitusTestViewHelper = tinnitusTestViewHelper;
    this.tvTinnitusHelper = tvTinnitusHelper;
    this.tvTinnitusHelperT1 = tvTinnitusHelperT1;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTinnitusHelperBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root gets no layout parameters from a container and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTinnitusHelperBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here a parent, if given, only supplies layout parameters. Attaching happens through addView
    // below and needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_tinnitus_helper, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTinnitusHelperBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // Lookups run in the listed order. For example, if btn_tinnitus_helper is found but
    // tinnitus_test_view_helper is not, the break leaves id at R.id.tinnitus_test_view_helper, and
    // both TextView lookups are skipped.
    missingId: {
      id = R.id.btn_tinnitus_helper;
      Button btnTinnitusHelper = rootView.findViewById(id);
      if (btnTinnitusHelper == null) {
        break missingId;
      }

      id = R.id.tinnitus_test_view_helper;
      TinnitusTestView tinnitusTestViewHelper = rootView.findViewById(id);
      if (tinnitusTestViewHelper == null) {
        break missingId;
      }

      id = R.id.tv_tinnitus_helper;
      TextView tvTinnitusHelper = rootView.findViewById(id);
      if (tvTinnitusHelper == null) {
        break missingId;
      }

      id = R.id.tv_tinnitus_helper_t1;
      TextView tvTinnitusHelperT1 = rootView.findViewById(id);
      if (tvTinnitusHelperT1 == null) {
        break missingId;
      }

      // This cast requires the bound root itself to be a ConstraintLayout, even after all four
      // lookups have succeeded.
      return new FragmentTinnitusHelperBinding((ConstraintLayout) rootView, btnTinnitusHelper,
          tinnitusTestViewHelper, tvTinnitusHelper, tvTinnitusHelperT1);
    }
    // Converts the failing id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
