/*
 * Wraps the item_rv_purchase_expert layout, exposing its root with one ImageView and one TextView.
 * The inflate overloads build the layout and pass the root to bind, which finds iv_purchase_icon
 * then tv_purchase_name and throws at the first missing one.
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

public final class ItemRvPurchaseExpertBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivPurchaseIcon;

  @NonNull
  public final TextView tvPurchaseName;

  private ItemRvPurchaseExpertBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivPurchaseIcon, @NonNull TextView tvPurchaseName) {
    this.rootView = rootView;
    this.ivPurchaseIcon = ivPurchaseIcon;
    this.tvPurchaseName = tvPurchaseName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRvPurchaseExpertBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRvPurchaseExpertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the root view itself is returned; a given parent only supplies
    // layout parameters.
    View root = inflater.inflate(R.layout.item_rv_purchase_expert, parent, false);
    // A true attachToParent needs a non-null parent because addView is called on it after
    // inflation.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRvPurchaseExpertBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // A null lookup breaks out to the throw after this block; the return inside runs only when
    // both views exist.
    missingId: {
      id = R.id.iv_purchase_icon;
      ImageView ivPurchaseIcon = rootView.findViewById(id);
      if (ivPurchaseIcon == null) {
        break missingId;
      }

      id = R.id.tv_purchase_name;
      TextView tvPurchaseName = rootView.findViewById(id);
      if (tvPurchaseName == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's top element is not a ConstraintLayout.
      return new ItemRvPurchaseExpertBinding((ConstraintLayout) rootView, ivPurchaseIcon,
          tvPurchaseName);
    }
    // Example: if iv_purchase_icon is missing, id is still R.id.iv_purchase_icon, the message
    // names it, and tv_purchase_name is not looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
