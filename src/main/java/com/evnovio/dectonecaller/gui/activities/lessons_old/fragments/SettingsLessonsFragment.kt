/*
 * Shows a settings panel whose switches and seek bars edit the audio effect values held by an
 * activity-scoped SharedViewModel. Each control is set from the current value, user changes are
 * written back, and observers tied to the view lifecycle push outside changes into the controls.
 * Six formula switches act as a group where exactly one stays on. While playback runs, a
 * SimpleTimer asks the host to refresh video progress; it is stopped on stop, back, close, or when
 * the video ends.
 */
package com.evnovio.dectonecaller.gui.activities.lessons_old.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.SeekBar
import androidx.appcompat.widget.SwitchCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.evnovio.dectonecaller.databinding.AaalFragmentLessonsSettingsBinding
import com.evnovio.dectonecaller.gui.activities.lessons_old.ISettingsListener
import com.evnovio.dectonecaller.gui.activities.lessons_old.SharedViewModel
import com.evnovio.dectonecaller.gui.activities.lessons_old.SimpleTimer
import com.evnovio.dectonecaller.gui.activities.lessons_old.extended.ExtFragmentToolbar

class SettingsLessonsFragment : ExtFragmentToolbar() {
    /**
     * Interval in milliseconds between video progress callbacks, passed to SimpleTimer.
     */
    private val PROGRESS_REFRESH_TIME = 100L

    private lateinit var binding: AaalFragmentLessonsSettingsBinding
    /**
     * The host activity itself, cast in onAttach; a host that does not implement ISettingsListener
     * throws ClassCastException there.
     */
    private lateinit var fragmentListener: ISettingsListener
    /**
     * Taken from the activity's ViewModelProvider, so it holds the same instance as other
     * fragments of that activity.
     */
    private lateinit var viewModel: SharedViewModel
    /**
     * The six formula switches, filled in onViewCreated; checkChangeListener scans this array, so
     * it must be set before any formula listener can fire.
     */
    private lateinit var switchs: Array<SwitchCompat>
    /**
     * Null until onViewCreated creates it; the !! calls in onStop, onBackPressed and onClickClose
     * rely on the view having been created first.
     */
    private var progressVideoUpdater: SimpleTimer? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        fragmentListener = context as ISettingsListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(requireActivity()).get(SharedViewModel::class.java)
    }

    override fun updateToolbar() {
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = AaalFragmentLessonsSettingsBinding.inflate(inflater)
        return binding.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val audioEffects = viewModel.audioEffects
        switchs =  arrayOf(binding.switchNal, binding.switchBerger, binding.switchPogo, binding.switchPetralex, binding.switchDectone, binding.switchBoost)

        // Maps formula ids 1..6 to their switches. It only turns a switch on, leaving
        // checkChangeListener to turn the previous one off; any other value changes nothing.
        viewModel.audioEffects.setFormulaNDKObserver(viewLifecycleOwner, Observer {
            if(it == 1) binding.switchNal.isChecked = true
            else if (it == 2) binding.switchBerger.isChecked = true
            else if (it == 3) binding.switchPogo.isChecked = true
            else if (it == 4) binding.switchPetralex.isChecked = true
            else if (it == 5) binding.switchDectone.isChecked = true
            else if (it == 6) binding.switchBoost.isChecked = true
        })
        // Runs before tags and listeners are set, so this initial check does not write the formula
        // back.
        switchON(audioEffects.formulaNDK)
        // Tags carry the formula id that checkChangeListener reads back with cb.tag as Int.
        binding.switchNal.tag = 1
        binding.switchBerger.tag = 2
        binding.switchPogo.tag = 3
        binding.switchPetralex.tag = 4
        binding.switchDectone.tag = 5
        binding.switchBoost.tag = 6
        binding.switchNal.setOnCheckedChangeListener(checkChangeListener)
        binding.switchBerger.setOnCheckedChangeListener(checkChangeListener)
        binding.switchPogo.setOnCheckedChangeListener(checkChangeListener)
        binding.switchPetralex.setOnCheckedChangeListener(checkChangeListener)
        binding.switchDectone.setOnCheckedChangeListener(checkChangeListener)
        binding.switchBoost.setOnCheckedChangeListener(checkChangeListener)

        // A compression value of 4 shows as the auto switch on and leaves the seek bar alone; any
        // other value, e.g. 2, turns the switch off and sets progress 2.
        audioEffects.setCompressionNDKObserver(viewLifecycleOwner, Observer {
            binding.switchAmpQuietSoundsAuto.isChecked = it == 4
            if(it != 4) binding.sbAmpQuietSoundsAuto.progress = it
        })
        binding.switchAmpQuietSoundsAuto.isChecked = audioEffects.isCompressionFlag
        // The auto switch and the seek bar are inverse: while auto is on the bar is disabled.
        binding.switchAmpQuietSoundsAuto.setOnCheckedChangeListener { buttonView, isChecked ->
            audioEffects.isCompressionFlag = isChecked
            binding.sbAmpQuietSoundsAuto.isEnabled = !isChecked
        }
        binding.sbAmpQuietSoundsAuto.isEnabled = !audioEffects.isCompressionFlag
        binding.sbAmpQuietSoundsAuto.progress = audioEffects.compressionValue
        binding.sbAmpQuietSoundsAuto.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // The fromUser check keeps progress set by observers or initialization from being
                // written back.
                if (fromUser) audioEffects.compressionValue = progress
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
        // The observer ignores its value for the switch and reads isDenoiserFlag; a value of 0
        // leaves the seek bar unchanged.
        audioEffects.setDenoiserNDKObserver(viewLifecycleOwner, Observer {
            binding.switchNoiseSuppression.isChecked = audioEffects.isDenoiserFlag
            if(it != 0) binding.sbNoiseSuppression.progress = it - 1
        })
        binding.switchNoiseSuppression.isChecked = audioEffects.isDenoiserFlag
        binding.switchNoiseSuppression.setOnCheckedChangeListener { buttonView, isChecked ->
            audioEffects.isDenoiserFlag = isChecked
            binding.sbNoiseSuppression.isEnabled = isChecked
        }
        binding.sbNoiseSuppression.isEnabled = audioEffects.isDenoiserFlag
        // Denoiser values start at 1 while progress starts at 0, so value 3 shows as progress 2
        // and the listener adds 1 back.
        binding.sbNoiseSuppression.progress = audioEffects.denoiserValue - 1
        binding.sbNoiseSuppression.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (fromUser) audioEffects.denoiserValue = progress + 1
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
        binding.switchDenoiser.isChecked = audioEffects.isUdDenoiserFlag
        binding.switchDenoiser.setOnCheckedChangeListener { buttonView, isChecked ->
            audioEffects.isUdDenoiserFlag = isChecked
            binding.sbDenoiser.isEnabled = isChecked
        }
        binding.sbDenoiser.isEnabled = audioEffects.isUdDenoiserFlag
        // Same one-based offset for the urban denoiser, which has no observer, so only the initial
        // value and user moves reach this bar.
        binding.sbDenoiser.progress = audioEffects.urbanDenoiserValue - 1
        binding.sbDenoiser.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (fromUser) audioEffects.urbanDenoiserValue = progress + 1
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
        audioEffects.setAfsNDKObserver(viewLifecycleOwner, Observer {
            binding.switchAfs.isChecked = it
        })
        binding.switchAfs.isChecked = audioEffects.isAfsNDK
        binding.switchAfs.setOnCheckedChangeListener { buttonView, isChecked ->
            audioEffects.isAfsNDK = isChecked
        }
        // Own voice, intelligent adaptation and rustling have no observers; they show the value at
        // view creation and only write user changes.
        binding.switchOwnVoice.isChecked = audioEffects.isOwnVoiceNDK
        binding.switchOwnVoice.setOnCheckedChangeListener { buttonView, isChecked ->
            audioEffects.isOwnVoiceNDK = isChecked
        }
        binding.switchIntelligentAdaptation.isChecked = audioEffects.isIntelligentAdaptationNDK
        binding.switchIntelligentAdaptation.setOnCheckedChangeListener { buttonView, isChecked ->
            audioEffects.isIntelligentAdaptationNDK = isChecked
        }
        binding.switchRustling.isChecked = audioEffects.isRustlingNDK
        binding.switchRustling.setOnCheckedChangeListener { buttonView, isChecked ->
            audioEffects.isRustlingNDK = isChecked
        }
        // Hodnoty -1..1 se mapují na rozsah SeekBaru 0..max
        audioEffects.setBassNDKObserver(viewLifecycleOwner, Observer {
            // With max 100, a value of 0.5 gives (1.5 * 100 / 2) = 75.
            binding.sbBass.progress = (((it + 1) * binding.sbBass.max / 2)).toInt()
        })
        binding.sbBass.progress = (((audioEffects.bassNDK + 1) * binding.sbBass.max / 2)).toInt()
        binding.sbBass.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Inverse of the observer mapping: progress 75 of max 100 gives 150 / 100 - 1 =
                // 0.5; the 2.0 literal keeps the division in floating point.
                if (fromUser) audioEffects.bassNDK = progress * 2.0 / seekBar.max - 1
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
        // Same -1..1 to 0..max mapping as the bass bar.
        audioEffects.setHighNDKObserver(viewLifecycleOwner, Observer {
            binding.sbHigh.progress = (((it + 1) * binding.sbHigh.max / 2)).toInt()
        })
        binding.sbHigh.progress = (((audioEffects.highNDK + 1) * binding.sbHigh.max / 2)).toInt()
        binding.sbHigh.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (fromUser) audioEffects.highNDK = progress * 2.0 / seekBar.max - 1
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
        // Same -1..1 to 0..max mapping as the bass bar.
        audioEffects.setBalanceNDKObserver(viewLifecycleOwner, Observer {
            binding.sbBalance.progress = (((it + 1) * binding.sbBalance.max / 2)).toInt()
        })
        binding.sbBalance.progress = (((audioEffects.balanceNDK + 1) * binding.sbBalance.max / 2)).toInt()
        binding.sbBalance.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (fromUser) audioEffects.balanceNDK = progress * 2.0 / seekBar.max - 1
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })

        // On video end, resets the last-sound flag, releases the player and stops the timer before
        // asking the host to close the panel.
        viewModel.actionVideoEnded.observe(viewLifecycleOwner, Observer {
            if (it == true){
                viewModel.actionLastSoundEnded.setValue(false)
                viewModel.releasePlayer()
                progressVideoUpdater!!.stop()
                fragmentListener.onCloseSettings()
            }
        })
        // The timer calls the host every PROGRESS_REFRESH_TIME ms; it is started only while
        // isPlayPause is true, and a null isPlayPause throws.
        progressVideoUpdater = SimpleTimer({ fragmentListener!!.onUpdateVideoProgressSettings() }, PROGRESS_REFRESH_TIME)
        if (viewModel.isPlayPause!!) progressVideoUpdater!!.start()
    }

    override fun onStart() {
        super.onStart()
        // Resumes video progress updates when the fragment becomes visible again.
        if (viewModel.isPlayPause!!) {
            // Stopping first restarts a timer that onViewCreated may already have started, instead
            // of starting it a second time.
            progressVideoUpdater?.stop()
            progressVideoUpdater?.start()
        }
    }

    override fun onStop() {
        super.onStop()
        // Progress callbacks halt whenever the fragment is not visible; onStart restarts them if
        // playback is on.
        progressVideoUpdater!!.stop()
    }

    /** OnBackPressed  */
    override fun onBackPressed(): Boolean {
        // Consumes the back press: the timer stops and the host closes the panel instead of
        // default back handling.
        progressVideoUpdater!!.stop()
        fragmentListener!!.onCloseSettings()
        return true
    }

    /** Zapne Switch tlačítko odpovídající zadané formuli.  */
    private fun switchON(formula: Int) {
        // A switch is set only when its checked state differs from matching the formula. With all
        // off and formula 3, only switchPogo changes; a checked switch is never turned off here.
        if (binding.switchNal.isChecked != (formula == 1)) binding.switchNal.isChecked = true
        if (binding.switchBerger.isChecked != (formula == 2)) binding.switchBerger.isChecked = true
        if (binding.switchPogo.isChecked != (formula == 3)) binding.switchPogo.isChecked = true
        if (binding.switchPetralex.isChecked != (formula == 4)) binding.switchPetralex.isChecked = true
        if (binding.switchDectone.isChecked != (formula == 5)) binding.switchDectone.isChecked = true
        if (binding.switchBoost.isChecked != (formula == 6)) binding.switchBoost.isChecked = true
    }

    /**
     * Switch tlačítka formulí zajistí, aby vždy právě jeden byl zapnutý.
     *
     * Dectone Switch lze zapnout pouze, pokud aktuální profil je Dectone profil.
     */
    private val checkChangeListener =
        CompoundButton.OnCheckedChangeListener { cb, isChecked ->
            val id = cb.tag as Int
            // Formula 5 may be turned on only when there is no current profile or the profile is a
            // Dectone one.
            if (id == 5) {
                val profile = viewModel.audioEffects.profileCurrent
                if (profile != null && !profile.isDectone && isChecked) {
                    // Unchecking here re-enters this listener with isChecked false.
                    cb.isChecked = false
                    return@OnCheckedChangeListener
                }
            }
            // Finds a checked switch other than cb; if several are on, the last one in the array
            // wins.
            var another: SwitchCompat? = null
            for (sw in switchs) {
                if (sw.isChecked) {if (sw !== cb) another = sw }
            }
            // Unchecking the other switch re-enters this listener for it with isChecked false; cb
            // is already checked then, so that call neither re-checks nor writes the formula.
            if (another != null && isChecked) { // jeste jeden je zapnuty
                another.isChecked = false // vypnout druhy, ktery je odlisny
                viewModel.audioEffects.formulaNDK = id
            }
            // Refuses to turn off the only checked switch by checking it again, so one formula
            // always stays selected.
            if (another == null && !isChecked) { // alespon jeden musi zustat zapnuty
                cb.isChecked = true
            }
        }


    /** Zastaví proces posouvání SeekBar indikující progress videa + uzavře panel Settings.  */
    override fun onClickClose() {
        // Same shutdown order as onBackPressed: stop progress updates, then ask the host to close.
        progressVideoUpdater!!.stop()
        fragmentListener!!.onCloseSettings()
    }

}
