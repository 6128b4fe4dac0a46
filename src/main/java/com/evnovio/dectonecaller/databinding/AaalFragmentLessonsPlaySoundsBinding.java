/*
 * Inflates or binds the layout aaal_fragment_lessons_play_sounds and exposes its root plus fifteen
 * child views as typed, non-null fields. Both inflate overloads end in bind, which looks up every
 * child by ID, checks each for null and only then calls the private constructor. Once built, an
 * instance holds fixed references and has no further state or call order.
 */
package com.evnovio.dectonecaller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.evnovio.dectonecaller.R;
import com.evnovio.dectonecaller.gui.activities.lessons_old.customViews.ProgressCircular;
import com.evnovio.dectonecaller.gui.customViews.CircularSeekBar;

public final class AaalFragmentLessonsPlaySoundsBinding implements ViewBinding {
  /**
   * Held as ConstraintLayout because bind casts the given root to that type, so a layout whose
   * root is another type fails with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnNextSound;

  @NonNull
  public final ImageButton btnPrevSound;

  @NonNull
  public final CircularSeekBar csbMicGain;

  @NonNull
  public final ImageView ivDectone;

  @NonNull
  public final ImageView ivDenoiser;

  @NonNull
  public final ImageView ivProfileImage;

  @NonNull
  public final ImageView ivSound;

  @NonNull
  public final ImageView ivSuperBoost;

  @NonNull
  public final ConstraintLayout layoutPlayPause;

  @NonNull
  public final ConstraintLayout layoutProfile;

  @NonNull
  public final View menuFake;

  @NonNull
  public final ProgressCircular progressCircular;

  @NonNull
  public final ToggleButton tbtnPlayPause;

  @NonNull
  public final TextView tvProfileName;

  @NonNull
  public final TextView tvSoundTitle;

  /**
   * Private, so bind is the only caller, and bind passes only views it has already checked for
   * null.
   */
  private AaalFragmentLessonsPlaySoundsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton btnNextSound, @NonNull ImageButton btnPrevSound,
      @NonNull CircularSeekBar csbMicGain, @NonNull ImageView ivDectone,
      @NonNull ImageView ivDenoiser, @NonNull ImageView ivProfileImage, @NonNull ImageView ivSound,
      @NonNull ImageView ivSuperBoost, @NonNull ConstraintLayout layoutPlayPause,
      @NonNull ConstraintLayout layoutProfile, @NonNull View menuFake,
      @NonNull ProgressCircular progressCircular, @NonNull ToggleButton tbtnPlayPause,
      @NonNull TextView tvProfileName, @NonNull TextView tvSoundTitle) {
    this.rootView = rootView;
    this.btnNextSound = btnNextSound;
    this.btnPrevSound = btnPrevSound;
    this.csbMicGain = csbMicGain;
    this.ivDectone = ivDectone;
    this.ivDenoiser = ivDenoiser;
    this.ivProfileImage = ivProfileImage;
    this.ivSound = ivSound;
    this.ivSuperBoost = ivSuperBoost;
    this.layoutPlayPause = layoutPlayPause;
    this.layoutProfile = layoutProfile;
    this.menuFake = menuFake;
    this.progressCircular = progressCircular;
    this.tbtnPlayPause = tbtnPlayPause;
    this.tvProfileName = tvProfileName;
    this.tvSoundTitle = tvSoundTitle;
  }

  /**
   * Returns the same view that was passed to bind or inflated, not a copy or a parent.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AaalFragmentLessonsPlaySoundsBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attach, the root's layout params are not resolved against any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AaalFragmentLessonsPlaySoundsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached and added afterwards, so root is the layout's own root view
    // rather than the parent. When attachToParent is true, parent must be non-null or addView
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.aaal_fragment_lessons_play_sounds, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AaalFragmentLessonsPlaySoundsBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its ID.
    int id;
    // A labeled block: any break jumps straight past the return to the throw below, with id still
    // holding the ID that was being looked up.
    missingId: {
      // id is reassigned before each lookup so that, on failure, it names that view. For example,
      // if both buttons resolve but csb_mic_gain does not, id equals R.id.csb_mic_gain at the
      // break and the message reports that name.
      id = R.id.btn_next_sound;
      // The cast runs before the null check, so a view that exists with the wrong class throws
      // ClassCastException instead of the missing-view error.
      ImageButton btnNextSound = (ImageButton) rootView.findViewById(id);
      if (btnNextSound == null) {
        break missingId;
      }

      id = R.id.btn_prev_sound;
      ImageButton btnPrevSound = (ImageButton) rootView.findViewById(id);
      if (btnPrevSound == null) {
        break missingId;
      }

      id = R.id.csb_mic_gain;
      CircularSeekBar csbMicGain = (CircularSeekBar) rootView.findViewById(id);
      if (csbMicGain == null) {
        break missingId;
      }

      id = R.id.iv_dectone;
      ImageView ivDectone = (ImageView) rootView.findViewById(id);
      if (ivDectone == null) {
        break missingId;
      }

      id = R.id.iv_denoiser;
      ImageView ivDenoiser = (ImageView) rootView.findViewById(id);
      if (ivDenoiser == null) {
        break missingId;
      }

      id = R.id.iv_profile_image;
      ImageView ivProfileImage = (ImageView) rootView.findViewById(id);
      if (ivProfileImage == null) {
        break missingId;
      }

      id = R.id.iv_sound;
      ImageView ivSound = (ImageView) rootView.findViewById(id);
      if (ivSound == null) {
        break missingId;
      }

      id = R.id.iv_super_boost;
      ImageView ivSuperBoost = (ImageView) rootView.findViewById(id);
      if (ivSuperBoost == null) {
        break missingId;
      }

      id = R.id.layout_play_pause;
      ConstraintLayout layoutPlayPause = (ConstraintLayout) rootView.findViewById(id);
      if (layoutPlayPause == null) {
        break missingId;
      }

      id = R.id.layout_profile;
      ConstraintLayout layoutProfile = (ConstraintLayout) rootView.findViewById(id);
      if (layoutProfile == null) {
        break missingId;
      }

      id = R.id.menu_fake;
      // Typed as plain View, so no cast is needed and any view class with this ID is accepted.
      View menuFake = rootView.findViewById(id);
      if (menuFake == null) {
        break missingId;
      }

      id = R.id.progress_circular;
      ProgressCircular progressCircular = (ProgressCircular) rootView.findViewById(id);
      if (progressCircular == null) {
        break missingId;
      }

      id = R.id.tbtn_play_pause;
      ToggleButton tbtnPlayPause = (ToggleButton) rootView.findViewById(id);
      if (tbtnPlayPause == null) {
        break missingId;
      }

      id = R.id.tv_profile_name;
      TextView tvProfileName = (TextView) rootView.findViewById(id);
      if (tvProfileName == null) {
        break missingId;
      }

      id = R.id.tv_sound_title;
      TextView tvSoundTitle = (TextView) rootView.findViewById(id);
      if (tvSoundTitle == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups returned non-null views.
      return new AaalFragmentLessonsPlaySoundsBinding((ConstraintLayout) rootView, btnNextSound,
          btnPrevSound, csbMicGain, ivDectone, ivDenoiser, ivProfileImage, ivSound, ivSuperBoost,
          layoutPlayPause, layoutProfile, menuFake, progressCircular, tbtnPlayPause, tvProfileName,
          tvSoundTitle);
    }
    // getResources().getResourceName gives the full resource name in package:type/entry form,
    // which is more readable in the message than the raw integer ID.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as an unchecked NullPointerException, so callers of inflate or bind need no throws
    // clause but crash at bind time if the layout and this class disagree.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
