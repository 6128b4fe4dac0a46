/*
 * Runs an adaptive hearing test that, for each frequency and ear, raises or lowers a tone's level
 * from the listener's answers and writes the found level into the shared profile. The progress
 * view's value selects the step: odd values test the left ear and even values the right, and each
 * pair of values maps through accordanceIndex to one tone index. Each step starts at -55 dB. A
 * "not heard" answer raises the level by 5 and a "heard" answer lowers it by 10. Losing the
 * plugged device or maximum volume cancels the test, and reaching the last progress value
 * navigates on to save the profile.
 */
package com.evnovio.dectonecaller.gui.activities.hearingTest.basicTest

import android.graphics.drawable.AnimatedVectorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController

import com.evnovio.dectonecaller.R
import com.evnovio.dectonecaller.databinding.FragmentHearingTestAdvancedBinding
import com.evnovio.dectonecaller.gui.activities.hearingTest.math.Ear
import com.evnovio.dectonecaller.gui.activities.hearingTest.math.TonePermanent
import com.evnovio.dectonecaller.gui.extended.ExtApplication
import com.evnovio.dectonecaller.gui.extended.ExtFragment
import com.evnovio.dectonecaller.models.dataBase.profile.Profile
import com.evnovio.dectonecaller.utils.adHearingTestCancel
import com.evnovio.dectonecaller.utils.adHearingTestCanceled

class AdvancedTestFragment : ExtFragment() {

    private lateinit var binding: FragmentHearingTestAdvancedBinding
    private lateinit var animationLeft: AnimatedVectorDrawable
    private lateinit var animationRight: AnimatedVectorDrawable
    private lateinit var viewModel: HearingTestViewModel
    private lateinit var profile: Profile
    /**
     * Maps slot (progress - 1) / 2 to a tone index, so progress 1 and 2 both play index 3.
     */
    private val accordanceIndex = arrayOf(3, 4, 5, 6, 7, 2, 1, 0)
    private val tone = TonePermanent()
    /**
     * Starts true so the first "not heard" answer already counts as a crossing of the threshold.
     */
    private var isLastHeard = true
    /**
     * Counts changes between heard and not heard within the current step; a value of 2 ends the
     * step.
     */
    private var acrossThreshold = 0
    /**
     * Set in onStop so that onResume backs out of the screen instead of continuing a half-done
     * step.
     */
    private var isStop = false


    companion object {
        private const val STEP_UP_DB = 5.0
        private const val STEP_DOWN_DB = 10.0
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to the activity, so the profile filled here is the same object the other
        // fragments of the test see.
        viewModel = ViewModelProvider(requireActivity())[HearingTestViewModel::class.java]
        profile = viewModel.profile

        animationLeft =
            ContextCompat.getDrawable(requireActivity(), R.drawable.anim_svg_headphones_l) as AnimatedVectorDrawable
        animationRight =
            ContextCompat.getDrawable(requireActivity(), R.drawable.anim_svg_headphones_r) as AnimatedVectorDrawable
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentHearingTestAdvancedBinding.inflate(inflater)
        return binding.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // When the device is unplugged, the tone stops and the activity finishes from
        // adHearingTestCanceled's callback; the volume observer below does the same.
        viewModel.isPluggedDevice().observe(viewLifecycleOwner) {
            if (it == false) {
                tone.stopTone()
                adHearingTestCanceled(requireActivity()) {
                    requireActivity().finish()
                }
            }
        }

        viewModel.isVolumeMax().observe(viewLifecycleOwner) {
            if (it == false) {
                tone.stopTone()
                adHearingTestCanceled(requireActivity()) {
                    requireActivity().finish()
                }
            }
        }

        binding.progressTestView.setModePair(true)

        binding.btnHear.setOnClickListener { hear() }
        binding.btnNotHear.setOnClickListener { noHear() }

        binding.ivToolbarBack.visibility = View.INVISIBLE
        // Steps progress back by one and restarts that ear and frequency from -55 dB.
        binding.ivToolbarBack.setOnClickListener { startNewFrequency(false) }
        binding.ivToolbarClose.setOnClickListener { hearingTestCancel() }

        startNewFrequency(true)
    }



    override fun onResume() {
        super.onResume()
        if (isStop) requireActivity().onBackPressed()
    }


    override fun onStop() {
        super.onStop()
        tone.stopTone()
        isStop = true
    }



    private fun hearingTestCancel() {
        adHearingTestCancel(requireActivity()) {
            // The activity finishes only when the callback reports 1.
            if (it == 1) requireActivity().finish()
        }
    }


    private fun startNewFrequency(direction: Boolean) {
        // Back becomes visible when moving from 1 to 2 and hidden when returning from 2 to 1, so
        // it never leads below the first step.
        if (direction && binding.progressTestView.getProgress() == 1) binding.ivToolbarBack.visibility = View.VISIBLE
        if (!direction && binding.progressTestView.getProgress() == 2) binding.ivToolbarBack.visibility = View.INVISIBLE

        if (direction) binding.progressTestView.setProgress(binding.progressTestView.getProgress() + 1)
        else binding.progressTestView.setProgress(binding.progressTestView.getProgress() - 1)

        if (binding.progressTestView.getProgress() % 2 == 0) {
            // Right
            animationRight.mutate()
            binding.ivHeadphones.setImageDrawable(animationRight)
            animationRight.start()
        } else {
            // Left
            animationLeft.mutate()
            binding.ivHeadphones.setImageDrawable(animationLeft)
            animationLeft.start()
        }

        // Resets the up/down tracking so each ear and frequency is measured independently.
        isLastHeard = true
        acrossThreshold = 0

        val index = getIndexForTone()
        val ear = getCurrentEar()

        val color1 = ContextCompat.getColor(ExtApplication.context, R.color.white)
        val color2 = ContextCompat.getColor(ExtApplication.context, R.color.white_transparent_40)

        if (ear == Ear.LEFT) {
            binding.tvLeft.setTextColor(color1)
            binding.tvRight.setTextColor(color2)
        } else {
            binding.tvLeft.setTextColor(color2)
            binding.tvRight.setTextColor(color1)
        }

        tone.startTone(index, ear, -55.0)
        updateGUI(-55.0)
    }



    private fun noHear() {
        // A null result means no tone is playing, and the click is ignored.
        val (index, ear, plugDb) = tone.stopTone() ?: return

        if (isLastHeard) {
            acrossThreshold++
            isLastHeard = false
        }

        // 0 dB is the loudest level, so a tone not heard there is recorded as 0.0 and the test
        // moves on.
        if (plugDb == 0.0) {
            if (ear == Ear.LEFT) profile.left!![getIndexForTone()] = 0.0
            else profile.right!![getIndexForTone()] = 0.0

            if (binding.progressTestView.getProgress() == binding.progressTestView.getMax())
                testComplete() else startNewFrequency(true)
        } else {
            val newPlugDb = plugDb + STEP_UP_DB
            // Clamped to the 0 dB ceiling, so for example -3 + 5 = 2 plays at 0.
            tone.startTone(index, ear, if (newPlugDb >= 0) 0.0 else newPlugDb)
            updateGUI(if (newPlugDb >= 0) 0.0 else newPlugDb)
        }
    }



    private fun hear() {
        val (index, ear, plugDb) = tone.stopTone() ?: return

        if (!isLastHeard) {
            acrossThreshold++
            isLastHeard = true
        }

        // Example: -55 heard gives -65, not heard gives -60 (count 1), then heard gives count 2
        // and records -60 - 2.5 = -62.5.
        if (acrossThreshold == 2) {

            val newPlugDB = plugDb - 2.5
            val db = if (newPlugDB <= -100) -100.0 else newPlugDB

            if (ear == Ear.LEFT) profile.left!![getIndexForTone()] = db
            else profile.right!![getIndexForTone()] = db

            if (binding.progressTestView.getProgress() == binding.progressTestView.getMax())
                testComplete() else startNewFrequency(true)
            return

        }

        // -100 dB is the floor, so a tone heard there is recorded as -100.0 instead of stepping
        // lower.
        if (plugDb == -100.0) {
            if (ear == Ear.LEFT) profile.left!![getIndexForTone()] = -100.0
            else profile.right!![getIndexForTone()] = -100.0

            if (binding.progressTestView.getProgress() == binding.progressTestView.getMax())
                testComplete() else startNewFrequency(true)
        } else {
            val newPlugDb = plugDb - STEP_DOWN_DB
            tone.startTone(index, ear, if (newPlugDb <= -100) -100.0 else newPlugDb)
            updateGUI(if (newPlugDb <= -100) -100.0 else newPlugDb)
        }
    }



    private fun getIndexForTone(): Int {
        // Progress 3 or 4 gives slot 1, which is tone index 4.
        return accordanceIndex[(binding.progressTestView.getProgress() - 1) / 2]
    }



    private fun getCurrentEar(): Ear {
        return if (binding.progressTestView.getProgress() % 2 == 1) Ear.LEFT
        else Ear.RIGHT
    }



    private fun updateGUI(plugDb: Double) {
        // Shows the level offset by 100, so -55 dB is displayed as 45.
        binding.tvVolume.text = getString(R.string.volume_db, (plugDb + 100.0).toInt())
    }



    private fun testComplete() {
        // Called only after the step at the view's maximum progress has been recorded.
        findNavController().navigate(R.id.action_advancedTestFragment_to_saveProfileFragment)
    }

}
