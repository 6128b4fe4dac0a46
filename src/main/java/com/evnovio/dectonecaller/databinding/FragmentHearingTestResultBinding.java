/*
 * Provides typed fields for the views of the fragment_hearing_test_result layout, including the
 * app's own graph views. inflate creates the tree from the layout and passes its root to bind;
 * bind can also be called on a tree inflated elsewhere. bind looks up fourteen views by ID, throws
 * on the first one it cannot find, and otherwise passes them all to the private constructor.
 * Fields are final, so the binding keeps pointing at the same tree.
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
import androidx.viewbinding.ViewBinding;

import com.evnovio.dectonecaller.R;
import com.evnovio.dectonecaller.gui.customViews.GraphBackgroundView;
import com.evnovio.dectonecaller.gui.customViews.GraphView;

public final class FragmentHearingTestResultBinding implements ViewBinding {
  /**
   * Exposed only via getRoot; bind casts the root to ConstraintLayout before it is stored here.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline glEnd;

  @NonNull
  public final Guideline glStart;

  /**
   * Its resource ID is R.id.graphBackground, camel case unlike the underscore IDs around it, so
   * bind needs the XML ID spelled exactly that way.
   */
  @NonNull
  public final GraphBackgroundView graphBackground;

  @NonNull
  public final GraphView graphView;

  @NonNull
  public final ImageView ivProfileIcon;

  @NonNull
  public final ConstraintLayout layoutTestingGraph;

  @NonNull
  public final ConstraintLayout layoutToolbar;

  @NonNull
  public final TextView tvDegreeL;

  @NonNull
  public final TextView tvDegreeR;

  @NonNull
  public final TextView tvDescriptionL;

  @NonNull
  public final TextView tvDescriptionR;

  @NonNull
  public final TextView tvDone;

  @NonNull
  public final TextView tvProfileName;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private so that only bind, with all fourteen views already found, can build an instance; it
   * only copies references.
   */
  private FragmentHearingTestResultBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline glEnd, @NonNull Guideline glStart,
      @NonNull GraphBackgroundView graphBackground, @NonNull GraphView graphView,
      @NonNull ImageView ivProfileIcon, @NonNull ConstraintLayout layoutTestingGraph,
      @NonNull ConstraintLayout layoutToolbar, @NonNull TextView tvDegreeL,
      @NonNull TextView tvDegreeR, @NonNull TextView tvDescriptionL,
      @NonNull TextView tvDescriptionR, @NonNull TextView tvDone, @NonNull TextView tvProfileName,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.glEnd = glEnd;
    this.glStart = glStart;
    this.graphBackground = graphBackground;
    this.graphView = graphView;
    this.ivProfileIcon = ivProfileIcon;
    this.layoutTestingGraph = layoutTestingGraph;
    this.layoutToolbar = layoutToolbar;
    this.tvDegreeL = tvDegreeL;
    this.tvDegreeR = tvDegreeR;
    this.tvDescriptionL = tvDescriptionL;
    this.tvDescriptionR = tvDescriptionR;
    this.tvDone = tvDone;
    this.tvProfileName = tvProfileName;
    this.tvTitle = tvTitle;
  }

  /**
   * Hands back the root given to bind, the same object each time.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * No parent and no attachment, so the root's layout attributes get no container to turn them
   * into layout params.
   */
  @NonNull
  public static FragmentHearingTestResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHearingTestResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value the inflated root rather than the parent; a given
    // parent still supplies layout params.
    View root = inflater.inflate(R.layout.fragment_hearing_test_result, parent, false);
    // Attaches only on request; parent must not be null in that case, since addView is called on
    // it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHearingTestResultBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a failed lookup it identifies the missing view for the
    // error message.
    int id;
    // A null from any lookup breaks out here and skips the remaining lookups, so only the first
    // absent view in this order is reported.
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

      id = R.id.graphBackground;
      GraphBackgroundView graphBackground = rootView.findViewById(id);
      if (graphBackground == null) {
        break missingId;
      }

      // Unlike the background view above, this one uses the underscore ID graph_view.
      id = R.id.graph_view;
      GraphView graphView = rootView.findViewById(id);
      if (graphView == null) {
        break missingId;
      }

      id = R.id.iv_profile_icon;
      ImageView ivProfileIcon = rootView.findViewById(id);
      if (ivProfileIcon == null) {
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

      id = R.id.tv_done;
      TextView tvDone = rootView.findViewById(id);
      if (tvDone == null) {
        break missingId;
      }

      id = R.id.tv_profile_name;
      TextView tvProfileName = rootView.findViewById(id);
      if (tvProfileName == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all fourteen views were found; the cast throws ClassCastException if the
      // supplied root is not a ConstraintLayout.
      return new FragmentHearingTestResultBinding((ConstraintLayout) rootView, glEnd, glStart,
          graphBackground, graphView, ivProfileIcon, layoutTestingGraph, layoutToolbar, tvDegreeL,
          tvDegreeR, tvDescriptionL, tvDescriptionR, tvDone, tvProfileName, tvTitle);
    }
    // Converts the missing numeric ID into a readable resource name, such as package:id/tv_done,
    // for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
