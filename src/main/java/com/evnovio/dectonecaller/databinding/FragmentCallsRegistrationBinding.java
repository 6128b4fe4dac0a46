/*
 * Gives typed access to the root ConstraintLayout, a Button, two Guidelines and a TextView of the
 * fragment_calls_registration layout. inflate builds the tree and passes it to bind, which checks
 * all four views before storing them through the private constructor.
 */
package com.evnovio.dectonecaller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.evnovio.dectonecaller.R;

public final class FragmentCallsRegistrationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnRegistration;

  /**
   * glEnd and glStart are checked like the Button and TextView, so deleting either guideline from
   * the layout makes bind throw.
   */
  @NonNull
  public final Guideline glEnd;

  @NonNull
  public final Guideline glStart;

  @NonNull
  public final TextView tvRegistrationDescription;

  private FragmentCallsRegistrationBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnRegistration, @NonNull Guideline glEnd, @NonNull Guideline glStart,
      @NonNull TextView tvRegistrationDescription) {
    this.rootView = rootView;
    this.btnRegistration = btnRegistration;
    this.glEnd = glEnd;
    this.glStart = glStart;
    this.tvRegistrationDescription = tvRegistrationDescription;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCallsRegistrationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCallsRegistrationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the new root rather than the parent, and bind
    // must receive that root; an attach request then needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.fragment_calls_registration, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCallsRegistrationBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its resource name.
    int id;
    // The first null lookup breaks out with id left on it; with no btn_registration the first
    // check breaks, and the guidelines and text are never searched.
    missingId: {
      id = R.id.btn_registration;
      Button btnRegistration = rootView.findViewById(id);
      if (btnRegistration == null) {
        break missingId;
      }

      id = R.id.gl_end;
      Guideline glEnd = rootView.findViewById(id);
      if (glEnd == null) {
        break missingId;
      }

      id = R.id.gl_start;
      Guideline glStart = rootView.findViewById(id);
      if (glStart == null) {
        break missingId;
      }

      id = R.id.tv_registration_description;
      TextView tvRegistrationDescription = rootView.findViewById(id);
      if (tvRegistrationDescription == null) {
        break missingId;
      }

      // Throws ClassCastException here if the layout root is not a ConstraintLayout, even with all
      // four views present.
      return new FragmentCallsRegistrationBinding((ConstraintLayout) rootView, btnRegistration,
          glEnd, glStart, tvRegistrationDescription);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
