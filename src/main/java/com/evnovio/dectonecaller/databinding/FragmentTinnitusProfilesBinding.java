/*
 * Holds typed references into the fragment_tinnitus_profiles layout: a ConstraintLayout root with
 * a Button, a Guideline, a SwitchCompat, two TinnitusProfileView instances and seven TextViews.
 * inflate builds the tree and always routes it through bind. bind looks up the twelve views in a
 * fixed order, stops at the first one missing and throws with that id's resource name. The private
 * constructor runs only after every lookup succeeded, so all fields of an instance are non-null
 * and, being final, point at the same views for its lifetime.
 */
package com.evnovio.dectonecaller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.evnovio.dectonecaller.R;
import com.evnovio.dectonecaller.gui.customViews.TinnitusProfileView;

public final class FragmentTinnitusProfilesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnSaveTinnitus;

  /**
   * Required like every other field: bind throws if the layout has no view with this id, even
   * though it is a Guideline.
   */
  @NonNull
  public final Guideline guideline2;

  @NonNull
  public final SwitchCompat switchTinnitusMaskProfiles;

  @NonNull
  public final TextView textView11;

  @NonNull
  public final TextView textView12;

  @NonNull
  public final TextView textView4;

  /**
   * The left and right views share the TinnitusProfileView type, so only the id used in bind tells
   * them apart. Swapping the two constructor arguments would still compile.
   */
  @NonNull
  public final TinnitusProfileView tinnitusProfileViewLeft;

  @NonNull
  public final TinnitusProfileView tinnitusProfileViewRight;

  @NonNull
  public final TextView tvFrequencyTinnitusProfilesL;

  @NonNull
  public final TextView tvFrequencyTinnitusProfilesR;

  @NonNull
  public final TextView tvVolumeTinnitusProfilesL;

  @NonNull
  public final TextView tvVolumeTinnitusProfilesR;

  /**
   * Stores the references exactly as passed. With seven TextView parameters, the order of the call
   * in bind is the only thing matching each field to its id.
   */
  private FragmentTinnitusProfilesBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnSaveTinnitus, @NonNull Guideline guideline2,
      @NonNull SwitchCompat switchTinnitusMaskProfiles, @NonNull TextView textView11,
      @NonNull TextView textView12, @NonNull TextView textView4,
      @NonNull TinnitusProfileView tinnitusProfileViewLeft,
      @NonNull TinnitusProfileView tinnitusProfileViewRight,
      @NonNull TextView tvFrequencyTinnitusProfilesL,
      @NonNull TextView tvFrequencyTinnitusProfilesR,
      @NonNull TextView tvVolumeTinnitusProfilesL, @NonNull TextView tvVolumeTinnitusProfilesR) {
    this.rootView = rootView;
    this.btnSaveTinnitus = btnSaveTinnitus;
    this.guideline2 = guideline2;
    this.switchTinnitusMaskProfiles = switchTinnitusMaskProfiles;
    this.textView11 = textView11;
    this.textView12 = textView12;
    this.textView4 = textView4;
    this.tinnitusProfileViewLeft = tinnitusProfileViewLeft;
    this.tinnitusProfileViewRight = tinnitusProfileViewRight;
    this.tvFrequencyTinnitusProfilesL = tvFrequencyTinnitusProfilesL;
    this.tvFrequencyTinnitusProfilesR = tvFrequencyTinnitusProfilesR;
    this.tvVolumeTinnitusProfilesL = tvVolumeTinnitusProfilesL;
    this.tvVolumeTinnitusProfilesR = tvVolumeTinnitusProfilesR;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTinnitusProfilesBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent means the root takes no layout parameters from a container and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTinnitusProfilesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag is always false here, so this method controls attaching itself below, while
    // the parent still supplies layout parameters for the root.
    View root = inflater.inflate(R.layout.fragment_tinnitus_profiles, parent, false);
    // True is valid only with a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTinnitusProfilesBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // Each failed lookup exits this block with id unchanged. If btn_save_tinnitus, guideline2 and
    // switch_tinnitus_mask_profiles resolve but textView11 does not, the fourth check breaks with
    // id = R.id.textView11, and the remaining eight lookups never run.
    missingId: {
      id = R.id.btn_save_tinnitus;
      Button btnSaveTinnitus = rootView.findViewById(id);
      if (btnSaveTinnitus == null) {
        break missingId;
      }

      id = R.id.guideline2;
      Guideline guideline2 = rootView.findViewById(id);
      if (guideline2 == null) {
        break missingId;
      }

      id = R.id.switch_tinnitus_mask_profiles;
      // Assigning to SwitchCompat means a plain framework Switch under this id would fail with
      // ClassCastException rather than bind.
      SwitchCompat switchTinnitusMaskProfiles = rootView.findViewById(id);
      if (switchTinnitusMaskProfiles == null) {
        break missingId;
      }

      id = R.id.textView11;
      TextView textView11 = rootView.findViewById(id);
      if (textView11 == null) {
        break missingId;
      }

      id = R.id.textView12;
      TextView textView12 = rootView.findViewById(id);
      if (textView12 == null) {
        break missingId;
      }

      id = R.id.textView4;
      TextView textView4 = rootView.findViewById(id);
      if (textView4 == null) {
        break missingId;
      }

      id = R.id.tinnitus_profile_view_left;
      TinnitusProfileView tinnitusProfileViewLeft = rootView.findViewById(id);
      if (tinnitusProfileViewLeft == null) {
        break missingId;
      }

      id = R.id.tinnitus_profile_view_right;
      TinnitusProfileView tinnitusProfileViewRight = rootView.findViewById(id);
      if (tinnitusProfileViewRight == null) {
        break missingId;
      }

      id = R.id.tv_frequency_tinnitus_profiles_l;
      TextView tvFrequencyTinnitusProfilesL = rootView.findViewById(id);
      if (tvFrequencyTinnitusProfilesL == null) {
        break missingId;
      }

      id = R.id.tv_frequency_tinnitus_profiles_r;
      TextView tvFrequencyTinnitusProfilesR = rootView.findViewById(id);
      if (tvFrequencyTinnitusProfilesR == null) {
        break missingId;
      }

      id = R.id.tv_volume_tinnitus_profiles_l;
      TextView tvVolumeTinnitusProfilesL = rootView.findViewById(id);
      if (tvVolumeTinnitusProfilesL == null) {
        break missingId;
      }

      id = R.id.tv_volume_tinnitus_profiles_r;
      TextView tvVolumeTinnitusProfilesR = rootView.findViewById(id);
      if (tvVolumeTinnitusProfilesR == null) {
        break missingId;
      }

      // The root cast assumes the bound view is a ConstraintLayout; any other root type fails here
      // with ClassCastException, even after all twelve lookups succeed.
      return new FragmentTinnitusProfilesBinding((ConstraintLayout) rootView, btnSaveTinnitus,
          guideline2, switchTinnitusMaskProfiles, textView11, textView12, textView4,
          tinnitusProfileViewLeft, tinnitusProfileViewRight, tvFrequencyTinnitusProfilesL,
          tvFrequencyTinnitusProfilesR, tvVolumeTinnitusProfilesL, tvVolumeTinnitusProfilesR);
    }
    // Only reached after a break, so id names the first view that was not found, and
    // getResourceName gives its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception stops construction, so no binding exists with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
