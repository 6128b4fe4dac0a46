/*
 * Binds typed references to the views of the item_rv_record layout: a ConstraintLayout root
 * holding three guidelines, delete, upload and play-pause icons, a nested player layout, a
 * progress bar and five text views. Both inflate overloads build the layout and hand its root to
 * bind, which can also be called on its own with a view that is already inflated. bind looks up
 * each view by ID in a fixed order and either returns a binding with all of them set or throws,
 * naming the first one it could not find, so a caller never gets a partly filled binding.
 */
package com.evnovio.dectonecaller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.evnovio.dectonecaller.R;

/**
 * The constructor is private, so instances come only from bind, and each public field is final and
 * set once.
 */
public final class ItemRvRecordBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * The three guidelines are ConstraintLayout helpers that position other views and are not
     * drawn themselves.
     */
    @NonNull
    public final Guideline glEnd;

    @NonNull
    public final Guideline glMiddle;

    @NonNull
    public final Guideline glStart;

    @NonNull
    public final ImageView ivDelete;

    @NonNull
    public final ImageView ivFileUpload;

    @NonNull
    public final ImageView ivPlayPause;

    /**
     * A ConstraintLayout nested inside the root; its children are still found by searching from
     * the root, because findViewById walks the whole subtree.
     */
    @NonNull
    public final ConstraintLayout layoutPlayer;

    @NonNull
    public final ProgressBar pbRecordDuration;

    @NonNull
    public final TextView tvDuration;

    @NonNull
    public final TextView tvRecordDate;

    @NonNull
    public final TextView tvRecordTitle;

    @NonNull
    public final TextView tvTimeEnd;

    @NonNull
    public final TextView tvTimeStart;

    private ItemRvRecordBinding(@NonNull ConstraintLayout rootView, @NonNull Guideline glEnd,
                                @NonNull Guideline glMiddle, @NonNull Guideline glStart, @NonNull ImageView ivDelete,
                                @NonNull ImageView ivFileUpload, @NonNull ImageView ivPlayPause,
                                @NonNull ConstraintLayout layoutPlayer, @NonNull ProgressBar pbRecordDuration,
                                @NonNull TextView tvDuration, @NonNull TextView tvRecordDate,
                                @NonNull TextView tvRecordTitle, @NonNull TextView tvTimeEnd,
                                @NonNull TextView tvTimeStart) {
        this.rootView = rootView;
        this.glEnd = glEnd;
        this.glMiddle = glMiddle;
        this.glStart = glStart;
        this.ivDelete = ivDelete;
        this.ivFileUpload = ivFileUpload;
        this.ivPlayPause = ivPlayPause;
        this.layoutPlayer = layoutPlayer;
        this.pbRecordDuration = pbRecordDuration;
        this.tvDuration = tvDuration;
        this.tvRecordDate = tvRecordDate;
        this.tvRecordTitle = tvRecordTitle;
        this.tvTimeEnd = tvTimeEnd;
        this.tvTimeStart = tvTimeStart;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * Inflates with no parent, so the view is left unattached and its layout parameters are not
     * resolved against any container.
     */
    @NonNull
    public static ItemRvRecordBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemRvRecordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                              boolean attachToParent) {
        // Passing false makes inflate return the layout's own root rather than parent, which bind
        // needs for its cast to ConstraintLayout; parent still supplies layout parameters.
        View root = inflater.inflate(R.layout.item_rv_record, parent, false);
        // Attaching is done by hand here, so parent must be non-null whenever attachToParent is
        // true, or addView throws.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemRvRecordBinding bind(@NonNull View rootView) {
        // Holds the ID being looked up at each step, so after a failed lookup it names the missing
        // view; for example, if gl_end and gl_middle are found but gl_start is not, id ends as
        // R.id.gl_start.
        int id;
        // Each found view lets control go one level deeper; a null at any level falls out of this
        // labelled block to the throw below and skips all later lookups.
        missingId: {
            id = R.id.gl_end;
            Guideline glEnd = rootView.findViewById(R.id.gl_end);
            if (glEnd != null) {
                id = R.id.gl_middle;
                Guideline glMiddle = rootView.findViewById(R.id.gl_middle);
                if (glMiddle != null) {
                    id = R.id.gl_start;
                    Guideline glStart = rootView.findViewById(R.id.gl_start);
                    if (glStart != null) {
                        id = R.id.iv_delete;
                        ImageView ivDelete = rootView.findViewById(R.id.iv_delete);
                        if (ivDelete != null) {
                            id = R.id.iv_file_upload;
                            ImageView ivFileUpload = rootView.findViewById(R.id.iv_file_upload);
                            if (ivFileUpload != null) {
                                id = R.id.iv_play_pause;
                                ImageView ivPlayPause = rootView.findViewById(R.id.iv_play_pause);
                                if (ivPlayPause != null) {
                                    id = R.id.layout_player;
                                    ConstraintLayout layoutPlayer = rootView.findViewById(R.id.layout_player);
                                    if (layoutPlayer != null) {
                                        id = R.id.pb_record_duration;
                                        ProgressBar pbRecordDuration = rootView.findViewById(R.id.pb_record_duration);
                                        if (pbRecordDuration != null) {
                                            id = R.id.tv_duration;
                                            TextView tvDuration = rootView.findViewById(R.id.tv_duration);
                                            if (tvDuration != null) {
                                                id = R.id.tv_record_date;
                                                TextView tvRecordDate = rootView.findViewById(R.id.tv_record_date);
                                                if (tvRecordDate != null) {
                                                    id = R.id.tv_record_title;
                                                    TextView tvRecordTitle = rootView.findViewById(R.id.tv_record_title);
                                                    if (tvRecordTitle != null) {
                                                        id = R.id.tv_time_end;
                                                        TextView tvTimeEnd = rootView.findViewById(R.id.tv_time_end);
                                                        if (tvTimeEnd != null) {
                                                            id = R.id.tv_time_start;
                                                            TextView tvTimeStart = rootView.findViewById(R.id.tv_time_start);
                                                            if (tvTimeStart != null) {
                                                                // Reached only when all thirteen lookups succeed;
                                                                // the cast throws ClassCastException if the view
                                                                // passed to bind is not a ConstraintLayout.
                                                                return new ItemRvRecordBinding((ConstraintLayout) rootView,
                                                                        glEnd, glMiddle, glStart, ivDelete, ivFileUpload,
                                                                        ivPlayPause, layoutPlayer, pbRecordDuration,
                                                                        tvDuration, tvRecordDate, tvRecordTitle, tvTimeEnd,
                                                                        tvTimeStart);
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
        // getResourceName gives the full package:type/entry name of the ID, so the message points
        // at the exact view.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing keeps the @NonNull return promise instead of handing back a binding with null
        // fields.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
