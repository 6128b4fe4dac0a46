/*
 * Shows the screen for an outgoing or active call with the contact held in the activity-scoped
 * CallViewModel, and turns taps into view-model calls for hang-up, speaker, mute, recording and
 * the microphone gain dial. onViewCreated fetches the shared view model before anything reads it,
 * fills the contact fields once, and subscribes to the call state and the talk duration. Each
 * state change runs updateGUI, which sets the status text and then re-syncs every button image.
 * Speaker, mute and recorder taps change view-model state and then redraw their own icon at once,
 * since nothing here observes those toggles.
 */
package com.evnovio.dectonecaller.gui.activities.call

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.activity.addCallback
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.evnovio.dectonecaller.R
import com.evnovio.dectonecaller.gui.customViews.CircularSeekBar
import com.evnovio.dectonecaller.gui.extended.ExtApplication
import com.evnovio.dectonecaller.gui.extended.ExtFragment
import com.evnovio.dectonecaller.utils.getDateFromLong
import com.evnovio.dectonecaller.utils.loadImageInView

class CallInTalksFragment : ExtFragment() {

    private lateinit var viewModel: CallViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back is consumed while this fragment's lifecycle is started and ends the call through
        // hangUp instead of leaving the screen; unlike the hang-up button, it does not check the
        // state first.
        requireActivity().onBackPressedDispatcher.addCallback(this){
            viewModel.hangUp()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View =
        inflater.inflate(R.layout.fragment_call_in_talks, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to the activity, so this fragment and the incoming-call fragment share one
        // CallViewModel and its call state.
        viewModel = ViewModelProvider(requireActivity())[CallViewModel::class.java]
        val audioEffects = viewModel.audioEffects

        viewModel.state.observe(viewLifecycleOwner) { state ->
            updateGUI(state)
        }
        viewModel.currentDurationTalk.observe(viewLifecycleOwner) {
            // A zero duration is taken as no talk time yet, so the dialing or ended text set by
            // updateGUI is not replaced by a zero timer.
            if (it != 0L)
                requireView().findViewById<TextView>(R.id.tv_time).text = getDateFromLong(it)
        }

        requireView().findViewById<TextView>(R.id.tv_name).text =
            viewModel.contactLocal.name
        requireView().findViewById<TextView>(R.id.tv_phone_number).text =
            viewModel.contactLocal.phoneNumber
        val uriPhotoString = viewModel.contactLocal.uriPhotoString
        val ivPhoto = requireView().findViewById<ImageView>(R.id.iv_photo)
        loadImageInView(uriPhotoString, ivPhoto, R.drawable.svg_account_circle_dark)

        // The gain is kept as a fraction of the dial's max: with a max of 100 and a gain of 0.35,
        // progress becomes 35, and toInt truncates any remainder.
        requireView().findViewById<CircularSeekBar>(R.id.csb_mic_gain).progress =
            (audioEffects.outputGainNDK * requireView().findViewById<CircularSeekBar>(R.id.csb_mic_gain).max).toInt()
        requireView().findViewById<CircularSeekBar>(R.id.csb_mic_gain).setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Only drags by the user write back, so progress set by the gain observer below
                // does not loop back into outputGainNDK.
                if (fromUser)
                    // Multiplying by 1.0 makes this a Double division: 35 of 100 gives 0.35 rather
                    // than integer 0.
                    audioEffects.outputGainNDK =
                        progress * 1.0 /requireView(). findViewById<CircularSeekBar>(R.id.csb_mic_gain).max
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {

            }
        })
        // Keeps the dial in step when the gain is changed elsewhere, using the same
        // fraction-times-max scaling as the initial value.
        viewModel.audioEffects.setOutputGainNDKObserver(this) {
            requireView().findViewById<CircularSeekBar>(R.id.csb_mic_gain).progress =
                (it * requireView(). findViewById<CircularSeekBar>(R.id.csb_mic_gain).max).toInt()
        }

        requireView().findViewById<ImageView>(R.id.iv_speaker).setOnClickListener {
            viewModel.inverseSpeakerPhone()
            configureSpeakerPhone()
        }
        requireView(). findViewById<ImageView>(R.id.iv_mute).setOnClickListener {
            viewModel.inverseMicrophoneMute()
            configureMute()
        }
        requireView().findViewById<ImageView>(R.id.iv_recorder).setOnClickListener {
            // Recording taps are ignored while dialing or ending; otherwise isRecording decides
            // between stop and start, and the icon is redrawn right after.
            if(viewModel.state.value == CallViewModel.StateCaller.STATE_OUTGOING_CALL) return@setOnClickListener
            if(viewModel.state.value == CallViewModel.StateCaller.STATE_ENDING) return@setOnClickListener
            if(viewModel.isRecording) viewModel.stopRecord()
            else viewModel.startRecord()
            configureRecorderButton()
        }
        requireView().findViewById<ImageView>(R.id.iv_toolbar_settings).setOnClickListener {
            // Whether the settings icon is enabled is decided by configureAudioEffectsButton; when
            // it is disabled, navigation to the audio effects screen is skipped.
            if(!it.isEnabled) return@setOnClickListener
            findNavController().navigate(R.id.action_callInTalksFragment_to_callAudioEffectsFragment)
        }
        requireView().findViewById<ImageView>(R.id.iv_hang_up).setOnClickListener {
            // Hang-up depends on the state: in talks it ends the call, while dialing it cancels
            // with stopCalling, and in any other state the tap does nothing.
            when (viewModel.state.value) {
                CallViewModel.StateCaller.STATE_IN_TALKS -> {
                    viewModel.hangUp()
                }

                CallViewModel.StateCaller.STATE_OUTGOING_CALL -> {
                    viewModel.stopCalling()
                }

                else -> {}
            }
        }
    }

    /**
     * Only the dialing and ended states set fixed status text; during talks the text comes from
     * the duration observer. All four buttons are then re-synced, so every state change refreshes
     * their icons.
     */
    private fun updateGUI(state: CallViewModel.StateCaller) {
        when (state) {
            CallViewModel.StateCaller.STATE_OUTGOING_CALL -> {
                requireView().findViewById<TextView>(R.id.tv_time).text =
                    getString( R.string.in_talks_dialing)
            }

            CallViewModel.StateCaller.STATE_ENDING -> {
                requireView().findViewById<TextView>(R.id.tv_time).text =
                    getString( R.string.in_talks_talk_ended)
            }

            else -> {}
        }
        configureRecorderButton()
        configureAudioEffectsButton()
        configureSpeakerPhone()
        configureMute()
    }

    private fun configureRecorderButton() {
        // The active record icon shows only when the state is in talks and recording is on;
        // outside talks the plain icon shows even if isRecording is still true.
        val state = viewModel.state.value == CallViewModel.StateCaller.STATE_IN_TALKS
        if(state && viewModel.isRecording)
            requireView().findViewById<ImageView>(R.id.iv_recorder).setImageResource(R.drawable.png_record_active)
        else if(state && !viewModel.isRecording)
            requireView().findViewById<ImageView>(R.id.iv_recorder).setImageResource(R.drawable.png_record)
        else requireView().findViewById<ImageView>(R.id.iv_recorder).setImageResource(R.drawable.png_record)

    }

    private fun configureAudioEffectsButton() {
        val state = viewModel.state.value == CallViewModel.StateCaller.STATE_IN_TALKS
        // Effects settings are enabled only during talks with a non-null current profile for which
        // isProfileNDK is true; otherwise the icon is disabled and tinted blue_9 instead of white.
        if (state && viewModel.audioEffects.profileCurrent != null && viewModel.audioEffects.isProfileNDK) {
            requireView().findViewById<ImageView>(R.id.iv_toolbar_settings).isEnabled = true
            requireView().findViewById<ImageView>(R.id.iv_toolbar_settings)
                .setColorFilter(ExtApplication.getColor(R.color.white))
        } else {
            requireView().findViewById<ImageView>(R.id.iv_toolbar_settings).isEnabled = false
            requireView().findViewById<ImageView>(R.id.iv_toolbar_settings)
                .setColorFilter(ExtApplication.getColor(R.color.blue_9))
        }
    }

    private fun configureSpeakerPhone() {
        val img = requireView(). findViewById<ImageView>(R.id.iv_speaker)
        if (viewModel.isSpeakerPhone())
            img.setImageResource(R.drawable.png_speaker_active)
        else img.setImageResource(R.drawable.png_speaker)
    }

    private fun configureMute() {
        val img = requireView(). findViewById<ImageView>(R.id.iv_mute)
        if (viewModel.isMicrophoneMute())
            img.setImageResource(R.drawable.png_mute_active)
        else img.setImageResource(R.drawable.png_mute)
    }

}
