/*
 * Holds typed references to the views of the aaal_fragment_lessons_list_days layout: two image
 * buttons, a text view and a ViewPager. inflate builds the tree detached, attaches it to the
 * parent on request and passes it to bind. bind finds the four views under the root and stores
 * them, with the root, in a final holder.
 */
package com.evnovio.dectonecaller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.evnovio.dectonecaller.R;

public final class AaalFragmentLessonsListDaysBinding implements ViewBinding {
  /**
   * Set by bind after casting its argument, so the layout root must be a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnNextDay;

  @NonNull
  public final ImageButton btnPrevDay;

  @NonNull
  public final TextView tvDetailed;

  @NonNull
  public final ViewPager viewPagerDays;

  private AaalFragmentLessonsListDaysBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton btnNextDay, @NonNull ImageButton btnPrevDay,
      @NonNull TextView tvDetailed, @NonNull ViewPager viewPagerDays) {
    this.rootView = rootView;
    this.btnNextDay = btnNextDay;
    this.btnPrevDay = btnPrevDay;
    this.tvDetailed = tvDetailed;
    this.viewPagerDays = viewPagerDays;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AaalFragmentLessonsListDaysBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is not attached and gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AaalFragmentLessonsListDaysBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate with attachToRoot false returns the layout's own root for bind. addView attaches it
    // afterwards, and it throws if attachToParent is true but the parent is null.
    View root = inflater.inflate(R.layout.aaal_fragment_lessons_list_days, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AaalFragmentLessonsListDaysBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its ID.
    int id;
    // Lookup order is btn_next_day, btn_prev_day, tv_detailed, view_pager_days; if both buttons
    // are missing, only btn_next_day is named.
    missingId: {
      id = R.id.btn_next_day;
      ImageButton btnNextDay = rootView.findViewById(id);
      if (btnNextDay == null) {
        break missingId;
      }

      id = R.id.btn_prev_day;
      ImageButton btnPrevDay = rootView.findViewById(id);
      if (btnPrevDay == null) {
        break missingId;
      }

      id = R.id.tv_detailed;
      TextView tvDetailed = rootView.findViewById(id);
      if (tvDetailed == null) {
        break missingId;
      }

      id = R.id.view_pager_days;
      ViewPager viewPagerDays = rootView.findViewById(id);
      if (viewPagerDays == null) {
        break missingId;
      }

      return new AaalFragmentLessonsListDaysBinding((ConstraintLayout) rootView, btnNextDay,
          btnPrevDay, tvDetailed, viewPagerDays);
    }
    // Converts the failing ID to its resource name so the exception names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
