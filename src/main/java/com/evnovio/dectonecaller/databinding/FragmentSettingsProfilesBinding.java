/*
 * Holds typed references to the views of the fragment_settings_profiles layout. These are a
 * ConstraintLayout root, two Guidelines, a GraphBackgroundView and a GraphView, two toolbar
 * ImageViews, four ConstraintLayout sections, a RecyclerView and five TextViews. inflate creates
 * the tree and passes it to bind, and bind can also be called on an existing tree. bind resolves
 * all 16 ids in a fixed order and either returns a fully populated binding or throws naming the
 * first missing id.
 */
package com.evnovio.dectonecaller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.evnovio.dectonecaller.R;
import com.evnovio.dectonecaller.gui.customViews.GraphBackgroundView;
import com.evnovio.dectonecaller.gui.customViews.GraphView;

public final class FragmentSettingsProfilesBinding implements ViewBinding {
  /**
   * The same view passed to bind, so it is both the container that was searched and the root that
   * getRoot returns.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Guidelines are looked up like any other view, so the layout must give them the ids gl_end and
   * gl_start even though they draw nothing.
   */
  @NonNull
  public final Guideline glEnd;

  @NonNull
  public final Guideline glStart;

  @NonNull
  public final GraphBackgroundView graphBackground;

  @NonNull
  public final GraphView graphView;

  @NonNull
  public final ImageView ivToolbarBack;

  @NonNull
  public final ImageView ivToolbarDelete;

  @NonNull
  public final ConstraintLayout layoutDectoneTest;

  @NonNull
  public final ConstraintLayout layoutLowLimits;

  @NonNull
  public final ConstraintLayout layoutTestingGraph;

  @NonNull
  public final ConstraintLayout layoutToolbar;

  /**
   * bind sets no adapter or layout manager on this RecyclerView; the holder of the binding must
   * supply both before it can show items.
   */
  @NonNull
  public final RecyclerView rvProfiles;

  @NonNull
  public final TextView tvDegreeL;

  @NonNull
  public final TextView tvDegreeR;

  @NonNull
  public final TextView tvDescriptionL;

  @NonNull
  public final TextView tvDescriptionR;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private so only bind creates instances, after it has checked every argument for null; the
   * parameter order must match the call in bind exactly.
   */
  private FragmentSettingsProfilesBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline glEnd, @NonNull Guideline glStart,
      @NonNull GraphBackgroundView graphBackground, @NonNull GraphView graphView,
      @NonNull ImageView ivToolbarBack, @NonNull ImageView ivToolbarDelete,
      @NonNull ConstraintLayout layoutDectoneTest, @NonNull ConstraintLayout layoutLowLimits,
      @NonNull ConstraintLayout layoutTestingGraph, @NonNull ConstraintLayout layoutToolbar,
      @NonNull RecyclerView rvProfiles, @NonNull TextView tvDegreeL, @NonNull TextView tvDegreeR,
      @NonNull TextView tvDescriptionL, @NonNull TextView tvDescriptionR,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.glEnd = glEnd;
    this.glStart = glStart;
    this.graphBackground = graphBackground;
    this.graphView = graphView;
    this.ivToolbarBack = ivToolbarBack;
    this.ivToolbarDelete = ivToolbarDelete;
    this.layoutDectoneTest = layoutDectoneTest;
    this.layoutLowLimits = layoutLowLimits;
    this.layoutTestingGraph = layoutTestingGraph;
    this.layoutToolbar = layoutToolbar;
    this.rvProfiles = rvProfiles;
    this.tvDegreeL = tvDegreeL;
    this.tvDegreeR = tvDegreeR;
    this.tvDescriptionL = tvDescriptionL;
    this.tvDescriptionR = tvDescriptionR;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsProfilesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsProfilesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflated root as the return value that bind needs, while a non-null
    // parent still supplies layout params; attaching happens below by hand.
    View root = inflater.inflate(R.layout.fragment_settings_profiles, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsProfilesBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Each failed lookup breaks here with id holding that lookup's id; for example, if graph_view
    // and tv_title are both absent, only graph_view is reported because it is checked first.
    missingId: {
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

      id = R.id.graph_background;
      GraphBackgroundView graphBackground = rootView.findViewById(id);
      if (graphBackground == null) {
        break missingId;
      }

      id = R.id.graph_view;
      GraphView graphView = rootView.findViewById(id);
      if (graphView == null) {
        break missingId;
      }

      id = R.id.iv_toolbar_back;
      ImageView ivToolbarBack = rootView.findViewById(id);
      if (ivToolbarBack == null) {
        break missingId;
      }

      id = R.id.iv_toolbar_delete;
      ImageView ivToolbarDelete = rootView.findViewById(id);
      if (ivToolbarDelete == null) {
        break missingId;
      }

      id = R.id.layout_dectone_test;
      ConstraintLayout layoutDectoneTest = rootView.findViewById(id);
      if (layoutDectoneTest == null) {
        break missingId;
      }

      id = R.id.layout_low_limits;
      ConstraintLayout layoutLowLimits = rootView.findViewById(id);
      if (layoutLowLimits == null) {
        break missingId;
      }

      id = R.id.layout_testing_graph;
      ConstraintLayout layoutTestingGraph = rootView.findViewById(id);
      if (layoutTestingGraph == null) {
        break missingId;
      }

      id = R.id.layout_toolbar;
      ConstraintLayout layoutToolbar = rootView.findViewById(id);
      if (layoutToolbar == null) {
        break missingId;
      }

      id = R.id.rv_profiles;
      RecyclerView rvProfiles = rootView.findViewById(id);
      if (rvProfiles == null) {
        break missingId;
      }

      id = R.id.tv_degree_l;
      TextView tvDegreeL = rootView.findViewById(id);
      if (tvDegreeL == null) {
        break missingId;
      }

      id = R.id.tv_degree_r;
      TextView tvDegreeR = rootView.findViewById(id);
      if (tvDegreeR == null) {
        break missingId;
      }

      id = R.id.tv_description_l;
      TextView tvDescriptionL = rootView.findViewById(id);
      if (tvDescriptionL == null) {
        break missingId;
      }

      id = R.id.tv_description_r;
      TextView tvDescriptionR = rootView.findViewById(id);
      if (tvDescriptionR == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only after all 16 lookups succeeded; the cast throws ClassCastException if the
      // root given to bind is not a ConstraintLayout.
      return new FragmentSettingsProfilesBinding((ConstraintLayout) rootView, glEnd, glStart,
          graphBackground, graphView, ivToolbarBack, ivToolbarDelete, layoutDectoneTest,
          layoutLowLimits, layoutTestingGraph, layoutToolbar, rvProfiles, tvDegreeL, tvDegreeR,
          tvDescriptionL, tvDescriptionR, tvTitle);
    }
    // Converts the failed numeric id into its package:type/entry name for the exception message;
    // an id unknown to the resources makes getResourceName throw Resources.NotFoundException
    // instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
