/*
 * Binds the in-call audio effects screen to the audio effects object held by an activity-scoped
 * CallViewModel, so this screen and the call activity share one state. onViewCreated first copies
 * each stored value into its switch or seek bar, and only then attaches a listener that writes
 * user changes back, so the initial fill does not echo into the model. Six formula switches act as
 * a radio group through one shared listener. That listener also gates two of the switches behind a
 * subscription check and one behind the current profile. The screen closes itself once the call
 * leaves the talking state or the close icon is tapped.
 */
package com.evnovio.dectonecaller.gui.activities.call

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.Toast

import androidx.appcompat.widget.AppCompatSeekBar
import androidx.appcompat.widget.SwitchCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.evnovio.dectonecaller.R
import com.evnovio.dectonecaller.gui.extended.ExtFragment
import com.evnovio.dectonecaller.gui.recyclerViewConfigurations.rvProfile.ProfileAdapter
import com.evnovio.dectonecaller.gui.recyclerViewConfigurations.rvProfile.ProfileItemDecoration
import com.evnovio.dectonecaller.models.dataBase.profile.Profile

class CallAudioEffectsFragment : ExtFragment() {
    /**
     * Assigned in onViewCreated; checkChangeListener and onClickProfile read it, so neither may
     * run before that.
     */
    private lateinit var viewModel: CallViewModel
    /**
     * The six formula switches in tag order 1 to 6; checkChangeListener scans them to find
     * whichever other switch is currently on.
     */
    private lateinit var switchs: Array<SwitchCompat>

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_audio_effects, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Scoped to the activity rather than the fragment, so the values edited here are the same
        // object the call activity holds, and they outlive this fragment being closed.
        viewModel = ViewModelProvider(requireActivity())[CallViewModel::class.java]
        val audioEffects = viewModel.audioEffects

        // Filled before any formula listener is attached, since the listener iterates this array.
        switchs = arrayOf(
            requireView().findViewById(R.id.switch_nal),
            requireView().findViewById(R.id.switch_berger),
            requireView().findViewById(R.id.switch_pogo),
            requireView().findViewById(R.id.switch_petralex),
            requireView().findViewById(R.id.switch_dectone),
            requireView().findViewById(R.id.switch_boost)
        )

//        outputGain
        requireView().findViewById<AppCompatSeekBar>(R.id.sb_gain).progress =
            (audioEffects.outputGainNDK * requireView().findViewById<AppCompatSeekBar>(R.id.sb_gain).max).toInt()
        // Gain is stored as a fraction of the bar. With max 100, a stored 0.35 shows as progress
        // 35, and dragging to 80 stores 80 * 1.0 / 100 = 0.8; the 1.0 keeps the division from
        // being integer division.
        requireView().findViewById<AppCompatSeekBar>(R.id.sb_gain).setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Only user drags are written back, so setting progress from code leaves the
                // stored gain alone.
                if (fromUser) {
                    audioEffects.outputGainNDK =
                        progress * 1.0 / requireView().findViewById<AppCompatSeekBar>(R.id.sb_gain).max
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })

        // Any state other than talking pops this screen, so it cannot stay open once the call is
        // no longer in talks.
        viewModel.state.observe(viewLifecycleOwner, { if (it != CallViewModel.StateCaller.STATE_IN_TALKS) requireActivity().onBackPressed() })
        // Each new profile list builds a fresh adapter instead of updating the old one, then
        // scrolls to the chosen profile; taps on an item are routed to onClickProfile.
        viewModel.profileList.observe(viewLifecycleOwner, {
            requireView().findViewById<RecyclerView>(R.id.rv_profiles).adapter =
                ProfileAdapter(it) { profile -> onClickProfile(profile) }
            (requireView().findViewById<RecyclerView>(R.id.rv_profiles).adapter as ProfileAdapter).scrollToChosenProfile()
        })
        // Profiles are laid out as a horizontal strip, spaced by ProfileItemDecoration.
        requireView().findViewById<RecyclerView>(R.id.rv_profiles).layoutManager =
            LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(R.id.rv_profiles).addItemDecoration(ProfileItemDecoration())

//        switch Formulas
        switchON(audioEffects.formulaNDK)
        // Tags carry the formula number that checkChangeListener reads back; switchON does not use
        // them and matches by view id instead.
        requireView().findViewById<SwitchCompat>(R.id.switch_nal).tag = 1
        requireView().findViewById<SwitchCompat>(R.id.switch_berger).tag = 2
        requireView().findViewById<SwitchCompat>(R.id.switch_pogo).tag = 3
        requireView().findViewById<SwitchCompat>(R.id.switch_petralex).tag = 4
        requireView().findViewById<SwitchCompat>(R.id.switch_dectone).tag = 5
        requireView().findViewById<SwitchCompat>(R.id.switch_boost).tag = 6
        // Listeners go on only after switchON has checked the stored formula, so that initial
        // check skips the exclusivity and subscription logic.
        requireView().findViewById<SwitchCompat>(R.id.switch_nal).setOnCheckedChangeListener(checkChangeListener)
        requireView().findViewById<SwitchCompat>(R.id.switch_berger).setOnCheckedChangeListener(checkChangeListener)
        requireView().findViewById<SwitchCompat>(R.id.switch_pogo).setOnCheckedChangeListener(checkChangeListener)
        requireView().findViewById<SwitchCompat>(R.id.switch_petralex).setOnCheckedChangeListener(checkChangeListener)
        requireView().findViewById<SwitchCompat>(R.id.switch_dectone).setOnCheckedChangeListener(checkChangeListener)
        requireView().findViewById<SwitchCompat>(R.id.switch_boost).setOnCheckedChangeListener(checkChangeListener)

//        switch Quiet Sounds Auto
        requireView().findViewById<SwitchCompat>(R.id.switch_amp_quiet_sounds_auto).isChecked =
            audioEffects.isCompressionFlag
        // Automatic compression and the manual level are exclusive in the UI: turning the flag on
        // disables the seek bar, and turning it off enables the bar again.
        requireView().findViewById<SwitchCompat>(R.id.switch_amp_quiet_sounds_auto)
            .setOnCheckedChangeListener { _, isChecked ->
                audioEffects.isCompressionFlag = isChecked
                requireView().findViewById<AppCompatSeekBar>(R.id.sb_amp_quiet_sounds_auto).isEnabled = !isChecked
            }

//        seekBar Quiet Sounds Auto
        requireView().findViewById<AppCompatSeekBar>(R.id.sb_amp_quiet_sounds_auto).isEnabled =
            !audioEffects.isCompressionFlag
        // The manual compression level is stored as the raw progress, with no offset, unlike the
        // two denoiser levels below.
        requireView().findViewById<AppCompatSeekBar>(R.id.sb_amp_quiet_sounds_auto).progress =
            audioEffects.compressionValue
        requireView().findViewById<AppCompatSeekBar>(R.id.sb_amp_quiet_sounds_auto).setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    audioEffects.compressionValue = progress
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })

//        switch Noise Suppression
        requireView().findViewById<SwitchCompat>(R.id.switch_noise_suppression).isChecked = audioEffects.isDenoiserFlag
        // Unlike the compression switch, this flag enables its seek bar when on.
        requireView().findViewById<SwitchCompat>(R.id.switch_noise_suppression)
            .setOnCheckedChangeListener { _, isChecked ->
                audioEffects.isDenoiserFlag = isChecked
                requireView().findViewById<AppCompatSeekBar>(R.id.sb_noise_suppression).isEnabled = isChecked
            }

//        seekBar Noise Suppression
        requireView().findViewById<AppCompatSeekBar>(R.id.sb_noise_suppression).isEnabled = audioEffects.isDenoiserFlag
        // The stored level starts at 1 while progress starts at 0, hence the offset of one in each
        // direction: a stored 3 shows as progress 2, and progress 0 stores 1.
        requireView().findViewById<AppCompatSeekBar>(R.id.sb_noise_suppression).progress =
            audioEffects.denoiserValue - 1
        requireView().findViewById<AppCompatSeekBar>(R.id.sb_noise_suppression).setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    audioEffects.denoiserValue = progress + 1
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })

//        switch Urban Denoiser
        requireView().findViewById<SwitchCompat>(R.id.switch_denoiser).isChecked = audioEffects.isUdDenoiserFlag
        // Same pattern as noise suppression: the flag turns its seek bar on and off, and its level
        // is kept one above the progress.
        requireView().findViewById<SwitchCompat>(R.id.switch_denoiser).setOnCheckedChangeListener { _, isChecked ->
            audioEffects.isUdDenoiserFlag = isChecked
            requireView().findViewById<AppCompatSeekBar>(R.id.sb_denoiser).isEnabled = isChecked
        }

//        seekBar Urban Denoiser
        requireView().findViewById<AppCompatSeekBar>(R.id.sb_denoiser).isEnabled = audioEffects.isUdDenoiserFlag
        requireView().findViewById<AppCompatSeekBar>(R.id.sb_denoiser).progress =
            audioEffects.urbanDenoiserValue - 1
        requireView().findViewById<AppCompatSeekBar>(R.id.sb_denoiser).setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    audioEffects.urbanDenoiserValue = progress + 1
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })

//        switch AFS
        requireView().findViewById<SwitchCompat>(R.id.switch_afs).isChecked = audioEffects.isAfsNDK
        // This switch and the three after it write their flag straight through and have no
        // dependent controls.
        requireView().findViewById<SwitchCompat>(R.id.switch_afs).setOnCheckedChangeListener { _, isChecked ->
            audioEffects.isAfsNDK = isChecked
        }

//        switch own Voice
        requireView().findViewById<SwitchCompat>(R.id.switch_own_voice).isChecked = audioEffects.isOwnVoiceNDK
        requireView().findViewById<SwitchCompat>(R.id.switch_own_voice).setOnCheckedChangeListener { _, isChecked ->
            audioEffects.isOwnVoiceNDK = isChecked
        }

//        switch Intelligent Adaptation
        requireView().findViewById<SwitchCompat>(R.id.switch_intelligent_adaptation).isChecked =
            audioEffects.isIntelligentAdaptationNDK
        requireView().findViewById<SwitchCompat>(R.id.switch_intelligent_adaptation).setOnCheckedChangeListener { _, isChecked ->
            audioEffects.isIntelligentAdaptationNDK = isChecked
        }

//        switch Rustling
        requireView().findViewById<SwitchCompat>(R.id.switch_rustling).isChecked = audioEffects.isRustlingNDK
        requireView().findViewById<SwitchCompat>(R.id.switch_rustling).setOnCheckedChangeListener { _, isChecked ->
            audioEffects.isRustlingNDK = isChecked
        }

//        SeekBar Bass
        requireView().findViewById<AppCompatSeekBar>(R.id.sb_bass).progress =
            ((audioEffects.bassNDK + 1) * requireView().findViewById<AppCompatSeekBar>(R.id.sb_bass).max / 2.0).toInt()
        // Bass, treble and balance are stored in the range -1 to 1 and spread across the whole
        // bar. With max 100, a stored 0 shows as 50 and -0.5 shows as 0.5 * 100 / 2 = 25; toInt
        // truncates rather than rounds.
        requireView().findViewById<AppCompatSeekBar>(R.id.sb_bass).setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Inverse mapping: progress 25 of 100 gives 25 * 2.0 / 100 - 1 = -0.5. There is no
                // fromUser check here, so any later progress change made from code is also written
                // back.
                audioEffects.bassNDK = progress * 2.0 / seekBar.max - 1
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })

//        SeekBar High
        requireView().findViewById<AppCompatSeekBar>(R.id.sb_high).progress =
            ((audioEffects.highNDK + 1) * requireView().findViewById<AppCompatSeekBar>(R.id.sb_high).max / 2.0).toInt()
        requireView().findViewById<AppCompatSeekBar>(R.id.sb_high).setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Uses the same -1 to 1 mapping as bass.
                audioEffects.highNDK = progress * 2.0 / seekBar.max - 1
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })

//        SeekBar Balance
        requireView().findViewById<AppCompatSeekBar>(R.id.sb_balance).progress =
            ((audioEffects.balanceNDK + 1) * requireView().findViewById<AppCompatSeekBar>(R.id.sb_balance).max / 2.0).toInt()
        requireView().findViewById<AppCompatSeekBar>(R.id.sb_balance).setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Same mapping; the middle of the bar stores 0, and the two ends store -1 and 1.
                audioEffects.balanceNDK = progress * 2.0 / seekBar.max - 1
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })

        // The toolbar close icon leaves the screen the same way the call-state observer does.
        requireView().findViewById<ImageView>(R.id.iv_toolbar_close)
            .setOnClickListener { requireActivity().onBackPressed() }
    }

//    RecyclerView Profiles
    internal fun onClickProfile(profile: Profile) {
        // Only the current profile changes here; the formula switches are not re-evaluated. The
        // profile check in checkChangeListener runs only at the moment switch 5 is turned on.
        viewModel.audioEffects.profileCurrent = profile
    }

    //    Switch Formulas
    private fun switchON(formula: Int) {
        // Checks the one switch whose number equals formula and clears the rest; a formula outside
        // 1 to 6 leaves all six off.
        requireView().findViewById<SwitchCompat>(R.id.switch_nal).isChecked = formula == 1
        requireView().findViewById<SwitchCompat>(R.id.switch_berger).isChecked = formula == 2
        requireView().findViewById<SwitchCompat>(R.id.switch_pogo).isChecked = formula == 3
        requireView().findViewById<SwitchCompat>(R.id.switch_petralex).isChecked = formula == 4
        requireView().findViewById<SwitchCompat>(R.id.switch_dectone).isChecked = formula == 5
        requireView().findViewById<SwitchCompat>(R.id.switch_boost).isChecked = formula == 6
    }

    /**
     * Keeps exactly one formula switch on. Every isChecked change made inside this listener
     * re-enters it, and the checks below are ordered so that those nested calls end without
     * further changes.
     */
    private val checkChangeListener: CompoundButton.OnCheckedChangeListener = CompoundButton.OnCheckedChangeListener { checkBox, isChecked ->
        val formula = checkBox.tag as Int
        // Ends up holding another switch that is on, if there is one.
        var switchOn: SwitchCompat? = null

        // Formulas 5 and 6 need a subscription. Only turning them on is blocked, so turning them
        // off still works without one.
        if (formula == 5 || formula == 6) {
            if (!viewModel.checkSubscription() && isChecked) {
                // Unchecking re-enters this listener with isChecked false. That nested call finds
                // the previously active switch still on, so it changes nothing.
                checkBox.isChecked = false
                Toast.makeText(requireContext(), getString(R.string.purchase_toast_need_subscription), Toast.LENGTH_SHORT)
                    .show()
                return@OnCheckedChangeListener
            }
        }

        if (formula == 5) { // Dectone Formula
            val profile = viewModel.audioEffects.profileCurrent
            // The Dectone formula can't be turned on for a non-Dectone profile
            if (profile != null && !profile.isDectone && isChecked) {
                // The switch is reverted without a toast. When no profile is selected, turning it
                // on is allowed.
                checkBox.isChecked = false
                return@OnCheckedChangeListener
            }
        }

        // Nothing has been cleared yet at this point, so the switch that was on before this change
        // is still checked and is found here.
        for (it in switchs) {
            if (it.isChecked && it != checkBox)
                switchOn = it
        }

        // When a switch is turned on, the old one is cleared first; its nested call sees this
        // switch on and returns without effect, and then the new formula number is stored.
        // Example: with 1 on, checking 3 clears 1 and sets formulaNDK to 3.
        if (switchOn != null && isChecked) {
            switchOn!!.isChecked = false
            viewModel.audioEffects.formulaNDK = formula
        }

        // Turning off the only switch that was on is undone, so the user cannot end up with no
        // formula. The nested call, with isChecked true, finds no other switch on and does
        // nothing.
        if (switchOn == null && !isChecked) {
            checkBox.isChecked = true
        }
    }
}
