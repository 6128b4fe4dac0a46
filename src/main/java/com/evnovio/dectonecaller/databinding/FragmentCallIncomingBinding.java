/*
 * Gives typed access to the root ConstraintLayout and eight views of the fragment_call_incoming
 * layout. An instance comes either from inflate, which creates the tree and passes it on, or from
 * bind on an existing tree. bind finds all eight views by id before the private constructor stores
 * them, so every field of a returned instance is non-null.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.evnovio.dectonecaller.R;

public final class FragmentCallIncomingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The three Guidelines are looked up and null-checked like the image and text views, so removing
   * one from the layout makes bind throw even if no caller reads the field.
   */
  @NonNull
  public final Guideline glBottom;

  @NonNull
  public final Guideline glMiddle;

  @NonNull
  public final Guideline glTop;

  @NonNull
  public final ImageView ivAccept;

  @NonNull
  public final ImageView ivDecline;

  @NonNull
  public final ImageView ivPhoto;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPhoneNumber;

  private FragmentCallIncomingBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline glBottom, @NonNull Guideline glMiddle, @NonNull Guideline glTop,
      @NonNull ImageView ivAccept, @NonNull ImageView ivDecline, @NonNull ImageView ivPhoto,
      @NonNull TextView tvName, @NonNull TextView tvPhoneNumber) {
    this.rootView = rootView;
    this.glBottom = glBottom;
    this.glMiddle = glMiddle;
    this.glTop = glTop;
    this.ivAccept = ivAccept;
    this.ivDecline = ivDecline;
    this.ivPhoto = ivPhoto;
    this.tvName = tvName;
    this.tvPhoneNumber = tvPhoneNumber;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCallIncomingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCallIncomingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, since attaching would make the inflater return the parent
    // and bind needs the inflated root; when attachToParent is true a non-null parent is required,
    // because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_call_incoming, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCallIncomingBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its resource name.
    int id;
    // A failed lookup breaks out of the labeled block with id still set to that view and reaches
    // the throw; when all are found, the return inside the block skips it. For example, a layout
    // without iv_decline passes four lookups and stops at the fifth, reporting iv_decline.
    missingId: {
      id = R.id.gl_bottom;
      Guideline glBottom = rootView.findViewById(id);
      if (glBottom == null) {
        break missingId;
      }

      id = R.id.gl_middle;
      Guideline glMiddle = rootView.findViewById(id);
      if (glMiddle == null) {
        break missingId;
      }

      id = R.id.gl_top;
      Guideline glTop = rootView.findViewById(id);
      if (glTop == null) {
        break missingId;
      }

      id = R.id.iv_accept;
      ImageView ivAccept = rootView.findViewById(id);
      if (ivAccept == null) {
        break missingId;
      }

      id = R.id.iv_decline;
      ImageView ivDecline = rootView.findViewById(id);
      if (ivDecline == null) {
        break missingId;
      }

      id = R.id.iv_photo;
      ImageView ivPhoto = rootView.findViewById(id);
      if (ivPhoto == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_phone_number;
      TextView tvPhoneNumber = rootView.findViewById(id);
      if (tvPhoneNumber == null) {
        break missingId;
      }

      // The root itself must be a ConstraintLayout, or this cast throws ClassCastException after
      // all lookups have passed.
      return new FragmentCallIncomingBinding((ConstraintLayout) rootView, glBottom, glMiddle, glTop,
          ivAccept, ivDecline, ivPhoto, tvName, tvPhoneNumber);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
