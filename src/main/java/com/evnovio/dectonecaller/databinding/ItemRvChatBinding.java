/*
 * Holds typed references to the views of the chat list row so callers skip repeated lookups.
 * Either inflate overload builds the layout and passes the new root to bind, and bind also accepts
 * a view inflated elsewhere. bind looks up each of the seven children by id in a fixed order and
 * throws at the first one absent, so any returned instance holds every child plus the root.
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
import androidx.viewbinding.ViewBinding;

import com.evnovio.dectonecaller.R;

public final class ItemRvChatBinding implements ViewBinding {
  /**
   * Root of the layout and the value getRoot returns; bind casts the view it receives to
   * ConstraintLayout, so the layout's top element must be one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivPhoto;

  @NonNull
  public final ConstraintLayout layoutCountMessages;

  @NonNull
  public final TextView tvCountMessagesLess100;

  @NonNull
  public final TextView tvCountMessagesMore99;

  @NonNull
  public final TextView tvLastMessage;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvTime;

  private ItemRvChatBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivPhoto,
      @NonNull ConstraintLayout layoutCountMessages, @NonNull TextView tvCountMessagesLess100,
      @NonNull TextView tvCountMessagesMore99, @NonNull TextView tvLastMessage,
      @NonNull TextView tvName, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.ivPhoto = ivPhoto;
    this.layoutCountMessages = layoutCountMessages;
    this.tvCountMessagesLess100 = tvCountMessagesLess100;
    this.tvCountMessagesMore99 = tvCountMessagesMore99;
    this.tvLastMessage = tvLastMessage;
    this.tvName = tvName;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRvChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRvChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the root view itself as the return value; a non-null parent only
    // supplies layout parameters here.
    View root = inflater.inflate(R.layout.item_rv_chat, parent, false);
    // Attaching happens by hand after inflation, so a true attachToParent needs a non-null parent
    // for addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRvChatBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // Each failed lookup breaks out of this labeled block to the throw below; full success returns
    // from inside, so the code after the block runs only for a missing view.
    missingId: {
      id = R.id.iv_photo;
      ImageView ivPhoto = rootView.findViewById(id);
      if (ivPhoto == null) {
        break missingId;
      }

      id = R.id.layout_count_messages;
      ConstraintLayout layoutCountMessages = rootView.findViewById(id);
      if (layoutCountMessages == null) {
        break missingId;
      }

      id = R.id.tv_count_messages_less_100;
      TextView tvCountMessagesLess100 = rootView.findViewById(id);
      if (tvCountMessagesLess100 == null) {
        break missingId;
      }

      id = R.id.tv_count_messages_more_99;
      TextView tvCountMessagesMore99 = rootView.findViewById(id);
      if (tvCountMessagesMore99 == null) {
        break missingId;
      }

      id = R.id.tv_last_message;
      TextView tvLastMessage = rootView.findViewById(id);
      if (tvLastMessage == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = rootView.findViewById(id);
      if (tvTime == null) {
        break missingId;
      }

      return new ItemRvChatBinding((ConstraintLayout) rootView, ivPhoto, layoutCountMessages,
          tvCountMessagesLess100, tvCountMessagesMore99, tvLastMessage, tvName, tvTime);
    }
    // Example: with iv_photo and layout_count_messages present but tv_count_messages_less_100
    // absent, id still holds that id here, so the message names it and the four later lookups
    // never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
