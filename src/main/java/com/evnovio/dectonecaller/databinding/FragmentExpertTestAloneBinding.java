/*
 * Holds typed references to the views of the fragment_expert_test_alone layout, so callers reach
 * them through fields instead of repeated lookups. The inflate overloads turn the layout resource
 * into a view tree and pass its root to bind. bind looks up each required id under that root in a
 * fixed order, then either builds the binding through the private constructor or throws on the
 * first id it cannot find. bind casts the root to ConstraintLayout and also stores that same root
 * as clExpertTest, so the layout's top view must be a ConstraintLayout. Once a binding is built,
 * its final fields never change.
 */
package com.evnovio.dectonecaller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.evnovio.dectonecaller.R;
import com.evnovio.dectonecaller.gui.customViews.GraphBackgroundView;
import com.evnovio.dectonecaller.gui.customViews.GraphView;
import com.evnovio.dectonecaller.gui.customViews.ProgressDualView;
import com.stfalcon.chatkit.messages.MessagesList;

/**
 * Instances come only from bind, because the constructor is private, so every field filled by a
 * lookup was checked non-null there before being stored.
 */
public final class FragmentExpertTestAloneBinding implements ViewBinding {
  /**
   * Top of the inflated tree, returned by getRoot; it is the same object as clExpertTest, so
   * either reference stands for the whole tree.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The five Button fields hold the views found under the btn_* ids in bind; the binding attaches
   * no listeners, so click handling is left to whoever holds the binding.
   */
  @NonNull
  public final Button btnCallChat;

  @NonNull
  public final Button btnCallNewChat;

  @NonNull
  public final Button btnHear;

  @NonNull
  public final Button btnNotHear;

  @NonNull
  public final Button btnStart;

  /**
   * ChatKit list view found under chatkit_messages_list; the binding only stores it and sets no
   * adapter on it.
   */
  @NonNull
  public final MessagesList chatKitMessagesList;

  @NonNull
  public final ConstraintLayout clAnalyzedParameters;

  @NonNull
  public final ConstraintLayout clAnalyzedWaiting;

  @NonNull
  public final ConstraintLayout clBuffer;

  /**
   * Unlike the other fields, this one is not looked up by id: bind stores the root view here, so
   * it is the same object getRoot returns.
   */
  @NonNull
  public final ConstraintLayout clExpertTest;

  /**
   * The two FrameLayout containers, container_publisher and container_subscriber, are stored as
   * found; the binding adds no children to them, so anything placed inside comes from code outside
   * this class.
   */
  @NonNull
  public final FrameLayout containerPublisher;

  @NonNull
  public final FrameLayout containerSubscriber;

  /**
   * EditText found under et_message; the binding neither reads its text nor configures it.
   */
  @NonNull
  public final EditText etMessage;

  /**
   * GraphBackgroundView and GraphView are custom views of this package; bind only finds them and
   * casts them to their types.
   */
  @NonNull
  public final GraphBackgroundView graphBackground;

  @NonNull
  public final GraphView graphView;

  /**
   * The six Group fields are ConstraintLayout helpers: setting a Group's visibility or elevation
   * applies it to every view the Group references, so callers can switch a whole section of the
   * screen at once instead of view by view.
   */
  @NonNull
  public final Group groupCallingProgress;

  @NonNull
  public final Group groupTestingChat;

  @NonNull
  public final Group groupTestingPreparing;

  @NonNull
  public final Group groupTestingResult;

  @NonNull
  public final Group groupTestingTest;

  @NonNull
  public final Group groupTestingVideo;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView ivChatSend;

  @NonNull
  public final ImageView ivFrequencyParameter;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final ImageView ivSwitchVideoChat;

  @NonNull
  public final ImageView ivToolbarBack;

  @NonNull
  public final ImageView ivToolbarClose;

  @NonNull
  public final ImageView ivVolumeParameter;

  /**
   * The six layout_* ConstraintLayout fields are ordinary containers found under the root; hiding
   * one also hides its children, whereas a Group toggles only the views it references.
   */
  @NonNull
  public final ConstraintLayout layoutCalling;

  @NonNull
  public final ConstraintLayout layoutTesting;

  @NonNull
  public final ConstraintLayout layoutTestingGraph;

  @NonNull
  public final ConstraintLayout layoutTestingSendText;

  @NonNull
  public final ConstraintLayout layoutTestingVideoChat;

  @NonNull
  public final ConstraintLayout layoutToolbar;

  @NonNull
  public final ProgressBar pbCalling;

  /**
   * ProgressDualView is a custom view of this package; the binding stores it as found and sets no
   * progress on it.
   */
  @NonNull
  public final ProgressDualView progressTestView;

  @NonNull
  public final TextView textView9;

  @NonNull
  public final TextView tvAnalyzedFreq;

  @NonNull
  public final TextView tvAnalyzedParameters;

  @NonNull
  public final TextView tvAnalyzedVolume;

  @NonNull
  public final TextView tvAssistance;

  @NonNull
  public final TextView tvDb;

  @NonNull
  public final TextView tvDoYouHear;

  @NonNull
  public final TextView tvDone;

  @NonNull
  public final TextView tvExpertWorkTime;

  @NonNull
  public final TextView tvFrequency;

  @NonNull
  public final TextView tvLeft;

  @NonNull
  public final TextView tvProgressBar;

  @NonNull
  public final TextView tvRight;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvVolume;

  /**
   * These four fields are typed only as View, so the lookup in bind checks nothing narrower than
   * View; any view in the layout that carries one of these ids satisfies it.
   */
  @NonNull
  public final View viewAnalyzedParametersHorizontal;

  @NonNull
  public final View viewAnalyzedParametersVertical;

  @NonNull
  public final View viewBottom;

  @NonNull
  public final View viewSplit;

  /**
   * Only bind calls this, after every lookup has succeeded. The parameters follow the order of the
   * field declarations, so adding a view means changing the field list, this parameter list, the
   * assignments and the call in bind together.
   */
  private FragmentExpertTestAloneBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnCallChat, @NonNull Button btnCallNewChat, @NonNull Button btnHear,
      @NonNull Button btnNotHear, @NonNull Button btnStart, @NonNull MessagesList chatKitMessagesList,
      @NonNull ConstraintLayout clAnalyzedParameters, @NonNull ConstraintLayout clAnalyzedWaiting,
      @NonNull ConstraintLayout clBuffer, @NonNull ConstraintLayout clExpertTest,
      @NonNull FrameLayout containerPublisher, @NonNull FrameLayout containerSubscriber,
      @NonNull EditText etMessage, @NonNull GraphBackgroundView graphBackground,
      @NonNull GraphView graphView, @NonNull Group groupCallingProgress,
      @NonNull Group groupTestingChat, @NonNull Group groupTestingPreparing,
      @NonNull Group groupTestingResult, @NonNull Group groupTestingTest,
      @NonNull Group groupTestingVideo, @NonNull ImageView imageView,
      @NonNull ImageView ivChatSend, @NonNull ImageView ivFrequencyParameter,
      @NonNull ImageView ivIcon, @NonNull ImageView ivSwitchVideoChat,
      @NonNull ImageView ivToolbarBack, @NonNull ImageView ivToolbarClose,
      @NonNull ImageView ivVolumeParameter, @NonNull ConstraintLayout layoutCalling,
      @NonNull ConstraintLayout layoutTesting, @NonNull ConstraintLayout layoutTestingGraph,
      @NonNull ConstraintLayout layoutTestingSendText,
      @NonNull ConstraintLayout layoutTestingVideoChat, @NonNull ConstraintLayout layoutToolbar,
      @NonNull ProgressBar pbCalling, @NonNull ProgressDualView progressTestView,
      @NonNull TextView textView9, @NonNull TextView tvAnalyzedFreq,
      @NonNull TextView tvAnalyzedParameters, @NonNull TextView tvAnalyzedVolume,
      @NonNull TextView tvAssistance, @NonNull TextView tvDb, @NonNull TextView tvDoYouHear,
      @NonNull TextView tvDone, @NonNull TextView tvExpertWorkTime, @NonNull TextView tvFrequency,
      @NonNull TextView tvLeft, @NonNull TextView tvProgressBar, @NonNull TextView tvRight,
      @NonNull TextView tvTitle, @NonNull TextView tvVolume,
      @NonNull View viewAnalyzedParametersHorizontal,
      @NonNull View viewAnalyzedParametersVertical, @NonNull View viewBottom,
      @NonNull View viewSplit) {
    this.rootView = rootView;
    this.btnCallChat = btnCallChat;
    this.btnCallNewChat = btnCallNewChat;
    this.btnHear = btnHear;
    this.btnNotHear = btnNotHear;
    this.btnStart = btnStart;
    this.chatKitMessagesList = chatKitMessagesList;
    this.clAnalyzedParameters = clAnalyzedParameters;
    this.clAnalyzedWaiting = clAnalyzedWaiting;
    this.clBuffer = clBuffer;
    this.clExpertTest = clExpertTest;
    this.containerPublisher = containerPublisher;
    this.containerSubscriber = containerSubscriber;
    this.etMessage = etMessage;
    this.graphBackground = graphBackground;
    this.graphView = graphView;
    this.groupCallingProgress = groupCallingProgress;
    this.groupTestingChat = groupTestingChat;
    this.groupTestingPreparing = groupTestingPreparing;
    this.groupTestingResult = groupTestingResult;
    this.groupTestingTest = groupTestingTest;
    this.groupTestingVideo = groupTestingVideo;
    this.imageView = imageView;
    this.ivChatSend = ivChatSend;
    this.ivFrequencyParameter = ivFrequencyParameter;
    this.ivIcon = ivIcon;
    this.ivSwitchVideoChat = ivSwitchVideoChat;
    this.ivToolbarBack = ivToolbarBack;
    this.ivToolbarClose = ivToolbarClose;
    this.ivVolumeParameter = ivVolumeParameter;
    this.layoutCalling = layoutCalling;
    this.layoutTesting = layoutTesting;
    this.layoutTestingGraph = layoutTestingGraph;
    this.layoutTestingSendText = layoutTestingSendText;
    this.layoutTestingVideoChat = layoutTestingVideoChat;
    this.layoutToolbar = layoutToolbar;
    this.pbCalling = pbCalling;
    this.progressTestView = progressTestView;
    this.textView9 = textView9;
    this.tvAnalyzedFreq = tvAnalyzedFreq;
    this.tvAnalyzedParameters = tvAnalyzedParameters;
    this.tvAnalyzedVolume = tvAnalyzedVolume;
    this.tvAssistance = tvAssistance;
    this.tvDb = tvDb;
    this.tvDoYouHear = tvDoYouHear;
    this.tvDone = tvDone;
    this.tvExpertWorkTime = tvExpertWorkTime;
    this.tvFrequency = tvFrequency;
    this.tvLeft = tvLeft;
    this.tvProgressBar = tvProgressBar;
    this.tvRight = tvRight;
    this.tvTitle = tvTitle;
    this.tvVolume = tvVolume;
    this.viewAnalyzedParametersHorizontal = viewAnalyzedParametersHorizontal;
    this.viewAnalyzedParametersVertical = viewAnalyzedParametersVertical;
    this.viewBottom = viewBottom;
    this.viewSplit = viewSplit;
  }

  /**
   * Returns the root stored at construction, typed as ConstraintLayout rather than View through a
   * covariant override of the ViewBinding method.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching. Without a parent, LayoutInflater cannot turn
   * the layout root's layout_* attributes into LayoutParams, so whoever later adds this root to a
   * container must supply them.
   */
  @NonNull
  public static FragmentExpertTestAloneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When a parent is given, LayoutInflater uses it to build the root's LayoutParams even though
   * attachToRoot is false. Attaching is done separately by addView, so bind always receives the
   * layout's own root rather than the parent.
   */
  @NonNull
  public static FragmentExpertTestAloneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_expert_test_alone, parent, false);
    // Passing attachToParent as true with a null parent fails here with a NullPointerException, so
    // a caller that asks to attach must also pass a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attaching, so if an id is missing the exception is thrown while the root is
    // already inside the parent.
    return bind(root);
  }

  /**
   * Also works on a view tree inflated elsewhere, provided it has these ids and a ConstraintLayout
   * root. Ids are checked in field order, and when several are absent only the first one in that
   * order is reported.
   */
  @NonNull
  public static FragmentExpertTestAloneBinding bind(@NonNull View rootView) {
    // Stops at the first view that is not found; id then holds its resource id.
    int id;
    // Labelled block: break missingId jumps past the return to the error path below the block, so
    // a run in which every view is found never reaches the throw.
    missingId: {
      id = R.id.btn_call_chat;
      // findViewById checks the root and then its descendants and returns the first view whose id
      // matches, or null. Its generic result is cast to the declared type of the variable, so a
      // view of the wrong class under this id throws ClassCastException here instead of yielding
      // null.
      Button btnCallChat = rootView.findViewById(id);
      if (btnCallChat == null) {
        break missingId;
      }

      id = R.id.btn_call_new_chat;
      Button btnCallNewChat = rootView.findViewById(id);
      if (btnCallNewChat == null) {
        break missingId;
      }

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

      id = R.id.btn_start;
      Button btnStart = rootView.findViewById(id);
      if (btnStart == null) {
        break missingId;
      }

      id = R.id.chatkit_messages_list;
      MessagesList chatKitMessagesList = rootView.findViewById(id);
      if (chatKitMessagesList == null) {
        break missingId;
      }

      id = R.id.cl_analyzed_parameters;
      ConstraintLayout clAnalyzedParameters = rootView.findViewById(id);
      if (clAnalyzedParameters == null) {
        break missingId;
      }

      id = R.id.cl_analyzed_waiting;
      ConstraintLayout clAnalyzedWaiting = rootView.findViewById(id);
      if (clAnalyzedWaiting == null) {
        break missingId;
      }

      id = R.id.cl_buffer;
      ConstraintLayout clBuffer = rootView.findViewById(id);
      if (clBuffer == null) {
        break missingId;
      }

      // The root is stored as clExpertTest without a lookup and without touching id. This cast,
      // like the one in the return below, throws ClassCastException when bind receives a root that
      // is not a ConstraintLayout.
      ConstraintLayout clExpertTest = (ConstraintLayout) rootView;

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

      id = R.id.graph_background;
      GraphBackgroundView graphBackground = rootView.findViewById(id);
      if (graphBackground == null) {
        break missingId;
      }

      id = R.id.graph_view;
      GraphView graphView = rootView.findViewById(id);
      if (graphView == null) {
        break missingId;
      }

      id = R.id.group_calling_progress;
      Group groupCallingProgress = rootView.findViewById(id);
      if (groupCallingProgress == null) {
        break missingId;
      }

      id = R.id.group_testing_chat;
      Group groupTestingChat = rootView.findViewById(id);
      if (groupTestingChat == null) {
        break missingId;
      }

      id = R.id.group_testing_preparing;
      Group groupTestingPreparing = rootView.findViewById(id);
      if (groupTestingPreparing == null) {
        break missingId;
      }

      id = R.id.group_testing_result;
      Group groupTestingResult = rootView.findViewById(id);
      if (groupTestingResult == null) {
        break missingId;
      }

      id = R.id.group_testing_test;
      Group groupTestingTest = rootView.findViewById(id);
      if (groupTestingTest == null) {
        break missingId;
      }

      id = R.id.group_testing_video;
      Group groupTestingVideo = rootView.findViewById(id);
      if (groupTestingVideo == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.iv_chat_send;
      ImageView ivChatSend = rootView.findViewById(id);
      if (ivChatSend == null) {
        break missingId;
      }

      id = R.id.iv_frequency_parameter;
      ImageView ivFrequencyParameter = rootView.findViewById(id);
      if (ivFrequencyParameter == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView ivIcon = rootView.findViewById(id);
      if (ivIcon == null) {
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

      id = R.id.iv_toolbar_close;
      ImageView ivToolbarClose = rootView.findViewById(id);
      if (ivToolbarClose == null) {
        break missingId;
      }

      id = R.id.iv_volume_parameter;
      ImageView ivVolumeParameter = rootView.findViewById(id);
      if (ivVolumeParameter == null) {
        break missingId;
      }

      id = R.id.layout_calling;
      ConstraintLayout layoutCalling = rootView.findViewById(id);
      if (layoutCalling == null) {
        break missingId;
      }

      id = R.id.layout_testing;
      ConstraintLayout layoutTesting = rootView.findViewById(id);
      if (layoutTesting == null) {
        break missingId;
      }

      id = R.id.layout_testing_graph;
      ConstraintLayout layoutTestingGraph = rootView.findViewById(id);
      if (layoutTestingGraph == null) {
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

      id = R.id.pb_calling;
      ProgressBar pbCalling = rootView.findViewById(id);
      if (pbCalling == null) {
        break missingId;
      }

      id = R.id.progressTestView;
      ProgressDualView progressTestView = rootView.findViewById(id);
      if (progressTestView == null) {
        break missingId;
      }

      id = R.id.textView9;
      TextView textView9 = rootView.findViewById(id);
      if (textView9 == null) {
        break missingId;
      }

      id = R.id.tv_analyzed_freq;
      TextView tvAnalyzedFreq = rootView.findViewById(id);
      if (tvAnalyzedFreq == null) {
        break missingId;
      }

      id = R.id.tv_analyzed_parameters;
      TextView tvAnalyzedParameters = rootView.findViewById(id);
      if (tvAnalyzedParameters == null) {
        break missingId;
      }

      id = R.id.tv_analyzed_volume;
      TextView tvAnalyzedVolume = rootView.findViewById(id);
      if (tvAnalyzedVolume == null) {
        break missingId;
      }

      id = R.id.tv_assistance;
      TextView tvAssistance = rootView.findViewById(id);
      if (tvAssistance == null) {
        break missingId;
      }

      id = R.id.tv_db;
      TextView tvDb = rootView.findViewById(id);
      if (tvDb == null) {
        break missingId;
      }

      id = R.id.tv_do_you_hear;
      TextView tvDoYouHear = rootView.findViewById(id);
      if (tvDoYouHear == null) {
        break missingId;
      }

      id = R.id.tv_done;
      TextView tvDone = rootView.findViewById(id);
      if (tvDone == null) {
        break missingId;
      }

      id = R.id.tv_expert_work_time;
      TextView tvExpertWorkTime = rootView.findViewById(id);
      if (tvExpertWorkTime == null) {
        break missingId;
      }

      id = R.id.tv_frequency;
      TextView tvFrequency = rootView.findViewById(id);
      if (tvFrequency == null) {
        break missingId;
      }

      id = R.id.tv_left;
      TextView tvLeft = rootView.findViewById(id);
      if (tvLeft == null) {
        break missingId;
      }

      id = R.id.tv_progress_bar;
      TextView tvProgressBar = rootView.findViewById(id);
      if (tvProgressBar == null) {
        break missingId;
      }

      id = R.id.tv_right;
      TextView tvRight = rootView.findViewById(id);
      if (tvRight == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_volume;
      TextView tvVolume = rootView.findViewById(id);
      if (tvVolume == null) {
        break missingId;
      }

      id = R.id.view_analyzed_parameters_horizontal;
      View viewAnalyzedParametersHorizontal = rootView.findViewById(id);
      if (viewAnalyzedParametersHorizontal == null) {
        break missingId;
      }

      id = R.id.view_analyzed_parameters_vertical;
      View viewAnalyzedParametersVertical = rootView.findViewById(id);
      if (viewAnalyzedParametersVertical == null) {
        break missingId;
      }

      id = R.id.view_bottom;
      View viewBottom = rootView.findViewById(id);
      if (viewBottom == null) {
        break missingId;
      }

      // Last required lookup; on the success path id is not read again after it.
      id = R.id.view_split;
      View viewSplit = rootView.findViewById(id);
      if (viewSplit == null) {
        break missingId;
      }

      // The arguments follow the constructor's parameter order exactly. The root appears twice:
      // once cast here as rootView and once as the clExpertTest local.
      return new FragmentExpertTestAloneBinding((ConstraintLayout) rootView, btnCallChat,
          btnCallNewChat, btnHear, btnNotHear, btnStart, chatKitMessagesList, clAnalyzedParameters,
          clAnalyzedWaiting, clBuffer, clExpertTest, containerPublisher, containerSubscriber,
          etMessage, graphBackground, graphView, groupCallingProgress, groupTestingChat,
          groupTestingPreparing, groupTestingResult, groupTestingTest, groupTestingVideo, imageView,
          ivChatSend, ivFrequencyParameter, ivIcon, ivSwitchVideoChat, ivToolbarBack, ivToolbarClose,
          ivVolumeParameter, layoutCalling, layoutTesting, layoutTestingGraph, layoutTestingSendText,
          layoutTestingVideoChat, layoutToolbar, pbCalling, progressTestView, textView9,
          tvAnalyzedFreq, tvAnalyzedParameters, tvAnalyzedVolume, tvAssistance, tvDb, tvDoYouHear,
          tvDone, tvExpertWorkTime, tvFrequency, tvLeft, tvProgressBar, tvRight, tvTitle, tvVolume,
          viewAnalyzedParametersHorizontal, viewAnalyzedParametersVertical, viewBottom, viewSplit);
    }
    // Reached only through a break, so id holds the first required id for which findViewById
    // returned null.
    String missingId =
        rootView.getResources().getResourceName(id);
    // getResourceName gives the full package:type/entry name, for example
    // "com.evnovio.dectonecaller:id/btn_hear" when btn_hear is absent. The message therefore names
    // the layout id rather than a bare integer.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
