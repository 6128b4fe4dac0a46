/*
 * Gives typed access to the fragment_tinnitus_test layout: a ConstraintLayout root holding a
 * Button, four ImageViews, a TinnitusTestView and four TextViews. Both inflate overloads create
 * the tree and pass it to bind, which can also wrap a tree inflated elsewhere. bind resolves the
 * ten views by id in order and constructs the binding only once all of them are found. The first
 * missing id is turned into its resource name and thrown as a NullPointerException.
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
import com.evnovio.dectonecaller.gui.customViews.TinnitusTestView;

public final class FragmentTinnitusTestBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnStartTinnitus;

  /**
   * The four ImageViews are separate fields of one type, so each is tied to its own id only by the
   * lookup and argument order in bind.
   */
  @NonNull
  public final ImageView ivTinnitusL1;

  @NonNull
  public final ImageView ivTinnitusL2;

  @NonNull
  public final ImageView ivTinnitusR1;

  @NonNull
  public final ImageView ivTinnitusR2;

  /**
   * Typed as the project's TinnitusTestView, so the view under this id must be that class for bind
   * to succeed.
   */
  @NonNull
  public final TinnitusTestView tinnitusTestView;

  @NonNull
  public final TextView tvFrequencyTinnitus;

  @NonNull
  public final TextView tvSkipTinnitus;

  @NonNull
  public final TextView tvTinnitus;

  @NonNull
  public final TextView tvVolumeTinnitus;

  /**
   * Private, so every instance comes from bind with all ten views already checked for null.
   */
  private FragmentTinnitusTestBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnStartTinnitus, @NonNull ImageView ivTinnitusL1,
      @NonNull ImageView ivTinnitusL2, @NonNull ImageView ivTinnitusR1,
      @NonNull ImageView ivTinnitusR2, @NonNull TinnitusTestView tinnitusTestView,
      @NonNull TextView tvFrequencyTinnitus, @NonNull TextView tvSkipTinnitus,
      @NonNull TextView tvTinnitus, @NonNull TextView tvVolumeTinnitus) {
    this.rootView = rootView;
    this.btnStartTinnitus = btnStartTinnitus;
    this.ivTinnitusL1 = ivTinnitusL1;
    this.ivTinnitusL2 = ivTinnitusL2;
    this.ivTinnitusR1 = ivTinnitusR1;
    this.ivTinnitusR2 = ivTinnitusR2;
    this.tinnitusTestView = tinnitusTestView;
    this.tvFrequencyTinnitus = tvFrequencyTinnitus;
    this.tvSkipTinnitus = tvSkipTinnitus;
    this.tvTinnitus = tvTinnitus;
    this.tvVolumeTinnitus = tvVolumeTinnitus;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTinnitusTestBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so no layout parameters come from a container and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTinnitusTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself. If attachToParent is true, the parent must be non-null,
    // because addView is then called on it.
    View root = inflater.inflate(R.layout.fragment_tinnitus_test, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTinnitusTestBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // If btn_start_tinnitus and iv_tinnitus_l1 resolve but iv_tinnitus_l2 does not, the break
    // leaves id = R.id.iv_tinnitus_l2, and the seven later lookups are skipped.
    missingId: {
      id = R.id.btn_start_tinnitus;
      Button btnStartTinnitus = rootView.findViewById(id);
      if (btnStartTinnitus == null) {
        break missingId;
      }

      id = R.id.iv_tinnitus_l1;
      ImageView ivTinnitusL1 = rootView.findViewById(id);
      if (ivTinnitusL1 == null) {
        break missingId;
      }

      id = R.id.iv_tinnitus_l2;
      ImageView ivTinnitusL2 = rootView.findViewById(id);
      if (ivTinnitusL2 == null) {
        break missingId;
      }

      id = R.id.iv_tinnitus_r1;
      ImageView ivTinnitusR1 = rootView.findViewById(id);
      if (ivTinnitusR1 == null) {
        break missingId;
      }

      id = R.id.iv_tinnitus_r2;
      ImageView ivTinnitusR2 = rootView.findViewById(id);
      if (ivTinnitusR2 == null) {
        break missingId;
      }

      id = R.id.tinnitus_test_view;
      TinnitusTestView tinnitusTestView = rootView.findViewById(id);
      if (tinnitusTestView == null) {
        break missingId;
      }

      id = R.id.tv_frequency_tinnitus;
      TextView tvFrequencyTinnitus = rootView.findViewById(id);
      if (tvFrequencyTinnitus == null) {
        break missingId;
      }

      id = R.id.tv_skip_tinnitus;
      TextView tvSkipTinnitus = rootView.findViewById(id);
      if (tvSkipTinnitus == null) {
        break missingId;
      }

      id = R.id.tv_tinnitus;
      TextView tvTinnitus = rootView.findViewById(id);
      if (tvTinnitus == null) {
        break missingId;
      }

      id = R.id.tv_volume_tinnitus;
      TextView tvVolumeTinnitus = rootView.findViewById(id);
      if (tvVolumeTinnitus == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout here, so binding a tree with a different root type
      // fails with ClassCastException after the lookups.
      return new FragmentTinnitusTestBinding((ConstraintLayout) rootView, btnStartTinnitus,
          ivTinnitusL1, ivTinnitusL2, ivTinnitusR1, ivTinnitusR2, tinnitusTestView,
          tvFrequencyTinnitus, tvSkipTinnitus, tvTinnitus, tvVolumeTinnitus);
    }
    // Converts the failing id into its full resource name, so the exception identifies which
    // layout entry is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
