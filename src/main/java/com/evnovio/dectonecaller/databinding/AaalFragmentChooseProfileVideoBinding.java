/*
 * Holds typed references to the views of the aaal_fragment_choose_profile_video layout. inflate
 * builds the tree detached, adds it to the parent only when asked, and passes it to bind. bind
 * finds four views under the root and wraps them, with the root, in a final holder.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.evnovio.dectonecaller.R;

public final class AaalFragmentChooseProfileVideoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnRecordVideo;

  @NonNull
  public final View menuFake;

  @NonNull
  public final RecyclerView rvProfiles;

  @NonNull
  public final TextView tvDayDescription;

  private AaalFragmentChooseProfileVideoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton btnRecordVideo, @NonNull View menuFake,
      @NonNull RecyclerView rvProfiles, @NonNull TextView tvDayDescription) {
    this.rootView = rootView;
    this.btnRecordVideo = btnRecordVideo;
    this.menuFake = menuFake;
    this.rvProfiles = rvProfiles;
    this.tvDayDescription = tvDayDescription;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AaalFragmentChooseProfileVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AaalFragmentChooseProfileVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the layout's own root rather than the parent;
    // addView then attaches it. If attachToParent is true and the parent is null, addView throws.
    View root = inflater.inflate(R.layout.aaal_fragment_choose_profile_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AaalFragmentChooseProfileVideoBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its ID.
    int id;
    // If btn_record_video is present but rv_profiles is not, id holds R.id.rv_profiles at the
    // break, and that name appears in the message.
    missingId: {
      id = R.id.btn_record_video;
      ImageButton btnRecordVideo = rootView.findViewById(id);
      if (btnRecordVideo == null) {
        break missingId;
      }

      id = R.id.menu_fake;
      View menuFake = rootView.findViewById(id);
      if (menuFake == null) {
        break missingId;
      }

      id = R.id.rv_profiles;
      RecyclerView rvProfiles = rootView.findViewById(id);
      if (rvProfiles == null) {
        break missingId;
      }

      id = R.id.tv_day_description;
      TextView tvDayDescription = rootView.findViewById(id);
      if (tvDayDescription == null) {
        break missingId;
      }

      // The cast requires the root view to be a ConstraintLayout.
      return new AaalFragmentChooseProfileVideoBinding((ConstraintLayout) rootView, btnRecordVideo,
          menuFake, rvProfiles, tvDayDescription);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
