/*
 * Holds direct references to the views of the fragment_audio_effects layout named by its fields,
 * so the owning code can reach its seek bars, switches, labels and profile list without searching
 * the tree again. Either inflate overload builds the view tree and passes its root to bind. bind
 * looks up each required view beneath that root and stops at the first one that is absent,
 * throwing with that view's resource name. When every view is found, bind hands them all to the
 * private constructor. The binding shares these view objects with the live hierarchy, and getRoot
 * returns the top ConstraintLayout.
 */
package com.evnovio.dectonecaller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.evnovio.dectonecaller.R;

/**
 * Instances come only from bind, because the constructor is private. Every reference is final and
 * set once in the constructor, so the binding never changes what it points to after creation.
 */
public final class FragmentAudioEffectsBinding implements ViewBinding {
    /**
     * Kept private and exposed only through getRoot. Its type is ConstraintLayout because bind
     * casts the root it receives to that class.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * The public fields are handed to callers as they are. Each one is non-null because bind
     * refuses to build the binding when any lookup returns null.
     */
    @NonNull
    public final ImageView ivToolbarClose;

    @NonNull
    public final ConstraintLayout layoutToolbar;

    /**
     * No adapter is attached by this class, so any adapter must be set by code that holds the
     * binding.
     */
    @NonNull
    public final RecyclerView rvProfiles;

    /**
     * The seven seek bars start here. They are in the same alphabetical order as the constructor
     * parameters and the arguments passed in bind, and these lists must stay aligned because the
     * constructor takes them by position.
     */
    @NonNull
    public final AppCompatSeekBar sbAmpQuietSoundsAuto;

    @NonNull
    public final AppCompatSeekBar sbBalance;

    @NonNull
    public final AppCompatSeekBar sbBass;

    @NonNull
    public final AppCompatSeekBar sbDenoiser;

    @NonNull
    public final AppCompatSeekBar sbGain;

    @NonNull
    public final AppCompatSeekBar sbHigh;

    @NonNull
    public final AppCompatSeekBar sbNoiseSuppression;

    /**
     * The thirteen switches start here. The binding neither reads their checked state nor installs
     * listeners, so their initial state comes from the layout and any listener must be added by
     * the code that holds the binding.
     */
    @NonNull
    public final SwitchCompat switchAfs;

    @NonNull
    public final SwitchCompat switchAmpQuietSoundsAuto;

    @NonNull
    public final SwitchCompat switchBerger;

    @NonNull
    public final SwitchCompat switchBoost;

    @NonNull
    public final SwitchCompat switchDectone;

    @NonNull
    public final SwitchCompat switchDenoiser;

    @NonNull
    public final SwitchCompat switchIntelligentAdaptation;

    @NonNull
    public final SwitchCompat switchNal;

    @NonNull
    public final SwitchCompat switchNoiseSuppression;

    @NonNull
    public final SwitchCompat switchOwnVoice;

    @NonNull
    public final SwitchCompat switchPetralex;

    @NonNull
    public final SwitchCompat switchPogo;

    @NonNull
    public final SwitchCompat switchRustling;

    /**
     * The twenty-four TextView fields start here. Like the other fields, they are only references
     * and carry no text that this class sets.
     */
    @NonNull
    public final TextView tvAfsDescription;

    @NonNull
    public final TextView tvAfsTitle;

    @NonNull
    public final TextView tvAmpQuietSounds;

    @NonNull
    public final TextView tvAmpQuietSoundsAuto;

    @NonNull
    public final TextView tvBalance;

    @NonNull
    public final TextView tvBass;

    @NonNull
    public final TextView tvDenoiser;

    @NonNull
    public final TextView tvDenoiserDescription;

    @NonNull
    public final TextView tvGain;

    @NonNull
    public final TextView tvHigh;

    @NonNull
    public final TextView tvIntelligentAdaptationDescription;

    @NonNull
    public final TextView tvIntelligentAdaptationTitle;

    /**
     * The minus and plus labels come in pairs for balance, bass and high, the same three names
     * used by sbBalance, sbBass and sbHigh.
     */
    @NonNull
    public final TextView tvMinusBalance;

    @NonNull
    public final TextView tvMinusBass;

    @NonNull
    public final TextView tvMinusHigh;

    @NonNull
    public final TextView tvNoiseSuppression;

    @NonNull
    public final TextView tvNoiseSuppressionDescription;

    @NonNull
    public final TextView tvOwnVoiceDescription;

    @NonNull
    public final TextView tvOwnVoiceTitle;

    @NonNull
    public final TextView tvPlusBalance;

    @NonNull
    public final TextView tvPlusBass;

    @NonNull
    public final TextView tvPlusHigh;

    @NonNull
    public final TextView tvRustlingDescription;

    @NonNull
    public final TextView tvRustlingTitle;

    /**
     * Takes 48 views by position: the root, 3 toolbar and list views, 7 seek bars, 13 switches and
     * 24 text views. It only stores them and checks nothing, relying on bind to have verified that
     * each one is non-null. Swapping two arguments of the same type still compiles but wires the
     * fields to the wrong widgets.
     */
    private FragmentAudioEffectsBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivToolbarClose,
            @NonNull ConstraintLayout layoutToolbar, @NonNull RecyclerView rvProfiles,
            @NonNull AppCompatSeekBar sbAmpQuietSoundsAuto, @NonNull AppCompatSeekBar sbBalance,
            @NonNull AppCompatSeekBar sbBass, @NonNull AppCompatSeekBar sbDenoiser, @NonNull AppCompatSeekBar sbGain,
            @NonNull AppCompatSeekBar sbHigh, @NonNull AppCompatSeekBar sbNoiseSuppression,
            @NonNull SwitchCompat switchAfs, @NonNull SwitchCompat switchAmpQuietSoundsAuto,
            @NonNull SwitchCompat switchBerger, @NonNull SwitchCompat switchBoost,
            @NonNull SwitchCompat switchDectone, @NonNull SwitchCompat switchDenoiser,
            @NonNull SwitchCompat switchIntelligentAdaptation, @NonNull SwitchCompat switchNal,
            @NonNull SwitchCompat switchNoiseSuppression, @NonNull SwitchCompat switchOwnVoice,
            @NonNull SwitchCompat switchPetralex, @NonNull SwitchCompat switchPogo,
            @NonNull SwitchCompat switchRustling, @NonNull TextView tvAfsDescription,
            @NonNull TextView tvAfsTitle, @NonNull TextView tvAmpQuietSounds,
            @NonNull TextView tvAmpQuietSoundsAuto, @NonNull TextView tvBalance,
            @NonNull TextView tvBass, @NonNull TextView tvDenoiser, @NonNull TextView tvDenoiserDescription,
            @NonNull TextView tvGain, @NonNull TextView tvHigh,
            @NonNull TextView tvIntelligentAdaptationDescription,
            @NonNull TextView tvIntelligentAdaptationTitle, @NonNull TextView tvMinusBalance,
            @NonNull TextView tvMinusBass, @NonNull TextView tvMinusHigh,
            @NonNull TextView tvNoiseSuppression, @NonNull TextView tvNoiseSuppressionDescription,
            @NonNull TextView tvOwnVoiceDescription, @NonNull TextView tvOwnVoiceTitle,
            @NonNull TextView tvPlusBalance, @NonNull TextView tvPlusBass,
            @NonNull TextView tvPlusHigh, @NonNull TextView tvRustlingDescription,
            @NonNull TextView tvRustlingTitle) {
        this.rootView = rootView;
        this.ivToolbarClose = ivToolbarClose;
        this.layoutToolbar = layoutToolbar;
        this.rvProfiles = rvProfiles;
        this.sbAmpQuietSoundsAuto = sbAmpQuietSoundsAuto;
        this.sbBalance = sbBalance;
        this.sbBass = sbBass;
        this.sbDenoiser = sbDenoiser;
        this.sbGain = sbGain;
        this.sbHigh = sbHigh;
        this.sbNoiseSuppression = sbNoiseSuppression;
        this.switchAfs = switchAfs;
        this.switchAmpQuietSoundsAuto = switchAmpQuietSoundsAuto;
        this.switchBerger = switchBerger;
        this.switchBoost = switchBoost;
        this.switchDectone = switchDectone;
        this.switchDenoiser = switchDenoiser;
        this.switchIntelligentAdaptation = switchIntelligentAdaptation;
        this.switchNal = switchNal;
        this.switchNoiseSuppression = switchNoiseSuppression;
        this.switchOwnVoice = switchOwnVoice;
        this.switchPetralex = switchPetralex;
        this.switchPogo = switchPogo;
        this.switchRustling = switchRustling;
        this.tvAfsDescription = tvAfsDescription;
        this.tvAfsTitle = tvAfsTitle;
        this.tvAmpQuietSounds = tvAmpQuietSounds;
        this.tvAmpQuietSoundsAuto = tvAmpQuietSoundsAuto;
        this.tvBalance = tvBalance;
        this.tvBass = tvBass;
        this.tvDenoiser = tvDenoiser;
        this.tvDenoiserDescription = tvDenoiserDescription;
        this.tvGain = tvGain;
        this.tvHigh = tvHigh;
        this.tvIntelligentAdaptationDescription = tvIntelligentAdaptationDescription;
        this.tvIntelligentAdaptationTitle = tvIntelligentAdaptationTitle;
        this.tvMinusBalance = tvMinusBalance;
        this.tvMinusBass = tvMinusBass;
        this.tvMinusHigh = tvMinusHigh;
        this.tvNoiseSuppression = tvNoiseSuppression;
        this.tvNoiseSuppressionDescription = tvNoiseSuppressionDescription;
        this.tvOwnVoiceDescription = tvOwnVoiceDescription;
        this.tvOwnVoiceTitle = tvOwnVoiceTitle;
        this.tvPlusBalance = tvPlusBalance;
        this.tvPlusBass = tvPlusBass;
        this.tvPlusHigh = tvPlusHigh;
        this.tvRustlingDescription = tvRustlingDescription;
        this.tvRustlingTitle = tvRustlingTitle;
    }

    /**
     * Returns the exact ConstraintLayout that bind received, not a copy. When the binding came
     * from inflate, this is the outermost view of the inflated layout.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and no attachment. Without a parent, the root gets no layout params
     * from a container, and the caller must add the view to a container itself.
     */
    @NonNull
    public static FragmentAudioEffectsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Passing attachToParent as true requires a non-null parent, because addView is called on it
     * directly.
     */
    @NonNull
    public static FragmentAudioEffectsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false, so inflate returns the layout's own root instead of the
        // parent. A non-null parent still supplies layout params that match its own type.
        View root = inflater.inflate(R.layout.fragment_audio_effects, parent, false);
        // Attaching the view after inflation keeps root pointing at the layout view that bind
        // expects. With a true flag and a null parent, this step calls addView on null and throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Accepts any view tree, not only one produced by inflate. rootView must itself be a
     * ConstraintLayout, or the cast at the final return throws ClassCastException.
     */
    @NonNull
    public static FragmentAudioEffectsBinding bind(@NonNull View rootView) {
        // On a missing view, breaks out with id holding that view's ID.
        int id;
        // Each step assigns id before its lookup, so at any break id names the view that failed.
        // The checks run in a fixed order, so if both tv_gain and tv_high are absent, only tv_gain
        // is reported.
        missingId: {
            id = R.id.iv_toolbar_close;
            // findViewById searches rootView and its descendants. Its result is cast to the
            // local's declared type, so a view that has the right ID but a different class throws
            // ClassCastException at the assignment instead of breaking out.
            ImageView ivToolbarClose = rootView.findViewById(id);
            if (ivToolbarClose == null) {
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

            // The seek bar lookups start here. Each one follows the same assign, look up and check
            // pattern, so a new view needs all three lines plus a constructor argument in matching
            // order.
            id = R.id.sb_amp_quiet_sounds_auto;
            AppCompatSeekBar sbAmpQuietSoundsAuto = rootView.findViewById(id);
            if (sbAmpQuietSoundsAuto == null) {
                break missingId;
            }

            id = R.id.sb_balance;
            AppCompatSeekBar sbBalance = rootView.findViewById(id);
            if (sbBalance == null) {
                break missingId;
            }

            id = R.id.sb_bass;
            AppCompatSeekBar sbBass = rootView.findViewById(id);
            if (sbBass == null) {
                break missingId;
            }

            id = R.id.sb_denoiser;
            AppCompatSeekBar sbDenoiser = rootView.findViewById(id);
            if (sbDenoiser == null) {
                break missingId;
            }

            id = R.id.sb_gain;
            AppCompatSeekBar sbGain = rootView.findViewById(id);
            if (sbGain == null) {
                break missingId;
            }

            id = R.id.sb_high;
            AppCompatSeekBar sbHigh = rootView.findViewById(id);
            if (sbHigh == null) {
                break missingId;
            }

            id = R.id.sb_noise_suppression;
            AppCompatSeekBar sbNoiseSuppression = rootView.findViewById(id);
            if (sbNoiseSuppression == null) {
                break missingId;
            }

            // The thirteen switch lookups share one type. If an ID constant is paired with the
            // wrong local variable, the code still compiles and silently binds the wrong switch.
            id = R.id.switch_afs;
            SwitchCompat switchAfs = rootView.findViewById(id);
            if (switchAfs == null) {
                break missingId;
            }

            id = R.id.switch_amp_quiet_sounds_auto;
            SwitchCompat switchAmpQuietSoundsAuto = rootView.findViewById(id);
            if (switchAmpQuietSoundsAuto == null) {
                break missingId;
            }

            id = R.id.switch_berger;
            SwitchCompat switchBerger = rootView.findViewById(id);
            if (switchBerger == null) {
                break missingId;
            }

            id = R.id.switch_boost;
            SwitchCompat switchBoost = rootView.findViewById(id);
            if (switchBoost == null) {
                break missingId;
            }

            id = R.id.switch_dectone;
            SwitchCompat switchDectone = rootView.findViewById(id);
            if (switchDectone == null) {
                break missingId;
            }

            id = R.id.switch_denoiser;
            SwitchCompat switchDenoiser = rootView.findViewById(id);
            if (switchDenoiser == null) {
                break missingId;
            }

            id = R.id.switch_intelligent_adaptation;
            SwitchCompat switchIntelligentAdaptation = rootView.findViewById(id);
            if (switchIntelligentAdaptation == null) {
                break missingId;
            }

            id = R.id.switch_nal;
            SwitchCompat switchNal = rootView.findViewById(id);
            if (switchNal == null) {
                break missingId;
            }

            id = R.id.switch_noise_suppression;
            SwitchCompat switchNoiseSuppression = rootView.findViewById(id);
            if (switchNoiseSuppression == null) {
                break missingId;
            }

            id = R.id.switch_own_voice;
            SwitchCompat switchOwnVoice = rootView.findViewById(id);
            if (switchOwnVoice == null) {
                break missingId;
            }

            id = R.id.switch_petralex;
            SwitchCompat switchPetralex = rootView.findViewById(id);
            if (switchPetralex == null) {
                break missingId;
            }

            id = R.id.switch_pogo;
            SwitchCompat switchPogo = rootView.findViewById(id);
            if (switchPogo == null) {
                break missingId;
            }

            id = R.id.switch_rustling;
            SwitchCompat switchRustling = rootView.findViewById(id);
            if (switchRustling == null) {
                break missingId;
            }

            // The text view lookups follow the same order as the TextView fields.
            id = R.id.tv_afs_description;
            TextView tvAfsDescription = rootView.findViewById(id);
            if (tvAfsDescription == null) {
                break missingId;
            }

            id = R.id.tv_afs_title;
            TextView tvAfsTitle = rootView.findViewById(id);
            if (tvAfsTitle == null) {
                break missingId;
            }

            id = R.id.tv_amp_quiet_sounds;
            TextView tvAmpQuietSounds = rootView.findViewById(id);
            if (tvAmpQuietSounds == null) {
                break missingId;
            }

            id = R.id.tv_amp_quiet_sounds_auto;
            TextView tvAmpQuietSoundsAuto = rootView.findViewById(id);
            if (tvAmpQuietSoundsAuto == null) {
                break missingId;
            }

            id = R.id.tv_balance;
            TextView tvBalance = rootView.findViewById(id);
            if (tvBalance == null) {
                break missingId;
            }

            id = R.id.tv_bass;
            TextView tvBass = rootView.findViewById(id);
            if (tvBass == null) {
                break missingId;
            }

            id = R.id.tv_denoiser;
            TextView tvDenoiser = rootView.findViewById(id);
            if (tvDenoiser == null) {
                break missingId;
            }

            id = R.id.tv_denoiser_description;
            TextView tvDenoiserDescription = rootView.findViewById(id);
            if (tvDenoiserDescription == null) {
                break missingId;
            }

            id = R.id.tv_gain;
            TextView tvGain = rootView.findViewById(id);
            if (tvGain == null) {
                break missingId;
            }

            id = R.id.tv_high;
            TextView tvHigh = rootView.findViewById(id);
            if (tvHigh == null) {
                break missingId;
            }

            id = R.id.tv_intelligent_adaptation_description;
            TextView tvIntelligentAdaptationDescription = rootView.findViewById(id);
            if (tvIntelligentAdaptationDescription == null) {
                break missingId;
            }

            id = R.id.tv_intelligent_adaptation_title;
            TextView tvIntelligentAdaptationTitle = rootView.findViewById(id);
            if (tvIntelligentAdaptationTitle == null) {
                break missingId;
            }

            id = R.id.tv_minus_balance;
            TextView tvMinusBalance = rootView.findViewById(id);
            if (tvMinusBalance == null) {
                break missingId;
            }

            id = R.id.tv_minus_bass;
            TextView tvMinusBass = rootView.findViewById(id);
            if (tvMinusBass == null) {
                break missingId;
            }

            id = R.id.tv_minus_high;
            TextView tvMinusHigh = rootView.findViewById(id);
            if (tvMinusHigh == null) {
                break missingId;
            }

            id = R.id.tv_noise_suppression;
            TextView tvNoiseSuppression = rootView.findViewById(id);
            if (tvNoiseSuppression == null) {
                break missingId;
            }

            id = R.id.tv_noise_suppression_description;
            TextView tvNoiseSuppressionDescription = rootView.findViewById(id);
            if (tvNoiseSuppressionDescription == null) {
                break missingId;
            }

            id = R.id.tv_own_voice_description;
            TextView tvOwnVoiceDescription = rootView.findViewById(id);
            if (tvOwnVoiceDescription == null) {
                break missingId;
            }

            id = R.id.tv_own_voice_title;
            TextView tvOwnVoiceTitle = rootView.findViewById(id);
            if (tvOwnVoiceTitle == null) {
                break missingId;
            }

            id = R.id.tv_plus_balance;
            TextView tvPlusBalance = rootView.findViewById(id);
            if (tvPlusBalance == null) {
                break missingId;
            }

            id = R.id.tv_plus_bass;
            TextView tvPlusBass = rootView.findViewById(id);
            if (tvPlusBass == null) {
                break missingId;
            }

            id = R.id.tv_plus_high;
            TextView tvPlusHigh = rootView.findViewById(id);
            if (tvPlusHigh == null) {
                break missingId;
            }

            id = R.id.tv_rustling_description;
            TextView tvRustlingDescription = rootView.findViewById(id);
            if (tvRustlingDescription == null) {
                break missingId;
            }

            // This is the last of 47 lookups. Passing it means every required ID resolved beneath
            // rootView.
            id = R.id.tv_rustling_title;
            TextView tvRustlingTitle = rootView.findViewById(id);
            if (tvRustlingTitle == null) {
                break missingId;
            }

            // Reached only when every lookup succeeded. The argument order here must match the
            // constructor exactly.
            return new FragmentAudioEffectsBinding((ConstraintLayout) rootView, ivToolbarClose,
                    layoutToolbar, rvProfiles, sbAmpQuietSoundsAuto, sbBalance, sbBass, sbDenoiser,
                    sbGain, sbHigh, sbNoiseSuppression, switchAfs, switchAmpQuietSoundsAuto,
                    switchBerger, switchBoost, switchDectone, switchDenoiser,
                    switchIntelligentAdaptation, switchNal, switchNoiseSuppression, switchOwnVoice,
                    switchPetralex, switchPogo, switchRustling, tvAfsDescription, tvAfsTitle,
                    tvAmpQuietSounds, tvAmpQuietSoundsAuto, tvBalance, tvBass, tvDenoiser,
                    tvDenoiserDescription, tvGain, tvHigh, tvIntelligentAdaptationDescription,
                    tvIntelligentAdaptationTitle, tvMinusBalance, tvMinusBass, tvMinusHigh,
                    tvNoiseSuppression, tvNoiseSuppressionDescription, tvOwnVoiceDescription,
                    tvOwnVoiceTitle, tvPlusBalance, tvPlusBass, tvPlusHigh, tvRustlingDescription,
                    tvRustlingTitle);
        }
        // Reached only through a break, with id holding the absent view's ID. getResourceName
        // turns that ID into its full package:type/entry name, for example
        // com.evnovio.dectonecaller:id/tv_gain.
        String missingId = rootView.getResources().getResourceName(id);
        // bind never returns null. A layout that lacks any listed ID fails here every time it is
        // bound.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
