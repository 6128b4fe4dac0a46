/*
 * Holds typed references to the views that the fragment_dectone_test layout must contain, so
 * callers use fields instead of repeated lookups. Every instance is built through bind: both
 * inflate overloads build the view tree and pass its root to bind. bind looks up each required id
 * under that root and hands the results to the private constructor. All fields are final and
 * checked before construction, so a returned instance never holds a null view, and a layout
 * missing any id fails with an exception.
 */
package com.evnovio.dectonecaller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.evnovio.dectonecaller.R;
import com.evnovio.dectonecaller.gui.customViews.BalanceHeadsetView;

public final class FragmentDectoneTestBinding implements ViewBinding {
  /**
   * The root passed to bind, kept private and exposed only through getRoot; bind's cast requires
   * it to be a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BalanceHeadsetView balanceHeadset;

  @NonNull
  public final Button btnSave;

  @NonNull
  public final ImageView ivToolbarClose;

  @NonNull
  public final ConstraintLayout layoutTestingProgress;

  @NonNull
  public final ConstraintLayout layoutToolbar;

  /**
   * The eight progress fields are typed only as View, so a view of any class carrying these ids
   * passes the lookup, and callers must cast to reach widget-specific methods.
   */
  @NonNull
  public final View progress0;

  @NonNull
  public final View progress1;

  @NonNull
  public final View progress2;

  @NonNull
  public final View progress3;

  @NonNull
  public final View progress4;

  @NonNull
  public final View progress5;

  @NonNull
  public final View progress6;

  @NonNull
  public final View progress7;

  @NonNull
  public final TextView tvBack;

  @NonNull
  public final TextView tvListenSample;

  @NonNull
  public final TextView tvProgress0;

  @NonNull
  public final TextView tvProgress1;

  @NonNull
  public final TextView tvProgress2;

  @NonNull
  public final TextView tvProgress3;

  @NonNull
  public final TextView tvProgress4;

  @NonNull
  public final TextView tvProgress5;

  @NonNull
  public final TextView tvProgress6;

  @NonNull
  public final TextView tvProgress7;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so bind is the only way to build an instance, and every argument has already passed
   * its null check before it arrives here.
   */
  private FragmentDectoneTestBinding(@NonNull ConstraintLayout rootView,
      @NonNull BalanceHeadsetView balanceHeadset, @NonNull Button btnSave,
      @NonNull ImageView ivToolbarClose, @NonNull ConstraintLayout layoutTestingProgress,
      @NonNull ConstraintLayout layoutToolbar, @NonNull View progress0, @NonNull View progress1,
      @NonNull View progress2, @NonNull View progress3, @NonNull View progress4,
      @NonNull View progress5, @NonNull View progress6, @NonNull View progress7,
      @NonNull TextView tvBack, @NonNull TextView tvListenSample, @NonNull TextView tvProgress0,
      @NonNull TextView tvProgress1, @NonNull TextView tvProgress2, @NonNull TextView tvProgress3,
      @NonNull TextView tvProgress4, @NonNull TextView tvProgress5, @NonNull TextView tvProgress6,
      @NonNull TextView tvProgress7, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.balanceHeadset = balanceHeadset;
    this.btnSave = btnSave;
    this.ivToolbarClose = ivToolbarClose;
    this.layoutTestingProgress = layoutTestingProgress;
    this.layoutToolbar = layoutToolbar;
    this.progress0 = progress0;
    this.progress1 = progress1;
    this.progress2 = progress2;
    this.progress3 = progress3;
    this.progress4 = progress4;
    this.progress5 = progress5;
    this.progress6 = progress6;
    this.progress7 = progress7;
    this.tvBack = tvBack;
    this.tvListenSample = tvListenSample;
    this.tvProgress0 = tvProgress0;
    this.tvProgress1 = tvProgress1;
    this.tvProgress2 = tvProgress2;
    this.tvProgress3 = tvProgress3;
    this.tvProgress4 = tvProgress4;
    this.tvProgress5 = tvProgress5;
    this.tvProgress6 = tvProgress6;
    this.tvProgress7 = tvProgress7;
    this.tvTitle = tvTitle;
  }

  /**
   * Narrows the interface's View return type to ConstraintLayout, matching the cast performed in
   * bind.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDectoneTestBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching, so the returned root is
    // detached and the caller must add it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDectoneTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so LayoutInflater can give the root layout parameters suited to
    // that container. Attaching is deferred by passing false, so inflate returns the layout's own
    // root rather than the parent, and that root is what bind needs.
    View root = inflater.inflate(R.layout.fragment_dectone_test, parent, false);
    // With attachToParent true the parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDectoneTestBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // id is written before each lookup and lookups stop at the first null. If both balance_headset
    // and tv_title are absent, only balance_headset is reported, because the block is left before
    // tv_title is searched.
    missingId: {
      id = R.id.balance_headset;
      // findViewById searches rootView and its descendants, and its generic result is cast to the
      // declared type. A view with this id but another class therefore throws ClassCastException
      // instead of reaching the null check.
      BalanceHeadsetView balanceHeadset = rootView.findViewById(id);
      if (balanceHeadset == null) {
        break missingId;
      }

      id = R.id.btn_save;
      Button btnSave = rootView.findViewById(id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.iv_toolbar_close;
      ImageView ivToolbarClose = rootView.findViewById(id);
      if (ivToolbarClose == null) {
        break missingId;
      }

      id = R.id.layout_testing_progress;
      ConstraintLayout layoutTestingProgress = rootView.findViewById(id);
      if (layoutTestingProgress == null) {
        break missingId;
      }

      id = R.id.layout_toolbar;
      ConstraintLayout layoutToolbar = rootView.findViewById(id);
      if (layoutToolbar == null) {
        break missingId;
      }

      id = R.id.progress_0;
      View progress0 = rootView.findViewById(id);
      if (progress0 == null) {
        break missingId;
      }

      id = R.id.progress_1;
      View progress1 = rootView.findViewById(id);
      if (progress1 == null) {
        break missingId;
      }

      id = R.id.progress_2;
      View progress2 = rootView.findViewById(id);
      if (progress2 == null) {
        break missingId;
      }

      id = R.id.progress_3;
      View progress3 = rootView.findViewById(id);
      if (progress3 == null) {
        break missingId;
      }

      id = R.id.progress_4;
      View progress4 = rootView.findViewById(id);
      if (progress4 == null) {
        break missingId;
      }

      id = R.id.progress_5;
      View progress5 = rootView.findViewById(id);
      if (progress5 == null) {
        break missingId;
      }

      id = R.id.progress_6;
      View progress6 = rootView.findViewById(id);
      if (progress6 == null) {
        break missingId;
      }

      id = R.id.progress_7;
      View progress7 = rootView.findViewById(id);
      if (progress7 == null) {
        break missingId;
      }

      id = R.id.tv_back;
      TextView tvBack = rootView.findViewById(id);
      if (tvBack == null) {
        break missingId;
      }

      id = R.id.tv_listen_sample;
      TextView tvListenSample = rootView.findViewById(id);
      if (tvListenSample == null) {
        break missingId;
      }

      id = R.id.tv_progress_0;
      TextView tvProgress0 = rootView.findViewById(id);
      if (tvProgress0 == null) {
        break missingId;
      }

      id = R.id.tv_progress_1;
      TextView tvProgress1 = rootView.findViewById(id);
      if (tvProgress1 == null) {
        break missingId;
      }

      id = R.id.tv_progress_2;
      TextView tvProgress2 = rootView.findViewById(id);
      if (tvProgress2 == null) {
        break missingId;
      }

      id = R.id.tv_progress_3;
      TextView tvProgress3 = rootView.findViewById(id);
      if (tvProgress3 == null) {
        break missingId;
      }

      id = R.id.tv_progress_4;
      TextView tvProgress4 = rootView.findViewById(id);
      if (tvProgress4 == null) {
        break missingId;
      }

      id = R.id.tv_progress_5;
      TextView tvProgress5 = rootView.findViewById(id);
      if (tvProgress5 == null) {
        break missingId;
      }

      id = R.id.tv_progress_6;
      TextView tvProgress6 = rootView.findViewById(id);
      if (tvProgress6 == null) {
        break missingId;
      }

      id = R.id.tv_progress_7;
      TextView tvProgress7 = rootView.findViewById(id);
      if (tvProgress7 == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all twenty-four lookups found a view; the cast of rootView throws
      // ClassCastException if the layout's root is not a ConstraintLayout.
      return new FragmentDectoneTestBinding((ConstraintLayout) rootView, balanceHeadset, btnSave,
          ivToolbarClose, layoutTestingProgress, layoutToolbar, progress0, progress1, progress2,
          progress3, progress4, progress5, progress6, progress7, tvBack, tvListenSample,
          tvProgress0, tvProgress1, tvProgress2, tvProgress3, tvProgress4, tvProgress5,
          tvProgress6, tvProgress7, tvTitle);
    }
    // getResourceName returns the full name in package:type/entry form, for example one ending in
    // id/btn_save when btn_save was the first miss. It throws Resources.NotFoundException if these
    // resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces to the caller as NullPointerException carrying the view's resource
    // name; nothing in this class catches it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
