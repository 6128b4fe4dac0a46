/*
 * Binds the fragment_common_volume_max layout, giving typed access to a set button, a toolbar
 * close image, the toolbar container and two text views. inflate turns the layout resource into a
 * view tree and passes its root to bind, which resolves all five ids once. If any id is absent,
 * bind throws a NullPointerException that names it. So every field of a returned instance refers
 * to a found view.
 */
package com.evnovio.dectonecaller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.evnovio.dectonecaller.R;

public final class FragmentCommonVolumeMaxBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnSet;

  @NonNull
  public final ImageView ivToolbarClose;

  @NonNull
  public final ConstraintLayout layoutToolbar;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView tvTitle;

  private FragmentCommonVolumeMaxBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnSet, @NonNull ImageView ivToolbarClose,
      @NonNull ConstraintLayout layoutToolbar, @NonNull TextView textView,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnSet = btnSet;
    this.ivToolbarClose = ivToolbarClose;
    this.layoutToolbar = layoutToolbar;
    this.textView = textView;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCommonVolumeMaxBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with a null parent and no attaching; the caller adds getRoot to its
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCommonVolumeMaxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the layout root, which bind expects. With a non-null
    // parent, that parent still shapes the root's layout params.
    View root = inflater.inflate(R.layout.fragment_common_volume_max, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCommonVolumeMaxBinding bind(@NonNull View rootView) {
    int id;
    // The ids are tried in field order. The first null breaks out with id set to that view's id,
    // skipping the constructor.
    missingId: {
      id = R.id.btn_set;
      Button btnSet = rootView.findViewById(id);
      if (btnSet == null) {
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

      id = R.id.textView;
      TextView textView = rootView.findViewById(id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      return new FragmentCommonVolumeMaxBinding((ConstraintLayout) rootView, btnSet, ivToolbarClose,
          layoutToolbar, textView, tvTitle);
    }
    // Only reached by a break, so id names a view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
