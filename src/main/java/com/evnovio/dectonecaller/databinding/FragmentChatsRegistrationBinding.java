/*
 * Binds the fragment_chats_registration layout, exposing its button, start and end guidelines and
 * description text. inflate creates the tree and delegates to bind. bind searches the root and its
 * descendants for each of the four ids and builds the instance only when all are present. A
 * missing id ends in a NullPointerException carrying the resource name, so no instance has a null
 * field.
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

public final class FragmentChatsRegistrationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnRegistration;

  @NonNull
  public final Guideline glEnd;

  @NonNull
  public final Guideline glStart;

  @NonNull
  public final TextView tvRegistrationDescription;

  private FragmentChatsRegistrationBinding(@NonNull ConstraintLayout rootView,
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
  public static FragmentChatsRegistrationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChatsRegistrationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached keeps the returned view as the layout root even when parent is given,
    // while parent still supplies layout params. The manual addView below does the attaching.
    View root = inflater.inflate(R.layout.fragment_chats_registration, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChatsRegistrationBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this block skips the constructor, and id then still equals the id whose
    // lookup returned null.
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

      return new FragmentChatsRegistrationBinding((ConstraintLayout) rootView, btnRegistration,
          glEnd, glStart, tvRegistrationDescription);
    }
    // getResourceName gives the package:type/name form, so a missing btn_registration appears by
    // its full resource name rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
