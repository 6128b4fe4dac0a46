/*
 * Binds the fragment_contacts_chat layout, with the same five fields and ids as
 * FragmentContactsCallBinding but a different layout resource. inflate inflates that resource and
 * hands its root to bind. bind looks up the toolbar back image, toolbar container, RecyclerView,
 * SearchView and title text in order. An instance exists only when all five are present; otherwise
 * a NullPointerException names the missing id.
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

public final class FragmentContactsChatBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the view passed to bind, which must be the layout's
   * ConstraintLayout root.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivToolbarBack;

  @NonNull
  public final ConstraintLayout layoutToolbar;

  @NonNull
  public final RecyclerView rvContacts;

  @NonNull
  public final SearchView svContacts;

  @NonNull
  public final TextView tvTitle;

  private FragmentContactsChatBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivToolbarBack, @NonNull ConstraintLayout layoutToolbar,
      @NonNull RecyclerView rvContacts, @NonNull SearchView svContacts,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivToolbarBack = ivToolbarBack;
    this.layoutToolbar = layoutToolbar;
    this.rvContacts = rvContacts;
    this.svContacts = svContacts;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentContactsChatBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes from XML are not applied until it is added to
    // a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentContactsChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment happens only through the branch below, which keeps the returned view as the
    // layout root that bind searches.
    View root = inflater.inflate(R.layout.fragment_contacts_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentContactsChatBinding bind(@NonNull View rootView) {
    int id;
    // A null result breaks here with id still set to the failing lookup, so later ids are not
    // checked.
    missingId: {
      id = R.id.iv_toolbar_back;
      ImageView ivToolbarBack = rootView.findViewById(id);
      if (ivToolbarBack == null) {
        break missingId;
      }

      id = R.id.layout_toolbar;
      ConstraintLayout layoutToolbar = rootView.findViewById(id);
      if (layoutToolbar == null) {
        break missingId;
      }

      id = R.id.rv_contacts;
      RecyclerView rvContacts = rootView.findViewById(id);
      if (rvContacts == null) {
        break missingId;
      }

      id = R.id.sv_contacts;
      SearchView svContacts = rootView.findViewById(id);
      if (svContacts == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      return new FragmentContactsChatBinding((ConstraintLayout) rootView, ivToolbarBack,
          layoutToolbar, rvContacts, svContacts, tvTitle);
    }
    // getResourceName turns the numeric id into its package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
