/*
 * Holds typed references to the twelve required child views of the fragment_new_chat layout, from
 * the message EditText and send icon to a RecyclerView, a Guideline and a plain View. The inflate
 * overloads inflate the layout without attaching it, add it to parent when asked, and then call
 * bind, which looks up all twelve IDs in a fixed order. The constructor is private and is called
 * only by bind after every lookup succeeds, so each public field is non-null for the life of the
 * binding. The first ID that cannot be found becomes a NullPointerException carrying its resource
 * name.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.evnovio.dectonecaller.R;

public final class FragmentNewChatBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clMewChatMessage;

  @NonNull
  public final ConstraintLayout clNewChatTop;

  @NonNull
  public final EditText etNewChatMessage;

  @NonNull
  public final Guideline guideline5;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final ImageView ivSendMessage;

  @NonNull
  public final ImageView ivToolbarClose;

  @NonNull
  public final ConstraintLayout layoutToolbar;

  @NonNull
  public final RecyclerView rvNewChat;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView textView3;

  /**
   * Declared as plain View, so whatever element carries R.id.view in the layout is accepted
   * without a narrower cast.
   */
  @NonNull
  public final View view;

  /**
   * Takes the root plus the twelve children, in the same order bind looks them up.
   */
  private FragmentNewChatBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clMewChatMessage, @NonNull ConstraintLayout clNewChatTop,
      @NonNull EditText etNewChatMessage, @NonNull Guideline guideline5,
      @NonNull ImageView imageView2, @NonNull ImageView ivSendMessage,
      @NonNull ImageView ivToolbarClose, @NonNull ConstraintLayout layoutToolbar,
      @NonNull RecyclerView rvNewChat, @NonNull TextView textView2, @NonNull TextView textView3,
      @NonNull View view) {
    this.rootView = rootView;
    this.clMewChatMessage = clMewChatMessage;
    this.clNewChatTop = clNewChatTop;
    this.etNewChatMessage = etNewChatMessage;
    this.guideline5 = guideline5;
    this.imageView2 = imageView2;
    this.ivSendMessage = ivSendMessage;
    this.ivToolbarClose = ivToolbarClose;
    this.layoutToolbar = layoutToolbar;
    this.rvNewChat = rvNewChat;
    this.textView2 = textView2;
    this.textView3 = textView3;
    this.view = view;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here parent only supplies layout parameters; attaching is left to the addView call that
    // follows.
    View root = inflater.inflate(R.layout.fragment_new_chat, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewChatBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its resource name.
    int id;
    // Leaving this block by break skips the return; id keeps the last ID assigned, which is the
    // one whose lookup returned null.
    missingId: {
      id = R.id.cl_mew_chat_message;
      ConstraintLayout clMewChatMessage = rootView.findViewById(id);
      if (clMewChatMessage == null) {
        break missingId;
      }

      id = R.id.cl_new_chat_top;
      ConstraintLayout clNewChatTop = rootView.findViewById(id);
      if (clNewChatTop == null) {
        break missingId;
      }

      id = R.id.et_new_chat_message;
      EditText etNewChatMessage = rootView.findViewById(id);
      if (etNewChatMessage == null) {
        break missingId;
      }

      id = R.id.guideline5;
      // A Guideline is still a View in the hierarchy, so it is required like the others, and a
      // layout without guideline5 breaks out here.
      Guideline guideline5 = rootView.findViewById(id);
      if (guideline5 == null) {
        break missingId;
      }

      id = R.id.imageView2;
      ImageView imageView2 = rootView.findViewById(id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.iv_send_message;
      ImageView ivSendMessage = rootView.findViewById(id);
      if (ivSendMessage == null) {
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

      id = R.id.rv_new_chat;
      RecyclerView rvNewChat = rootView.findViewById(id);
      if (rvNewChat == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = rootView.findViewById(id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = rootView.findViewById(id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.view;
      View view = rootView.findViewById(id);
      if (view == null) {
        break missingId;
      }

      // All twelve lookups have succeeded by this point; the cast of the root to ConstraintLayout
      // is the last step that can fail.
      return new FragmentNewChatBinding((ConstraintLayout) rootView, clMewChatMessage, clNewChatTop,
          etNewChatMessage, guideline5, imageView2, ivSendMessage, ivToolbarClose, layoutToolbar,
          rvNewChat, textView2, textView3, view);
    }
    // For example, if every view before textView2 is present but textView2 is missing, id equals
    // R.id.textView2 here and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
