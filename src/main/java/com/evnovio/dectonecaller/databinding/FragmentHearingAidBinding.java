/*
 * Holds typed references to the views of the fragment_hearing_aid layout, so callers do not have
 * to look each one up by ID. Either inflate method inflates that layout and passes its root to
 * bind. bind looks up every required child by ID, in a fixed order, and hands the results to the
 * private constructor. If any ID is missing, no binding is built and bind throws, naming the first
 * missing ID. Once built, each field keeps the same view reference for the life of the binding.
 */
package com.evnovio.dectonecaller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.evnovio.dectonecaller.R;
import com.evnovio.dectonecaller.gui.customViews.CircularSeekBar;
import com.evnovio.dectonecaller.gui.customViews.MicSwitcher;
import com.stfalcon.chatkit.messages.MessagesList;

/**
 * Every reference is final and checked non-null before construction, so a caller can use any field
 * straight away without a null check. Adding a view means changing the field, the constructor
 * parameter list, the lookup in bind and the constructor call together.
 */
public final class FragmentHearingAidBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot. It is the same object as the public field
   * container, because bind sets both from one cast of the root view.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnHearingTestProfileEmpty;

  @NonNull
  public final Button btnHearingTestProfileEmptyExpert;

  @NonNull
  public final Button btnHearingTestProfileExist;

  @NonNull
  public final Button btnHearingTestProfileExistExpert;

  @NonNull
  public final ImageView btnPromo;

  @NonNull
  public final MessagesList chatKitMessagesList;

  /**
   * Unlike the other fields, this one is not found with findViewById. bind casts the root view
   * itself, so container and getRoot() always refer to one view.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final FrameLayout containerPublisher;

  @NonNull
  public final FrameLayout containerSubscriber;

  @NonNull
  public final CircularSeekBar csbMicGain;

  @NonNull
  public final EditText etMessage;

  /**
   * The four Guideline fields are ConstraintLayout helpers that other views are positioned
   * against. They are bound like any other view, so removing one from the layout makes bind fail.
   */
  @NonNull
  public final Guideline glMainMiddle;

  @NonNull
  public final Guideline glMiddle;

  @NonNull
  public final Guideline glTop;

  @NonNull
  public final Guideline glTop2;

  /**
   * ConstraintLayout Group objects. Changing a Group's visibility applies to every view it
   * references, so these two toggle whole sections at once rather than single views.
   */
  @NonNull
  public final Group groupTestingChat;

  @NonNull
  public final Group groupTestingVideo;

  @NonNull
  public final ImageView ivChatSend;

  @NonNull
  public final ImageView ivDectoneIcon;

  @NonNull
  public final ImageView ivDenoiser;

  @NonNull
  public final ImageView ivInfo;

  @NonNull
  public final ImageView ivProfile;

  @NonNull
  public final ImageView ivSuperBoost;

  @NonNull
  public final ImageView ivSwitchVideoChat;

  @NonNull
  public final ConstraintLayout layoutProfileActivated;

  @NonNull
  public final ConstraintLayout layoutProfileEmpty;

  @NonNull
  public final ConstraintLayout layoutProfileExist;

  @NonNull
  public final FrameLayout layoutReview;

  @NonNull
  public final ConstraintLayout layoutTestingSendText;

  @NonNull
  public final ConstraintLayout layoutTestingVideoChat;

  @NonNull
  public final ConstraintLayout layoutToolbarProfileActivated;

  @NonNull
  public final ConstraintLayout layoutToolbarProfileEmpty;

  @NonNull
  public final ConstraintLayout layoutToolbarProfileExist;

  @NonNull
  public final MicSwitcher micSwitcher;

  @NonNull
  public final RecyclerView rvProfiles;

  @NonNull
  public final AppCompatSeekBar sbGain;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView tvDurationDump;

  @NonNull
  public final TextView tvDurationTest;

  @NonNull
  public final TextView tvProfileEmptyTitle;

  @NonNull
  public final TextView tvProfileExistTitle;

  @NonNull
  public final TextView tvProfileName;

  @NonNull
  public final TextView tvProfileNameTop;

  @NonNull
  public final View viewBlueLine;

  @NonNull
  public final View viewPinkLine;

  /**
   * Only bind calls this constructor. Many parameters share a type (ten ImageViews counting
   * btnPromo, ten ConstraintLayouts counting container, eight TextViews), so the arguments at the
   * call site must stay in this exact order; swapping two of the same type would still compile but
   * wire the wrong views.
   */
  private FragmentHearingAidBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnHearingTestProfileEmpty, @NonNull Button btnHearingTestProfileEmptyExpert,
      @NonNull Button btnHearingTestProfileExist, @NonNull Button btnHearingTestProfileExistExpert,
      @NonNull ImageView btnPromo, @NonNull MessagesList chatKitMessagesList,
      @NonNull ConstraintLayout container, @NonNull FrameLayout containerPublisher,
      @NonNull FrameLayout containerSubscriber, @NonNull CircularSeekBar csbMicGain,
      @NonNull EditText etMessage, @NonNull Guideline glMainMiddle, @NonNull Guideline glMiddle,
      @NonNull Guideline glTop, @NonNull Guideline glTop2, @NonNull Group groupTestingChat,
      @NonNull Group groupTestingVideo, @NonNull ImageView ivChatSend,
      @NonNull ImageView ivDectoneIcon, @NonNull ImageView ivDenoiser, @NonNull ImageView ivInfo,
      @NonNull ImageView ivProfile, @NonNull ImageView ivSuperBoost,
      @NonNull ImageView ivSwitchVideoChat, @NonNull ConstraintLayout layoutProfileActivated,
      @NonNull ConstraintLayout layoutProfileEmpty, @NonNull ConstraintLayout layoutProfileExist,
      @NonNull FrameLayout layoutReview, @NonNull ConstraintLayout layoutTestingSendText,
      @NonNull ConstraintLayout layoutTestingVideoChat,
      @NonNull ConstraintLayout layoutToolbarProfileActivated,
      @NonNull ConstraintLayout layoutToolbarProfileEmpty,
      @NonNull ConstraintLayout layoutToolbarProfileExist, @NonNull MicSwitcher micSwitcher,
      @NonNull RecyclerView rvProfiles, @NonNull AppCompatSeekBar sbGain,
      @NonNull TextView textView, @NonNull TextView tvDurationDump,
      @NonNull TextView tvDurationTest, @NonNull TextView tvProfileEmptyTitle,
      @NonNull TextView tvProfileExistTitle, @NonNull TextView tvProfileName,
      @NonNull TextView tvProfileNameTop, @NonNull View viewBlueLine, @NonNull View viewPinkLine) {
    this.rootView = rootView;
    this.btnHearingTestProfileEmpty = btnHearingTestProfileEmpty;
    this.btnHearingTestProfileEmptyExpert = btnHearingTestProfileEmptyExpert;
    this.btnHearingTestProfileExist = btnHearingTestProfileExist;
    this.btnHearingTestProfileExistExpert = btnHearingTestProfileExistExpert;
    this.btnPromo = btnPromo;
    this.chatKitMessagesList = chatKitMessagesList;
    this.container = container;
    this.containerPublisher = containerPublisher;
    this.containerSubscriber = containerSubscriber;
    this.csbMicGain = csbMicGain;
    this.etMessage = etMessage;
    this.glMainMiddle = glMainMiddle;
    this.glMiddle = glMiddle;
    this.glTop = glTop;
    this.glTop2 = glTop2;
    this.groupTestingChat = groupTestingChat;
    this.groupTestingVideo = groupTestingVideo;
    this.ivChatSend = ivChatSend;
    this.ivDectoneIcon = ivDectoneIcon;
    this.ivDenoiser = ivDenoiser;
    this.ivInfo = ivInfo;
    this.ivProfile = ivProfile;
    this.ivSuperBoost = ivSuperBoost;
    this.ivSwitchVideoChat = ivSwitchVideoChat;
    this.layoutProfileActivated = layoutProfileActivated;
    this.layoutProfileEmpty = layoutProfileEmpty;
    this.layoutProfileExist = layoutProfileExist;
    this.layoutReview = layoutReview;
    this.layoutTestingSendText = layoutTestingSendText;
    this.layoutTestingVideoChat = layoutTestingVideoChat;
    this.layoutToolbarProfileActivated = layoutToolbarProfileActivated;
    this.layoutToolbarProfileEmpty = layoutToolbarProfileEmpty;
    this.layoutToolbarProfileExist = layoutToolbarProfileExist;
    this.micSwitcher = micSwitcher;
    this.rvProfiles = rvProfiles;
    this.sbGain = sbGain;
    this.textView = textView;
    this.tvDurationDump = tvDurationDump;
    this.tvDurationTest = tvDurationTest;
    this.tvProfileEmptyTitle = tvProfileEmptyTitle;
    this.tvProfileExistTitle = tvProfileExistTitle;
    this.tvProfileName = tvProfileName;
    this.tvProfileNameTop = tvProfileNameTop;
    this.viewBlueLine = viewBlueLine;
    this.viewPinkLine = viewPinkLine;
  }

  /**
   * Returns the layout root, which a fragment would give back as its content view. The return type
   * is narrowed to ConstraintLayout because bind only accepts a root of that type.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut with no parent. With a null parent the inflater has no ViewGroup to build layout
   * parameters from, so the root's own layout_ size attributes are not applied until the view is
   * attached somewhere.
   */
  @NonNull
  public static FragmentHearingAidBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates and binds in one step. When attachToParent is true, parent must be non-null because
   * it is used directly to add the new root.
   */
  @NonNull
  public static FragmentHearingAidBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root gets layout parameters that match it, but attachToRoot is
    // false. That way inflate returns the layout root itself and not the parent, and bind always
    // receives the ConstraintLayout it casts.
    View root = inflater.inflate(R.layout.fragment_hearing_aid, parent, false);
    // The view is attached by hand after inflation. The result is the same as attaching during
    // inflation, while the returned root stays the inflated view.
    if (attachToParent) {
      parent.addView(root);
    }
    // Looking up the children after attaching does not change the result, because bind searches
    // only within root and its descendants.
    return bind(root);
  }

  /**
   * Binds an existing view tree, for example one inflated elsewhere, whose root must be a
   * ConstraintLayout, or the casts below throw ClassCastException. Each lookup stores its ID in id
   * before searching. When a lookup returns null, breaking out of the labelled block leaves id
   * holding exactly the ID that was not found, which the code after the block reports.
   */
  @NonNull
  public static FragmentHearingAidBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The label missingId and the String missingId declared after the block share a name but do
    // not clash, since Java keeps labels and local variables in separate namespaces. Every
    // successful path returns from inside the block, so only a failed lookup reaches the code
    // after it.
    missingId: {
      // Lookups run in this order, and the first null stops the search. If both gl_top and
      // view_pink_line were missing, only gl_top would be reported, because its check comes first.
      id = R.id.btn_hearing_test_profile_empty;
      Button btnHearingTestProfileEmpty = rootView.findViewById(id);
      if (btnHearingTestProfileEmpty == null) {
        break missingId;
      }

      id = R.id.btn_hearing_test_profile_empty_expert;
      Button btnHearingTestProfileEmptyExpert = rootView.findViewById(id);
      if (btnHearingTestProfileEmptyExpert == null) {
        break missingId;
      }

      id = R.id.btn_hearing_test_profile_exist;
      Button btnHearingTestProfileExist = rootView.findViewById(id);
      if (btnHearingTestProfileExist == null) {
        break missingId;
      }

      id = R.id.btn_hearing_test_profile_exist_expert;
      Button btnHearingTestProfileExistExpert = rootView.findViewById(id);
      if (btnHearingTestProfileExistExpert == null) {
        break missingId;
      }

      id = R.id.btn_promo;
      ImageView btnPromo = rootView.findViewById(id);
      if (btnPromo == null) {
        break missingId;
      }

      id = R.id.chat_kit_messages_list;
      MessagesList chatKitMessagesList = rootView.findViewById(id);
      if (chatKitMessagesList == null) {
        break missingId;
      }

      // No ID check is needed here, since the root always exists. If the root is not a
      // ConstraintLayout this cast throws before any later lookups run.
      ConstraintLayout container = (ConstraintLayout) rootView;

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

      id = R.id.csb_mic_gain;
      CircularSeekBar csbMicGain = rootView.findViewById(id);
      if (csbMicGain == null) {
        break missingId;
      }

      id = R.id.et_message;
      EditText etMessage = rootView.findViewById(id);
      if (etMessage == null) {
        break missingId;
      }

      id = R.id.gl_main_middle;
      Guideline glMainMiddle = rootView.findViewById(id);
      if (glMainMiddle == null) {
        break missingId;
      }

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

      id = R.id.gl_top_2;
      Guideline glTop2 = rootView.findViewById(id);
      if (glTop2 == null) {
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

      id = R.id.iv_chat_send;
      ImageView ivChatSend = rootView.findViewById(id);
      if (ivChatSend == null) {
        break missingId;
      }

      id = R.id.iv_dectone_icon;
      ImageView ivDectoneIcon = rootView.findViewById(id);
      if (ivDectoneIcon == null) {
        break missingId;
      }

      id = R.id.iv_denoiser;
      ImageView ivDenoiser = rootView.findViewById(id);
      if (ivDenoiser == null) {
        break missingId;
      }

      id = R.id.iv_info;
      ImageView ivInfo = rootView.findViewById(id);
      if (ivInfo == null) {
        break missingId;
      }

      id = R.id.iv_profile;
      ImageView ivProfile = rootView.findViewById(id);
      if (ivProfile == null) {
        break missingId;
      }

      id = R.id.iv_super_boost;
      ImageView ivSuperBoost = rootView.findViewById(id);
      if (ivSuperBoost == null) {
        break missingId;
      }

      id = R.id.iv_switch_video_chat;
      ImageView ivSwitchVideoChat = rootView.findViewById(id);
      if (ivSwitchVideoChat == null) {
        break missingId;
      }

      id = R.id.layout_profile_activated;
      ConstraintLayout layoutProfileActivated = rootView.findViewById(id);
      if (layoutProfileActivated == null) {
        break missingId;
      }

      id = R.id.layout_profile_empty;
      ConstraintLayout layoutProfileEmpty = rootView.findViewById(id);
      if (layoutProfileEmpty == null) {
        break missingId;
      }

      id = R.id.layout_profile_exist;
      ConstraintLayout layoutProfileExist = rootView.findViewById(id);
      if (layoutProfileExist == null) {
        break missingId;
      }

      id = R.id.layout_review;
      FrameLayout layoutReview = rootView.findViewById(id);
      if (layoutReview == null) {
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

      id = R.id.layout_toolbar_profile_activated;
      ConstraintLayout layoutToolbarProfileActivated = rootView.findViewById(id);
      if (layoutToolbarProfileActivated == null) {
        break missingId;
      }

      id = R.id.layout_toolbar_profile_empty;
      ConstraintLayout layoutToolbarProfileEmpty = rootView.findViewById(id);
      if (layoutToolbarProfileEmpty == null) {
        break missingId;
      }

      id = R.id.layout_toolbar_profile_exist;
      ConstraintLayout layoutToolbarProfileExist = rootView.findViewById(id);
      if (layoutToolbarProfileExist == null) {
        break missingId;
      }

      id = R.id.mic_switcher;
      MicSwitcher micSwitcher = rootView.findViewById(id);
      if (micSwitcher == null) {
        break missingId;
      }

      id = R.id.rv_profiles;
      RecyclerView rvProfiles = rootView.findViewById(id);
      if (rvProfiles == null) {
        break missingId;
      }

      id = R.id.sb_gain;
      AppCompatSeekBar sbGain = rootView.findViewById(id);
      if (sbGain == null) {
        break missingId;
      }

      // This ID is written textView rather than in the snake_case the other IDs use. The field
      // name follows it, so renaming the ID in the layout also changes the field name callers use.
      id = R.id.textView;
      TextView textView = rootView.findViewById(id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.tv_duration_dump;
      TextView tvDurationDump = rootView.findViewById(id);
      if (tvDurationDump == null) {
        break missingId;
      }

      id = R.id.tv_duration_test;
      TextView tvDurationTest = rootView.findViewById(id);
      if (tvDurationTest == null) {
        break missingId;
      }

      id = R.id.tv_profile_empty_title;
      TextView tvProfileEmptyTitle = rootView.findViewById(id);
      if (tvProfileEmptyTitle == null) {
        break missingId;
      }

      id = R.id.tv_profile_exist_title;
      TextView tvProfileExistTitle = rootView.findViewById(id);
      if (tvProfileExistTitle == null) {
        break missingId;
      }

      id = R.id.tv_profile_name;
      TextView tvProfileName = rootView.findViewById(id);
      if (tvProfileName == null) {
        break missingId;
      }

      id = R.id.tv_profile_name_top;
      TextView tvProfileNameTop = rootView.findViewById(id);
      if (tvProfileNameTop == null) {
        break missingId;
      }

      id = R.id.view_blue_line;
      View viewBlueLine = rootView.findViewById(id);
      if (viewBlueLine == null) {
        break missingId;
      }

      // Last required lookup. Reaching the return below means every ID from
      // btn_hearing_test_profile_empty through view_pink_line resolved to a non-null view.
      id = R.id.view_pink_line;
      View viewPinkLine = rootView.findViewById(id);
      if (viewPinkLine == null) {
        break missingId;
      }

      // The root is cast again for the rootView parameter. Since container came from the same
      // cast, the first and eighth arguments are the same object.
      return new FragmentHearingAidBinding((ConstraintLayout) rootView, btnHearingTestProfileEmpty,
          btnHearingTestProfileEmptyExpert, btnHearingTestProfileExist,
          btnHearingTestProfileExistExpert, btnPromo, chatKitMessagesList, container,
          containerPublisher, containerSubscriber, csbMicGain, etMessage, glMainMiddle, glMiddle,
          glTop, glTop2, groupTestingChat, groupTestingVideo, ivChatSend, ivDectoneIcon, ivDenoiser,
          ivInfo, ivProfile, ivSuperBoost, ivSwitchVideoChat, layoutProfileActivated,
          layoutProfileEmpty, layoutProfileExist, layoutReview, layoutTestingSendText,
          layoutTestingVideoChat, layoutToolbarProfileActivated, layoutToolbarProfileEmpty,
          layoutToolbarProfileExist, micSwitcher, rvProfiles, sbGain, textView, tvDurationDump,
          tvDurationTest, tvProfileEmptyTitle, tvProfileExistTitle, tvProfileName,
          tvProfileNameTop, viewBlueLine, viewPinkLine);
    }
    // Reached only after a break, so id is the first ID in lookup order that had no matching view.
    // getResourceName turns the integer into its package:type/entry form, so an absent et_message
    // is reported with a name ending in id/et_message.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view fails fast with a NullPointerException at bind time, rather than surfacing
    // later as a null field when the UI code touches that view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
