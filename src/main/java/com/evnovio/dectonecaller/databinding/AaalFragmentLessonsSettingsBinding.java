/*
 * Gives typed, direct access to the child views of the aaal_fragment_lessons_settings layout, so
 * callers use fields instead of repeated id lookups. A caller either inflates the layout through
 * one of the inflate overloads or passes an existing view to bind, and both paths end in bind.
 * bind looks up each required id under the root in a fixed order and stops at the first one that
 * is absent, throwing a NullPointerException that names it. Only when every lookup succeeds does
 * bind call the private constructor, so every field of a returned instance is non-null and is
 * never reassigned.
 */
package com.evnovio.dectonecaller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.evnovio.dectonecaller.R;

/**
 * The ViewBinding contract asks only for getRoot; every other view is reached through the public
 * final fields, which are set once in the constructor.
 */
public final class AaalFragmentLessonsSettingsBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; declaring it as ConstraintLayout is what forces
   * the cast of the root view in bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The ConstraintLayout fields are containers found by id at or below the root; this class only
   * stores them and changes none of their properties.
   */
  @NonNull
  public final ConstraintLayout layoutDectone;

  @NonNull
  public final ConstraintLayout layoutDenoiser2;

  @NonNull
  public final ConstraintLayout layoutOwnVoice;

  @NonNull
  public final ConstraintLayout layoutRustling;

  /**
   * Typed as plain View, so bind accepts any view class carrying this id, and callers get only
   * View methods unless they cast it themselves.
   */
  @NonNull
  public final View menuFake;

  /**
   * The seek bars are stored exactly as found; range, progress and change listeners are left to
   * whoever holds the binding, since nothing here sets them.
   */
  @NonNull
  public final AppCompatSeekBar sbAmpQuietSoundsAuto;

  @NonNull
  public final AppCompatSeekBar sbBalance;

  @NonNull
  public final AppCompatSeekBar sbBass;

  @NonNull
  public final AppCompatSeekBar sbDenoiser;

  @NonNull
  public final AppCompatSeekBar sbHigh;

  @NonNull
  public final AppCompatSeekBar sbNoiseSuppression;

  /**
   * The switches are stored exactly as found; their checked state and listeners come from the
   * layout file or from the code that holds the binding.
   */
  @NonNull
  public final SwitchCompat switchAfs;

  @NonNull
  public final SwitchCompat switchAmpQuietSoundsAuto;

  @NonNull
  public final SwitchCompat switchBerger;

  @NonNull
  public final SwitchCompat switchBoost;

  @NonNull
  public final SwitchCompat switchDectone;

  @NonNull
  public final SwitchCompat switchDenoiser;

  @NonNull
  public final SwitchCompat switchIntelligentAdaptation;

  @NonNull
  public final SwitchCompat switchNal;

  @NonNull
  public final SwitchCompat switchNoiseSuppression;

  @NonNull
  public final SwitchCompat switchOwnVoice;

  @NonNull
  public final SwitchCompat switchPetralex;

  @NonNull
  public final SwitchCompat switchPogo;

  @NonNull
  public final SwitchCompat switchRustling;

  /**
   * The text views are fixed references into the inflated tree, and any text shown in them is set
   * by callers rather than here.
   */
  @NonNull
  public final TextView tvAfsDescription;

  @NonNull
  public final TextView tvAfsTitle;

  @NonNull
  public final TextView tvAmpQuietSounds;

  @NonNull
  public final TextView tvAmpQuietSoundsAuto;

  @NonNull
  public final TextView tvBalance;

  @NonNull
  public final TextView tvBass;

  @NonNull
  public final TextView tvDenoiser;

  @NonNull
  public final TextView tvDenoiserDescription;

  @NonNull
  public final TextView tvHigh;

  @NonNull
  public final TextView tvIntelligentAdaptationDescription;

  @NonNull
  public final TextView tvIntelligentAdaptationTitle;

  @NonNull
  public final TextView tvMinusBalance;

  @NonNull
  public final TextView tvMinusBass;

  @NonNull
  public final TextView tvMinusHigh;

  @NonNull
  public final TextView tvNoiseSuppression;

  @NonNull
  public final TextView tvNoiseSuppressionDescription;

  @NonNull
  public final TextView tvOwnVoiceDescription;

  @NonNull
  public final TextView tvOwnVoiceTitle;

  @NonNull
  public final TextView tvPlusBalance;

  @NonNull
  public final TextView tvPlusBass;

  @NonNull
  public final TextView tvPlusHigh;

  @NonNull
  public final TextView tvRustlingDescription;

  @NonNull
  public final TextView tvRustlingTitle;

  /**
   * Private, so bind is the only way to build an instance, which keeps the non-null guarantee on
   * every field. Many parameters share a type, so swapping two of the same type at the call in
   * bind would still compile but would wire a field to the wrong view; keep the argument order
   * identical to this list.
   */
  private AaalFragmentLessonsSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout layoutDectone, @NonNull ConstraintLayout layoutDenoiser2,
      @NonNull ConstraintLayout layoutOwnVoice, @NonNull ConstraintLayout layoutRustling,
      @NonNull View menuFake, @NonNull AppCompatSeekBar sbAmpQuietSoundsAuto,
      @NonNull AppCompatSeekBar sbBalance, @NonNull AppCompatSeekBar sbBass,
      @NonNull AppCompatSeekBar sbDenoiser, @NonNull AppCompatSeekBar sbHigh,
      @NonNull AppCompatSeekBar sbNoiseSuppression, @NonNull SwitchCompat switchAfs,
      @NonNull SwitchCompat switchAmpQuietSoundsAuto, @NonNull SwitchCompat switchBerger,
      @NonNull SwitchCompat switchBoost, @NonNull SwitchCompat switchDectone,
      @NonNull SwitchCompat switchDenoiser, @NonNull SwitchCompat switchIntelligentAdaptation,
      @NonNull SwitchCompat switchNal, @NonNull SwitchCompat switchNoiseSuppression,
      @NonNull SwitchCompat switchOwnVoice, @NonNull SwitchCompat switchPetralex,
      @NonNull SwitchCompat switchPogo, @NonNull SwitchCompat switchRustling,
      @NonNull TextView tvAfsDescription, @NonNull TextView tvAfsTitle,
      @NonNull TextView tvAmpQuietSounds, @NonNull TextView tvAmpQuietSoundsAuto,
      @NonNull TextView tvBalance, @NonNull TextView tvBass, @NonNull TextView tvDenoiser,
      @NonNull TextView tvDenoiserDescription, @NonNull TextView tvHigh,
      @NonNull TextView tvIntelligentAdaptationDescription,
      @NonNull TextView tvIntelligentAdaptationTitle, @NonNull TextView tvMinusBalance,
      @NonNull TextView tvMinusBass, @NonNull TextView tvMinusHigh, @NonNull TextView tvNoiseSuppression,
      @NonNull TextView tvNoiseSuppressionDescription, @NonNull TextView tvOwnVoiceDescription,
      @NonNull TextView tvOwnVoiceTitle, @NonNull TextView tvPlusBalance,
      @NonNull TextView tvPlusBass, @NonNull TextView tvPlusHigh,
      @NonNull TextView tvRustlingDescription, @NonNull TextView tvRustlingTitle) {
    // Each assignment stores one lookup result unchanged, and bind only reaches the constructor
    // after every null check has passed.
    this.rootView = rootView;
    this.layoutDectone = layoutDectone;
    this.layoutDenoiser2 = layoutDenoiser2;
    this.layoutOwnVoice = layoutOwnVoice;
    this.layoutRustling = layoutRustling;
    this.menuFake = menuFake;
    this.sbAmpQuietSoundsAuto = sbAmpQuietSoundsAuto;
    this.sbBalance = sbBalance;
    this.sbBass = sbBass;
    this.sbDenoiser = sbDenoiser;
    this.sbHigh = sbHigh;
    this.sbNoiseSuppression = sbNoiseSuppression;
    this.switchAfs = switchAfs;
    this.switchAmpQuietSoundsAuto = switchAmpQuietSoundsAuto;
    this.switchBerger = switchBerger;
    this.switchBoost = switchBoost;
    this.switchDectone = switchDectone;
    this.switchDenoiser = switchDenoiser;
    this.switchIntelligentAdaptation = switchIntelligentAdaptation;
    this.switchNal = switchNal;
    this.switchNoiseSuppression = switchNoiseSuppression;
    this.switchOwnVoice = switchOwnVoice;
    this.switchPetralex = switchPetralex;
    this.switchPogo = switchPogo;
    this.switchRustling = switchRustling;
    this.tvAfsDescription = tvAfsDescription;
    this.tvAfsTitle = tvAfsTitle;
    this.tvAmpQuietSounds = tvAmpQuietSounds;
    this.tvAmpQuietSoundsAuto = tvAmpQuietSoundsAuto;
    this.tvBalance = tvBalance;
    this.tvBass = tvBass;
    this.tvDenoiser = tvDenoiser;
    this.tvDenoiserDescription = tvDenoiserDescription;
    this.tvHigh = tvHigh;
    this.tvIntelligentAdaptationDescription = tvIntelligentAdaptationDescription;
    this.tvIntelligentAdaptationTitle = tvIntelligentAdaptationTitle;
    this.tvMinusBalance = tvMinusBalance;
    this.tvMinusBass = tvMinusBass;
    this.tvMinusHigh = tvMinusHigh;
    this.tvNoiseSuppression = tvNoiseSuppression;
    this.tvNoiseSuppressionDescription = tvNoiseSuppressionDescription;
    this.tvOwnVoiceDescription = tvOwnVoiceDescription;
    this.tvOwnVoiceTitle = tvOwnVoiceTitle;
    this.tvPlusBalance = tvPlusBalance;
    this.tvPlusBass = tvPlusBass;
    this.tvPlusHigh = tvPlusHigh;
    this.tvRustlingDescription = tvRustlingDescription;
    this.tvRustlingTitle = tvRustlingTitle;
  }

  /**
   * Returns the root that bind received, which is the view to hand to whatever displays this
   * layout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the root's layout parameters are not resolved against any container
   * and the view is left unattached for the caller to place.
   */
  @NonNull
  public static AaalFragmentLessonsSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AaalFragmentLessonsSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the inflater return the layout's own root rather
    // than the parent, which is the view bind has to search; attaching is then done by hand below.
    View root = inflater.inflate(R.layout.aaal_fragment_lessons_settings, parent, false);
    // When attachToParent is true the parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Runs the same id checks as a direct bind call, so a layout missing any required view fails
    // here before the caller gets a binding.
    return bind(root);
  }

  /**
   * Also usable on a view inflated elsewhere, as long as the root is a ConstraintLayout and every
   * id below is present somewhere under it.
   */
  @NonNull
  public static AaalFragmentLessonsSettingsBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    // Lookups run in field order, so only the first absent id is reported. For example, if both
    // sb_bass and tv_bass are missing, sb_bass is checked earlier and is the one named in the
    // exception, and tv_bass is never looked up.
    missingId: {
      id = R.id.layout_dectone;
      // findViewById checks rootView itself and then its descendants and returns the first match,
      // so if two views share an id, the one found first is the one bound.
      ConstraintLayout layoutDectone = rootView.findViewById(id);
      if (layoutDectone == null) {
        break missingId;
      }

      id = R.id.layout_denoiser_2;
      ConstraintLayout layoutDenoiser2 = rootView.findViewById(id);
      if (layoutDenoiser2 == null) {
        break missingId;
      }

      id = R.id.layout_own_voice;
      ConstraintLayout layoutOwnVoice = rootView.findViewById(id);
      if (layoutOwnVoice == null) {
        break missingId;
      }

      id = R.id.layout_rustling;
      ConstraintLayout layoutRustling = rootView.findViewById(id);
      if (layoutRustling == null) {
        break missingId;
      }

      id = R.id.menu_fake;
      View menuFake = rootView.findViewById(id);
      if (menuFake == null) {
        break missingId;
      }

      id = R.id.sb_amp_quiet_sounds_auto;
      // The lookup result is cast to the declared type on assignment, so a view with the right id
      // but a class other than AppCompatSeekBar raises a ClassCastException here rather than the
      // missing-view exception.
      AppCompatSeekBar sbAmpQuietSoundsAuto = rootView.findViewById(id);
      if (sbAmpQuietSoundsAuto == null) {
        break missingId;
      }

      id = R.id.sb_balance;
      AppCompatSeekBar sbBalance = rootView.findViewById(id);
      if (sbBalance == null) {
        break missingId;
      }

      id = R.id.sb_bass;
      AppCompatSeekBar sbBass = rootView.findViewById(id);
      if (sbBass == null) {
        break missingId;
      }

      id = R.id.sb_denoiser;
      AppCompatSeekBar sbDenoiser = rootView.findViewById(id);
      if (sbDenoiser == null) {
        break missingId;
      }

      id = R.id.sb_high;
      AppCompatSeekBar sbHigh = rootView.findViewById(id);
      if (sbHigh == null) {
        break missingId;
      }

      id = R.id.sb_noise_suppression;
      AppCompatSeekBar sbNoiseSuppression = rootView.findViewById(id);
      if (sbNoiseSuppression == null) {
        break missingId;
      }

      id = R.id.switch_afs;
      SwitchCompat switchAfs = rootView.findViewById(id);
      if (switchAfs == null) {
        break missingId;
      }

      id = R.id.switch_amp_quiet_sounds_auto;
      SwitchCompat switchAmpQuietSoundsAuto = rootView.findViewById(id);
      if (switchAmpQuietSoundsAuto == null) {
        break missingId;
      }

      id = R.id.switch_berger;
      SwitchCompat switchBerger = rootView.findViewById(id);
      if (switchBerger == null) {
        break missingId;
      }

      id = R.id.switch_boost;
      SwitchCompat switchBoost = rootView.findViewById(id);
      if (switchBoost == null) {
        break missingId;
      }

      id = R.id.switch_dectone;
      SwitchCompat switchDectone = rootView.findViewById(id);
      if (switchDectone == null) {
        break missingId;
      }

      id = R.id.switch_denoiser;
      SwitchCompat switchDenoiser = rootView.findViewById(id);
      if (switchDenoiser == null) {
        break missingId;
      }

      id = R.id.switch_intelligent_adaptation;
      SwitchCompat switchIntelligentAdaptation = rootView.findViewById(id);
      if (switchIntelligentAdaptation == null) {
        break missingId;
      }

      id = R.id.switch_nal;
      SwitchCompat switchNal = rootView.findViewById(id);
      if (switchNal == null) {
        break missingId;
      }

      id = R.id.switch_noise_suppression;
      SwitchCompat switchNoiseSuppression = rootView.findViewById(id);
      if (switchNoiseSuppression == null) {
        break missingId;
      }

      id = R.id.switch_own_voice;
      SwitchCompat switchOwnVoice = rootView.findViewById(id);
      if (switchOwnVoice == null) {
        break missingId;
      }

      id = R.id.switch_petralex;
      SwitchCompat switchPetralex = rootView.findViewById(id);
      if (switchPetralex == null) {
        break missingId;
      }

      id = R.id.switch_pogo;
      SwitchCompat switchPogo = rootView.findViewById(id);
      if (switchPogo == null) {
        break missingId;
      }

      id = R.id.switch_rustling;
      SwitchCompat switchRustling = rootView.findViewById(id);
      if (switchRustling == null) {
        break missingId;
      }

      id = R.id.tv_afs_description;
      TextView tvAfsDescription = rootView.findViewById(id);
      if (tvAfsDescription == null) {
        break missingId;
      }

      id = R.id.tv_afs_title;
      TextView tvAfsTitle = rootView.findViewById(id);
      if (tvAfsTitle == null) {
        break missingId;
      }

      id = R.id.tv_amp_quiet_sounds;
      TextView tvAmpQuietSounds = rootView.findViewById(id);
      if (tvAmpQuietSounds == null) {
        break missingId;
      }

      id = R.id.tv_amp_quiet_sounds_auto;
      TextView tvAmpQuietSoundsAuto = rootView.findViewById(id);
      if (tvAmpQuietSoundsAuto == null) {
        break missingId;
      }

      id = R.id.tv_balance;
      TextView tvBalance = rootView.findViewById(id);
      if (tvBalance == null) {
        break missingId;
      }

      id = R.id.tv_bass;
      TextView tvBass = rootView.findViewById(id);
      if (tvBass == null) {
        break missingId;
      }

      id = R.id.tv_denoiser;
      TextView tvDenoiser = rootView.findViewById(id);
      if (tvDenoiser == null) {
        break missingId;
      }

      id = R.id.tv_denoiser_description;
      TextView tvDenoiserDescription = rootView.findViewById(id);
      if (tvDenoiserDescription == null) {
        break missingId;
      }

      id = R.id.tv_high;
      TextView tvHigh = rootView.findViewById(id);
      if (tvHigh == null) {
        break missingId;
      }

      id = R.id.tv_intelligent_adaptation_description;
      TextView tvIntelligentAdaptationDescription = rootView.findViewById(id);
      if (tvIntelligentAdaptationDescription == null) {
        break missingId;
      }

      id = R.id.tv_intelligent_adaptation_title;
      TextView tvIntelligentAdaptationTitle = rootView.findViewById(id);
      if (tvIntelligentAdaptationTitle == null) {
        break missingId;
      }

      id = R.id.tv_minus_balance;
      TextView tvMinusBalance = rootView.findViewById(id);
      if (tvMinusBalance == null) {
        break missingId;
      }

      id = R.id.tv_minus_bass;
      TextView tvMinusBass = rootView.findViewById(id);
      if (tvMinusBass == null) {
        break missingId;
      }

      id = R.id.tv_minus_high;
      TextView tvMinusHigh = rootView.findViewById(id);
      if (tvMinusHigh == null) {
        break missingId;
      }

      id = R.id.tv_noise_suppression;
      TextView tvNoiseSuppression = rootView.findViewById(id);
      if (tvNoiseSuppression == null) {
        break missingId;
      }

      id = R.id.tv_noise_suppression_description;
      TextView tvNoiseSuppressionDescription = rootView.findViewById(id);
      if (tvNoiseSuppressionDescription == null) {
        break missingId;
      }

      id = R.id.tv_own_voice_description;
      TextView tvOwnVoiceDescription = rootView.findViewById(id);
      if (tvOwnVoiceDescription == null) {
        break missingId;
      }

      id = R.id.tv_own_voice_title;
      TextView tvOwnVoiceTitle = rootView.findViewById(id);
      if (tvOwnVoiceTitle == null) {
        break missingId;
      }

      id = R.id.tv_plus_balance;
      TextView tvPlusBalance = rootView.findViewById(id);
      if (tvPlusBalance == null) {
        break missingId;
      }

      id = R.id.tv_plus_bass;
      TextView tvPlusBass = rootView.findViewById(id);
      if (tvPlusBass == null) {
        break missingId;
      }

      id = R.id.tv_plus_high;
      TextView tvPlusHigh = rootView.findViewById(id);
      if (tvPlusHigh == null) {
        break missingId;
      }

      id = R.id.tv_rustling_description;
      TextView tvRustlingDescription = rootView.findViewById(id);
      if (tvRustlingDescription == null) {
        break missingId;
      }

      id = R.id.tv_rustling_title;
      TextView tvRustlingTitle = rootView.findViewById(id);
      if (tvRustlingTitle == null) {
        break missingId;
      }

      // The cast runs only after all lookups have succeeded; a root that is not a ConstraintLayout
      // fails with a ClassCastException at this point.
      return new AaalFragmentLessonsSettingsBinding((ConstraintLayout) rootView, layoutDectone,
          layoutDenoiser2, layoutOwnVoice, layoutRustling, menuFake, sbAmpQuietSoundsAuto,
          sbBalance, sbBass, sbDenoiser, sbHigh, sbNoiseSuppression, switchAfs,
          switchAmpQuietSoundsAuto, switchBerger, switchBoost, switchDectone, switchDenoiser,
          switchIntelligentAdaptation, switchNal, switchNoiseSuppression, switchOwnVoice,
          switchPetralex, switchPogo, switchRustling, tvAfsDescription, tvAfsTitle,
          tvAmpQuietSounds, tvAmpQuietSoundsAuto, tvBalance, tvBass, tvDenoiser,
          tvDenoiserDescription, tvHigh, tvIntelligentAdaptationDescription,
          tvIntelligentAdaptationTitle, tvMinusBalance, tvMinusBass, tvMinusHigh,
          tvNoiseSuppression, tvNoiseSuppressionDescription, tvOwnVoiceDescription,
          tvOwnVoiceTitle, tvPlusBalance, tvPlusBass, tvPlusHigh, tvRustlingDescription,
          tvRustlingTitle);
    }
    // getResourceName gives the full "package:type/entry" form. For example, a missing sb_bass is
    // reported as "com.evnovio.dectonecaller:id/sb_bass".
    String missingId = rootView.getResources().getResourceName(id);
    // Callers that want to handle a missing view must catch NullPointerException, since that is
    // the type thrown here.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
