/*
 * Lets the user adjust the per-frequency low limits of one ear in the profile being edited, which
 * is held by the activity's shared MainViewModel. Each of the eight frequency rows has a seek bar,
 * a plus button and a minus button. Dragging a bar plays a tone whose amplitude follows the bar.
 * Releasing the bar writes the new level into the profile's level array and stops the tone. Before
 * the tone starts, the page checks for a plugged headset and then for maximum volume, and
 * navigates away if either check fails.
 */
package com.evnovio.dectonecaller.gui.activities.main.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.SeekBar
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.evnovio.dectonecaller.R
import com.evnovio.dectonecaller.gui.activities.hearingTest.math.ToneDectone
import com.evnovio.dectonecaller.gui.activities.main.MainViewModel
import com.evnovio.dectonecaller.gui.customViews.LinearSeekBar
import com.evnovio.dectonecaller.gui.extended.ExtFragment
import com.evnovio.dectonecaller.utils.FREQUENCIES

class SettingsLowLimitsPage : ExtFragment() {

    companion object {
        private const val KEY_EAR = "ear"

        /**
         * 0 selects the left ear and 1 the right; any other value throws. The ear goes in the
         * arguments, so a page the system restores keeps it.
         */
        fun newInstance(ear: Int): SettingsLowLimitsPage {
            return SettingsLowLimitsPage().apply {
                when (ear) {
                    0 -> this.ear = ToneDectone.Ear.LEFT
                    1 -> this.ear = ToneDectone.Ear.RIGHT
                    else -> throw IllegalStateException("ear should be Left(0) or Right(1)")
                }
                arguments = Bundle().also { it.putString(KEY_EAR, this.ear.name) }
            }
        }
    }

    private lateinit var viewModel: MainViewModel
    private lateinit var toneDectone: ToneDectone
    /**
     * Set when each drag starts. It is true only if both device checks passed and the tone
     * started, so a drag that navigated away saves no level when the touch ends.
     */
    private var isValidState = false
    private lateinit var ear: ToneDectone.Ear

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_settings_low_limits_page, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel = ViewModelProvider(requireActivity()).get(MainViewModel::class.java)
        // The ear is read back from the arguments and not from the field set in newInstance,
        // because a recreated fragment only keeps its arguments. The !! throws if the page was
        // built without newInstance.
        ear = ToneDectone.Ear.valueOf(requireArguments().getString(KEY_EAR)!!)
        // A single tone generator is shared by every row's listeners and buttons.
        toneDectone = ToneDectone(100.0, 0.0)

        // The three arrays are indexed by FREQUENCIES position, so each needs at least
        // FREQUENCIES.size views in the same frequency order.
        val seekBars = arrayOf(
                requireView().findViewById<LinearSeekBar>(R.id.lsb_125_hz),
                requireView().findViewById(R.id.lsb_250_hz),
                requireView().findViewById(R.id.lsb_500_hz),
                requireView().findViewById(R.id.lsb_1_khz),
                requireView().findViewById(R.id.lsb_2_khz),
                requireView().findViewById(R.id.lsb_3_hz),
                requireView().findViewById(R.id.lsb_4_khz),
                requireView().findViewById(R.id.lsb_8_khz)
        )

        val minusBtns = arrayOf(
                requireView().findViewById<ImageView>(R.id.iv_minus_125_hz),
                requireView().findViewById(R.id.iv_minus_250_hz),
                requireView().findViewById(R.id.iv_minus_500_hz),
                requireView().findViewById(R.id.iv_minus_1_khz),
                requireView().findViewById(R.id.iv_minus_2_khz),
                requireView().findViewById(R.id.iv_minus_3_khz),
                requireView().findViewById(R.id.iv_minus_4_khz),
                requireView().findViewById(R.id.iv_minus_8_khz)
        )

        val plusBtns = arrayOf(
                requireView().findViewById<ImageView>(R.id.iv_plus_125_hz),
                requireView().findViewById(R.id.iv_plus_250_hz),
                requireView().findViewById(R.id.iv_plus_500_hz),
                requireView().findViewById(R.id.iv_plus_1_khz),
                requireView().findViewById(R.id.iv_plus_2_khz),
                requireView().findViewById(R.id.iv_plus_3_khz),
                requireView().findViewById(R.id.iv_plus_4_khz),
                requireView().findViewById(R.id.iv_plus_8_khz)
        )

        // The listeners write into this array in place. Both profileToChange and the chosen side
        // must be non-null, or !! throws.
        val levels = if (ear == ToneDectone.Ear.LEFT) viewModel.profileToChange!!.left!! else viewModel.profileToChange!!.right!!
        var dectone: DoubleArray? = null

        // Only dectone profiles supply lock positions. Otherwise dectone stays null and no
        // lockPosition is set here.
        if (ear == ToneDectone.Ear.LEFT && viewModel.profileToChange!!.isDectone)
            dectone = viewModel.profileToChange!!.leftDectone
        else if (ear == ToneDectone.Ear.RIGHT && viewModel.profileToChange!!.isDectone)
            dectone = viewModel.profileToChange!!.rightDectone

        // Levels in -100..0 map linearly onto the seek bar range 0..max
        for (i in 0 until FREQUENCIES.size){
            // For example, a level of -40 on a bar with max 100 gives progress 100 * 0.6 = 60.
            seekBars[i].progress = ((seekBars[i].max * (1 + levels[i]/100))).toInt()
            seekBars[i].setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener{
                override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                    // Because fromUser is not checked, progress set by the plus and minus buttons
                    // also changes the amplitude.
                    toneDectone.setAmplitude(0.0, progress * 1.0 / seekBar.max)
                }

                override fun onStartTrackingTouch(seekBar: SeekBar) {
                    if (!viewModel.isPluggedDevice()){
                        findNavController().navigate(R.id.action_settingsLowLimitsFragment_to_headsetMissingFragment)
                        isValidState = false
                    } else if (!viewModel.isVolumeMax()){
                        findNavController().navigate(R.id.action_settingsLowLimitsFragment_to_setVolumeMaxFragment)
                        isValidState = false
                    } else {
                        isValidState = true
                        toneDectone.startTone(FREQUENCIES[i],-1,0.0, seekBar.progress * 1.0 / seekBar.max, ear)
                    }

                }

                override fun onStopTrackingTouch(seekBar: SeekBar) {
                    if (!isValidState)
                        return

                    // This reverses the mapping: progress 60 of 100 gives (1 - 0.6) * -100 = -40.
                    levels[i] = (1 - seekBar.progress * 1.0 / seekBar.max)*-100
                    toneDectone.stopTone025sec()
                }

            })
            if (dectone != null)
                // This uses the same mapping as the progress, so a dectone level of -20 with max
                // 100 locks at 80. The plus button will not step past this point.
                seekBars[i].lockPosition = ((1 + dectone[i]/100)*seekBars[i].max).toInt()

            plusBtns[i].setOnClickListener{
                // The short tone plays at the progress from before the step. Unlike a drag, the
                // buttons skip the headset and volume checks.
                toneDectone.startTone(FREQUENCIES[i],2,0.0, seekBars[i].progress * 1.0 / seekBars[i].max, ear)
                val newProgress = seekBars[i].progress + 7
                // For example, progress 75 with lock 80 steps to 82, is clamped to 80, and the
                // level becomes (1 - 0.8) * -100 = -20.
                seekBars[i].progress = if (newProgress > seekBars[i].lockPosition) seekBars[i].lockPosition else newProgress
                levels[i] = (1 - seekBars[i].progress * 1.0 / seekBars[i].max)*-100
            }

            minusBtns[i].setOnClickListener{
                toneDectone.startTone(FREQUENCIES[i],2,0.0, seekBars[i].progress * 1.0 / seekBars[i].max, ear)
                val newProgress = seekBars[i].progress - 7
                // Progress stops at 0, which stores a level of -100.
                seekBars[i].progress = if (newProgress < 0) 0 else newProgress
                levels[i] = (1 - seekBars[i].progress * 1.0 / seekBars[i].max)*-100
            }
        }
    }

}
