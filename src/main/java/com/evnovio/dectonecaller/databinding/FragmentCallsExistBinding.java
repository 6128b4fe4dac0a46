/*
 * Gives typed access to the root ConstraintLayout and seven views of the fragment_calls_exist
 * layout, among them a RadioGroup with two AppCompatRadioButtons, a RecyclerView and a SearchView.
 * inflate builds the tree and passes it to bind. bind finds every view before the private
 * constructor stores them, so a returned instance holds no null field.
 */
package com.evnovio.dectonecaller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.SearchView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.evnovio.dectonecaller.R;

public final class FragmentCallsExistBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivToolbarCall;

  @NonNull
  public final ConstraintLayout layoutToolbar;

  @NonNull
  public final RadioGroup radioGroup;

  /**
   * Both radio buttons are held directly as well as through radioGroup; bind looks each up by its
   * own id, so the buttons can be read without walking the group's children.
   */
  @NonNull
  public final AppCompatRadioButton rbtnAll;

  @NonNull
  public final AppCompatRadioButton rbtnDismiss;

  @NonNull
  public final RecyclerView rvCalls;

  /**
   * Typed as the platform android.widget.SearchView, so the layout's sv_calls must be that class;
   * a view of another SearchView class would make bind fail with ClassCastException.
   */
  @NonNull
  public final SearchView svCalls;

  private FragmentCallsExistBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivToolbarCall, @NonNull ConstraintLayout layoutToolbar,
      @NonNull RadioGroup radioGroup, @NonNull AppCompatRadioButton rbtnAll,
      @NonNull AppCompatRadioButton rbtnDismiss, @NonNull RecyclerView rvCalls,
      @NonNull SearchView svCalls) {
    this.rootView = rootView;
    this.ivToolbarCall = ivToolbarCall;
    this.layoutToolbar = layoutToolbar;
    this.radioGroup = radioGroup;
    this.rbtnAll = rbtnAll;
    this.rbtnDismiss = rbtnDismiss;
    this.rvCalls = rvCalls;
    this.svCalls = svCalls;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCallsExistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCallsExistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from returning the parent, so bind receives the inflated
    // root; the optional attach happens afterwards and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_calls_exist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCallsExistBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its resource name.
    int id;
    // Each failed lookup leaves the labeled block with id set to that view, while a full set
    // returns inside it. For example, if sv_calls alone is missing, six lookups pass and the
    // seventh reports sv_calls.
    missingId: {
      id = R.id.iv_toolbar_call;
      ImageView ivToolbarCall = rootView.findViewById(id);
      if (ivToolbarCall == null) {
        break missingId;
      }

      id = R.id.layout_toolbar;
      ConstraintLayout layoutToolbar = rootView.findViewById(id);
      if (layoutToolbar == null) {
        break missingId;
      }

      id = R.id.radio_group;
      RadioGroup radioGroup = rootView.findViewById(id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.id.rbtn_all;
      AppCompatRadioButton rbtnAll = rootView.findViewById(id);
      if (rbtnAll == null) {
        break missingId;
      }

      id = R.id.rbtn_dismiss;
      AppCompatRadioButton rbtnDismiss = rootView.findViewById(id);
      if (rbtnDismiss == null) {
        break missingId;
      }

      id = R.id.rv_calls;
      RecyclerView rvCalls = rootView.findViewById(id);
      if (rvCalls == null) {
        break missingId;
      }

      id = R.id.sv_calls;
      SearchView svCalls = rootView.findViewById(id);
      if (svCalls == null) {
        break missingId;
      }

      // Needs the layout root itself to be a ConstraintLayout; another root type throws
      // ClassCastException here.
      return new FragmentCallsExistBinding((ConstraintLayout) rootView, ivToolbarCall, layoutToolbar,
          radioGroup, rbtnAll, rbtnDismiss, rvCalls, svCalls);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
