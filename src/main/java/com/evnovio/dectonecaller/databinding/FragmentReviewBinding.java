/*
 * Holds typed references to the views of the fragment_review layout. Both inflate methods end in
 * bind, which looks up the 11 required views under the root one after another. It builds the
 * binding only when every lookup succeeds, otherwise it throws a NullPointerException naming the
 * first missing view. The fields are final and are never null in a returned instance.
 */
package com.evnovio.dectonecaller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.evnovio.dectonecaller.R;

public final class FragmentReviewBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button btnLeaveReview;

    /**
     * Typed as LinearLayout, so the layout must hold a LinearLayout, or a subclass of it, under
     * btn_next_time for the cast in bind to succeed.
     */
    @NonNull
    public final LinearLayout btnNextTime;

    @NonNull
    public final ConstraintLayout constraintLayout3;

    /**
     * Typed as a plain ImageView. Any other drawing behavior would have to come from code outside
     * this binding.
     */
    @NonNull
    public final ImageView gifStar;

    @NonNull
    public final Guideline guidelineMiddle;

    @NonNull
    public final ImageView ivArrow;

    @NonNull
    public final ConstraintLayout layoutMain;

    @NonNull
    public final TextView tvNoThanks;

    @NonNull
    public final TextView tvRateUs;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final TextView tvUnlockBenefits;

    /**
     * Private, so instances come only from bind, after every reference has been checked against
     * null.
     */
    private FragmentReviewBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnLeaveReview,
            @NonNull LinearLayout btnNextTime, @NonNull ConstraintLayout constraintLayout3,
            @NonNull ImageView gifStar, @NonNull Guideline guidelineMiddle, @NonNull ImageView ivArrow,
            @NonNull ConstraintLayout layoutMain, @NonNull TextView tvNoThanks, @NonNull TextView tvRateUs,
            @NonNull TextView tvTitle, @NonNull TextView tvUnlockBenefits) {
        this.rootView = rootView;
        this.btnLeaveReview = btnLeaveReview;
        this.btnNextTime = btnNextTime;
        this.constraintLayout3 = constraintLayout3;
        this.gifStar = gifStar;
        this.guidelineMiddle = guidelineMiddle;
        this.ivArrow = ivArrow;
        this.layoutMain = layoutMain;
        this.tvNoThanks = tvNoThanks;
        this.tvRateUs = tvRateUs;
        this.tvTitle = tvTitle;
        this.tvUnlockBenefits = tvUnlockBenefits;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentReviewBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent, the root's layout_ XML attributes are not turned into layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentReviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot stays false, so the inflater returns the layout root rather than the
        // parent, which is what bind and getRoot rely on.
        View root = inflater.inflate(R.layout.fragment_review, parent, false);
        // A true flag needs a non-null parent, because addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentReviewBinding bind(@NonNull View rootView) {
        // id tracks the lookup in progress. If btn_leave_review and btn_next_time are found but
        // constraintLayout3 is not, id is R.id.constraintLayout3 and the throw names it.
        int id = R.id.btn_leave_review;

        Button btnLeaveReview = (Button) rootView.findViewById(R.id.btn_leave_review);

        if (btnLeaveReview != null) {
            id = R.id.btn_next_time;

            LinearLayout btnNextTime = (LinearLayout) rootView.findViewById(R.id.btn_next_time);

            if (btnNextTime != null) {
                id = R.id.constraintLayout3;

                ConstraintLayout constraintLayout3 = (ConstraintLayout) rootView.findViewById(R.id.constraintLayout3);

                if (constraintLayout3 != null) {
                    id = R.id.gif_star;

                    ImageView gifStar = (ImageView) rootView.findViewById(R.id.gif_star);

                    if (gifStar != null) {
                        id = R.id.guideline_middle;

                        Guideline guidelineMiddle = (Guideline) rootView.findViewById(R.id.guideline_middle);

                        if (guidelineMiddle != null) {
                            id = R.id.iv_arrow;

                            ImageView ivArrow = (ImageView) rootView.findViewById(R.id.iv_arrow);

                            if (ivArrow != null) {
                                id = R.id.layout_main;

                                ConstraintLayout layoutMain = (ConstraintLayout) rootView.findViewById(R.id.layout_main);

                                if (layoutMain != null) {
                                    id = R.id.tv_no_thanks;

                                    TextView tvNoThanks = (TextView) rootView.findViewById(R.id.tv_no_thanks);

                                    if (tvNoThanks != null) {
                                        id = R.id.tv_rate_us;

                                        TextView tvRateUs = (TextView) rootView.findViewById(R.id.tv_rate_us);

                                        if (tvRateUs != null) {
                                            id = R.id.tv_title;

                                            TextView tvTitle = (TextView) rootView.findViewById(R.id.tv_title);

                                            if (tvTitle != null) {
                                                id = R.id.tv_unlock_benefits;

                                                TextView tvUnlockBenefits = (TextView) rootView.findViewById(R.id.tv_unlock_benefits);

                                                if (tvUnlockBenefits != null) {
                                                    // Reached only when all 11 lookups returned
                                                    // non-null. The cast requires the root to be a
                                                    // ConstraintLayout.
                                                    return new FragmentReviewBinding((ConstraintLayout) rootView, btnLeaveReview, btnNextTime, constraintLayout3, gifStar, guidelineMiddle, ivArrow, layoutMain, tvNoThanks, tvRateUs, tvTitle, tvUnlockBenefits);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // getResourceName turns the failing id into its package:type/entry name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
