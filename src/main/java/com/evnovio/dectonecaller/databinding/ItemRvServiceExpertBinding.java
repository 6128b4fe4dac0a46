/*
 * Binds typed references to the three child views of the item_rv_service_expert layout, a
 * MoveGifView plus title and description TextViews under a ConstraintLayout root. The inflate
 * overloads build the layout and pass its root to bind, which finds each child by ID and throws,
 * naming the first one missing.
 */
package com.evnovio.dectonecaller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.evnovio.dectonecaller.R;
import com.evnovio.dectonecaller.gui.customViews.MoveGifView;

public final class ItemRvServiceExpertBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final MoveGifView moveGifView;

    @NonNull
    public final TextView tvDescription;

    @NonNull
    public final TextView tvTitle;

    private ItemRvServiceExpertBinding(@NonNull ConstraintLayout rootView,
            @NonNull MoveGifView moveGifView, @NonNull TextView tvDescription, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.moveGifView = moveGifView;
        this.tvDescription = tvDescription;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemRvServiceExpertBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemRvServiceExpertBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // false makes inflate return the item's own root so bind can cast it; attaching happens by
        // hand below and needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.item_rv_service_expert, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemRvServiceExpertBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run in the order move_gif_view, tv_description, tv_title; the first null leaves
        // this block with id still holding that view's ID.
        missingId: {
            id = R.id.move_gif_view;
            MoveGifView moveGifView = rootView.findViewById(R.id.move_gif_view);
            if (moveGifView != null) {
                id = R.id.tv_description;
                TextView tvDescription = rootView.findViewById(R.id.tv_description);
                if (tvDescription != null) {
                    id = R.id.tv_title;
                    TextView tvTitle = rootView.findViewById(R.id.tv_title);
                    if (tvTitle != null) {
                        // Reached only when all three views were found; the root must be a
                        // ConstraintLayout, or this cast throws ClassCastException.
                        return new ItemRvServiceExpertBinding((ConstraintLayout) rootView, moveGifView, tvDescription,
                                tvTitle);
                    }
                }
            }
        }
            // Builds the message from the full resource name of the ID left in id, so when only
            // tv_title is absent the error names tv_title.
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
