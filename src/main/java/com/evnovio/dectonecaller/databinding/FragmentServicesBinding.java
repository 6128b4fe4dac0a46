/*
 * Wraps the fragment_services layout so callers reach its views through typed fields instead of
 * repeated lookups. Either inflate overload inflates the layout and hands the root to bind. A
 * caller that already has an inflated root can call bind directly. bind looks up every required id
 * beneath that root, stops at the first one that is absent and throws, and otherwise passes all
 * the found views to the private constructor. Since construction happens only through bind, an
 * instance exists only when every field holds a view, which lets the fields be final and non-null.
 */
package com.evnovio.dectonecaller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.evnovio.dectonecaller.R;

/**
 * Holds direct references into one inflated view tree; inflating the layout again produces a new
 * tree, which needs a new binding from bind.
 */
public final class FragmentServicesBinding implements ViewBinding {
  /**
   * Outermost view of the layout, reached through getRoot; bind casts it to LinearLayout, so the
   * layout's root element must be that type.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Icon and arrow images for each row; some icons carry an Icon suffix and some do not, and each
   * field name follows its layout id exactly as bind looks it up.
   */
  @NonNull
  public final ImageView ivLanguage;

  @NonNull
  public final ImageView ivLanguageArrow;

  @NonNull
  public final ImageView ivLessonsArrow;

  @NonNull
  public final ImageView ivLessonsIcon;

  @NonNull
  public final ImageView ivMusicAppArrow;

  @NonNull
  public final ImageView ivMusicAppIcon;

  @NonNull
  public final ImageView ivRecorder;

  @NonNull
  public final ImageView ivRecorderArrow;

  @NonNull
  public final ImageView ivSendCode;

  @NonNull
  public final ImageView ivSendCodeArrow;

  @NonNull
  public final ImageView ivSubscription;

  @NonNull
  public final ImageView ivSubscriptionArrow;

  @NonNull
  public final ImageView ivVideoAppArrow;

  @NonNull
  public final ImageView ivVideoAppIcon;

  /**
   * Row containers, each looked up as a ConstraintLayout; layoutToolbar is checked alongside them
   * in the same way.
   */
  @NonNull
  public final ConstraintLayout layoutLanguage;

  @NonNull
  public final ConstraintLayout layoutLessons;

  @NonNull
  public final ConstraintLayout layoutMusicApp;

  @NonNull
  public final ConstraintLayout layoutRecorder;

  /**
   * The one container typed as FrameLayout rather than ConstraintLayout, so the layout element
   * with id layout_review must be a FrameLayout or its lookup throws ClassCastException.
   */
  @NonNull
  public final FrameLayout layoutReview;

  @NonNull
  public final ConstraintLayout layoutSendCode;

  @NonNull
  public final ConstraintLayout layoutSubscription;

  @NonNull
  public final ConstraintLayout layoutToolbar;

  @NonNull
  public final ConstraintLayout layoutVideoApp;

  /**
   * Bound from an id written in camel case, textView, unlike the snake-case ids around it; the
   * lookup uses that spelling as is.
   */
  @NonNull
  public final TextView textView;

  /**
   * Title and description texts for each row, paired by the same prefix as that row's container
   * and images.
   */
  @NonNull
  public final TextView tvLanguageDescription;

  @NonNull
  public final TextView tvLanguageTitle;

  @NonNull
  public final TextView tvLessonsDescription;

  @NonNull
  public final TextView tvLessonsTitle;

  @NonNull
  public final TextView tvMusicAppDescription;

  @NonNull
  public final TextView tvMusicAppTitle;

  @NonNull
  public final TextView tvRecorderDescription;

  @NonNull
  public final TextView tvRecorderTitle;

  @NonNull
  public final TextView tvSendCodeDescription;

  @NonNull
  public final TextView tvSendCodeTitle;

  @NonNull
  public final TextView tvSubscriptionDescription;

  @NonNull
  public final TextView tvSubscriptionTitle;

  @NonNull
  public final TextView tvVideoAppDescription;

  @NonNull
  public final TextView tvVideoAppTitle;

  /**
   * Private, so the only way in is through bind, which has already checked every view; the
   * arguments are positional and many neighbours share a type, so a swapped pair still compiles
   * but binds the wrong view to a field.
   */
  private FragmentServicesBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivLanguage,
      @NonNull ImageView ivLanguageArrow, @NonNull ImageView ivLessonsArrow,
      @NonNull ImageView ivLessonsIcon, @NonNull ImageView ivMusicAppArrow,
      @NonNull ImageView ivMusicAppIcon, @NonNull ImageView ivRecorder,
      @NonNull ImageView ivRecorderArrow, @NonNull ImageView ivSendCode,
      @NonNull ImageView ivSendCodeArrow, @NonNull ImageView ivSubscription,
      @NonNull ImageView ivSubscriptionArrow, @NonNull ImageView ivVideoAppArrow,
      @NonNull ImageView ivVideoAppIcon, @NonNull ConstraintLayout layoutLanguage,
      @NonNull ConstraintLayout layoutLessons, @NonNull ConstraintLayout layoutMusicApp,
      @NonNull ConstraintLayout layoutRecorder, @NonNull FrameLayout layoutReview,
      @NonNull ConstraintLayout layoutSendCode, @NonNull ConstraintLayout layoutSubscription,
      @NonNull ConstraintLayout layoutToolbar, @NonNull ConstraintLayout layoutVideoApp,
      @NonNull TextView textView, @NonNull TextView tvLanguageDescription,
      @NonNull TextView tvLanguageTitle, @NonNull TextView tvLessonsDescription,
      @NonNull TextView tvLessonsTitle, @NonNull TextView tvMusicAppDescription,
      @NonNull TextView tvMusicAppTitle, @NonNull TextView tvRecorderDescription,
      @NonNull TextView tvRecorderTitle, @NonNull TextView tvSendCodeDescription,
      @NonNull TextView tvSendCodeTitle, @NonNull TextView tvSubscriptionDescription,
      @NonNull TextView tvSubscriptionTitle, @NonNull TextView tvVideoAppDescription,
      @NonNull TextView tvVideoAppTitle) {
    this.rootView = rootView;
    this.ivLanguage = ivLanguage;
    this.ivLanguageArrow = ivLanguageArrow;
    this.ivLessonsArrow = ivLessonsArrow;
    this.ivLessonsIcon = ivLessonsIcon;
    this.ivMusicAppArrow = ivMusicAppArrow;
    this.ivMusicAppIcon = ivMusicAppIcon;
    this.ivRecorder = ivRecorder;
    this.ivRecorderArrow = ivRecorderArrow;
    this.ivSendCode = ivSendCode;
    this.ivSendCodeArrow = ivSendCodeArrow;
    this.ivSubscription = ivSubscription;
    this.ivSubscriptionArrow = ivSubscriptionArrow;
    this.ivVideoAppArrow = ivVideoAppArrow;
    this.ivVideoAppIcon = ivVideoAppIcon;
    this.layoutLanguage = layoutLanguage;
    this.layoutLessons = layoutLessons;
    this.layoutMusicApp = layoutMusicApp;
    this.layoutRecorder = layoutRecorder;
    this.layoutReview = layoutReview;
    this.layoutSendCode = layoutSendCode;
    this.layoutSubscription = layoutSubscription;
    this.layoutToolbar = layoutToolbar;
    this.layoutVideoApp = layoutVideoApp;
    this.textView = textView;
    this.tvLanguageDescription = tvLanguageDescription;
    this.tvLanguageTitle = tvLanguageTitle;
    this.tvLessonsDescription = tvLessonsDescription;
    this.tvLessonsTitle = tvLessonsTitle;
    this.tvMusicAppDescription = tvMusicAppDescription;
    this.tvMusicAppTitle = tvMusicAppTitle;
    this.tvRecorderDescription = tvRecorderDescription;
    this.tvRecorderTitle = tvRecorderTitle;
    this.tvSendCodeDescription = tvSendCodeDescription;
    this.tvSendCodeTitle = tvSendCodeTitle;
    this.tvSubscriptionDescription = tvSubscriptionDescription;
    this.tvSubscriptionTitle = tvSubscriptionTitle;
    this.tvVideoAppDescription = tvVideoAppDescription;
    this.tvVideoAppTitle = tvVideoAppTitle;
  }

  /**
   * Returns the same LinearLayout that was given to bind, declared with that narrower type so
   * callers need no cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Overload for when there is no parent: it passes null and false, so the inflated root gets no
   * LayoutParams from a parent and is not attached anywhere.
   */
  @NonNull
  public static FragmentServicesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentServicesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot always false, even when attachToParent is true, so the parent
    // still supplies LayoutParams while inflate returns the layout root itself; attaching here
    // would make inflate return the parent instead, which bind could not cast.
    View root = inflater.inflate(R.layout.fragment_services, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attachment, so a missing id throws while the root is already added to
    // parent.
    return bind(root);
  }

  @NonNull
  public static FragmentServicesBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its id set for the error message.
    int id;
    missingId: {
      // Lookups run in this fixed order, so when several ids are absent only the first in this
      // sequence is named in the exception. findViewById searches the root and all its
      // descendants, and its generic result is cast to the declared local type. An id that belongs
      // to a different view class therefore fails here with a ClassCastException, not with the
      // missing-view error.
      id = R.id.iv_language;
      ImageView ivLanguage = rootView.findViewById(id);
      if (ivLanguage == null) {
        break missingId;
      }

      id = R.id.iv_language_arrow;
      ImageView ivLanguageArrow = rootView.findViewById(id);
      if (ivLanguageArrow == null) {
        break missingId;
      }

      id = R.id.iv_lessons_arrow;
      ImageView ivLessonsArrow = rootView.findViewById(id);
      if (ivLessonsArrow == null) {
        break missingId;
      }

      id = R.id.iv_lessons_icon;
      ImageView ivLessonsIcon = rootView.findViewById(id);
      if (ivLessonsIcon == null) {
        break missingId;
      }

      id = R.id.iv_music_app_arrow;
      ImageView ivMusicAppArrow = rootView.findViewById(id);
      if (ivMusicAppArrow == null) {
        break missingId;
      }

      id = R.id.iv_music_app_icon;
      ImageView ivMusicAppIcon = rootView.findViewById(id);
      if (ivMusicAppIcon == null) {
        break missingId;
      }

      id = R.id.iv_recorder;
      ImageView ivRecorder = rootView.findViewById(id);
      if (ivRecorder == null) {
        break missingId;
      }

      id = R.id.iv_recorder_arrow;
      ImageView ivRecorderArrow = rootView.findViewById(id);
      if (ivRecorderArrow == null) {
        break missingId;
      }

      id = R.id.iv_send_code;
      ImageView ivSendCode = rootView.findViewById(id);
      if (ivSendCode == null) {
        break missingId;
      }

      id = R.id.iv_send_code_arrow;
      ImageView ivSendCodeArrow = rootView.findViewById(id);
      if (ivSendCodeArrow == null) {
        break missingId;
      }

      id = R.id.iv_subscription;
      ImageView ivSubscription = rootView.findViewById(id);
      if (ivSubscription == null) {
        break missingId;
      }

      id = R.id.iv_subscription_arrow;
      ImageView ivSubscriptionArrow = rootView.findViewById(id);
      if (ivSubscriptionArrow == null) {
        break missingId;
      }

      id = R.id.iv_video_app_arrow;
      ImageView ivVideoAppArrow = rootView.findViewById(id);
      if (ivVideoAppArrow == null) {
        break missingId;
      }

      id = R.id.iv_video_app_icon;
      ImageView ivVideoAppIcon = rootView.findViewById(id);
      if (ivVideoAppIcon == null) {
        break missingId;
      }

      // Container checks follow all image checks; every check stands alone, so reordering them
      // only changes which absent id gets reported first.
      id = R.id.layout_language;
      ConstraintLayout layoutLanguage = rootView.findViewById(id);
      if (layoutLanguage == null) {
        break missingId;
      }

      id = R.id.layout_lessons;
      ConstraintLayout layoutLessons = rootView.findViewById(id);
      if (layoutLessons == null) {
        break missingId;
      }

      id = R.id.layout_music_app;
      ConstraintLayout layoutMusicApp = rootView.findViewById(id);
      if (layoutMusicApp == null) {
        break missingId;
      }

      id = R.id.layout_recorder;
      ConstraintLayout layoutRecorder = rootView.findViewById(id);
      if (layoutRecorder == null) {
        break missingId;
      }

      id = R.id.layout_review;
      FrameLayout layoutReview = rootView.findViewById(id);
      if (layoutReview == null) {
        break missingId;
      }

      id = R.id.layout_send_code;
      ConstraintLayout layoutSendCode = rootView.findViewById(id);
      if (layoutSendCode == null) {
        break missingId;
      }

      id = R.id.layout_subscription;
      ConstraintLayout layoutSubscription = rootView.findViewById(id);
      if (layoutSubscription == null) {
        break missingId;
      }

      id = R.id.layout_toolbar;
      ConstraintLayout layoutToolbar = rootView.findViewById(id);
      if (layoutToolbar == null) {
        break missingId;
      }

      id = R.id.layout_video_app;
      ConstraintLayout layoutVideoApp = rootView.findViewById(id);
      if (layoutVideoApp == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = rootView.findViewById(id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.tv_language_description;
      TextView tvLanguageDescription = rootView.findViewById(id);
      if (tvLanguageDescription == null) {
        break missingId;
      }

      id = R.id.tv_language_title;
      TextView tvLanguageTitle = rootView.findViewById(id);
      if (tvLanguageTitle == null) {
        break missingId;
      }

      id = R.id.tv_lessons_description;
      TextView tvLessonsDescription = rootView.findViewById(id);
      if (tvLessonsDescription == null) {
        break missingId;
      }

      id = R.id.tv_lessons_title;
      TextView tvLessonsTitle = rootView.findViewById(id);
      if (tvLessonsTitle == null) {
        break missingId;
      }

      id = R.id.tv_music_app_description;
      TextView tvMusicAppDescription = rootView.findViewById(id);
      if (tvMusicAppDescription == null) {
        break missingId;
      }

      id = R.id.tv_music_app_title;
      TextView tvMusicAppTitle = rootView.findViewById(id);
      if (tvMusicAppTitle == null) {
        break missingId;
      }

      id = R.id.tv_recorder_description;
      TextView tvRecorderDescription = rootView.findViewById(id);
      if (tvRecorderDescription == null) {
        break missingId;
      }

      id = R.id.tv_recorder_title;
      TextView tvRecorderTitle = rootView.findViewById(id);
      if (tvRecorderTitle == null) {
        break missingId;
      }

      id = R.id.tv_send_code_description;
      TextView tvSendCodeDescription = rootView.findViewById(id);
      if (tvSendCodeDescription == null) {
        break missingId;
      }

      id = R.id.tv_send_code_title;
      TextView tvSendCodeTitle = rootView.findViewById(id);
      if (tvSendCodeTitle == null) {
        break missingId;
      }

      id = R.id.tv_subscription_description;
      TextView tvSubscriptionDescription = rootView.findViewById(id);
      if (tvSubscriptionDescription == null) {
        break missingId;
      }

      id = R.id.tv_subscription_title;
      TextView tvSubscriptionTitle = rootView.findViewById(id);
      if (tvSubscriptionTitle == null) {
        break missingId;
      }

      id = R.id.tv_video_app_description;
      TextView tvVideoAppDescription = rootView.findViewById(id);
      if (tvVideoAppDescription == null) {
        break missingId;
      }

      // Last check; reaching the return below means every earlier lookup found a view.
      id = R.id.tv_video_app_title;
      TextView tvVideoAppTitle = rootView.findViewById(id);
      if (tvVideoAppTitle == null) {
        break missingId;
      }

      // Casts the root to LinearLayout, so bind throws ClassCastException for a root of any other
      // type even when every child id is present; the arguments must match the constructor's
      // parameter order one to one.
      return new FragmentServicesBinding((LinearLayout) rootView, ivLanguage, ivLanguageArrow,
          ivLessonsArrow, ivLessonsIcon, ivMusicAppArrow, ivMusicAppIcon, ivRecorder,
          ivRecorderArrow, ivSendCode, ivSendCodeArrow, ivSubscription, ivSubscriptionArrow,
          ivVideoAppArrow, ivVideoAppIcon, layoutLanguage, layoutLessons, layoutMusicApp,
          layoutRecorder, layoutReview, layoutSendCode, layoutSubscription, layoutToolbar,
          layoutVideoApp, textView, tvLanguageDescription, tvLanguageTitle, tvLessonsDescription,
          tvLessonsTitle, tvMusicAppDescription, tvMusicAppTitle, tvRecorderDescription,
          tvRecorderTitle, tvSendCodeDescription, tvSendCodeTitle, tvSubscriptionDescription,
          tvSubscriptionTitle, tvVideoAppDescription, tvVideoAppTitle);
    }
    // Reached only through a break, with id still holding the lookup that failed. getResourceName
    // turns that integer into the full package:type/entry name. If iv_language is absent, for
    // example, id is R.id.iv_language and the message ends with id/iv_language. The local String
    // shares its name with the block label, which Java allows because labels and variables have
    // separate namespaces.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning null is what keeps the @NonNull on bind true on every
    // path.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
