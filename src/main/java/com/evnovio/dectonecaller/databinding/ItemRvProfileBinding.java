/*
 * Wraps the item_rv_profile layout, exposing the root, a ClippedImageView, an ImageView and a
 * TextView. The inflate overloads build the layout and call bind, which resolves three children by
 * id and throws at the first absent one. clProfile is not looked up; it is the root view itself.
 */
package com.evnovio.dectonecaller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.evnovio.dectonecaller.R;
import com.evnovio.dectonecaller.gui.customViews.ClippedImageView;

public final class ItemRvProfileBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clProfile;

  @NonNull
  public final ImageView ivDectoneIcon;

  /**
   * Declared as ClippedImageView, so the view under iv_profile_icon must be that type; a different
   * type fails with ClassCastException at the assignment in bind.
   */
  @NonNull
  public final ClippedImageView ivProfileIcon;

  @NonNull
  public final TextView tvProfileName;

  private ItemRvProfileBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clProfile, @NonNull ImageView ivDectoneIcon,
      @NonNull ClippedImageView ivProfileIcon, @NonNull TextView tvProfileName) {
    this.rootView = rootView;
    this.clProfile = clProfile;
    this.ivDectoneIcon = ivDectoneIcon;
    this.ivProfileIcon = ivProfileIcon;
    this.tvProfileName = tvProfileName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRvProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRvProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the root is returned; a true attachToParent needs a non-null parent
    // for the addView below.
    View root = inflater.inflate(R.layout.item_rv_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRvProfileBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      // This cast runs before any id is set, so a root that is not a ConstraintLayout fails with
      // ClassCastException and never reaches the missing-view message; clProfile and rootView then
      // refer to the same object.
      ConstraintLayout clProfile = (ConstraintLayout) rootView;

      id = R.id.iv_dectone_icon;
      ImageView ivDectoneIcon = rootView.findViewById(id);
      if (ivDectoneIcon == null) {
        break missingId;
      }

      id = R.id.iv_profile_icon;
      ClippedImageView ivProfileIcon = rootView.findViewById(id);
      if (ivProfileIcon == null) {
        break missingId;
      }

      id = R.id.tv_profile_name;
      TextView tvProfileName = rootView.findViewById(id);
      if (tvProfileName == null) {
        break missingId;
      }

      return new ItemRvProfileBinding((ConstraintLayout) rootView, clProfile, ivDectoneIcon,
          ivProfileIcon, tvProfileName);
    }
    // Example: if iv_dectone_icon exists but iv_profile_icon does not, id holds
    // R.id.iv_profile_icon and tv_profile_name is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
