/*
 * Binds typed references to the two ImageViews of the view_mic_switcher layout, a background and a
 * thumb, under a ConstraintLayout root. The inflate overloads create the layout and hand its root
 * to bind, which finds both children by ID and throws with the missing view's resource name if
 * either one is absent.
 */
package com.evnovio.dectonecaller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.evnovio.dectonecaller.R;

public final class ViewMicSwitcherBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView ivBackground;

    @NonNull
    public final ImageView ivThumb;

    private ViewMicSwitcherBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivBackground,
            @NonNull ImageView ivThumb) {
        this.rootView = rootView;
        this.ivBackground = ivBackground;
        this.ivThumb = ivThumb;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewMicSwitcherBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewMicSwitcherBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // With false, inflate returns the layout root itself; parent only supplies layout
        // parameters and must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.view_mic_switcher, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewMicSwitcherBinding bind(@NonNull View rootView) {
        int id;
        // iv_background is looked up first, so when both views are missing the error names
        // iv_background; id always holds the ID of the lookup that ran last.
        missingId: {
            id = R.id.iv_background;
            ImageView ivBackground = rootView.findViewById(R.id.iv_background);
            if (ivBackground != null) {
                id = R.id.iv_thumb;
                ImageView ivThumb = rootView.findViewById(R.id.iv_thumb);
                if (ivThumb != null) {
                    // The cast assumes the root is a ConstraintLayout; any other root type throws
                    // ClassCastException.
                    return new ViewMicSwitcherBinding((ConstraintLayout) rootView, ivBackground, ivThumb);
                }
            }
        }
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
