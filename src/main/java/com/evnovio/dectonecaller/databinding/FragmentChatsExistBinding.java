/*
 * Binds the views of the fragment_chats_exist layout: a toolbar image, the toolbar container, a
 * RecyclerView, a SearchView and a text view. inflate inflates the resource and forwards the root
 * to bind, which resolves each of the five ids once. bind fails with a NullPointerException naming
 * the first id it cannot find. Callers then use the public final fields and getRoot instead of
 * searching the tree again.
 */
package com.evnovio.dectonecaller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.evnovio.dectonecaller.R;

public final class FragmentChatsExistBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivToolbarChat;

  @NonNull
  public final ConstraintLayout layoutToolbar;

  @NonNull
  public final RecyclerView rvChats;

  @NonNull
  public final SearchView svChats;

  @NonNull
  public final TextView tvEdit;

  private FragmentChatsExistBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivToolbarChat, @NonNull ConstraintLayout layoutToolbar,
      @NonNull RecyclerView rvChats, @NonNull SearchView svChats, @NonNull TextView tvEdit) {
    this.rootView = rootView;
    this.ivToolbarChat = ivToolbarChat;
    this.layoutToolbar = layoutToolbar;
    this.rvChats = rvChats;
    this.svChats = svChats;
    this.tvEdit = tvEdit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChatsExistBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a root inflated with no parent and not attached; the caller must add getRoot
    // to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChatsExistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded here, so the returned view is always the layout root. When
    // it is true, the root is added to parent afterwards, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_chats_exist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChatsExistBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order and id is updated before each one, so a break always leaves the
    // missing view's id for the message below.
    missingId: {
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

      id = R.id.rv_chats;
      RecyclerView rvChats = rootView.findViewById(id);
      if (rvChats == null) {
        break missingId;
      }

      id = R.id.sv_chats;
      SearchView svChats = rootView.findViewById(id);
      if (svChats == null) {
        break missingId;
      }

      id = R.id.tv_edit;
      TextView tvEdit = rootView.findViewById(id);
      if (tvEdit == null) {
        break missingId;
      }

      // The cast to ConstraintLayout throws ClassCastException if the inflated layout's top
      // element is another view type.
      return new FragmentChatsExistBinding((ConstraintLayout) rootView, ivToolbarChat, layoutToolbar,
          rvChats, svChats, tvEdit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
