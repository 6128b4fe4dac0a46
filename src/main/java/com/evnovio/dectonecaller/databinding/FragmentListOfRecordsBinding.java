/*
 * Exposes the six required child views of the fragment_list_of_records layout, including a records
 * RecyclerView and a tv_no_records TextView, as final fields of one object. inflate builds the
 * layout detached, attaches it to parent only on request, and passes the root to bind. bind looks
 * up the six IDs in order and constructs the binding only if every one is present. When a lookup
 * returns null, the labeled block is left and the resource name of the failing ID goes into a
 * NullPointerException.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.evnovio.dectonecaller.R;

public final class FragmentListOfRecordsBinding implements ViewBinding {
  /**
   * The same object bind was given; getRoot returns it unchanged, typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivToolbarBack;

  @NonNull
  public final ConstraintLayout layoutListRecords;

  @NonNull
  public final ConstraintLayout layoutToolbar;

  @NonNull
  public final RecyclerView rvRecords;

  @NonNull
  public final TextView tvNoRecords;

  @NonNull
  public final TextView tvRecordsTitle;

  private FragmentListOfRecordsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivToolbarBack, @NonNull ConstraintLayout layoutListRecords,
      @NonNull ConstraintLayout layoutToolbar, @NonNull RecyclerView rvRecords,
      @NonNull TextView tvNoRecords, @NonNull TextView tvRecordsTitle) {
    this.rootView = rootView;
    this.ivToolbarBack = ivToolbarBack;
    this.layoutListRecords = layoutListRecords;
    this.layoutToolbar = layoutToolbar;
    this.rvRecords = rvRecords;
    this.tvNoRecords = tvNoRecords;
    this.tvRecordsTitle = tvRecordsTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentListOfRecordsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentListOfRecordsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_list_of_records, parent, false);
    // When true, parent must not be null, since addView is called on it without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentListOfRecordsBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its resource name.
    int id;
    // One int id serves all six lookups, and its value at a break is the one that failed. If
    // rv_records is the first missing view, ivToolbarBack, layoutListRecords and layoutToolbar are
    // found, the fourth check breaks, and the message names rv_records.
    missingId: {
      id = R.id.iv_toolbar_back;
      ImageView ivToolbarBack = rootView.findViewById(id);
      if (ivToolbarBack == null) {
        break missingId;
      }

      id = R.id.layout_list_records;
      ConstraintLayout layoutListRecords = rootView.findViewById(id);
      if (layoutListRecords == null) {
        break missingId;
      }

      id = R.id.layout_toolbar;
      ConstraintLayout layoutToolbar = rootView.findViewById(id);
      if (layoutToolbar == null) {
        break missingId;
      }

      id = R.id.rv_records;
      RecyclerView rvRecords = rootView.findViewById(id);
      if (rvRecords == null) {
        break missingId;
      }

      id = R.id.tv_no_records;
      TextView tvNoRecords = rootView.findViewById(id);
      if (tvNoRecords == null) {
        break missingId;
      }

      id = R.id.tv_records_title;
      TextView tvRecordsTitle = rootView.findViewById(id);
      if (tvRecordsTitle == null) {
        break missingId;
      }

      // Reached only with six non-null views; the cast requires the root itself to be a
      // ConstraintLayout.
      return new FragmentListOfRecordsBinding((ConstraintLayout) rootView, ivToolbarBack,
          layoutListRecords, layoutToolbar, rvRecords, tvNoRecords, tvRecordsTitle);
    }
    // getResourceName turns the integer ID into its full resource name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
