/*
 * Holds typed references to the views of the fragment_settings_low_limits_page layout. There is a
 * ScrollView root plus, for each of eight suffixes from 125Hz to 8Khz, a ConstraintLayout row, a
 * minus and a plus ImageView, a LinearSeekBar and a TextView. Callers either inflate the layout
 * through inflate, which hands the new view tree to bind, or call bind on a tree they already
 * hold. bind looks up every view by id, stops at the first one that is absent and throws with that
 * id's resource name. A binding object therefore exists only when all 40 child views were found,
 * and its fields are final once set.
 */
package com.evnovio.dectonecaller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.evnovio.dectonecaller.R;
import com.evnovio.dectonecaller.gui.customViews.LinearSeekBar;

public final class FragmentSettingsLowLimitsPageBinding implements ViewBinding {
  /**
   * Root of the bound tree, kept private and reachable only through getRoot, which returns it
   * typed as ScrollView rather than plain View.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * One row container per suffix; the field order here matches the constructor parameters and the
   * lookup order in bind, and adding or removing a view means updating the field, the parameter,
   * the assignment and the lookup together because the constructor is positional.
   */
  @NonNull
  public final ConstraintLayout item125Hz;

  @NonNull
  public final ConstraintLayout item1Khz;

  @NonNull
  public final ConstraintLayout item250Hz;

  @NonNull
  public final ConstraintLayout item2Khz;

  @NonNull
  public final ConstraintLayout item3Khz;

  @NonNull
  public final ConstraintLayout item4Khz;

  @NonNull
  public final ConstraintLayout item500Hz;

  @NonNull
  public final ConstraintLayout item8Khz;

  /**
   * Minus and plus ImageViews come in one pair per suffix; this class only stores them and
   * registers no listeners, so any click handling has to be attached by whoever holds the binding.
   */
  @NonNull
  public final ImageView ivMinus125Hz;

  @NonNull
  public final ImageView ivMinus1Khz;

  @NonNull
  public final ImageView ivMinus250Hz;

  @NonNull
  public final ImageView ivMinus2Khz;

  @NonNull
  public final ImageView ivMinus3Khz;

  @NonNull
  public final ImageView ivMinus4Khz;

  @NonNull
  public final ImageView ivMinus500Hz;

  @NonNull
  public final ImageView ivMinus8Khz;

  @NonNull
  public final ImageView ivPlus125Hz;

  @NonNull
  public final ImageView ivPlus1Khz;

  @NonNull
  public final ImageView ivPlus250Hz;

  @NonNull
  public final ImageView ivPlus2Khz;

  @NonNull
  public final ImageView ivPlus3Khz;

  @NonNull
  public final ImageView ivPlus4Khz;

  @NonNull
  public final ImageView ivPlus500Hz;

  @NonNull
  public final ImageView ivPlus8Khz;

  /**
   * LinearSeekBar is this program's own view class; bind assigns the found view to this type, so a
   * layout entry with the right id but a different view class fails with ClassCastException
   * instead of the missing-view message.
   */
  @NonNull
  public final LinearSeekBar lsb125Hz;

  @NonNull
  public final LinearSeekBar lsb1Khz;

  @NonNull
  public final LinearSeekBar lsb250Hz;

  @NonNull
  public final LinearSeekBar lsb2Khz;

  @NonNull
  public final LinearSeekBar lsb3Hz;

  @NonNull
  public final LinearSeekBar lsb4Khz;

  @NonNull
  public final LinearSeekBar lsb500Hz;

  @NonNull
  public final LinearSeekBar lsb8Khz;

  /**
   * One TextView per suffix, resolved from ids tv_125_hz through tv_8_khz in the same suffix order
   * as the other groups.
   */
  @NonNull
  public final TextView tv125Hz;

  @NonNull
  public final TextView tv1Khz;

  @NonNull
  public final TextView tv250Hz;

  @NonNull
  public final TextView tv2Khz;

  @NonNull
  public final TextView tv3Khz;

  @NonNull
  public final TextView tv4Khz;

  @NonNull
  public final TextView tv500Hz;

  @NonNull
  public final TextView tv8Khz;

  /**
   * Private so instances come only from bind, which has already null-checked every argument; the
   * constructor itself does no checking and just stores the references.
   */
  private FragmentSettingsLowLimitsPageBinding(@NonNull ScrollView rootView,
      @NonNull ConstraintLayout item125Hz, @NonNull ConstraintLayout item1Khz,
      @NonNull ConstraintLayout item250Hz, @NonNull ConstraintLayout item2Khz,
      @NonNull ConstraintLayout item3Khz, @NonNull ConstraintLayout item4Khz,
      @NonNull ConstraintLayout item500Hz, @NonNull ConstraintLayout item8Khz,
      @NonNull ImageView ivMinus125Hz, @NonNull ImageView ivMinus1Khz,
      @NonNull ImageView ivMinus250Hz, @NonNull ImageView ivMinus2Khz,
      @NonNull ImageView ivMinus3Khz, @NonNull ImageView ivMinus4Khz,
      @NonNull ImageView ivMinus500Hz, @NonNull ImageView ivMinus8Khz,
      @NonNull ImageView ivPlus125Hz, @NonNull ImageView ivPlus1Khz,
      @NonNull ImageView ivPlus250Hz, @NonNull ImageView ivPlus2Khz,
      @NonNull ImageView ivPlus3Khz, @NonNull ImageView ivPlus4Khz,
      @NonNull ImageView ivPlus500Hz, @NonNull ImageView ivPlus8Khz,
      @NonNull LinearSeekBar lsb125Hz, @NonNull LinearSeekBar lsb1Khz,
      @NonNull LinearSeekBar lsb250Hz, @NonNull LinearSeekBar lsb2Khz,
      @NonNull LinearSeekBar lsb3Hz, @NonNull LinearSeekBar lsb4Khz,
      @NonNull LinearSeekBar lsb500Hz, @NonNull LinearSeekBar lsb8Khz, @NonNull TextView tv125Hz,
      @NonNull TextView tv1Khz, @NonNull TextView tv250Hz, @NonNull TextView tv2Khz,
      @NonNull TextView tv3Khz, @NonNull TextView tv4Khz, @NonNull TextView tv500Hz,
      @NonNull TextView tv8Khz) {
    this.rootView = rootView;
    this.item125Hz = item125Hz;
    this.item1Khz = item1Khz;
    this.item250Hz = item250Hz;
    this.item2Khz = item2Khz;
    this.item3Khz = item3Khz;
    this.item4Khz = item4Khz;
    this.item500Hz = item500Hz;
    this.item8Khz = item8Khz;
    this.ivMinus125Hz = ivMinus125Hz;
    this.ivMinus1Khz = ivMinus1Khz;
    this.ivMinus250Hz = ivMinus250Hz;
    this.ivMinus2Khz = ivMinus2Khz;
    this.ivMinus3Khz = ivMinus3Khz;
    this.ivMinus4Khz = ivMinus4Khz;
    this.ivMinus500Hz = ivMinus500Hz;
    this.ivMinus8Khz = ivMinus8Khz;
    this.ivPlus125Hz = ivPlus125Hz;
    this.ivPlus1Khz = ivPlus1Khz;
    this.ivPlus250Hz = ivPlus250Hz;
    this.ivPlus2Khz = ivPlus2Khz;
    this.ivPlus3Khz = ivPlus3Khz;
    this.ivPlus4Khz = ivPlus4Khz;
    this.ivPlus500Hz = ivPlus500Hz;
    this.ivPlus8Khz = ivPlus8Khz;
    this.lsb125Hz = lsb125Hz;
    this.lsb1Khz = lsb1Khz;
    this.lsb250Hz = lsb250Hz;
    this.lsb2Khz = lsb2Khz;
    this.lsb3Hz = lsb3Hz;
    this.lsb4Khz = lsb4Khz;
    this.lsb500Hz = lsb500Hz;
    this.lsb8Khz = lsb8Khz;
    this.tv125Hz = tv125Hz;
    this.tv1Khz = tv1Khz;
    this.tv250Hz = tv250Hz;
    this.tv2Khz = tv2Khz;
    this.tv3Khz = tv3Khz;
    this.tv4Khz = tv4Khz;
    this.tv500Hz = tv500Hz;
    this.tv8Khz = tv8Khz;
  }

  /**
   * Satisfies ViewBinding; the narrower ScrollView return type lets callers use scroll-specific
   * methods without a cast, and the same object is returned on every call.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the root's layout_* attributes get no parent to
   * apply them; the caller must add getRoot() to a container itself.
   */
  @NonNull
  public static FragmentSettingsLowLimitsPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsLowLimitsPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater, because with true it would return the parent instead of
    // the inflated root and bind needs the root; the parent, when given, still supplies layout
    // params for the root.
    View root = inflater.inflate(R.layout.fragment_settings_low_limits_page, parent, false);
    // When attachToParent is true the parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view tree, inflated here or elsewhere, as long as rootView is a ScrollView and it
   * or its descendants carry all 40 ids, since findViewById searches rootView and everything below
   * it.
   */
  @NonNull
  public static FragmentSettingsLowLimitsPageBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A lookup that returns null breaks out of this labeled block with id still holding the failed
    // id, skipping the constructor; only the first absent view in this order is reported, so if
    // both item_1_khz and tv_8_khz are missing the message names item_1_khz.
    missingId: {
      id = R.id.item_125_hz;
      ConstraintLayout item125Hz = rootView.findViewById(id);
      if (item125Hz == null) {
        break missingId;
      }

      id = R.id.item_1_khz;
      ConstraintLayout item1Khz = rootView.findViewById(id);
      if (item1Khz == null) {
        break missingId;
      }

      id = R.id.item_250_hz;
      ConstraintLayout item250Hz = rootView.findViewById(id);
      if (item250Hz == null) {
        break missingId;
      }

      id = R.id.item_2_khz;
      ConstraintLayout item2Khz = rootView.findViewById(id);
      if (item2Khz == null) {
        break missingId;
      }

      id = R.id.item_3_khz;
      ConstraintLayout item3Khz = rootView.findViewById(id);
      if (item3Khz == null) {
        break missingId;
      }

      id = R.id.item_4_khz;
      ConstraintLayout item4Khz = rootView.findViewById(id);
      if (item4Khz == null) {
        break missingId;
      }

      id = R.id.item_500_hz;
      ConstraintLayout item500Hz = rootView.findViewById(id);
      if (item500Hz == null) {
        break missingId;
      }

      id = R.id.item_8_khz;
      ConstraintLayout item8Khz = rootView.findViewById(id);
      if (item8Khz == null) {
        break missingId;
      }

      id = R.id.iv_minus_125_hz;
      ImageView ivMinus125Hz = rootView.findViewById(id);
      if (ivMinus125Hz == null) {
        break missingId;
      }

      id = R.id.iv_minus_1_khz;
      ImageView ivMinus1Khz = rootView.findViewById(id);
      if (ivMinus1Khz == null) {
        break missingId;
      }

      id = R.id.iv_minus_250_hz;
      ImageView ivMinus250Hz = rootView.findViewById(id);
      if (ivMinus250Hz == null) {
        break missingId;
      }

      id = R.id.iv_minus_2_khz;
      ImageView ivMinus2Khz = rootView.findViewById(id);
      if (ivMinus2Khz == null) {
        break missingId;
      }

      id = R.id.iv_minus_3_khz;
      ImageView ivMinus3Khz = rootView.findViewById(id);
      if (ivMinus3Khz == null) {
        break missingId;
      }

      id = R.id.iv_minus_4_khz;
      ImageView ivMinus4Khz = rootView.findViewById(id);
      if (ivMinus4Khz == null) {
        break missingId;
      }

      id = R.id.iv_minus_500_hz;
      ImageView ivMinus500Hz = rootView.findViewById(id);
      if (ivMinus500Hz == null) {
        break missingId;
      }

      id = R.id.iv_minus_8_khz;
      ImageView ivMinus8Khz = rootView.findViewById(id);
      if (ivMinus8Khz == null) {
        break missingId;
      }

      id = R.id.iv_plus_125_hz;
      ImageView ivPlus125Hz = rootView.findViewById(id);
      if (ivPlus125Hz == null) {
        break missingId;
      }

      id = R.id.iv_plus_1_khz;
      ImageView ivPlus1Khz = rootView.findViewById(id);
      if (ivPlus1Khz == null) {
        break missingId;
      }

      id = R.id.iv_plus_250_hz;
      ImageView ivPlus250Hz = rootView.findViewById(id);
      if (ivPlus250Hz == null) {
        break missingId;
      }

      id = R.id.iv_plus_2_khz;
      ImageView ivPlus2Khz = rootView.findViewById(id);
      if (ivPlus2Khz == null) {
        break missingId;
      }

      id = R.id.iv_plus_3_khz;
      ImageView ivPlus3Khz = rootView.findViewById(id);
      if (ivPlus3Khz == null) {
        break missingId;
      }

      id = R.id.iv_plus_4_khz;
      ImageView ivPlus4Khz = rootView.findViewById(id);
      if (ivPlus4Khz == null) {
        break missingId;
      }

      id = R.id.iv_plus_500_hz;
      ImageView ivPlus500Hz = rootView.findViewById(id);
      if (ivPlus500Hz == null) {
        break missingId;
      }

      id = R.id.iv_plus_8_khz;
      ImageView ivPlus8Khz = rootView.findViewById(id);
      if (ivPlus8Khz == null) {
        break missingId;
      }

      id = R.id.lsb_125_hz;
      LinearSeekBar lsb125Hz = rootView.findViewById(id);
      if (lsb125Hz == null) {
        break missingId;
      }

      id = R.id.lsb_1_khz;
      LinearSeekBar lsb1Khz = rootView.findViewById(id);
      if (lsb1Khz == null) {
        break missingId;
      }

      id = R.id.lsb_250_hz;
      LinearSeekBar lsb250Hz = rootView.findViewById(id);
      if (lsb250Hz == null) {
        break missingId;
      }

      id = R.id.lsb_2_khz;
      LinearSeekBar lsb2Khz = rootView.findViewById(id);
      if (lsb2Khz == null) {
        break missingId;
      }

      // The local and field are named lsb3Hz while the id looked up is lsb_3_khz; the id is what
      // must exist in the layout for this lookup to succeed.
      id = R.id.lsb_3_khz;
      LinearSeekBar lsb3Hz = rootView.findViewById(id);
      if (lsb3Hz == null) {
        break missingId;
      }

      id = R.id.lsb_4_khz;
      LinearSeekBar lsb4Khz = rootView.findViewById(id);
      if (lsb4Khz == null) {
        break missingId;
      }

      id = R.id.lsb_500_hz;
      LinearSeekBar lsb500Hz = rootView.findViewById(id);
      if (lsb500Hz == null) {
        break missingId;
      }

      id = R.id.lsb_8_khz;
      LinearSeekBar lsb8Khz = rootView.findViewById(id);
      if (lsb8Khz == null) {
        break missingId;
      }

      id = R.id.tv_125_hz;
      TextView tv125Hz = rootView.findViewById(id);
      if (tv125Hz == null) {
        break missingId;
      }

      id = R.id.tv_1_khz;
      TextView tv1Khz = rootView.findViewById(id);
      if (tv1Khz == null) {
        break missingId;
      }

      id = R.id.tv_250_hz;
      TextView tv250Hz = rootView.findViewById(id);
      if (tv250Hz == null) {
        break missingId;
      }

      id = R.id.tv_2_khz;
      TextView tv2Khz = rootView.findViewById(id);
      if (tv2Khz == null) {
        break missingId;
      }

      id = R.id.tv_3_khz;
      TextView tv3Khz = rootView.findViewById(id);
      if (tv3Khz == null) {
        break missingId;
      }

      id = R.id.tv_4_khz;
      TextView tv4Khz = rootView.findViewById(id);
      if (tv4Khz == null) {
        break missingId;
      }

      id = R.id.tv_500_hz;
      TextView tv500Hz = rootView.findViewById(id);
      if (tv500Hz == null) {
        break missingId;
      }

      id = R.id.tv_8_khz;
      TextView tv8Khz = rootView.findViewById(id);
      if (tv8Khz == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the cast throws ClassCastException if the root
      // passed in is not a ScrollView, which the null checks above do not catch.
      return new FragmentSettingsLowLimitsPageBinding((ScrollView) rootView, item125Hz, item1Khz,
          item250Hz, item2Khz, item3Khz, item4Khz, item500Hz, item8Khz, ivMinus125Hz, ivMinus1Khz,
          ivMinus250Hz, ivMinus2Khz, ivMinus3Khz, ivMinus4Khz, ivMinus500Hz, ivMinus8Khz,
          ivPlus125Hz, ivPlus1Khz, ivPlus250Hz, ivPlus2Khz, ivPlus3Khz, ivPlus4Khz, ivPlus500Hz,
          ivPlus8Khz, lsb125Hz, lsb1Khz, lsb250Hz, lsb2Khz, lsb3Hz, lsb4Khz, lsb500Hz, lsb8Khz,
          tv125Hz, tv1Khz, tv250Hz, tv2Khz, tv3Khz, tv4Khz, tv500Hz, tv8Khz);
    }
    // getResourceName turns the numeric id into its package:type/entry form so the message is
    // readable, and it throws Resources.NotFoundException if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
