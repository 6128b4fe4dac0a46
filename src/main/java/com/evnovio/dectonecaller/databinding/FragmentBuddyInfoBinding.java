/*
 * Holds direct references to the views of the fragment_buddy_info layout named by its fields: a
 * call button, a photo, a back button, a contact block with name and phone number labels, edit and
 * done labels, and a list of calls. inflate builds the tree and passes its root to bind. bind
 * looks up all ten views and throws with the resource name of the first one that is missing;
 * otherwise it builds the binding through the private constructor.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.evnovio.dectonecaller.R;

/**
 * Instances come only from bind. All fields are final, so the references are fixed once built.
 */
public final class FragmentBuddyInfoBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView ivCall;

    @NonNull
    public final ImageView ivPhoto;

    @NonNull
    public final ImageView ivToolbarBack;

    @NonNull
    public final ConstraintLayout layoutInfo;

    @NonNull
    public final ConstraintLayout layoutToolbar;

    /**
     * No adapter is set here; any adapter must be attached by the code holding the binding.
     */
    @NonNull
    public final RecyclerView rvCalls;

    @NonNull
    public final TextView tvDone;

    @NonNull
    public final TextView tvEdit;

    @NonNull
    public final TextView tvName;

    @NonNull
    public final TextView tvPhoneNumber;

    /**
     * Stores its eleven arguments by position without checking them. bind has already ensured that
     * each one is non-null.
     */
    private FragmentBuddyInfoBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivCall,
            @NonNull ImageView ivPhoto, @NonNull ImageView ivToolbarBack,
            @NonNull ConstraintLayout layoutInfo, @NonNull ConstraintLayout layoutToolbar,
            @NonNull RecyclerView rvCalls, @NonNull TextView tvDone, @NonNull TextView tvEdit,
            @NonNull TextView tvName, @NonNull TextView tvPhoneNumber) {
        this.rootView = rootView;
        this.ivCall = ivCall;
        this.ivPhoto = ivPhoto;
        this.ivToolbarBack = ivToolbarBack;
        this.layoutInfo = layoutInfo;
        this.layoutToolbar = layoutToolbar;
        this.rvCalls = rvCalls;
        this.tvDone = tvDone;
        this.tvEdit = tvEdit;
        this.tvName = tvName;
        this.tvPhoneNumber = tvPhoneNumber;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentBuddyInfoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentBuddyInfoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so inflate returns the layout root, and the parent only supplies
        // layout params. A true attachToParent with a null parent throws NullPointerException at
        // addView.
        View root = inflater.inflate(R.layout.fragment_buddy_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must itself be a ConstraintLayout, or the final cast throws ClassCastException.
     */
    @NonNull
    public static FragmentBuddyInfoBinding bind(@NonNull View rootView) {
        // On a missing view, breaks out with id holding that view's ID.
        int id;
        // id is set before each lookup, so at a break it names the first absent view in this
        // order.
        missingId: {
            id = R.id.iv_call;
            ImageView ivCall = rootView.findViewById(id);
            if (ivCall == null) {
                break missingId;
            }

            id = R.id.iv_photo;
            ImageView ivPhoto = rootView.findViewById(id);
            if (ivPhoto == null) {
                break missingId;
            }

            id = R.id.iv_toolbar_back;
            ImageView ivToolbarBack = rootView.findViewById(id);
            if (ivToolbarBack == null) {
                break missingId;
            }

            id = R.id.layout_info;
            ConstraintLayout layoutInfo = rootView.findViewById(id);
            if (layoutInfo == null) {
                break missingId;
            }

            id = R.id.layout_toolbar;
            ConstraintLayout layoutToolbar = rootView.findViewById(id);
            if (layoutToolbar == null) {
                break missingId;
            }

            id = R.id.rv_calls;
            RecyclerView rvCalls = rootView.findViewById(id);
            if (rvCalls == null) {
                break missingId;
            }

            id = R.id.tv_done;
            TextView tvDone = rootView.findViewById(id);
            if (tvDone == null) {
                break missingId;
            }

            id = R.id.tv_edit;
            TextView tvEdit = rootView.findViewById(id);
            if (tvEdit == null) {
                break missingId;
            }

            id = R.id.tv_name;
            TextView tvName = rootView.findViewById(id);
            if (tvName == null) {
                break missingId;
            }

            id = R.id.tv_phone_number;
            TextView tvPhoneNumber = rootView.findViewById(id);
            if (tvPhoneNumber == null) {
                break missingId;
            }

            // Reached only when all ten lookups succeeded. The argument order must match the
            // constructor.
            return new FragmentBuddyInfoBinding((ConstraintLayout) rootView, ivCall, ivPhoto,
                    ivToolbarBack, layoutInfo, layoutToolbar, rvCalls, tvDone, tvEdit, tvName,
                    tvPhoneNumber);
        }
        // Turns the failing ID into its full resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
