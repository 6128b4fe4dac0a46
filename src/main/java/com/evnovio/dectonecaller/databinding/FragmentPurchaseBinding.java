/*
 * Holds typed references to the views of the fragment_purchase layout, so callers can reach them
 * without their own lookups. A caller either inflates the layout through one of the two inflate
 * methods or passes an already inflated root to bind. Both paths end in bind, which finds every
 * required view by id under the root and passes them all to the private constructor. If any of the
 * 31 looked-up views is missing, bind throws instead of returning a partly filled object, so no
 * public field of an instance is ever null. All fields are final and are set once, in the
 * constructor.
 */
package com.evnovio.dectonecaller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.evnovio.dectonecaller.R;

/**
 * Meets the ViewBinding contract by returning, from getRoot, the same view that was handed to
 * bind.
 */
public final class FragmentPurchaseBinding implements ViewBinding {
    /**
     * Kept private and exposed only through getRoot. bind casts the root to ConstraintLayout after
     * all lookups succeed, so a root of another type fails with ClassCastException instead of
     * producing a binding.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * This view is looked up first in bind, so when it is absent the exception names btn_annually,
     * whatever else is also missing.
     */
    @NonNull
    public final ConstraintLayout btnAnnually;

    @NonNull
    public final ConstraintLayout btnWeekly;

    /**
     * A Guideline is a ConstraintLayout helper view, but here it is still a required lookup:
     * removing it from the layout makes bind throw, even though no code in this class reads it.
     */
    @NonNull
    public final Guideline guidelineMiddle;

    /**
     * indicator1 to indicator9 are nine separate fields, not an array. Code that walks them has to
     * name each one, and bind checks them in numeric order.
     */
    @NonNull
    public final ImageView indicator1;

    @NonNull
    public final ImageView indicator2;

    @NonNull
    public final ImageView indicator3;

    @NonNull
    public final ImageView indicator4;

    @NonNull
    public final ImageView indicator5;

    @NonNull
    public final ImageView indicator6;

    @NonNull
    public final ImageView indicator7;

    @NonNull
    public final ImageView indicator8;

    @NonNull
    public final ImageView indicator9;

    @NonNull
    public final ImageView ivClock;

    @NonNull
    public final ImageView ivClose;

    @NonNull
    public final ImageView ivPoint1;

    @NonNull
    public final ImageView ivPoint2;

    @NonNull
    public final FrameLayout layoutClock;

    /**
     * A required lookup of its own, separate from the indicator ImageViews. bind does not check
     * that the indicators are its children, only that each id exists somewhere under the root.
     */
    @NonNull
    public final ConstraintLayout layoutIndicators;

    @NonNull
    public final FrameLayout layoutLimitedOffer;

    @NonNull
    public final TextView tvDescription;

    @NonNull
    public final TextView tvDiscover;

    @NonNull
    public final TextView tvLimitedOffer;

    @NonNull
    public final TextView tvLimitedVersion;

    @NonNull
    public final TextView tvPrivacyPolicy;

    @NonNull
    public final TextView tvTermsOfService;

    /**
     * Since bind searches only the subtree of rootView, a view with the same tv_title id elsewhere
     * in the window is never picked up.
     */
    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final TextView tvWeekDescription;

    @NonNull
    public final TextView tvWeekTitle;

    @NonNull
    public final TextView tvYearDescription;

    @NonNull
    public final TextView tvYearTitle;

    /**
     * The last view bind looks up. Reaching its null check means all 30 earlier lookups succeeded.
     */
    @NonNull
    public final ViewPager2 viewPager;

    /**
     * Private, so instances come only from bind, which has already checked every argument against
     * null. The constructor only copies the references and does no checks of its own.
     */
    private FragmentPurchaseBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout btnAnnually,
            @NonNull ConstraintLayout btnWeekly, @NonNull Guideline guidelineMiddle,
            @NonNull ImageView indicator1, @NonNull ImageView indicator2, @NonNull ImageView indicator3,
            @NonNull ImageView indicator4, @NonNull ImageView indicator5, @NonNull ImageView indicator6,
            @NonNull ImageView indicator7, @NonNull ImageView indicator8, @NonNull ImageView indicator9,
            @NonNull ImageView ivClock, @NonNull ImageView ivClose, @NonNull ImageView ivPoint1,
            @NonNull ImageView ivPoint2, @NonNull FrameLayout layoutClock,
            @NonNull ConstraintLayout layoutIndicators, @NonNull FrameLayout layoutLimitedOffer,
            @NonNull TextView tvDescription, @NonNull TextView tvDiscover, @NonNull TextView tvLimitedOffer,
            @NonNull TextView tvLimitedVersion, @NonNull TextView tvPrivacyPolicy,
            @NonNull TextView tvTermsOfService, @NonNull TextView tvTitle,
            @NonNull TextView tvWeekDescription, @NonNull TextView tvWeekTitle,
            @NonNull TextView tvYearDescription, @NonNull TextView tvYearTitle,
            @NonNull ViewPager2 viewPager) {
        this.rootView = rootView;
        this.btnAnnually = btnAnnually;
        this.btnWeekly = btnWeekly;
        this.guidelineMiddle = guidelineMiddle;
        this.indicator1 = indicator1;
        this.indicator2 = indicator2;
        this.indicator3 = indicator3;
        this.indicator4 = indicator4;
        this.indicator5 = indicator5;
        this.indicator6 = indicator6;
        this.indicator7 = indicator7;
        this.indicator8 = indicator8;
        this.indicator9 = indicator9;
        this.ivClock = ivClock;
        this.ivClose = ivClose;
        this.ivPoint1 = ivPoint1;
        this.ivPoint2 = ivPoint2;
        this.layoutClock = layoutClock;
        this.layoutIndicators = layoutIndicators;
        this.layoutLimitedOffer = layoutLimitedOffer;
        this.tvDescription = tvDescription;
        this.tvDiscover = tvDiscover;
        this.tvLimitedOffer = tvLimitedOffer;
        this.tvLimitedVersion = tvLimitedVersion;
        this.tvPrivacyPolicy = tvPrivacyPolicy;
        this.tvTermsOfService = tvTermsOfService;
        this.tvTitle = tvTitle;
        this.tvWeekDescription = tvWeekDescription;
        this.tvWeekTitle = tvWeekTitle;
        this.tvYearDescription = tvYearDescription;
        this.tvYearTitle = tvYearTitle;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentPurchaseBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attaching. Without a parent, LayoutInflater cannot build
        // layout params for the root, so the root's own layout_ attributes from the XML are not
        // applied until something later adds it to a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentPurchaseBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passes attachToRoot as false even when attaching is requested. The parent still supplies
        // layout params for the root, and the inflater returns the layout root itself instead of
        // the parent, which is the view bind must receive.
        View root = inflater.inflate(R.layout.fragment_purchase, parent, false);
        // When attachToParent is true, parent must be non-null, because addView is called on it
        // directly. When it is false, parent may be null.
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding runs after any attaching. The lookups search only the root's own subtree, so
        // attaching does not change what they find.
        return bind(root);
    }

    @NonNull
    public static FragmentPurchaseBinding bind(@NonNull View rootView) {
        // id always holds the id of the lookup in progress. It is updated just before each
        // findViewById, so a failed check leaves it naming exactly that view. For example, if
        // btn_annually and btn_weekly exist but guideline_middle does not, id was last set to
        // R.id.guideline_middle and the thrown message names it.
        int id = R.id.btn_annually;

        // findViewById searches rootView itself and its descendants. If a view with this id exists
        // but has another type, the cast throws ClassCastException here rather than the
        // NullPointerException at the end.
        ConstraintLayout btnAnnually = (ConstraintLayout) rootView.findViewById(R.id.btn_annually);

        // Each check nests the next lookup, so the lookups run strictly in this order and stop at
        // the first missing view. Later views are never searched for, and only one missing id is
        // reported even when several are absent.
        if (btnAnnually != null) {
            id = R.id.btn_weekly;

            ConstraintLayout btnWeekly = (ConstraintLayout) rootView.findViewById(R.id.btn_weekly);

            if (btnWeekly != null) {
                id = R.id.guideline_middle;

                Guideline guidelineMiddle = (Guideline) rootView.findViewById(R.id.guideline_middle);

                if (guidelineMiddle != null) {
                    id = R.id.indicator_1;

                    // The indicators are checked one by one. If only indicator_4 is missing, the
                    // lookups for indicator_1 to indicator_3 succeed, id becomes R.id.indicator_4,
                    // and the throw names indicator_4. indicator_5 to indicator_9 are never
                    // searched.
                    ImageView indicator1 = (ImageView) rootView.findViewById(R.id.indicator_1);

                    if (indicator1 != null) {
                        id = R.id.indicator_2;

                        ImageView indicator2 = (ImageView) rootView.findViewById(R.id.indicator_2);

                        if (indicator2 != null) {
                            id = R.id.indicator_3;

                            ImageView indicator3 = (ImageView) rootView.findViewById(R.id.indicator_3);

                            if (indicator3 != null) {
                                id = R.id.indicator_4;

                                ImageView indicator4 = (ImageView) rootView.findViewById(R.id.indicator_4);

                                if (indicator4 != null) {
                                    id = R.id.indicator_5;

                                    ImageView indicator5 = (ImageView) rootView.findViewById(R.id.indicator_5);

                                    if (indicator5 != null) {
                                        id = R.id.indicator_6;

                                        ImageView indicator6 = (ImageView) rootView.findViewById(R.id.indicator_6);

                                        if (indicator6 != null) {
                                            id = R.id.indicator_7;

                                            ImageView indicator7 = (ImageView) rootView.findViewById(R.id.indicator_7);

                                            if (indicator7 != null) {
                                                id = R.id.indicator_8;

                                                ImageView indicator8 = (ImageView) rootView.findViewById(R.id.indicator_8);

                                                if (indicator8 != null) {
                                                    id = R.id.indicator_9;

                                                    ImageView indicator9 = (ImageView) rootView.findViewById(R.id.indicator_9);

                                                    if (indicator9 != null) {
                                                        id = R.id.iv_clock;

                                                        ImageView ivClock = (ImageView) rootView.findViewById(R.id.iv_clock);

                                                        if (ivClock != null) {
                                                            id = R.id.iv_close;

                                                            ImageView ivClose = (ImageView) rootView.findViewById(R.id.iv_close);

                                                            if (ivClose != null) {
                                                                id = R.id.iv_point_1;

                                                                ImageView ivPoint1 = (ImageView) rootView.findViewById(R.id.iv_point_1);

                                                                if (ivPoint1 != null) {
                                                                    id = R.id.iv_point_2;

                                                                    ImageView ivPoint2 = (ImageView) rootView.findViewById(R.id.iv_point_2);

                                                                    if (ivPoint2 != null) {
                                                                        id = R.id.layout_clock;

                                                                        // The cast requires a FrameLayout, or a subclass of
                                                                        // it, under this id. Changing the view's type in the
                                                                        // layout without changing it here fails at bind
                                                                        // time, not at build time.
                                                                        FrameLayout layoutClock = (FrameLayout) rootView.findViewById(R.id.layout_clock);

                                                                        if (layoutClock != null) {
                                                                            id = R.id.layout_indicators;

                                                                            ConstraintLayout layoutIndicators = (ConstraintLayout) rootView.findViewById(R.id.layout_indicators);

                                                                            if (layoutIndicators != null) {
                                                                                id = R.id.layout_limited_offer;

                                                                                FrameLayout layoutLimitedOffer = (FrameLayout) rootView.findViewById(R.id.layout_limited_offer);

                                                                                if (layoutLimitedOffer != null) {
                                                                                    id = R.id.tv_description;

                                                                                    TextView tvDescription = (TextView) rootView.findViewById(R.id.tv_description);

                                                                                    if (tvDescription != null) {
                                                                                        id = R.id.tv_discover;

                                                                                        TextView tvDiscover = (TextView) rootView.findViewById(R.id.tv_discover);

                                                                                        if (tvDiscover != null) {
                                                                                            id = R.id.tv_limited_offer;

                                                                                            TextView tvLimitedOffer = (TextView) rootView.findViewById(R.id.tv_limited_offer);

                                                                                            if (tvLimitedOffer != null) {
                                                                                                id = R.id.tv_limited_version;

                                                                                                TextView tvLimitedVersion = (TextView) rootView.findViewById(R.id.tv_limited_version);

                                                                                                if (tvLimitedVersion != null) {
                                                                                                    id = R.id.tv_privacy_policy;

                                                                                                    TextView tvPrivacyPolicy = (TextView) rootView.findViewById(R.id.tv_privacy_policy);

                                                                                                    if (tvPrivacyPolicy != null) {
                                                                                                        id = R.id.tv_terms_of_service;

                                                                                                        TextView tvTermsOfService = (TextView) rootView.findViewById(R.id.tv_terms_of_service);

                                                                                                        if (tvTermsOfService != null) {
                                                                                                            id = R.id.tv_title;

                                                                                                            TextView tvTitle = (TextView) rootView.findViewById(R.id.tv_title);

                                                                                                            if (tvTitle != null) {
                                                                                                                id = R.id.tv_week_description;

                                                                                                                TextView tvWeekDescription = (TextView) rootView.findViewById(R.id.tv_week_description);

                                                                                                                if (tvWeekDescription != null) {
                                                                                                                    id = R.id.tv_week_title;

                                                                                                                    TextView tvWeekTitle = (TextView) rootView.findViewById(R.id.tv_week_title);

                                                                                                                    if (tvWeekTitle != null) {
                                                                                                                        id = R.id.tv_year_description;

                                                                                                                        TextView tvYearDescription = (TextView) rootView.findViewById(R.id.tv_year_description);

                                                                                                                        if (tvYearDescription != null) {
                                                                                                                            id = R.id.tv_year_title;

                                                                                                                            TextView tvYearTitle = (TextView) rootView.findViewById(R.id.tv_year_title);

                                                                                                                            if (tvYearTitle != null) {
                                                                                                                                id = R.id.view_pager;

                                                                                                                                ViewPager2 viewPager = (ViewPager2) rootView.findViewById(R.id.view_pager);

                                                                                                                                if (viewPager != null) {
                                                                                                                                    // Reached only when all 31 lookups returned
                                                                                                                                    // non-null. rootView is cast here, so it must be a
                                                                                                                                    // ConstraintLayout, and that same view object
                                                                                                                                    // becomes the binding's root.
                                                                                                                                    return new FragmentPurchaseBinding((ConstraintLayout) rootView, btnAnnually, btnWeekly, guidelineMiddle, indicator1, indicator2, indicator3, indicator4, indicator5, indicator6, indicator7, indicator8, indicator9, ivClock, ivClose, ivPoint1, ivPoint2, layoutClock, layoutIndicators, layoutLimitedOffer, tvDescription, tvDiscover, tvLimitedOffer, tvLimitedVersion, tvPrivacyPolicy, tvTermsOfService, tvTitle, tvWeekDescription, tvWeekTitle, tvYearDescription, tvYearTitle, viewPager);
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
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Reached from any failed check. getResourceName turns the saved numeric id into its
        // package:type/entry name, so the message ends with something like id/tv_title rather than
        // a bare number.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
