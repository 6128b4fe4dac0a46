/*
 * Declares the abstract data-binding holder for the new-chat item layout. It holds ten child
 * views, two of them Guidelines, plus one bindable NewChatMessage variable. Every static inflate
 * and bind method routes into ViewDataBinding with R.layout.item_new_chat, which creates the
 * concrete subclass. The non-deprecated overloads only add DataBindingUtil's default component.
 * The subclass's setMessage writes mMessage, and getMessage reads it back.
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
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.evnovio.dectonecaller.R;
import com.evnovio.dectonecaller.gui.activities.new_chat.repo.NewChatMessage;

@SuppressWarnings("deprecation")
public abstract class ItemNewChatBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clNewChatClient;

  @NonNull
  public final ConstraintLayout clNewChatDoctor;

  @NonNull
  public final ConstraintLayout constraintLayout2;

  @NonNull
  public final Guideline guidelineNewChatLeft;

  @NonNull
  public final Guideline guidelineNewChatRight;

  @NonNull
  public final ImageView ivExpertNewChat;

  @NonNull
  public final TextView tvNewChatClient;

  @NonNull
  public final TextView tvNewChatDoctor;

  @NonNull
  public final TextView tvNewChatMessageDateClient;

  @NonNull
  public final TextView tvNewChatMessageDateDoctor;

  @Bindable
  protected NewChatMessage mMessage;

  /**
   * The views arrive already found and cast by the subclass; _localFieldCount is handed unchanged
   * to ViewDataBinding.
   */
  protected ItemNewChatBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clNewChatClient, ConstraintLayout clNewChatDoctor,
      ConstraintLayout constraintLayout2, Guideline guidelineNewChatLeft,
      Guideline guidelineNewChatRight, ImageView ivExpertNewChat, TextView tvNewChatClient,
      TextView tvNewChatDoctor, TextView tvNewChatMessageDateClient,
      TextView tvNewChatMessageDateDoctor) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clNewChatClient = clNewChatClient;
    this.clNewChatDoctor = clNewChatDoctor;
    this.constraintLayout2 = constraintLayout2;
    this.guidelineNewChatLeft = guidelineNewChatLeft;
    this.guidelineNewChatRight = guidelineNewChatRight;
    this.ivExpertNewChat = ivExpertNewChat;
    this.tvNewChatClient = tvNewChatClient;
    this.tvNewChatDoctor = tvNewChatDoctor;
    this.tvNewChatMessageDateClient = tvNewChatMessageDateClient;
    this.tvNewChatMessageDateDoctor = tvNewChatMessageDateDoctor;
  }

  /**
   * The subclass decides what storing the message does beyond updating mMessage.
   */
  public abstract void setMessage(@Nullable NewChatMessage Message);

  @Nullable
  public NewChatMessage getMessage() {
    return mMessage;
  }

  @NonNull
  public static ItemNewChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component; attachToRoot decides whether the new view is added to
    // root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemNewChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The explicit type argument fixes inflateInternal's result to ItemNewChatBinding, so no cast
    // is needed at this call.
    return ViewDataBinding.<ItemNewChatBinding>inflateInternal(inflater, R.layout.item_new_chat, root, attachToRoot, component);
  }

  @NonNull
  public static ItemNewChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemNewChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null root and false, so the new view has no parent and gets no layout params from a
    // container.
    return ViewDataBinding.<ItemNewChatBinding>inflateInternal(inflater, R.layout.item_new_chat, null, false, component);
  }

  public static ItemNewChatBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemNewChatBinding bind(@NonNull View view, @Nullable Object component) {
    // Calls the ViewDataBinding static helper with this layout id; the result is cast, so the view
    // must come from item_new_chat.
    return (ItemNewChatBinding)bind(component, view, R.layout.item_new_chat);
  }
}
