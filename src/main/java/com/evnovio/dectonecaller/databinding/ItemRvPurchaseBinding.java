/*
 * Wraps the item_rv_purchase layout, exposing the root, the move_gif_view image and
 * moveGifViewLayout. Only the image is looked up by id; moveGifViewLayout is the root view itself,
 * so it and getRoot return the same object.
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

public final class ItemRvPurchaseBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView moveGifView;

  @NonNull
  public final ConstraintLayout moveGifViewLayout;

  private ItemRvPurchaseBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView moveGifView, @NonNull ConstraintLayout moveGifViewLayout) {
    this.rootView = rootView;
    this.moveGifView = moveGifView;
    this.moveGifViewLayout = moveGifViewLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRvPurchaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRvPurchaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the root is returned; parent, if given, only supplies layout
    // parameters.
    View root = inflater.inflate(R.layout.item_rv_purchase, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRvPurchaseBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.move_gif_view;
      ImageView moveGifView = rootView.findViewById(id);
      if (moveGifView == null) {
        break missingId;
      }

      // Cast after the image check, so a missing image is reported first; a root that is not a
      // ConstraintLayout then fails here with ClassCastException.
      ConstraintLayout moveGifViewLayout = (ConstraintLayout) rootView;

      return new ItemRvPurchaseBinding((ConstraintLayout) rootView, moveGifView,
          moveGifViewLayout);
    }
    // Only the move_gif_view check can send control here, so the message always names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
