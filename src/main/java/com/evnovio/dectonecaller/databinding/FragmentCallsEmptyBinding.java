/*
 * Gives typed access to the root ConstraintLayout and nine views of the fragment_calls_empty
 * layout, one of them the nested layout_toolbar ConstraintLayout. inflate creates the tree and
 * passes it to bind, and bind can also wrap an existing tree. bind finds every view by id before
 * the private constructor stores them, so the fields of a returned instance are never null.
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

public final class FragmentCallsEmptyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline glMiddle;

  @NonNull
  public final Guideline glTop;

  @NonNull
  public final ImageView ivInText;

  @NonNull
  public final ImageView ivToolbarCall;

  @NonNull
  public final ConstraintLayout layoutToolbar;

  /**
   * tvPart1 and tvPart2 are separate TextViews, each with its own id and its own check in bind; a
   * missing tv_part_2 fails even when tv_part_1 is present.
   */
  @NonNull
  public final TextView tvPart1;

  @NonNull
  public final TextView tvPart2;

  @NonNull
  public final TextView tvStartCall;

  @NonNull
  public final TextView tvTellFriend;

  private FragmentCallsEmptyBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline glMiddle, @NonNull Guideline glTop, @NonNull ImageView ivInText,
      @NonNull ImageView ivToolbarCall, @NonNull ConstraintLayout layoutToolbar,
      @NonNull TextView tvPart1, @NonNull TextView tvPart2, @NonNull TextView tvStartCall,
      @NonNull TextView tvTellFriend) {
    this.rootView = rootView;
    this.glMiddle = glMiddle;
    this.glTop = glTop;
    this.ivInText = ivInText;
    this.ivToolbarCall = ivToolbarCall;
    this.layoutToolbar = layoutToolbar;
    this.tvPart1 = tvPart1;
    this.tvPart2 = tvPart2;
    this.tvStartCall = tvStartCall;
    this.tvTellFriend = tvTellFriend;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCallsEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCallsEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the inflated root that bind needs rather
    // than the parent. The parent only shapes the root's LayoutParams, and attaching is done
    // afterwards by addView, which requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_calls_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCallsEmptyBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its resource name.
    int id;
    // Lookups run on the root, which searches every descendant, and they go in a fixed order. The
    // first lookup to return null breaks out with id naming it, so a layout lacking both tv_part_1
    // and tv_tell_friend reports only tv_part_1.
    missingId: {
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

      id = R.id.iv_in_text;
      ImageView ivInText = rootView.findViewById(id);
      if (ivInText == null) {
        break missingId;
      }

      id = R.id.iv_toolbar_call;
      ImageView ivToolbarCall = rootView.findViewById(id);
      if (ivToolbarCall == null) {
        break missingId;
      }

      id = R.id.layout_toolbar;
      ConstraintLayout layoutToolbar = rootView.findViewById(id);
      if (layoutToolbar == null) {
        break missingId;
      }

      id = R.id.tv_part_1;
      TextView tvPart1 = rootView.findViewById(id);
      if (tvPart1 == null) {
        break missingId;
      }

      id = R.id.tv_part_2;
      TextView tvPart2 = rootView.findViewById(id);
      if (tvPart2 == null) {
        break missingId;
      }

      id = R.id.tv_start_call;
      TextView tvStartCall = rootView.findViewById(id);
      if (tvStartCall == null) {
        break missingId;
      }

      id = R.id.tv_tell_friend;
      TextView tvTellFriend = rootView.findViewById(id);
      if (tvTellFriend == null) {
        break missingId;
      }

      // The cast holds only if the layout root is a ConstraintLayout; otherwise ClassCastException
      // is thrown even though all nine views were found.
      return new FragmentCallsEmptyBinding((ConstraintLayout) rootView, glMiddle, glTop, ivInText,
          ivToolbarCall, layoutToolbar, tvPart1, tvPart2, tvStartCall, tvTellFriend);
    }
    // Reached only through a break, when id names the first view bind could not find.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
