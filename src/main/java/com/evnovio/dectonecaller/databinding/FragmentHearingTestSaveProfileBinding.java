/*
 * Gives typed access to the eight required child views of the fragment_hearing_test_save_profile
 * layout, so callers do not repeat their own lookups. Either inflate overload creates the layout
 * and passes the new root to bind, and bind can also be called directly on a root that is already
 * inflated. bind finds every child by resource ID before it constructs the object, so a binding
 * holds all eight views or is not created at all. getRoot returns the ConstraintLayout that bind
 * received.
 */
package com.evnovio.dectonecaller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.evnovio.dectonecaller.R;

public final class FragmentHearingTestSaveProfileBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; it is the exact view bind was given, cast to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnSave;

  @NonNull
  public final EditText etProfileName;

  @NonNull
  public final ImageView ivToolbarClose;

  @NonNull
  public final ImageView ivToolbarOk;

  @NonNull
  public final ConstraintLayout layoutToolbar;

  @NonNull
  public final RecyclerView rvProfileImages;

  @NonNull
  public final TextView tvEtDescription1;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so bind is the only way to get an instance, and bind calls this only after every
   * lookup has returned a non-null view.
   */
  private FragmentHearingTestSaveProfileBinding(@NonNull ConstraintLayout rootView,
                                                @NonNull Button btnSave, @NonNull EditText etProfileName,
                                                @NonNull ImageView ivToolbarClose, @NonNull ImageView ivToolbarOk,
                                                @NonNull ConstraintLayout layoutToolbar,
                                                @NonNull RecyclerView rvProfileImages,
                                                @NonNull TextView tvEtDescription1, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnSave = btnSave;
    this.etProfileName = etProfileName;
    this.ivToolbarClose = ivToolbarClose;
    this.ivToolbarOk = ivToolbarOk;
    this.layoutToolbar = layoutToolbar;
    this.rvProfileImages = rvProfileImages;
    this.tvEtDescription1 = tvEtDescription1;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHearingTestSaveProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root is created detached and gets no layout
    // parameters from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHearingTestSaveProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is always false: the parent is passed only so the root gets layout
    // parameters suited to it, and the view is attached by hand below.
    View root = inflater.inflate(R.layout.fragment_hearing_test_save_profile, parent, false);
    if (attachToParent) {
      // If attachToParent is true, parent must not be null, because addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHearingTestSaveProfileBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its resource name.
    int id;
    // Each failed check breaks out of this labeled block and skips the return; id still holds the
    // ID being looked up, so the code after the block reports that exact view.
    missingId: {
      id = R.id.btn_save;
      Button btnSave = rootView.findViewById(id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.et_profile_name;
      EditText etProfileName = rootView.findViewById(id);
      if (etProfileName == null) {
        break missingId;
      }

      id = R.id.iv_toolbar_close;
      ImageView ivToolbarClose = rootView.findViewById(id);
      if (ivToolbarClose == null) {
        break missingId;
      }

      id = R.id.iv_toolbar_ok;
      ImageView ivToolbarOk = rootView.findViewById(id);
      if (ivToolbarOk == null) {
        break missingId;
      }

      id = R.id.layout_toolbar;
      ConstraintLayout layoutToolbar = rootView.findViewById(id);
      if (layoutToolbar == null) {
        break missingId;
      }

      id = R.id.rv_profile_images;
      RecyclerView rvProfileImages = rootView.findViewById(id);
      if (rvProfileImages == null) {
        break missingId;
      }

      id = R.id.tv_et_description_1;
      TextView tvEtDescription1 = rootView.findViewById(id);
      if (tvEtDescription1 == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeed; the cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new FragmentHearingTestSaveProfileBinding((ConstraintLayout) rootView, btnSave,
          etProfileName, ivToolbarClose, ivToolbarOk, layoutToolbar, rvProfileImages,
          tvEtDescription1, tvTitle);
    }
    // For example, if only et_profile_name is absent, btn_save is found, the next check breaks
    // with id equal to R.id.et_profile_name, and the message ends with that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
