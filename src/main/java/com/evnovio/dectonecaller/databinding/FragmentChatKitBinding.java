/*
 * Gives typed access to the root ConstraintLayout and nine views of the fragment_chat_kit layout,
 * including a MessagesList, an EditText and two nested ConstraintLayouts. inflate builds the tree
 * and passes it to bind. bind finds every view before the private constructor stores them, so no
 * field of a returned instance is null.
 */
package com.evnovio.dectonecaller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.evnovio.dectonecaller.R;
import com.stfalcon.chatkit.messages.MessagesList;

public final class FragmentChatKitBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The view under chat_kit_messages_list must be a MessagesList; bind's typed assignment throws
   * ClassCastException otherwise.
   */
  @NonNull
  public final MessagesList chatKitMessagesList;

  @NonNull
  public final EditText etMessage;

  @NonNull
  public final ImageView ivChatPhoto;

  @NonNull
  public final ImageView ivChatSend;

  @NonNull
  public final ImageView ivToolbarBack;

  @NonNull
  public final ImageView ivToolbarCall;

  /**
   * findViewById from the root searches every depth, so these containers, and any views nested in
   * them, are found without going through them.
   */
  @NonNull
  public final ConstraintLayout layoutSendText;

  @NonNull
  public final ConstraintLayout layoutToolbar;

  @NonNull
  public final TextView tvToolbarTitle;

  private FragmentChatKitBinding(@NonNull ConstraintLayout rootView,
      @NonNull MessagesList chatKitMessagesList, @NonNull EditText etMessage,
      @NonNull ImageView ivChatPhoto, @NonNull ImageView ivChatSend,
      @NonNull ImageView ivToolbarBack, @NonNull ImageView ivToolbarCall,
      @NonNull ConstraintLayout layoutSendText, @NonNull ConstraintLayout layoutToolbar,
      @NonNull TextView tvToolbarTitle) {
    this.rootView = rootView;
    this.chatKitMessagesList = chatKitMessagesList;
    this.etMessage = etMessage;
    this.ivChatPhoto = ivChatPhoto;
    this.ivChatSend = ivChatSend;
    this.ivToolbarBack = ivToolbarBack;
    this.ivToolbarCall = ivToolbarCall;
    this.layoutSendText = layoutSendText;
    this.layoutToolbar = layoutToolbar;
    this.tvToolbarTitle = tvToolbarTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChatKitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChatKitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so it returns the inflated root for bind instead of the parent;
    // attaching is left to addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_chat_kit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChatKitBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its resource name.
    int id;
    // Lookups go in a fixed order and stop at the first null, with id naming it; a layout lacking
    // both et_message and tv_toolbar_title reports only et_message.
    missingId: {
      id = R.id.chat_kit_messages_list;
      MessagesList chatKitMessagesList = rootView.findViewById(id);
      if (chatKitMessagesList == null) {
        break missingId;
      }

      id = R.id.et_message;
      EditText etMessage = rootView.findViewById(id);
      if (etMessage == null) {
        break missingId;
      }

      id = R.id.iv_chat_photo;
      ImageView ivChatPhoto = rootView.findViewById(id);
      if (ivChatPhoto == null) {
        break missingId;
      }

      id = R.id.iv_chat_send;
      ImageView ivChatSend = rootView.findViewById(id);
      if (ivChatSend == null) {
        break missingId;
      }

      id = R.id.iv_toolbar_back;
      ImageView ivToolbarBack = rootView.findViewById(id);
      if (ivToolbarBack == null) {
        break missingId;
      }

      id = R.id.iv_toolbar_call;
      ImageView ivToolbarCall = rootView.findViewById(id);
      if (ivToolbarCall == null) {
        break missingId;
      }

      id = R.id.layout_send_text;
      ConstraintLayout layoutSendText = rootView.findViewById(id);
      if (layoutSendText == null) {
        break missingId;
      }

      id = R.id.layout_toolbar;
      ConstraintLayout layoutToolbar = rootView.findViewById(id);
      if (layoutToolbar == null) {
        break missingId;
      }

      id = R.id.tv_toolbar_title;
      TextView tvToolbarTitle = rootView.findViewById(id);
      if (tvToolbarTitle == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; a different root throws
      // ClassCastException after all nine lookups have passed.
      return new FragmentChatKitBinding((ConstraintLayout) rootView, chatKitMessagesList, etMessage,
          ivChatPhoto, ivChatSend, ivToolbarBack, ivToolbarCall, layoutSendText, layoutToolbar,
          tvToolbarTitle);
    }
    // Only reached by a break, so id here is always the first view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
