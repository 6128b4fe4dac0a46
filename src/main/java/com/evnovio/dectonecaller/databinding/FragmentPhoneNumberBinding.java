/*
 * Wraps the view tree of the fragment_phone_number layout in an object whose final fields point
 * straight at 32 of its views, so callers use typed references instead of repeated findViewById
 * calls. Control runs from either inflate overload through the three-argument inflate, which
 * inflates the layout and hands its root to bind; bind can also be called on its own for a tree
 * that is already inflated. bind looks up each id in a fixed order and throws at the first one it
 * cannot find. Only when every lookup succeeds does it call the private constructor, so the
 * binding holds nothing but these references.
 */
package com.evnovio.dectonecaller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.evnovio.dectonecaller.R;

public final class FragmentPhoneNumberBinding implements ViewBinding {
  /**
   * Root of the layout, typed as FrameLayout because bind casts the given root to that type, so a
   * root of any other type fails there.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnResendCode;

  @NonNull
  public final EditText etPhoneNumber;

  /**
   * First of six separate EditText fields, etVerificationCode1 to etVerificationCode6, each found
   * by its own id; bind fails if any one of the six is absent.
   */
  @NonNull
  public final EditText etVerificationCode1;

  @NonNull
  public final EditText etVerificationCode2;

  @NonNull
  public final EditText etVerificationCode3;

  @NonNull
  public final EditText etVerificationCode4;

  @NonNull
  public final EditText etVerificationCode5;

  @NonNull
  public final EditText etVerificationCode6;

  @NonNull
  public final ImageView ivArrowGo;

  @NonNull
  public final ImageView ivToolbarCodeBack;

  @NonNull
  public final ImageView ivToolbarCodeClose;

  @NonNull
  public final ConstraintLayout layoutChooseCountry;

  @NonNull
  public final ConstraintLayout layoutEditText;

  @NonNull
  public final ConstraintLayout layoutPhoneNumber;

  /**
   * Unlike the other layout_ containers this one is a FrameLayout, so it offers no
   * ConstraintLayout methods.
   */
  @NonNull
  public final FrameLayout layoutReview;

  @NonNull
  public final ConstraintLayout layoutToolbarCode;

  @NonNull
  public final ConstraintLayout layoutToolbarPhone;

  @NonNull
  public final ConstraintLayout layoutVerificationCode;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView tvChooseCodeCountry;

  @NonNull
  public final TextView tvCountryCode;

  @NonNull
  public final TextView tvCountryName;

  @NonNull
  public final TextView tvDescriptionCode1;

  @NonNull
  public final TextView tvResendCode;

  @NonNull
  public final TextView tvResendCodeValue;

  @NonNull
  public final TextView tvTitleCode;

  @NonNull
  public final TextView tvTitlePhone;

  @NonNull
  public final TextView tvToolbarPhoneDone;

  @NonNull
  public final View vLineBottom;

  @NonNull
  public final View vLineMiddle;

  @NonNull
  public final View vLineTop;

  /**
   * Private, so an instance can only come from bind, which has already checked every argument for
   * null; the parameters follow the order of the fields.
   */
  private FragmentPhoneNumberBinding(@NonNull FrameLayout rootView, @NonNull Button btnResendCode,
      @NonNull EditText etPhoneNumber, @NonNull EditText etVerificationCode1,
      @NonNull EditText etVerificationCode2, @NonNull EditText etVerificationCode3,
      @NonNull EditText etVerificationCode4, @NonNull EditText etVerificationCode5,
      @NonNull EditText etVerificationCode6, @NonNull ImageView ivArrowGo,
      @NonNull ImageView ivToolbarCodeBack, @NonNull ImageView ivToolbarCodeClose,
      @NonNull ConstraintLayout layoutChooseCountry, @NonNull ConstraintLayout layoutEditText,
      @NonNull ConstraintLayout layoutPhoneNumber, @NonNull FrameLayout layoutReview,
      @NonNull ConstraintLayout layoutToolbarCode, @NonNull ConstraintLayout layoutToolbarPhone,
      @NonNull ConstraintLayout layoutVerificationCode, @NonNull ProgressBar progressBar,
      @NonNull TextView textView, @NonNull TextView tvChooseCodeCountry,
      @NonNull TextView tvCountryCode, @NonNull TextView tvCountryName,
      @NonNull TextView tvDescriptionCode1, @NonNull TextView tvResendCode,
      @NonNull TextView tvResendCodeValue, @NonNull TextView tvTitleCode,
      @NonNull TextView tvTitlePhone, @NonNull TextView tvToolbarPhoneDone,
      @NonNull View vLineBottom, @NonNull View vLineMiddle, @NonNull View vLineTop) {
    this.rootView = rootView;
    this.btnResendCode = btnResendCode;
    this.etPhoneNumber = etPhoneNumber;
    this.etVerificationCode1 = etVerificationCode1;
    this.etVerificationCode2 = etVerificationCode2;
    this.etVerificationCode3 = etVerificationCode3;
    this.etVerificationCode4 = etVerificationCode4;
    this.etVerificationCode5 = etVerificationCode5;
    this.etVerificationCode6 = etVerificationCode6;
    this.ivArrowGo = ivArrowGo;
    this.ivToolbarCodeBack = ivToolbarCodeBack;
    this.ivToolbarCodeClose = ivToolbarCodeClose;
    this.layoutChooseCountry = layoutChooseCountry;
    this.layoutEditText = layoutEditText;
    this.layoutPhoneNumber = layoutPhoneNumber;
    this.layoutReview = layoutReview;
    this.layoutToolbarCode = layoutToolbarCode;
    this.layoutToolbarPhone = layoutToolbarPhone;
    this.layoutVerificationCode = layoutVerificationCode;
    this.progressBar = progressBar;
    this.textView = textView;
    this.tvChooseCodeCountry = tvChooseCodeCountry;
    this.tvCountryCode = tvCountryCode;
    this.tvCountryName = tvCountryName;
    this.tvDescriptionCode1 = tvDescriptionCode1;
    this.tvResendCode = tvResendCode;
    this.tvResendCodeValue = tvResendCodeValue;
    this.tvTitleCode = tvTitleCode;
    this.tvTitlePhone = tvTitlePhone;
    this.tvToolbarPhoneDone = tvToolbarPhoneDone;
    this.vLineBottom = vLineBottom;
    this.vLineMiddle = vLineMiddle;
    this.vLineTop = vLineTop;
  }

  /**
   * Satisfies ViewBinding with the narrower FrameLayout return type, so callers get the root
   * without a cast.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes are not resolved against any
   * container; use the three-argument form when a parent is at hand.
   */
  @NonNull
  public static FragmentPhoneNumberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPhoneNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets LayoutInflater build layout params of the parent's type from
    // the root's XML without attaching it; any attaching happens just below instead.
    View root = inflater.inflate(R.layout.fragment_phone_number, parent, false);
    // attachToParent true needs a non-null parent, since addView is then called on it; a null
    // parent throws NullPointerException here before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after the attach, so if bind throws, a root that was just added stays in
    // parent.
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first absent id, or ClassCastException at the
   * constructor call if rootView is not a FrameLayout; findViewById searches rootView and all its
   * descendants and returns the first match for an id.
   */
  @NonNull
  public static FragmentPhoneNumberBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so the first missing one can be named in the error.
    int id;
    // Each failed lookup breaks out of this labelled block to the error path below, while success
    // returns from inside it, so falling out of the block always means a view was missing.
    missingId: {
      // Lookups run in field order, so the reported id is the earliest missing one; if both
      // et_phone_number and v_line_top are absent, the message names et_phone_number and
      // v_line_top is never checked.
      id = R.id.btn_resend_code;
      Button btnResendCode = rootView.findViewById(id);
      if (btnResendCode == null) {
        break missingId;
      }

      id = R.id.et_phone_number;
      EditText etPhoneNumber = rootView.findViewById(id);
      if (etPhoneNumber == null) {
        break missingId;
      }

      id = R.id.et_verification_code_1;
      EditText etVerificationCode1 = rootView.findViewById(id);
      if (etVerificationCode1 == null) {
        break missingId;
      }

      id = R.id.et_verification_code_2;
      EditText etVerificationCode2 = rootView.findViewById(id);
      if (etVerificationCode2 == null) {
        break missingId;
      }

      id = R.id.et_verification_code_3;
      EditText etVerificationCode3 = rootView.findViewById(id);
      if (etVerificationCode3 == null) {
        break missingId;
      }

      id = R.id.et_verification_code_4;
      EditText etVerificationCode4 = rootView.findViewById(id);
      if (etVerificationCode4 == null) {
        break missingId;
      }

      id = R.id.et_verification_code_5;
      EditText etVerificationCode5 = rootView.findViewById(id);
      if (etVerificationCode5 == null) {
        break missingId;
      }

      id = R.id.et_verification_code_6;
      EditText etVerificationCode6 = rootView.findViewById(id);
      if (etVerificationCode6 == null) {
        break missingId;
      }

      id = R.id.iv_arrow_go;
      ImageView ivArrowGo = rootView.findViewById(id);
      if (ivArrowGo == null) {
        break missingId;
      }

      id = R.id.iv_toolbar_code_back;
      ImageView ivToolbarCodeBack = rootView.findViewById(id);
      if (ivToolbarCodeBack == null) {
        break missingId;
      }

      id = R.id.iv_toolbar_code_close;
      ImageView ivToolbarCodeClose = rootView.findViewById(id);
      if (ivToolbarCodeClose == null) {
        break missingId;
      }

      id = R.id.layout_choose_country;
      ConstraintLayout layoutChooseCountry = rootView.findViewById(id);
      if (layoutChooseCountry == null) {
        break missingId;
      }

      id = R.id.layout_edit_text;
      ConstraintLayout layoutEditText = rootView.findViewById(id);
      if (layoutEditText == null) {
        break missingId;
      }

      id = R.id.layout_phone_number;
      ConstraintLayout layoutPhoneNumber = rootView.findViewById(id);
      if (layoutPhoneNumber == null) {
        break missingId;
      }

      id = R.id.layout_review;
      FrameLayout layoutReview = rootView.findViewById(id);
      if (layoutReview == null) {
        break missingId;
      }

      id = R.id.layout_toolbar_code;
      ConstraintLayout layoutToolbarCode = rootView.findViewById(id);
      if (layoutToolbarCode == null) {
        break missingId;
      }

      id = R.id.layout_toolbar_phone;
      ConstraintLayout layoutToolbarPhone = rootView.findViewById(id);
      if (layoutToolbarPhone == null) {
        break missingId;
      }

      id = R.id.layout_verification_code;
      ConstraintLayout layoutVerificationCode = rootView.findViewById(id);
      if (layoutVerificationCode == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = rootView.findViewById(id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.tv_choose_code_country;
      TextView tvChooseCodeCountry = rootView.findViewById(id);
      if (tvChooseCodeCountry == null) {
        break missingId;
      }

      id = R.id.tv_country_code;
      TextView tvCountryCode = rootView.findViewById(id);
      if (tvCountryCode == null) {
        break missingId;
      }

      id = R.id.tv_country_name;
      TextView tvCountryName = rootView.findViewById(id);
      if (tvCountryName == null) {
        break missingId;
      }

      id = R.id.tv_description_code_1;
      TextView tvDescriptionCode1 = rootView.findViewById(id);
      if (tvDescriptionCode1 == null) {
        break missingId;
      }

      id = R.id.tv_resend_code;
      TextView tvResendCode = rootView.findViewById(id);
      if (tvResendCode == null) {
        break missingId;
      }

      id = R.id.tv_resend_code_value;
      TextView tvResendCodeValue = rootView.findViewById(id);
      if (tvResendCodeValue == null) {
        break missingId;
      }

      id = R.id.tv_title_code;
      TextView tvTitleCode = rootView.findViewById(id);
      if (tvTitleCode == null) {
        break missingId;
      }

      id = R.id.tv_title_phone;
      TextView tvTitlePhone = rootView.findViewById(id);
      if (tvTitlePhone == null) {
        break missingId;
      }

      id = R.id.tv_toolbar_phone_done;
      TextView tvToolbarPhoneDone = rootView.findViewById(id);
      if (tvToolbarPhoneDone == null) {
        break missingId;
      }

      id = R.id.v_line_bottom;
      View vLineBottom = rootView.findViewById(id);
      if (vLineBottom == null) {
        break missingId;
      }

      id = R.id.v_line_middle;
      View vLineMiddle = rootView.findViewById(id);
      if (vLineMiddle == null) {
        break missingId;
      }

      id = R.id.v_line_top;
      View vLineTop = rootView.findViewById(id);
      if (vLineTop == null) {
        break missingId;
      }

      // Reached only after all 32 lookups succeed.
      return new FragmentPhoneNumberBinding((FrameLayout) rootView, btnResendCode, etPhoneNumber,
          etVerificationCode1, etVerificationCode2, etVerificationCode3, etVerificationCode4,
          etVerificationCode5, etVerificationCode6, ivArrowGo, ivToolbarCodeBack, ivToolbarCodeClose,
          layoutChooseCountry, layoutEditText, layoutPhoneNumber, layoutReview, layoutToolbarCode,
          layoutToolbarPhone, layoutVerificationCode, progressBar, textView, tvChooseCodeCountry,
          tvCountryCode, tvCountryName, tvDescriptionCode1, tvResendCode, tvResendCodeValue,
          tvTitleCode, tvTitlePhone, tvToolbarPhoneDone, vLineBottom, vLineMiddle, vLineTop);
    }
    // getResourceName gives the full package:type/entry name, so a missing resend button shows up
    // ending in id/btn_resend_code.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers get either a fully bound object or an
    // exception, never a partial binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
