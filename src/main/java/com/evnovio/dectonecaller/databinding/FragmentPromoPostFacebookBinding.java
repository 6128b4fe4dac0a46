/*
 * Binds the fragment_promo_post_facebook layout: a post button, three ImageViews and three
 * LinearLayoutCompat containers under a ConstraintLayout root. The inflate overloads inflate the
 * layout and pass the root to bind. bind looks up the seven ids in order and either throws for the
 * first missing one or returns the binding through the private constructor.
 */
package com.evnovio.dectonecaller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.evnovio.dectonecaller.R;

public final class FragmentPromoPostFacebookBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnPost;

  @NonNull
  public final ImageView ivPhoto;

  @NonNull
  public final ImageView ivPost;

  @NonNull
  public final ImageView ivSend;

  /**
   * layout1 to layout3 come from ids layout_1 to layout_3 and are typed as LinearLayoutCompat,
   * which does not extend LinearLayout, so a plain LinearLayout under these ids makes bind throw
   * ClassCastException.
   */
  @NonNull
  public final LinearLayoutCompat layout1;

  @NonNull
  public final LinearLayoutCompat layout2;

  @NonNull
  public final LinearLayoutCompat layout3;

  private FragmentPromoPostFacebookBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnPost, @NonNull ImageView ivPhoto, @NonNull ImageView ivPost,
      @NonNull ImageView ivSend, @NonNull LinearLayoutCompat layout1,
      @NonNull LinearLayoutCompat layout2, @NonNull LinearLayoutCompat layout3) {
    this.rootView = rootView;
    this.btnPost = btnPost;
    this.ivPhoto = ivPhoto;
    this.ivPost = ivPost;
    this.ivSend = ivSend;
    this.layout1 = layout1;
    this.layout2 = layout2;
    this.layout3 = layout3;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPromoPostFacebookBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPromoPostFacebookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with parent only for layout params; the view is attached just below, and only when
    // asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_promo_post_facebook, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPromoPostFacebookBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so the first missing one can be named in the error.
    int id;
    // iv_photo, iv_send and layout_1 to layout_3 are the same R.id constants the rate binding
    // looks up, so a root from another layout that shares them passes those lookups; btn_post is
    // checked first and decides whether such a root can be bound.
    missingId: {
      id = R.id.btn_post;
      Button btnPost = rootView.findViewById(id);
      if (btnPost == null) {
        break missingId;
      }

      id = R.id.iv_photo;
      ImageView ivPhoto = rootView.findViewById(id);
      if (ivPhoto == null) {
        break missingId;
      }

      id = R.id.iv_post;
      ImageView ivPost = rootView.findViewById(id);
      if (ivPost == null) {
        break missingId;
      }

      id = R.id.iv_send;
      ImageView ivSend = rootView.findViewById(id);
      if (ivSend == null) {
        break missingId;
      }

      id = R.id.layout_1;
      LinearLayoutCompat layout1 = rootView.findViewById(id);
      if (layout1 == null) {
        break missingId;
      }

      id = R.id.layout_2;
      LinearLayoutCompat layout2 = rootView.findViewById(id);
      if (layout2 == null) {
        break missingId;
      }

      id = R.id.layout_3;
      LinearLayoutCompat layout3 = rootView.findViewById(id);
      if (layout3 == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a ConstraintLayout.
      return new FragmentPromoPostFacebookBinding((ConstraintLayout) rootView, btnPost, ivPhoto,
          ivPost, ivSend, layout1, layout2, layout3);
    }
    // Only the first missing id is named, because the block is left as soon as one lookup fails.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
