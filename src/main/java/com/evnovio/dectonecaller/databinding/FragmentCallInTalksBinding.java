/*
 * Gives typed, non-null access to the root ConstraintLayout and sixteen views of the
 * fragment_call_in_talks layout. inflate builds the tree and hands it to bind, and bind can also
 * wrap a tree the caller already has. bind checks every view before calling the private
 * constructor, so a returned instance never holds a null field, and a layout lacking any of them
 * makes bind throw instead of returning.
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
import com.evnovio.dectonecaller.gui.customViews.CircularSeekBar;

public final class FragmentCallInTalksBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * bind assigns the found view to a CircularSeekBar variable, so the view under csb_mic_gain must
   * be that type, or the lookup fails with ClassCastException rather than a missing-view error.
   */
  @NonNull
  public final CircularSeekBar csbMicGain;

  @NonNull
  public final Guideline glBottom;

  @NonNull
  public final Guideline glMiddle;

  @NonNull
  public final ImageView ivHangUp;

  @NonNull
  public final ImageView ivMute;

  @NonNull
  public final ImageView ivPhoto;

  @NonNull
  public final ImageView ivRecorder;

  @NonNull
  public final ImageView ivSpeaker;

  @NonNull
  public final ImageView ivToolbarSettings;

  @NonNull
  public final ConstraintLayout layoutToolbar;

  @NonNull
  public final TextView tvMute;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPhoneNumber;

  @NonNull
  public final TextView tvRecorder;

  @NonNull
  public final TextView tvSpeaker;

  @NonNull
  public final TextView tvTime;

  /**
   * Private, so every instance passes through bind's checks; it only stores the references it is
   * handed.
   */
  private FragmentCallInTalksBinding(@NonNull ConstraintLayout rootView,
      @NonNull CircularSeekBar csbMicGain, @NonNull Guideline glBottom, @NonNull Guideline glMiddle,
      @NonNull ImageView ivHangUp, @NonNull ImageView ivMute, @NonNull ImageView ivPhoto,
      @NonNull ImageView ivRecorder, @NonNull ImageView ivSpeaker,
      @NonNull ImageView ivToolbarSettings, @NonNull ConstraintLayout layoutToolbar,
      @NonNull TextView tvMute, @NonNull TextView tvName, @NonNull TextView tvPhoneNumber,
      @NonNull TextView tvRecorder, @NonNull TextView tvSpeaker, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.csbMicGain = csbMicGain;
    this.glBottom = glBottom;
    this.glMiddle = glMiddle;
    this.ivHangUp = ivHangUp;
    this.ivMute = ivMute;
    this.ivPhoto = ivPhoto;
    this.ivRecorder = ivRecorder;
    this.ivSpeaker = ivSpeaker;
    this.ivToolbarSettings = ivToolbarSettings;
    this.layoutToolbar = layoutToolbar;
    this.tvMute = tvMute;
    this.tvName = tvName;
    this.tvPhoneNumber = tvPhoneNumber;
    this.tvRecorder = tvRecorder;
    this.tvSpeaker = tvSpeaker;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the layout root's layout_ attributes are not turned into LayoutParams and
   * the root comes back without any.
   */
  @NonNull
  public static FragmentCallInTalksBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCallInTalksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, because attaching would make it return the parent
    // instead of the inflated layout, and bind needs the layout root; a given parent still
    // supplies LayoutParams for the root.
    View root = inflater.inflate(R.layout.fragment_call_in_talks, parent, false);
    // With attachToParent true the parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCallInTalksBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its resource name.
    int id;
    // The labeled block works as a jump: each failed lookup breaks out with id still set to that
    // lookup, a full set of views returns from inside, and so the code after the block runs only
    // on a miss.
    missingId: {
      // id is set before each lookup so that a break leaves it naming the view that was not found;
      // if only tv_time were absent, fifteen lookups would pass and the sixteenth would break with
      // id equal to R.id.tv_time.
      id = R.id.csb_mic_gain;
      CircularSeekBar csbMicGain = rootView.findViewById(id);
      if (csbMicGain == null) {
        break missingId;
      }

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

      id = R.id.iv_hang_up;
      ImageView ivHangUp = rootView.findViewById(id);
      if (ivHangUp == null) {
        break missingId;
      }

      id = R.id.iv_mute;
      ImageView ivMute = rootView.findViewById(id);
      if (ivMute == null) {
        break missingId;
      }

      id = R.id.iv_photo;
      ImageView ivPhoto = rootView.findViewById(id);
      if (ivPhoto == null) {
        break missingId;
      }

      id = R.id.iv_recorder;
      ImageView ivRecorder = rootView.findViewById(id);
      if (ivRecorder == null) {
        break missingId;
      }

      id = R.id.iv_speaker;
      ImageView ivSpeaker = rootView.findViewById(id);
      if (ivSpeaker == null) {
        break missingId;
      }

      id = R.id.iv_toolbar_settings;
      ImageView ivToolbarSettings = rootView.findViewById(id);
      if (ivToolbarSettings == null) {
        break missingId;
      }

      id = R.id.layout_toolbar;
      ConstraintLayout layoutToolbar = rootView.findViewById(id);
      if (layoutToolbar == null) {
        break missingId;
      }

      id = R.id.tv_mute;
      TextView tvMute = rootView.findViewById(id);
      if (tvMute == null) {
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

      id = R.id.tv_recorder;
      TextView tvRecorder = rootView.findViewById(id);
      if (tvRecorder == null) {
        break missingId;
      }

      id = R.id.tv_speaker;
      TextView tvSpeaker = rootView.findViewById(id);
      if (tvSpeaker == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = rootView.findViewById(id);
      if (tvTime == null) {
        break missingId;
      }

      // The cast requires the layout root itself to be a ConstraintLayout; any other root throws
      // ClassCastException here even when all sixteen views were found.
      return new FragmentCallInTalksBinding((ConstraintLayout) rootView, csbMicGain, glBottom,
          glMiddle, ivHangUp, ivMute, ivPhoto, ivRecorder, ivSpeaker, ivToolbarSettings,
          layoutToolbar, tvMute, tvName, tvPhoneNumber, tvRecorder, tvSpeaker, tvTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the full resource name, for example
    // "com.evnovio.dectonecaller:id/tv_time", so the missing view can be found in the layout.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
