/*
 * Wraps the separator_low_limits layout, whose root view is itself the separator, so bind does no
 * ID lookups and both fields refer to the same View.
 */
package com.evnovio.dectonecaller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.evnovio.dectonecaller.R;

public final class SeparatorLowLimitsBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final View separator;

    private SeparatorLowLimitsBinding(@NonNull View rootView, @NonNull View separator) {
        this.rootView = rootView;
        this.separator = separator;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static SeparatorLowLimitsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SeparatorLowLimitsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The inflated root is used as it is; bind does no cast, so the layout's root can be any
        // View type.
        View root = inflater.inflate(R.layout.separator_low_limits, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SeparatorLowLimitsBinding bind(@NonNull View rootView) {
        // There is no lookup that could fail here, so this check is the only one; a null root
        // throws NullPointerException with the message rootView.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The separator is the root itself, not a child found by ID.
        View separator = rootView;

        return new SeparatorLowLimitsBinding(rootView, separator);
    }
}
