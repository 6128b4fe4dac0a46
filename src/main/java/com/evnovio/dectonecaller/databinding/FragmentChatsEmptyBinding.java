/*
 * Holds typed references to the views of the fragment_chats_empty layout: two guidelines, two
 * image views, a nested toolbar container and four text views. inflate builds the tree from the
 * layout resource and passes its root to bind, and bind can also be called on a root inflated
 * elsewhere. bind finds each child by id once, so callers read the public final fields instead of
 * repeating findViewById. If any of the nine ids is absent, no instance is built and a
 * NullPointerException names that id.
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

public final class FragmentChatsEmptyBinding implements ViewBinding {
  /**
   * The same object given to bind, after its cast to ConstraintLayout; getRoot returns it so the
   * host can display the whole tree.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline glMiddle;

  @NonNull
  public final Guideline glTop;

  @NonNull
  public final ImageView ivInText;

  @NonNull
  public final ImageView ivToolbarChat;

  @NonNull
  public final ConstraintLayout layoutToolbar;

  @NonNull
  public final TextView tvPart1;

  @NonNull
  public final TextView tvPart2;

  @NonNull
  public final TextView tvStartChat;

  @NonNull
  public final TextView tvTellFriend;

  private FragmentChatsEmptyBinding(@NonNull ConstraintLayout rootView, @NonNull Guideline glMiddle,
      @NonNull Guideline glTop, @NonNull ImageView ivInText, @NonNull ImageView ivToolbarChat,
      @NonNull ConstraintLayout layoutToolbar, @NonNull TextView tvPart1, @NonNull TextView tvPart2,
      @NonNull TextView tvStartChat, @NonNull TextView tvTellFriend) {
    this.rootView = rootView;
    this.glMiddle = glMiddle;
    this.glTop = glTop;
    this.ivInText = ivInText;
    this.ivToolbarChat = ivToolbarChat;
    this.layoutToolbar = layoutToolbar;
    this.tvPart1 = tvPart1;
    this.tvPart2 = tvPart2;
    this.tvStartChat = tvStartChat;
    this.tvTellFriend = tvTellFriend;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChatsEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, LayoutInflater has no container to build layout params from, so the
    // root's layout_ attributes from XML are dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChatsEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root, which bind needs. Attaching is
    // done by hand below, and attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_chats_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChatsEmptyBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks to one shared error path, and id keeps the last id tried. So if
    // gl_middle is found but gl_top is not, the message names gl_top.
    missingId: {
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

      id = R.id.iv_in_text;
      ImageView ivInText = rootView.findViewById(id);
      if (ivInText == null) {
        break missingId;
      }

      id = R.id.iv_toolbar_chat;
      ImageView ivToolbarChat = rootView.findViewById(id);
      if (ivToolbarChat == null) {
        break missingId;
      }

      id = R.id.layout_toolbar;
      ConstraintLayout layoutToolbar = rootView.findViewById(id);
      if (layoutToolbar == null) {
        break missingId;
      }

      id = R.id.tv_part_1;
      TextView tvPart1 = rootView.findViewById(id);
      if (tvPart1 == null) {
        break missingId;
      }

      id = R.id.tv_part_2;
      TextView tvPart2 = rootView.findViewById(id);
      if (tvPart2 == null) {
        break missingId;
      }

      id = R.id.tv_start_chat;
      TextView tvStartChat = rootView.findViewById(id);
      if (tvStartChat == null) {
        break missingId;
      }

      id = R.id.tv_tell_friend;
      TextView tvTellFriend = rootView.findViewById(id);
      if (tvTellFriend == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a ConstraintLayout, even when every
      // id was found.
      return new FragmentChatsEmptyBinding((ConstraintLayout) rootView, glMiddle, glTop, ivInText,
          ivToolbarChat, layoutToolbar, tvPart1, tvPart2, tvStartChat, tvTellFriend);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
