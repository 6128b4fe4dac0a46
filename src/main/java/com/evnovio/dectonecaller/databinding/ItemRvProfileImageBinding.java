/*
 * Wraps the item_rv_profile_image layout and its single iv_profile_icon image; inflate builds the
 * layout and bind checks that the image is present before returning.
 */
package com.evnovio.dectonecaller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.evnovio.dectonecaller.R;

public final class ItemRvProfileImageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as plain ImageView here, so any ImageView subclass under iv_profile_icon is accepted.
   */
  @NonNull
  public final ImageView ivProfileIcon;

  private ItemRvProfileImageBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivProfileIcon) {
    this.rootView = rootView;
    this.ivProfileIcon = ivProfileIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRvProfileImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRvProfileImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and returned; a true attachToParent then needs a non-null
    // parent for addView.
    View root = inflater.inflate(R.layout.item_rv_profile_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRvProfileImageBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // With one lookup, leaving this block always means iv_profile_icon was absent, and the
    // exception names it.
    missingId: {
      id = R.id.iv_profile_icon;
      ImageView ivProfileIcon = rootView.findViewById(id);
      if (ivProfileIcon == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or this cast throws ClassCastException.
      return new ItemRvProfileImageBinding((ConstraintLayout) rootView, ivProfileIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
