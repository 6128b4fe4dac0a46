/*
 * Holds typed references to the views of the aaal_activity_lessons_test_sound layout: two buttons,
 * two guidelines and four image views. inflate builds the tree detached, attaches it by hand when
 * asked, and passes it to bind. bind looks up all eight views under the root before building the
 * final holder. getRoot returns the root ConstraintLayout.
 */
package com.evnovio.dectonecaller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.evnovio.dectonecaller.R;

public final class AaalActivityLessonsTestSoundBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnCheck;

  @NonNull
  public final Button btnListen;

  @NonNull
  public final Guideline glH;

  @NonNull
  public final Guideline glV;

  @NonNull
  public final ImageView ivBl;

  @NonNull
  public final ImageView ivBr;

  @NonNull
  public final ImageView ivTl;

  @NonNull
  public final ImageView ivTr;

  private AaalActivityLessonsTestSoundBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnCheck, @NonNull Button btnListen, @NonNull Guideline glH,
      @NonNull Guideline glV, @NonNull ImageView ivBl, @NonNull ImageView ivBr,
      @NonNull ImageView ivTl, @NonNull ImageView ivTr) {
    this.rootView = rootView;
    this.btnCheck = btnCheck;
    this.btnListen = btnListen;
    this.glH = glH;
    this.glV = glV;
    this.ivBl = ivBl;
    this.ivBr = ivBr;
    this.ivTl = ivTl;
    this.ivTr = ivTr;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AaalActivityLessonsTestSoundBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached view: no parent, so no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AaalActivityLessonsTestSoundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot true, inflate would return the parent rather than the inflated root.
    // Passing false keeps the root for bind, while the parent still supplies layout params. If
    // attachToParent is true and the parent is null, addView throws.
    View root = inflater.inflate(R.layout.aaal_activity_lessons_test_sound, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AaalActivityLessonsTestSoundBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its ID.
    int id;
    // Lookups run in field order; a missing gl_v, for example, leaves id as R.id.gl_v even if
    // later image views are also absent.
    missingId: {
      id = R.id.btn_check;
      Button btnCheck = rootView.findViewById(id);
      if (btnCheck == null) {
        break missingId;
      }

      id = R.id.btn_listen;
      Button btnListen = rootView.findViewById(id);
      if (btnListen == null) {
        break missingId;
      }

      id = R.id.gl_h;
      Guideline glH = rootView.findViewById(id);
      if (glH == null) {
        break missingId;
      }

      id = R.id.gl_v;
      Guideline glV = rootView.findViewById(id);
      if (glV == null) {
        break missingId;
      }

      id = R.id.iv_bl;
      ImageView ivBl = rootView.findViewById(id);
      if (ivBl == null) {
        break missingId;
      }

      id = R.id.iv_br;
      ImageView ivBr = rootView.findViewById(id);
      if (ivBr == null) {
        break missingId;
      }

      id = R.id.iv_tl;
      ImageView ivTl = rootView.findViewById(id);
      if (ivTl == null) {
        break missingId;
      }

      id = R.id.iv_tr;
      ImageView ivTr = rootView.findViewById(id);
      if (ivTr == null) {
        break missingId;
      }

      // Reached only when all eight views were found; the cast throws ClassCastException for any
      // other root type.
      return new AaalActivityLessonsTestSoundBinding((ConstraintLayout) rootView, btnCheck,
          btnListen, glH, glV, ivBl, ivBr, ivTl, ivTr);
    }
    // The resource name, not the raw integer, goes into the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
