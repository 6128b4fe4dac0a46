/*
 * Binds the fragment_hearing_test_prepare layout to typed fields. inflate creates the tree from
 * the layout and forwards its root to bind, and callers with an existing tree may call bind
 * directly. bind looks up twelve views by ID in a fixed order, stops at the first one missing, and
 * builds the binding only when all are present. Each field is final, so a binding stays tied to
 * one view tree.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.evnovio.dectonecaller.R;

public final class FragmentHearingTestPrepareBinding implements ViewBinding {
  /**
   * Private, with getRoot as its only accessor; holds the root after bind has cast it to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The public fields are never null once built, since bind fails instead of passing a null view
   * to the constructor.
   */
  @NonNull
  public final Button btnStart;

  @NonNull
  public final Guideline glCheckMargin;

  @NonNull
  public final ImageView ivCheckHeadset;

  @NonNull
  public final ImageView ivCheckSilence;

  @NonNull
  public final ImageView ivCheckVolume;

  @NonNull
  public final ImageView ivToolbarClose;

  @NonNull
  public final ConstraintLayout layoutChecks;

  @NonNull
  public final ConstraintLayout layoutToolbar;

  @NonNull
  public final TextView tvCheckHeadset;

  @NonNull
  public final TextView tvCheckSilence;

  @NonNull
  public final TextView tvCheckVolume;

  @NonNull
  public final TextView tvTitle;

  /**
   * Only bind can call this, after all twelve lookups have succeeded.
   */
  private FragmentHearingTestPrepareBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnStart, @NonNull Guideline glCheckMargin, @NonNull ImageView ivCheckHeadset,
      @NonNull ImageView ivCheckSilence, @NonNull ImageView ivCheckVolume,
      @NonNull ImageView ivToolbarClose, @NonNull ConstraintLayout layoutChecks,
      @NonNull ConstraintLayout layoutToolbar, @NonNull TextView tvCheckHeadset,
      @NonNull TextView tvCheckSilence, @NonNull TextView tvCheckVolume,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnStart = btnStart;
    this.glCheckMargin = glCheckMargin;
    this.ivCheckHeadset = ivCheckHeadset;
    this.ivCheckSilence = ivCheckSilence;
    this.ivCheckVolume = ivCheckVolume;
    this.ivToolbarClose = ivToolbarClose;
    this.layoutChecks = layoutChecks;
    this.layoutToolbar = layoutToolbar;
    this.tvCheckHeadset = tvCheckHeadset;
    this.tvCheckSilence = tvCheckSilence;
    this.tvCheckVolume = tvCheckVolume;
    this.tvTitle = tvTitle;
  }

  /**
   * Returns the stored root unchanged on each call, which lets generic ViewBinding code reach the
   * top of this layout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attachment, so the root's layout attributes get no
   * container to turn them into layout params.
   */
  @NonNull
  public static FragmentHearingTestPrepareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHearingTestPrepareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never delegated to the inflater, so the value returned is the new root and not
    // the parent.
    View root = inflater.inflate(R.layout.fragment_hearing_test_prepare, parent, false);
    // Adds the root manually when asked; parent must then be non-null or the addView call fails.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHearingTestPrepareBinding bind(@NonNull View rootView) {
    // Holds the ID of the current lookup, so after a break it still names the view that could not
    // be found.
    int id;
    // The first null result jumps past the constructor, leaving the remaining IDs unchecked; the
    // error therefore names only the earliest missing view in this order.
    missingId: {
      id = R.id.btn_start;
      Button btnStart = rootView.findViewById(id);
      if (btnStart == null) {
        break missingId;
      }

      id = R.id.gl_check_margin;
      Guideline glCheckMargin = rootView.findViewById(id);
      if (glCheckMargin == null) {
        break missingId;
      }

      id = R.id.iv_check_headset;
      ImageView ivCheckHeadset = rootView.findViewById(id);
      if (ivCheckHeadset == null) {
        break missingId;
      }

      id = R.id.iv_check_silence;
      ImageView ivCheckSilence = rootView.findViewById(id);
      if (ivCheckSilence == null) {
        break missingId;
      }

      id = R.id.iv_check_volume;
      ImageView ivCheckVolume = rootView.findViewById(id);
      if (ivCheckVolume == null) {
        break missingId;
      }

      id = R.id.iv_toolbar_close;
      ImageView ivToolbarClose = rootView.findViewById(id);
      if (ivToolbarClose == null) {
        break missingId;
      }

      id = R.id.layout_checks;
      ConstraintLayout layoutChecks = rootView.findViewById(id);
      if (layoutChecks == null) {
        break missingId;
      }

      id = R.id.layout_toolbar;
      ConstraintLayout layoutToolbar = rootView.findViewById(id);
      if (layoutToolbar == null) {
        break missingId;
      }

      id = R.id.tv_check_headset;
      TextView tvCheckHeadset = rootView.findViewById(id);
      if (tvCheckHeadset == null) {
        break missingId;
      }

      id = R.id.tv_check_silence;
      TextView tvCheckSilence = rootView.findViewById(id);
      if (tvCheckSilence == null) {
        break missingId;
      }

      id = R.id.tv_check_volume;
      TextView tvCheckVolume = rootView.findViewById(id);
      if (tvCheckVolume == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Runs only when every view exists; the root must be a ConstraintLayout or this cast throws
      // ClassCastException.
      return new FragmentHearingTestPrepareBinding((ConstraintLayout) rootView, btnStart,
          glCheckMargin, ivCheckHeadset, ivCheckSilence, ivCheckVolume, ivToolbarClose,
          layoutChecks, layoutToolbar, tvCheckHeadset, tvCheckSilence, tvCheckVolume, tvTitle);
    }
    // Resolves the failing ID to its resource name so the exception text identifies the missing
    // view, such as package:id/btn_start.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
