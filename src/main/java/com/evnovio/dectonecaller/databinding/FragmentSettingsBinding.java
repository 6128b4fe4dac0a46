/*
 * Holds typed references to the views in the settings screen layout, so callers reach its
 * switches, seek bars, labels and containers through fields instead of repeated lookups. Callers
 * either inflate the layout through one of the two inflate methods, both of which end in bind, or
 * pass an already inflated root straight to bind. bind resolves each id under the root in a fixed
 * order, stops at the first one it cannot find, and throws an error that names that id. Only when
 * every lookup succeeds does it call the private constructor. The resulting object keeps no state
 * beyond these final references.
 */
package com.evnovio.dectonecaller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.evnovio.dectonecaller.R;
import com.stfalcon.chatkit.messages.MessagesList;

/**
 * Each public field is final and set once in the constructor. bind creates an instance only after
 * every lookup succeeds, so none of these fields is null on an object a caller receives. The class
 * is final and its constructor private, so bind is the only route to an instance.
 */
public final class FragmentSettingsBinding implements ViewBinding {
  /**
   * Top view of the inflated layout, kept private and exposed through getRoot. bind casts the view
   * it receives to ConstraintLayout, so the layout's root element has to be that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Barrier and Guideline fields, such as glMainMiddle, are ConstraintLayout helpers that only
   * position other views. They are held here like any other view, and a missing one still makes
   * bind fail.
   */
  @NonNull
  public final Barrier barrierSettings;

  /**
   * List view from the chat library's messages package. bind finds it by id like the platform
   * widgets, so its type must match the element in the layout, or the assignment in bind throws
   * ClassCastException.
   */
  @NonNull
  public final MessagesList chatKitMessagesList;

  @NonNull
  public final ConstraintLayout clTinnitusMask;

  /**
   * Plain FrameLayout holders. The binding only references them and neither adds nor removes
   * children.
   */
  @NonNull
  public final FrameLayout containerPublisher;

  @NonNull
  public final FrameLayout containerSubscriber;

  @NonNull
  public final EditText etMessage;

  @NonNull
  public final Guideline glMainMiddle;

  /**
   * ConstraintLayout Group helpers. Changing a group's visibility applies to every view that the
   * group references, so each field gives one handle for toggling those views together.
   */
  @NonNull
  public final Group groupTestingChat;

  @NonNull
  public final Group groupTestingVideo;

  @NonNull
  public final ImageView ivAddProfileArrow;

  @NonNull
  public final ImageView ivChatSend;

  @NonNull
  public final ImageView ivPhoto;

  @NonNull
  public final ImageView ivSwitchVideoChat;

  @NonNull
  public final ImageView ivToolbarBack;

  @NonNull
  public final ConstraintLayout layoutAddProfile;

  @NonNull
  public final ConstraintLayout layoutDectone;

  @NonNull
  public final ConstraintLayout layoutDenoiser2;

  @NonNull
  public final ConstraintLayout layoutOwnVoice;

  @NonNull
  public final ConstraintLayout layoutRustling;

  @NonNull
  public final ConstraintLayout layoutTestingSendText;

  @NonNull
  public final ConstraintLayout layoutTestingVideoChat;

  @NonNull
  public final ConstraintLayout layoutToolbar;

  /**
   * Seek bars for the adjustable settings. The binding sets no range, progress or listener, so
   * those come from the layout or from code that uses these fields.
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
   * Switches are held as SwitchCompat. Each is paired by name with a title or description label
   * further down, but the binding links nothing together, and any check-state handling lies with
   * the caller.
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

  @NonNull
  public final SwitchCompat switchSettingsAdaptation;

  @NonNull
  public final SwitchCompat switchSettingsFreqComp;

  @NonNull
  public final SwitchCompat switchTinnitusMask;

  /**
   * Labels start here. The plus and minus text views are paired by name with the balance, bass and
   * high seek bars only, and any click handling on them is set outside this class.
   */
  @NonNull
  public final TextView tvAddProfile;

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
  public final TextView tvDone;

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

  @NonNull
  public final TextView tvSettingsAdaptationDescription;

  @NonNull
  public final TextView tvSettingsAdaptationTitle;

  @NonNull
  public final TextView tvSettingsFreqCompDescription;

  @NonNull
  public final TextView tvSettingsFreqTitle;

  @NonNull
  public final TextView tvTinnitusMaskDescription;

  @NonNull
  public final TextView tvTinnitusMaskTitle;

  /**
   * Last field. Its lookup is also the last one in bind, so it is named in the error only when
   * every earlier view was found.
   */
  @NonNull
  public final TextView tvTitle;

  /**
   * Only bind calls this, passing the views it has just resolved. The parameter order must match
   * both the field assignments and the argument order in bind's return. Two parameters of the same
   * type swapped there would still compile and would bind the wrong widgets.
   */
  private FragmentSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrierSettings, @NonNull MessagesList chatKitMessagesList,
      @NonNull ConstraintLayout clTinnitusMask, @NonNull FrameLayout containerPublisher,
      @NonNull FrameLayout containerSubscriber, @NonNull EditText etMessage,
      @NonNull Guideline glMainMiddle, @NonNull Group groupTestingChat,
      @NonNull Group groupTestingVideo, @NonNull ImageView ivAddProfileArrow,
      @NonNull ImageView ivChatSend, @NonNull ImageView ivPhoto,
      @NonNull ImageView ivSwitchVideoChat, @NonNull ImageView ivToolbarBack,
      @NonNull ConstraintLayout layoutAddProfile, @NonNull ConstraintLayout layoutDectone,
      @NonNull ConstraintLayout layoutDenoiser2, @NonNull ConstraintLayout layoutOwnVoice,
      @NonNull ConstraintLayout layoutRustling, @NonNull ConstraintLayout layoutTestingSendText,
      @NonNull ConstraintLayout layoutTestingVideoChat, @NonNull ConstraintLayout layoutToolbar,
      @NonNull AppCompatSeekBar sbAmpQuietSoundsAuto, @NonNull AppCompatSeekBar sbBalance,
      @NonNull AppCompatSeekBar sbBass, @NonNull AppCompatSeekBar sbDenoiser,
      @NonNull AppCompatSeekBar sbHigh, @NonNull AppCompatSeekBar sbNoiseSuppression,
      @NonNull SwitchCompat switchAfs, @NonNull SwitchCompat switchAmpQuietSoundsAuto,
      @NonNull SwitchCompat switchBerger, @NonNull SwitchCompat switchBoost,
      @NonNull SwitchCompat switchDectone, @NonNull SwitchCompat switchDenoiser,
      @NonNull SwitchCompat switchIntelligentAdaptation, @NonNull SwitchCompat switchNal,
      @NonNull SwitchCompat switchNoiseSuppression, @NonNull SwitchCompat switchOwnVoice,
      @NonNull SwitchCompat switchPetralex, @NonNull SwitchCompat switchPogo,
      @NonNull SwitchCompat switchRustling, @NonNull SwitchCompat switchSettingsAdaptation,
      @NonNull SwitchCompat switchSettingsFreqComp, @NonNull SwitchCompat switchTinnitusMask,
      @NonNull TextView tvAddProfile, @NonNull TextView tvAfsDescription,
      @NonNull TextView tvAfsTitle, @NonNull TextView tvAmpQuietSounds,
      @NonNull TextView tvAmpQuietSoundsAuto, @NonNull TextView tvBalance, @NonNull TextView tvBass,
      @NonNull TextView tvDenoiser, @NonNull TextView tvDenoiserDescription,
      @NonNull TextView tvDone, @NonNull TextView tvHigh,
      @NonNull TextView tvIntelligentAdaptationDescription,
      @NonNull TextView tvIntelligentAdaptationTitle, @NonNull TextView tvMinusBalance,
      @NonNull TextView tvMinusBass, @NonNull TextView tvMinusHigh,
      @NonNull TextView tvNoiseSuppression, @NonNull TextView tvNoiseSuppressionDescription,
      @NonNull TextView tvOwnVoiceDescription, @NonNull TextView tvOwnVoiceTitle,
      @NonNull TextView tvPlusBalance, @NonNull TextView tvPlusBass, @NonNull TextView tvPlusHigh,
      @NonNull TextView tvRustlingDescription, @NonNull TextView tvRustlingTitle,
      @NonNull TextView tvSettingsAdaptationDescription,
      @NonNull TextView tvSettingsAdaptationTitle,
      @NonNull TextView tvSettingsFreqCompDescription, @NonNull TextView tvSettingsFreqTitle,
      @NonNull TextView tvTinnitusMaskDescription, @NonNull TextView tvTinnitusMaskTitle,
      @NonNull TextView tvTitle) {
    // Plain reference assignments: the binding shares the same view objects that the hierarchy
    // holds, so changes made through a field show on screen directly.
    this.rootView = rootView;
    this.barrierSettings = barrierSettings;
    this.chatKitMessagesList = chatKitMessagesList;
    this.clTinnitusMask = clTinnitusMask;
    this.containerPublisher = containerPublisher;
    this.containerSubscriber = containerSubscriber;
    this.etMessage = etMessage;
    this.glMainMiddle = glMainMiddle;
    this.groupTestingChat = groupTestingChat;
    this.groupTestingVideo = groupTestingVideo;
    this.ivAddProfileArrow = ivAddProfileArrow;
    this.ivChatSend = ivChatSend;
    this.ivPhoto = ivPhoto;
    this.ivSwitchVideoChat = ivSwitchVideoChat;
    this.ivToolbarBack = ivToolbarBack;
    this.layoutAddProfile = layoutAddProfile;
    this.layoutDectone = layoutDectone;
    this.layoutDenoiser2 = layoutDenoiser2;
    this.layoutOwnVoice = layoutOwnVoice;
    this.layoutRustling = layoutRustling;
    this.layoutTestingSendText = layoutTestingSendText;
    this.layoutTestingVideoChat = layoutTestingVideoChat;
    this.layoutToolbar = layoutToolbar;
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
    this.switchSettingsAdaptation = switchSettingsAdaptation;
    this.switchSettingsFreqComp = switchSettingsFreqComp;
    this.switchTinnitusMask = switchTinnitusMask;
    this.tvAddProfile = tvAddProfile;
    this.tvAfsDescription = tvAfsDescription;
    this.tvAfsTitle = tvAfsTitle;
    this.tvAmpQuietSounds = tvAmpQuietSounds;
    this.tvAmpQuietSoundsAuto = tvAmpQuietSoundsAuto;
    this.tvBalance = tvBalance;
    this.tvBass = tvBass;
    this.tvDenoiser = tvDenoiser;
    this.tvDenoiserDescription = tvDenoiserDescription;
    this.tvDone = tvDone;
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
    this.tvSettingsAdaptationDescription = tvSettingsAdaptationDescription;
    this.tvSettingsAdaptationTitle = tvSettingsAdaptationTitle;
    this.tvSettingsFreqCompDescription = tvSettingsFreqCompDescription;
    this.tvSettingsFreqTitle = tvSettingsFreqTitle;
    this.tvTinnitusMaskDescription = tvTinnitusMaskDescription;
    this.tvTinnitusMaskTitle = tvTinnitusMaskTitle;
    this.tvTitle = tvTitle;
  }

  /**
   * Returns the root handed to bind, typed as ConstraintLayout. It is the same object on every
   * call, and nothing is inflated again.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating without a parent. With a null parent, LayoutInflater cannot build
   * layout params for the root, so the root's layout width and height attributes are not applied
   * until the view is added somewhere.
   */
  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the settings layout and binds it. parent may be null only when attachToParent is
   * false, because attaching calls addView on it.
   */
  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, so LayoutInflater returns the layout's own root
    // rather than the parent. A non-null parent still supplies layout params for the root.
    View root = inflater.inflate(R.layout.fragment_settings, parent, false);
    // Attaching is done by hand after inflation, so bind below always receives the layout root.
    // With attachToParent true and a null parent, this line throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Lookups run after the optional attach. A missing view therefore throws here even though the
    // root may already sit in the parent's hierarchy.
    return bind(root);
  }

  /**
   * Resolves each id with findViewById, which searches the given view and its descendants, in the
   * order of the field list. It works on a view inflated by any means, as long as every id is
   * present with the declared type and the root is a ConstraintLayout.
   */
  @NonNull
  public static FragmentSettingsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below can name the first missing view.
    int id;
    // Labelled block: any break jumps straight past the return to the error code after the block,
    // with id still holding the lookup that failed.
    missingId: {
      // Example: if the layout lacked barrier_settings, id would stay R.id.barrier_settings and
      // the break at the next check would fire. The message would then end with
      // id/barrier_settings, and no later id would be tried.
      id = R.id.barrier_settings;
      // findViewById returns null when no view under the root has this id. A view that has the id
      // but an incompatible type instead throws ClassCastException on assignment, and that error
      // never reaches the labelled error path.
      Barrier barrierSettings = rootView.findViewById(id);
      if (barrierSettings == null) {
        break missingId;
      }

      // Custom list view, looked up by the same rules. It is resolved before the platform widgets
      // that follow, so its absence is reported ahead of theirs.
      id = R.id.chat_kit_messages_list;
      MessagesList chatKitMessagesList = rootView.findViewById(id);
      if (chatKitMessagesList == null) {
        break missingId;
      }

      id = R.id.cl_tinnitus_mask;
      ConstraintLayout clTinnitusMask = rootView.findViewById(id);
      if (clTinnitusMask == null) {
        break missingId;
      }

      // Both frame holders are required; a layout that omits either one cannot be bound by this
      // method at all.
      id = R.id.container_publisher;
      FrameLayout containerPublisher = rootView.findViewById(id);
      if (containerPublisher == null) {
        break missingId;
      }

      id = R.id.container_subscriber;
      FrameLayout containerSubscriber = rootView.findViewById(id);
      if (containerSubscriber == null) {
        break missingId;
      }

      id = R.id.et_message;
      EditText etMessage = rootView.findViewById(id);
      if (etMessage == null) {
        break missingId;
      }

      // Helper views such as this guideline and the groups below are looked up too. Removing one
      // from the layout breaks binding even though nothing is drawn for it.
      id = R.id.gl_main_middle;
      Guideline glMainMiddle = rootView.findViewById(id);
      if (glMainMiddle == null) {
        break missingId;
      }

      id = R.id.group_testing_chat;
      Group groupTestingChat = rootView.findViewById(id);
      if (groupTestingChat == null) {
        break missingId;
      }

      id = R.id.group_testing_video;
      Group groupTestingVideo = rootView.findViewById(id);
      if (groupTestingVideo == null) {
        break missingId;
      }

      id = R.id.iv_add_profile_arrow;
      ImageView ivAddProfileArrow = rootView.findViewById(id);
      if (ivAddProfileArrow == null) {
        break missingId;
      }

      id = R.id.iv_chat_send;
      ImageView ivChatSend = rootView.findViewById(id);
      if (ivChatSend == null) {
        break missingId;
      }

      // Order example: if both iv_photo and tv_title were missing, the error would name iv_photo,
      // because the search stops at the first gap.
      id = R.id.iv_photo;
      ImageView ivPhoto = rootView.findViewById(id);
      if (ivPhoto == null) {
        break missingId;
      }

      id = R.id.iv_switch_video_chat;
      ImageView ivSwitchVideoChat = rootView.findViewById(id);
      if (ivSwitchVideoChat == null) {
        break missingId;
      }

      id = R.id.iv_toolbar_back;
      ImageView ivToolbarBack = rootView.findViewById(id);
      if (ivToolbarBack == null) {
        break missingId;
      }

      id = R.id.layout_add_profile;
      ConstraintLayout layoutAddProfile = rootView.findViewById(id);
      if (layoutAddProfile == null) {
        break missingId;
      }

      id = R.id.layout_dectone;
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

      id = R.id.layout_testing_send_text;
      ConstraintLayout layoutTestingSendText = rootView.findViewById(id);
      if (layoutTestingSendText == null) {
        break missingId;
      }

      id = R.id.layout_testing_video_chat;
      ConstraintLayout layoutTestingVideoChat = rootView.findViewById(id);
      if (layoutTestingVideoChat == null) {
        break missingId;
      }

      id = R.id.layout_toolbar;
      ConstraintLayout layoutToolbar = rootView.findViewById(id);
      if (layoutToolbar == null) {
        break missingId;
      }

      // Seek bar lookups. Each local takes the exact type of its field, so an element in the
      // layout that does not inflate to an AppCompatSeekBar throws ClassCastException here.
      id = R.id.sb_amp_quiet_sounds_auto;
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

      // Switch lookups follow the same pattern. None of them reads or sets the checked state, so
      // binding never fires a change listener.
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

      id = R.id.switch_settings_adaptation;
      SwitchCompat switchSettingsAdaptation = rootView.findViewById(id);
      if (switchSettingsAdaptation == null) {
        break missingId;
      }

      id = R.id.switch_settings_freq_comp;
      SwitchCompat switchSettingsFreqComp = rootView.findViewById(id);
      if (switchSettingsFreqComp == null) {
        break missingId;
      }

      id = R.id.switch_tinnitus_mask;
      SwitchCompat switchTinnitusMask = rootView.findViewById(id);
      if (switchTinnitusMask == null) {
        break missingId;
      }

      // Text view lookups. These include the plus and minus labels and every title and
      // description, and all of them are required just like the interactive widgets.
      id = R.id.tv_add_profile;
      TextView tvAddProfile = rootView.findViewById(id);
      if (tvAddProfile == null) {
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

      // tv_done is checked like the rest. Only its id ties it to a field, so renaming the id in
      // the layout means updating both this lookup and the field.
      id = R.id.tv_done;
      TextView tvDone = rootView.findViewById(id);
      if (tvDone == null) {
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

      id = R.id.tv_settings_adaptation_description;
      TextView tvSettingsAdaptationDescription = rootView.findViewById(id);
      if (tvSettingsAdaptationDescription == null) {
        break missingId;
      }

      id = R.id.tv_settings_adaptation_title;
      TextView tvSettingsAdaptationTitle = rootView.findViewById(id);
      if (tvSettingsAdaptationTitle == null) {
        break missingId;
      }

      id = R.id.tv_settings_freq_comp_description;
      TextView tvSettingsFreqCompDescription = rootView.findViewById(id);
      if (tvSettingsFreqCompDescription == null) {
        break missingId;
      }

      id = R.id.tv_settings_freq_title;
      TextView tvSettingsFreqTitle = rootView.findViewById(id);
      if (tvSettingsFreqTitle == null) {
        break missingId;
      }

      id = R.id.tv_tinnitus_mask_description;
      TextView tvTinnitusMaskDescription = rootView.findViewById(id);
      if (tvTinnitusMaskDescription == null) {
        break missingId;
      }

      id = R.id.tv_tinnitus_mask_title;
      TextView tvTinnitusMaskTitle = rootView.findViewById(id);
      if (tvTinnitusMaskTitle == null) {
        break missingId;
      }

      // Final lookup. Reaching the return below means every id was found and each local is
      // non-null.
      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast to ConstraintLayout happens only here, after all lookups. A root of another type
      // therefore passes every check above and then fails with ClassCastException. The argument
      // order mirrors the constructor's parameters.
      return new FragmentSettingsBinding((ConstraintLayout) rootView, barrierSettings,
          chatKitMessagesList, clTinnitusMask, containerPublisher, containerSubscriber, etMessage,
          glMainMiddle, groupTestingChat, groupTestingVideo, ivAddProfileArrow, ivChatSend, ivPhoto,
          ivSwitchVideoChat, ivToolbarBack, layoutAddProfile, layoutDectone, layoutDenoiser2,
          layoutOwnVoice, layoutRustling, layoutTestingSendText, layoutTestingVideoChat,
          layoutToolbar, sbAmpQuietSoundsAuto, sbBalance, sbBass, sbDenoiser, sbHigh,
          sbNoiseSuppression, switchAfs, switchAmpQuietSoundsAuto, switchBerger, switchBoost,
          switchDectone, switchDenoiser, switchIntelligentAdaptation, switchNal,
          switchNoiseSuppression, switchOwnVoice, switchPetralex, switchPogo, switchRustling,
          switchSettingsAdaptation, switchSettingsFreqComp, switchTinnitusMask, tvAddProfile,
          tvAfsDescription, tvAfsTitle, tvAmpQuietSounds, tvAmpQuietSoundsAuto, tvBalance, tvBass,
          tvDenoiser, tvDenoiserDescription, tvDone, tvHigh, tvIntelligentAdaptationDescription,
          tvIntelligentAdaptationTitle, tvMinusBalance, tvMinusBass, tvMinusHigh, tvNoiseSuppression,
          tvNoiseSuppressionDescription, tvOwnVoiceDescription, tvOwnVoiceTitle, tvPlusBalance,
          tvPlusBass, tvPlusHigh, tvRustlingDescription, tvRustlingTitle,
          tvSettingsAdaptationDescription, tvSettingsAdaptationTitle, tvSettingsFreqCompDescription,
          tvSettingsFreqTitle, tvTinnitusMaskDescription, tvTinnitusMaskTitle, tvTitle);
    }
    // Reached only through a break. getResourceName turns the id into its package:type/entry form,
    // so the message ends with something like id/tv_title. getResourceName itself throws
    // Resources.NotFoundException if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is the failure type for a missing view. Callers that catch it see the
    // resource name in the message, after the fixed prefix text.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
