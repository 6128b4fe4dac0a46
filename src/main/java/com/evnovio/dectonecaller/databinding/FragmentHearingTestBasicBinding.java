/*
 * Gives typed access to the views of the fragment_hearing_test_basic layout. An inflate overload
 * creates the tree from that layout and hands its root to bind; a caller can also pass an existing
 * tree to bind itself. bind resolves fourteen child views by ID, failing on the first absent one,
 * and only then calls the private constructor. The result always refers to one fixed view tree.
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
import com.evnovio.dectonecaller.gui.customViews.ProgressDualView;

public final class FragmentHearingTestBasicBinding implements ViewBinding {
  /**
   * Stored privately and handed out by getRoot; bind casts the root to ConstraintLayout before it
   * reaches this field.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Like every public view field here, set once by the constructor and guaranteed non-null because
   * bind rejects incomplete layouts.
   */
  @NonNull
  public final Button btnHear;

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
  public final ConstraintLayout layoutToolbar;

  @NonNull
  public final ProgressDualView progressTestView;

  @NonNull
  public final TextView tvDescriptionButton;

  @NonNull
  public final TextView tvTitle;

  /**
   * Only bind calls this, after every lookup has succeeded, so no argument needs checking again.
   */
  private FragmentHearingTestBasicBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnHear, @NonNull Guideline glBottom, @NonNull Guideline glEnd,
      @NonNull Guideline glEndIvHeadset, @NonNull Guideline glMiddle1, @NonNull Guideline glStart,
      @NonNull Guideline glStartIvHeadset, @NonNull ImageView ivHeadphones,
      @NonNull ImageView ivToolbarBack, @NonNull ImageView ivToolbarClose,
      @NonNull ConstraintLayout layoutToolbar, @NonNull ProgressDualView progressTestView,
      @NonNull TextView tvDescriptionButton, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnHear = btnHear;
    this.glBottom = glBottom;
    this.glEnd = glEnd;
    this.glEndIvHeadset = glEndIvHeadset;
    this.glMiddle1 = glMiddle1;
    this.glStart = glStart;
    this.glStartIvHeadset = glStartIvHeadset;
    this.ivHeadphones = ivHeadphones;
    this.ivToolbarBack = ivToolbarBack;
    this.ivToolbarClose = ivToolbarClose;
    this.layoutToolbar = layoutToolbar;
    this.progressTestView = progressTestView;
    this.tvDescriptionButton = tvDescriptionButton;
    this.tvTitle = tvTitle;
  }

  /**
   * Gives the same root instance on each call, the view a host would install as its content.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut with no parent and no attachment; the root then gets no layout params from a
   * container.
   */
  @NonNull
  public static FragmentHearingTestBasicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHearingTestBasicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value the inflated root rather than the parent, while a
    // non-null parent still supplies layout params.
    View root = inflater.inflate(R.layout.fragment_hearing_test_basic, parent, false);
    // A true flag with a null parent fails here on the addView call, so callers must supply a
    // parent when asking for attachment.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHearingTestBasicBinding bind(@NonNull View rootView) {
    // Always set just before its lookup, so when a lookup fails it names the missing view for the
    // exception below.
    int id;
    // Each failed lookup breaks out of this block, which skips the constructor and leads straight
    // to the throw; any views after the missing one are not searched.
    missingId: {
      id = R.id.btn_hear;
      Button btnHear = rootView.findViewById(id);
      if (btnHear == null) {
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

      id = R.id.layout_toolbar;
      ConstraintLayout layoutToolbar = rootView.findViewById(id);
      if (layoutToolbar == null) {
        break missingId;
      }

      id = R.id.progress_test_view;
      ProgressDualView progressTestView = rootView.findViewById(id);
      if (progressTestView == null) {
        break missingId;
      }

      id = R.id.tv_description_button;
      TextView tvDescriptionButton = rootView.findViewById(id);
      if (tvDescriptionButton == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all fourteen views were found; a root of any type other than
      // ConstraintLayout makes this cast throw ClassCastException.
      return new FragmentHearingTestBasicBinding((ConstraintLayout) rootView, btnHear, glBottom,
          glEnd, glEndIvHeadset, glMiddle1, glStart, glStartIvHeadset, ivHeadphones, ivToolbarBack,
          ivToolbarClose, layoutToolbar, progressTestView, tvDescriptionButton, tvTitle);
    }
    // Looks up the resource name for the failing ID, so the message reads like package:id/tv_title
    // rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
