/*
 * Binds the ad_number_confirmation layout: inflate builds it, and bind finds five text views and
 * two plain divider views by id, then stores them with the root ConstraintLayout in an immutable
 * holder. Lookups run one after another and stop at the first missing id. That id is turned into a
 * readable resource name and thrown as a NullPointerException, so a partly matching layout never
 * yields a holder.
 */
package com.evnovio.dectonecaller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.evnovio.dectonecaller.R;

public final class AdNumberConfirmationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvAdCancel;

  @NonNull
  public final TextView tvAdCorrectQuestion;

  @NonNull
  public final TextView tvAdOk;

  @NonNull
  public final TextView tvAdPhoneNumber;

  @NonNull
  public final TextView tvAdTitle;

  /**
   * Kept as a plain View, so callers get no methods beyond those of View.
   */
  @NonNull
  public final View vLineHorizontal;

  @NonNull
  public final View vLineVertical;

  private AdNumberConfirmationBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvAdCancel, @NonNull TextView tvAdCorrectQuestion,
      @NonNull TextView tvAdOk, @NonNull TextView tvAdPhoneNumber, @NonNull TextView tvAdTitle,
      @NonNull View vLineHorizontal, @NonNull View vLineVertical) {
    this.rootView = rootView;
    this.tvAdCancel = tvAdCancel;
    this.tvAdCorrectQuestion = tvAdCorrectQuestion;
    this.tvAdOk = tvAdOk;
    this.tvAdPhoneNumber = tvAdPhoneNumber;
    this.tvAdTitle = tvAdTitle;
    this.vLineHorizontal = vLineHorizontal;
    this.vLineVertical = vLineVertical;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdNumberConfirmationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdNumberConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only shapes the root's layout params, and attachToParent true with a
    // null parent throws at addView.
    View root = inflater.inflate(R.layout.ad_number_confirmation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdNumberConfirmationBinding bind(@NonNull View rootView) {
    int id;
    // Break target for the seven lookups: each miss sets id and jumps past the return to the error
    // lines. For example, with tv_ad_ok missing, tv_ad_cancel and tv_ad_correct_question are
    // found, then id becomes R.id.tv_ad_ok and the later four lookups are skipped.
    missingId: {
      TextView tvAdCancel = rootView.findViewById(R.id.tv_ad_cancel);
      if (tvAdCancel == null) {
        id = R.id.tv_ad_cancel;
        break missingId;
      }

      TextView tvAdCorrectQuestion = rootView.findViewById(R.id.tv_ad_correct_question);
      if (tvAdCorrectQuestion == null) {
        id = R.id.tv_ad_correct_question;
        break missingId;
      }

      TextView tvAdOk = rootView.findViewById(R.id.tv_ad_ok);
      if (tvAdOk == null) {
        id = R.id.tv_ad_ok;
        break missingId;
      }

      TextView tvAdPhoneNumber = rootView.findViewById(R.id.tv_ad_phone_number);
      if (tvAdPhoneNumber == null) {
        id = R.id.tv_ad_phone_number;
        break missingId;
      }

      TextView tvAdTitle = rootView.findViewById(R.id.tv_ad_title);
      if (tvAdTitle == null) {
        id = R.id.tv_ad_title;
        break missingId;
      }

      // With View as the target type, whatever view carries this id is accepted, so only its
      // absence can fail here.
      View vLineHorizontal = rootView.findViewById(R.id.v_line_horizontal);
      if (vLineHorizontal == null) {
        id = R.id.v_line_horizontal;
        break missingId;
      }

      View vLineVertical = rootView.findViewById(R.id.v_line_vertical);
      if (vLineVertical == null) {
        id = R.id.v_line_vertical;
        break missingId;
      }

      // Reached only when all seven lookups succeeded; the cast fails if the root is not a
      // ConstraintLayout.
      return new AdNumberConfirmationBinding((ConstraintLayout) rootView, tvAdCancel,
          tvAdCorrectQuestion, tvAdOk, tvAdPhoneNumber, tvAdTitle, vLineHorizontal, vLineVertical);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
