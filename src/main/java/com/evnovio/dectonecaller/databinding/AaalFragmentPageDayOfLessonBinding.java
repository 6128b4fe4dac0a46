/*
 * Gives typed access to the seven child views of the aaal_fragment_page_day_of_lesson layout,
 * following the same pattern as the lessons-settings binding. Both inflate overloads lead into
 * bind, which checks each id in a fixed order and throws a NullPointerException naming the first
 * absent one; only after every check passes is the private constructor called, so every field of a
 * returned instance is non-null.
 */
package com.evnovio.dectonecaller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.evnovio.dectonecaller.R;
import com.evnovio.dectonecaller.gui.activities.lessons_old.customViews.ProgressCircular;

public final class AaalFragmentPageDayOfLessonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnPlayDay;

  @NonNull
  public final ImageView ivBackgroundCircle;

  @NonNull
  public final ImageView ivImageDay;

  /**
   * Declared as the app's ProgressCircular class, so the view with this id must be that class or a
   * subclass, or the assignment in bind throws a ClassCastException.
   */
  @NonNull
  public final ProgressCircular progressCircular;

  @NonNull
  public final TextView tvDayDescription;

  @NonNull
  public final TextView tvDayTitle;

  @NonNull
  public final TextView tvProgress;

  /**
   * Private, so instances come only from bind; the argument order at the call in bind must match
   * this parameter list.
   */
  private AaalFragmentPageDayOfLessonBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton btnPlayDay, @NonNull ImageView ivBackgroundCircle,
      @NonNull ImageView ivImageDay, @NonNull ProgressCircular progressCircular,
      @NonNull TextView tvDayDescription, @NonNull TextView tvDayTitle,
      @NonNull TextView tvProgress) {
    this.rootView = rootView;
    this.btnPlayDay = btnPlayDay;
    this.ivBackgroundCircle = ivBackgroundCircle;
    this.ivImageDay = ivImageDay;
    this.progressCircular = progressCircular;
    this.tvDayDescription = tvDayDescription;
    this.tvDayTitle = tvDayTitle;
    this.tvProgress = tvProgress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AaalFragmentPageDayOfLessonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AaalFragmentPageDayOfLessonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the layout's own root is returned for bind, then adds it
    // to the parent by hand; a non-null parent is required when attachToParent is true.
    View root = inflater.inflate(R.layout.aaal_fragment_page_day_of_lesson, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AaalFragmentPageDayOfLessonBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    // Only the first absent id is reported. For example, if both iv_image_day and tv_progress are
    // missing, iv_image_day is checked earlier and is the one named in the exception.
    missingId: {
      id = R.id.btn_play_day;
      ImageButton btnPlayDay = rootView.findViewById(id);
      if (btnPlayDay == null) {
        break missingId;
      }

      id = R.id.iv_background_circle;
      ImageView ivBackgroundCircle = rootView.findViewById(id);
      if (ivBackgroundCircle == null) {
        break missingId;
      }

      id = R.id.iv_image_day;
      ImageView ivImageDay = rootView.findViewById(id);
      if (ivImageDay == null) {
        break missingId;
      }

      id = R.id.progress_circular;
      ProgressCircular progressCircular = rootView.findViewById(id);
      if (progressCircular == null) {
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

      id = R.id.tv_progress;
      TextView tvProgress = rootView.findViewById(id);
      if (tvProgress == null) {
        break missingId;
      }

      // Reached only after all seven lookups succeed; the root must be a ConstraintLayout, or this
      // cast throws a ClassCastException.
      return new AaalFragmentPageDayOfLessonBinding((ConstraintLayout) rootView, btnPlayDay,
          ivBackgroundCircle, ivImageDay, progressCircular, tvDayDescription, tvDayTitle,
          tvProgress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
