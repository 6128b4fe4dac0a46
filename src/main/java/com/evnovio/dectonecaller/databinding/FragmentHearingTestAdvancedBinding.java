/*
 * Holds typed references to the views of the fragment_hearing_test_advanced layout, so callers
 * never look views up themselves. Either inflate overload builds the view tree from that layout
 * and passes its root to bind. A caller that already has the inflated tree can call bind directly.
 * bind finds all twenty required views by ID and builds a binding only when every one exists.
 * Fields are final and set once, so one binding always describes the same view tree.
 */
package com.evnovio.dectonecaller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.evnovio.dectonecaller.R;
import com.evnovio.dectonecaller.gui.customViews.ProgressDualView;

public final class FragmentHearingTestAdvancedBinding implements ViewBinding {
  /**
   * Private and reachable only through getRoot; typed as ConstraintLayout because bind casts the
   * given root to that type before storing it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * None of the public view fields can be null after construction, because bind throws instead of
   * building a binding when any lookup fails, so callers need no null checks.
   */
  @NonNull
  public final Button btnHear;

  @NonNull
  public final Button btnNotHear;

  @NonNull
  public final Guideline gl50Percent;

  @NonNull
  public final Guideline glBottom;

  @NonNull
  public final Guideline glEnd;

  @NonNull
  public final Guideline glEndIvHeadset;

  @NonNull
  public final Guideline glMiddle1;

  @NonNull
  public final Guideline glStart;

  @NonNull
  public final Guideline glStartIvHeadset;

  @NonNull
  public final ImageView ivHeadphones;

  @NonNull
  public final ImageView ivToolbarBack;

  @NonNull
  public final ImageView ivToolbarClose;

  @NonNull
  public final ImageView ivVolumeBack;

  @NonNull
  public final ConstraintLayout layoutToolbar;

  @NonNull
  public final RelativeLayout layoutVolume;

  @NonNull
  public final ProgressDualView progressTestView;

  @NonNull
  public final TextView tvDb;

  @NonNull
  public final TextView tvLeft;

  @NonNull
  public final TextView tvRight;

  @NonNull
  public final TextView tvVolume;

  /**
   * Private so that every instance comes from bind, which has already checked each argument; the
   * constructor only stores the references.
   */
  private FragmentHearingTestAdvancedBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnHear, @NonNull Button btnNotHear, @NonNull Guideline gl50Percent,
      @NonNull Guideline glBottom, @NonNull Guideline glEnd, @NonNull Guideline glEndIvHeadset,
      @NonNull Guideline glMiddle1, @NonNull Guideline glStart,
      @NonNull Guideline glStartIvHeadset, @NonNull ImageView ivHeadphones,
      @NonNull ImageView ivToolbarBack, @NonNull ImageView ivToolbarClose,
      @NonNull ImageView ivVolumeBack, @NonNull ConstraintLayout layoutToolbar,
      @NonNull RelativeLayout layoutVolume, @NonNull ProgressDualView progressTestView,
      @NonNull TextView tvDb, @NonNull TextView tvLeft, @NonNull TextView tvRight,
      @NonNull TextView tvVolume) {
    this.rootView = rootView;
    this.btnHear = btnHear;
    this.btnNotHear = btnNotHear;
    this.gl50Percent = gl50Percent;
    this.glBottom = glBottom;
    this.glEnd = glEnd;
    this.glEndIvHeadset = glEndIvHeadset;
    this.glMiddle1 = glMiddle1;
    this.glStart = glStart;
    this.glStartIvHeadset = glStartIvHeadset;
    this.ivHeadphones = ivHeadphones;
    this.ivToolbarBack = ivToolbarBack;
    this.ivToolbarClose = ivToolbarClose;
    this.ivVolumeBack = ivVolumeBack;
    this.layoutToolbar = layoutToolbar;
    this.layoutVolume = layoutVolume;
    this.progressTestView = progressTestView;
    this.tvDb = tvDb;
    this.tvLeft = tvLeft;
    this.tvRight = tvRight;
    this.tvVolume = tvVolume;
  }

  /**
   * Returns the root that was passed to bind, the same instance on every call, so code that only
   * knows ViewBinding can still reach the top view.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root's layout attributes are not turned into
   * layout params by a container.
   */
  @NonNull
  public static FragmentHearingTestAdvancedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHearingTestAdvancedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here because LayoutInflater would otherwise return the parent
    // rather than the new root; passing parent still lets the inflater build the root's layout
    // params.
    View root = inflater.inflate(R.layout.fragment_hearing_test_advanced, parent, false);
    // Attaching by hand keeps root pointing at the inflated view; parent must be non-null whenever
    // attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHearingTestAdvancedBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so after a break it still holds the ID of the view that was not
    // found.
    int id;
    // Lookups run in a fixed order and the first null jumps past the constructor; later IDs are
    // not searched, so only the first missing view is reported. For example, if btn_not_hear is
    // absent, id stays R.id.btn_not_hear and gl_50_percent is never looked up.
    missingId: {
      id = R.id.btn_hear;
      Button btnHear = rootView.findViewById(id);
      if (btnHear == null) {
        break missingId;
      }

      id = R.id.btn_not_hear;
      Button btnNotHear = rootView.findViewById(id);
      if (btnNotHear == null) {
        break missingId;
      }

      id = R.id.gl_50_percent;
      Guideline gl50Percent = rootView.findViewById(id);
      if (gl50Percent == null) {
        break missingId;
      }

      id = R.id.gl_bottom;
      Guideline glBottom = rootView.findViewById(id);
      if (glBottom == null) {
        break missingId;
      }

      id = R.id.gl_end;
      Guideline glEnd = rootView.findViewById(id);
      if (glEnd == null) {
        break missingId;
      }

      id = R.id.gl_end_iv_headset;
      Guideline glEndIvHeadset = rootView.findViewById(id);
      if (glEndIvHeadset == null) {
        break missingId;
      }

      id = R.id.gl_middle_1;
      Guideline glMiddle1 = rootView.findViewById(id);
      if (glMiddle1 == null) {
        break missingId;
      }

      id = R.id.gl_start;
      Guideline glStart = rootView.findViewById(id);
      if (glStart == null) {
        break missingId;
      }

      id = R.id.gl_start_iv_headset;
      Guideline glStartIvHeadset = rootView.findViewById(id);
      if (glStartIvHeadset == null) {
        break missingId;
      }

      id = R.id.iv_headphones;
      ImageView ivHeadphones = rootView.findViewById(id);
      if (ivHeadphones == null) {
        break missingId;
      }

      id = R.id.iv_toolbar_back;
      ImageView ivToolbarBack = rootView.findViewById(id);
      if (ivToolbarBack == null) {
        break missingId;
      }

      id = R.id.iv_toolbar_close;
      ImageView ivToolbarClose = rootView.findViewById(id);
      if (ivToolbarClose == null) {
        break missingId;
      }

      id = R.id.iv_volume_back;
      ImageView ivVolumeBack = rootView.findViewById(id);
      if (ivVolumeBack == null) {
        break missingId;
      }

      id = R.id.layout_toolbar;
      ConstraintLayout layoutToolbar = rootView.findViewById(id);
      if (layoutToolbar == null) {
        break missingId;
      }

      id = R.id.layout_volume;
      RelativeLayout layoutVolume = rootView.findViewById(id);
      if (layoutVolume == null) {
        break missingId;
      }

      id = R.id.progress_test_view;
      ProgressDualView progressTestView = rootView.findViewById(id);
      if (progressTestView == null) {
        break missingId;
      }

      id = R.id.tv_db;
      TextView tvDb = rootView.findViewById(id);
      if (tvDb == null) {
        break missingId;
      }

      id = R.id.tv_left;
      TextView tvLeft = rootView.findViewById(id);
      if (tvLeft == null) {
        break missingId;
      }

      id = R.id.tv_right;
      TextView tvRight = rootView.findViewById(id);
      if (tvRight == null) {
        break missingId;
      }

      id = R.id.tv_volume;
      TextView tvVolume = rootView.findViewById(id);
      if (tvVolume == null) {
        break missingId;
      }

      // Reached only after all twenty lookups succeed; the cast throws ClassCastException if the
      // supplied root is not a ConstraintLayout.
      return new FragmentHearingTestAdvancedBinding((ConstraintLayout) rootView, btnHear, btnNotHear,
          gl50Percent, glBottom, glEnd, glEndIvHeadset, glMiddle1, glStart, glStartIvHeadset,
          ivHeadphones, ivToolbarBack, ivToolbarClose, ivVolumeBack, layoutToolbar, layoutVolume,
          progressTestView, tvDb, tvLeft, tvRight, tvVolume);
    }
    // Converts the numeric ID into its full resource name, in the form package:id/name, so the
    // message names the view the layout lacks instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
