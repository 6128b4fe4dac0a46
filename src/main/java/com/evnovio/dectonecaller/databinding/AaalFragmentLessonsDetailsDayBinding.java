/*
 * Holds typed references to the views of the aaal_fragment_lessons_details_day layout: a ListView
 * and two text views. inflate builds the tree detached, adds it to a parent if asked, and passes
 * it to bind. bind looks up those three views under the root and builds the final holder.
 */
package com.evnovio.dectonecaller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.evnovio.dectonecaller.R;

public final class AaalFragmentLessonsDetailsDayBinding implements ViewBinding {
  /**
   * Comes from bind's argument, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ListView lvSounds;

  @NonNull
  public final TextView tvDayDescription;

  @NonNull
  public final TextView tvDayTitle;

  private AaalFragmentLessonsDetailsDayBinding(@NonNull ConstraintLayout rootView,
      @NonNull ListView lvSounds, @NonNull TextView tvDayDescription,
      @NonNull TextView tvDayTitle) {
    this.rootView = rootView;
    this.lvSounds = lvSounds;
    this.tvDayDescription = tvDayDescription;
    this.tvDayTitle = tvDayTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AaalFragmentLessonsDetailsDayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AaalFragmentLessonsDetailsDayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout's root, not the parent, which is
    // what bind expects. Attaching happens through addView, which throws if the parent is null.
    View root = inflater.inflate(R.layout.aaal_fragment_lessons_details_day, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AaalFragmentLessonsDetailsDayBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its ID.
    int id;
    // With only three lookups, a missing tv_day_title, for example, leaves id as R.id.tv_day_title
    // for the message below.
    missingId: {
      id = R.id.lv_sounds;
      ListView lvSounds = rootView.findViewById(id);
      if (lvSounds == null) {
        break missingId;
      }

      id = R.id.tv_day_description;
      TextView tvDayDescription = rootView.findViewById(id);
      if (tvDayDescription == null) {
        break missingId;
      }

      id = R.id.tv_day_title;
      TextView tvDayTitle = rootView.findViewById(id);
      if (tvDayTitle == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the root is not a ConstraintLayout.
      return new AaalFragmentLessonsDetailsDayBinding((ConstraintLayout) rootView, lvSounds,
          tvDayDescription, tvDayTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
