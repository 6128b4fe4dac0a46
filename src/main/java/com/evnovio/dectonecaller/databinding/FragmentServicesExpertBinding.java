/*
 * Wraps the fragment_services_expert layout, whose root must be a ConstraintLayout, in typed
 * fields for a chat message list, publisher and subscriber containers, three ConstraintLayout
 * groups, a ViewPager2 and an app-defined progress view. inflate always inflates detached, adds
 * the root to the parent only on request, then calls bind. bind looks up each required id in a
 * fixed order and throws on the first one absent, so a constructed instance has all fourteen
 * public view fields set.
 */
package com.evnovio.dectonecaller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.evnovio.dectonecaller.R;
import com.evnovio.dectonecaller.gui.customViews.ProgressSmoothView;
import com.stfalcon.chatkit.messages.MessagesList;

public final class FragmentServicesExpertBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MessagesList chatKitMessagesList;

  @NonNull
  public final FrameLayout containerPublisher;

  @NonNull
  public final FrameLayout containerSubscriber;

  @NonNull
  public final EditText etMessage;

  /**
   * ConstraintLayout Group widgets: a Group's visibility applies to the views it references, and
   * it is not a ViewGroup, so it holds no children of its own.
   */
  @NonNull
  public final Group groupSlide;

  @NonNull
  public final Group groupTestingChat;

  @NonNull
  public final Group groupTestingVideo;

  @NonNull
  public final ImageView ivChatSend;

  @NonNull
  public final ImageView ivSwitchVideoChat;

  @NonNull
  public final ConstraintLayout layoutTestingSendText;

  @NonNull
  public final ConstraintLayout layoutTestingVideoChat;

  /**
   * Typed as an app-defined view class, so the element with id progress_smooth must be that class
   * or a subclass for the lookup's assignment to succeed.
   */
  @NonNull
  public final ProgressSmoothView progressSmooth;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Typed as plain View, so any view class under view_top satisfies the lookup; only its absence
   * fails.
   */
  @NonNull
  public final View viewTop;

  private FragmentServicesExpertBinding(@NonNull ConstraintLayout rootView,
      @NonNull MessagesList chatKitMessagesList, @NonNull FrameLayout containerPublisher,
      @NonNull FrameLayout containerSubscriber, @NonNull EditText etMessage,
      @NonNull Group groupSlide, @NonNull Group groupTestingChat, @NonNull Group groupTestingVideo,
      @NonNull ImageView ivChatSend, @NonNull ImageView ivSwitchVideoChat,
      @NonNull ConstraintLayout layoutTestingSendText,
      @NonNull ConstraintLayout layoutTestingVideoChat, @NonNull ProgressSmoothView progressSmooth,
      @NonNull ViewPager2 viewPager, @NonNull View viewTop) {
    this.rootView = rootView;
    this.chatKitMessagesList = chatKitMessagesList;
    this.containerPublisher = containerPublisher;
    this.containerSubscriber = containerSubscriber;
    this.etMessage = etMessage;
    this.groupSlide = groupSlide;
    this.groupTestingChat = groupTestingChat;
    this.groupTestingVideo = groupTestingVideo;
    this.ivChatSend = ivChatSend;
    this.ivSwitchVideoChat = ivSwitchVideoChat;
    this.layoutTestingSendText = layoutTestingSendText;
    this.layoutTestingVideoChat = layoutTestingVideoChat;
    this.progressSmooth = progressSmooth;
    this.viewPager = viewPager;
    this.viewTop = viewTop;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentServicesExpertBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentServicesExpertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached even when attaching, so the returned view is the layout root that bind
    // casts, not the parent; parent must be non-null when attachToParent is true, since addView is
    // then called on it.
    View root = inflater.inflate(R.layout.fragment_services_expert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentServicesExpertBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its id set for the error message.
    int id;
    missingId: {
      // The list type comes from the chatkit library, so the layout element must be that class or
      // a subclass, or the assignment throws ClassCastException instead of the missing-view error.
      id = R.id.chatKitMessagesList;
      MessagesList chatKitMessagesList = rootView.findViewById(id);
      if (chatKitMessagesList == null) {
        break missingId;
      }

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

      id = R.id.etMessage;
      EditText etMessage = rootView.findViewById(id);
      if (etMessage == null) {
        break missingId;
      }

      id = R.id.group_slide;
      Group groupSlide = rootView.findViewById(id);
      if (groupSlide == null) {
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

      id = R.id.iv_switch_video_chat;
      ImageView ivSwitchVideoChat = rootView.findViewById(id);
      if (ivSwitchVideoChat == null) {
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

      id = R.id.progress_smooth;
      ProgressSmoothView progressSmooth = rootView.findViewById(id);
      if (progressSmooth == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // Last id checked, so a missing view_top is reported only when all thirteen lookups before
      // it succeeded.
      id = R.id.view_top;
      View viewTop = rootView.findViewById(id);
      if (viewTop == null) {
        break missingId;
      }

      // Casts the root to ConstraintLayout; a layout whose root is another type fails here even
      // with every child present.
      return new FragmentServicesExpertBinding((ConstraintLayout) rootView, chatKitMessagesList,
          containerPublisher, containerSubscriber, etMessage, groupSlide, groupTestingChat,
          groupTestingVideo, ivChatSend, ivSwitchVideoChat, layoutTestingSendText,
          layoutTestingVideoChat, progressSmooth, viewPager, viewTop);
    }
    // id still holds the lookup that failed; for example, a layout lacking etMessage yields a
    // message ending with id/etMessage.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
