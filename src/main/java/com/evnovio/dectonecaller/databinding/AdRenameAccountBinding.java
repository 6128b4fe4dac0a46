/*
 * Binds ad_rename_account: inflate builds the layout, and bind finds the EditText by id inside the
 * root ConstraintLayout and stores both in the holder. If the EditText is missing, bind throws a
 * NullPointerException naming the resource instead of returning.
 */
package com.evnovio.dectonecaller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.evnovio.dectonecaller.R;

public final class AdRenameAccountBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText editText;

  private AdRenameAccountBinding(@NonNull ConstraintLayout rootView, @NonNull EditText editText) {
    this.rootView = rootView;
    this.editText = editText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdRenameAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdRenameAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ad_rename_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdRenameAccountBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup sets id and breaks to the shared error lines after this block, while success
    // returns from inside it.
    missingId: {
      EditText editText = rootView.findViewById(R.id.edit_text);
      if (editText == null) {
        id = R.id.edit_text;
        break missingId;
      }

      return new AdRenameAccountBinding((ConstraintLayout) rootView, editText);
    }
    // getResourceName yields the full package:type/entry name of the id, which becomes the suffix
    // of the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
