/*
 * Keeps typed references to the outgoing-message item's container, text, time and avatar views,
 * found once by id under a ConstraintLayout root. Both inflate overloads end in bind, which is the
 * only path to the private constructor. Lookups run in field order, and the first missing view
 * aborts the whole bind with a NullPointerException that names it.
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

public final class ItemCustomOutcomingMessageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clNewChatClient;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final TextView messageTime;

  @NonNull
  public final ImageView messageUserAvatar;

  private ItemCustomOutcomingMessageBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clNewChatClient, @NonNull TextView messageText,
      @NonNull TextView messageTime, @NonNull ImageView messageUserAvatar) {
    this.rootView = rootView;
    this.clNewChatClient = clNewChatClient;
    this.messageText = messageText;
    this.messageTime = messageTime;
    this.messageUserAvatar = messageUserAvatar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCustomOutcomingMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCustomOutcomingMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself. When attachToParent is true, this method calls
    // addView, so a null parent with true throws here. A non-null parent otherwise only supplies
    // layout params.
    View root = inflater.inflate(R.layout.item_custom_outcoming_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCustomOutcomingMessageBinding bind(@NonNull View rootView) {
    // Set before each lookup so that, after break missingId, it identifies exactly the view that
    // was not found.
    int id;
    missingId: {
      // The container is looked up under cl_new_chat_client, which is stored in the
      // clNewChatClient field.
      id = R.id.cl_new_chat_client;
      ConstraintLayout clNewChatClient = rootView.findViewById(id);
      if (clNewChatClient == null) {
        break missingId;
      }

      id = R.id.messageText;
      TextView messageText = rootView.findViewById(id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.messageTime;
      TextView messageTime = rootView.findViewById(id);
      if (messageTime == null) {
        break missingId;
      }

      id = R.id.messageUserAvatar;
      ImageView messageUserAvatar = rootView.findViewById(id);
      if (messageUserAvatar == null) {
        break missingId;
      }

      // rootView is cast to ConstraintLayout without a check; a layout whose root is another type
      // fails here with ClassCastException.
      return new ItemCustomOutcomingMessageBinding((ConstraintLayout) rootView, clNewChatClient,
          messageText, messageTime, messageUserAvatar);
    }
    // getResourceName turns the failing id into its full resource name for the message, e.g. one
    // ending in messageUserAvatar when only the avatar is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
