/*
 * Runs a per-ear tone test by stepping a ProgressDualView counter from 1 to its max and deriving
 * from it both the ear and the FREQUENCIES index to play. Each press of the hear button, or each
 * tone that finishes on its own, stores the returned level into the profile held by
 * HearingTestViewModel and advances the counter, while the back icon moves one step down and
 * replays. Left-ear steps come first, then right-ear ones. Unplugging the device or leaving max
 * volume stops the tone and ends the activity after a dialog, and reaching max navigates to the
 * save-profile screen.
 */
package com.evnovio.dectonecaller.gui.activities.hearingTest.basicTest

import android.graphics.drawable.AnimatedVectorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.Navigation
import com.evnovio.dectonecaller.R
import com.evnovio.dectonecaller.gui.activities.hearingTest.math.Ear
import com.evnovio.dectonecaller.gui.activities.hearingTest.math.Tone
import com.evnovio.dectonecaller.gui.customViews.ProgressDualView
import com.evnovio.dectonecaller.gui.extended.ExtFragment
import com.evnovio.dectonecaller.models.dataBase.profile.Profile
import com.evnovio.dectonecaller.utils.FREQUENCIES
import com.evnovio.dectonecaller.utils.adHearingTestCancel
import com.evnovio.dectonecaller.utils.adHearingTestCanceled

class BasicTestFragment : ExtFragment() {
    private val size: Int = FREQUENCIES.size
    private lateinit var profile: Profile
    private lateinit var viewModel: HearingTestViewModel
    private lateinit var animationLeft: AnimatedVectorDrawable
    private lateinit var animationRight: AnimatedVectorDrawable
    /**
     * Tone calls back here when a tone finishes without a press; the level is stored for that ear
     * and index, then the hear button is clicked in code so the step advances as a user press
     * would.
     */
    private val tone = Tone(object : Tone.OnGenerateToneComplete {
        override fun onCompleteSelf(index: Int, db: Double, ear: Ear) {
            if (ear == Ear.LEFT)
                profile.left!![index] = db
            else profile.right!![index] = db
            requireView().findViewById<Button>(R.id.btn_hear)?.callOnClick()
        }

    })
    /**
     * Set once the fragment stops; the next resume then goes back, so a test interrupted in the
     * background is not continued.
     */
    private var isStop = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to the activity, so the profile edited here is the same instance other fragments
        // of that activity obtain from the provider.
        viewModel = ViewModelProvider(requireActivity()).get(HearingTestViewModel::class.java)
        profile = viewModel.profile
        animationLeft = ContextCompat.getDrawable(requireContext(), R.drawable.anim_svg_headphones_l) as AnimatedVectorDrawable
        animationRight = ContextCompat.getDrawable(requireContext(), R.drawable.anim_svg_headphones_r) as AnimatedVectorDrawable
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_hearing_test_basic, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A false value ends the test: the tone is stopped first so it does not keep playing
        // behind the dialog, and the dialog callback finishes the activity.
        viewModel.isPluggedDevice().observe(viewLifecycleOwner, { aBoolean ->
            if (!aBoolean) {
                tone.stopTone()
                adHearingTestCanceled(
                    requireActivity(),
                ) {
                    requireActivity().finish()
                }
            }
        })

        viewModel.isVolumeMax().observe(viewLifecycleOwner, { aBoolean ->
            if (!aBoolean) {
                tone.stopTone()
                adHearingTestCanceled(
                    requireActivity(),
                ) {
                    requireActivity().finish()
                }
            }
        })

        animationLeft.mutate()
        requireView().findViewById<ImageView>(R.id.iv_headphones).setImageDrawable(animationLeft)
        animationLeft.start()
        // Progress is 1-based: step 1 maps to the left ear at FREQUENCIES index 0.
        requireView().findViewById<ProgressDualView>(R.id.progress_test_view).progress = 1

        requireView().findViewById<ImageView>(R.id.iv_toolbar_close).setOnClickListener {
            hearingTestCancel()
        }

        requireView().findViewById<ImageView>(R.id.iv_toolbar_back).visibility = View.INVISIBLE
        requireView().findViewById<ImageView>(R.id.iv_toolbar_back).setOnClickListener {
            requireView().findViewById<ProgressDualView>(R.id.progress_test_view).progress -= 1

            when (requireView().findViewById<ProgressDualView>(R.id.progress_test_view).progress) {
                1 -> {
                    requireView().findViewById<ImageView>(R.id.iv_toolbar_back).visibility = View.INVISIBLE
                }
                // Stepping back onto 8 restores the left-ear animation that step 9 replaced.
                8 -> {
                    animationLeft.mutate()
                    requireView().findViewById<ImageView>(R.id.iv_headphones).setImageDrawable(animationLeft)
                    animationLeft.start()
                }
            }

            tone.startTone(getIndexForTone(), getCurrentEar())
        }

        requireView().findViewById<Button>(R.id.btn_hear).setOnClickListener {
            // stopTone may return null, in which case nothing is stored for this step.
            val result = tone.stopTone()
            if (result != null) {
                if (result.ear == Ear.LEFT)
                    profile.left!![result.index] = result.db
                else profile.right!![result.index] = result.db
            }

            val progressView = requireView().findViewById<ProgressDualView>(R.id.progress_test_view)
            // At max the last level has just been stored, so the test ends instead of advancing.
            if (progressView.progress == progressView.max)
                testComplete()
            else {
                requireView().findViewById<ProgressDualView>(R.id.progress_test_view).progress += 1
                when (requireView().findViewById<ProgressDualView>(R.id.progress_test_view).progress) {
                    2 -> {
                        requireView().findViewById<ImageView>(R.id.iv_toolbar_back).visibility = View.VISIBLE
                    }
                    9 -> {
                        animationRight.mutate()
                        requireView().findViewById<ImageView>(R.id.iv_headphones).setImageDrawable(animationRight)
                        animationRight.start()
                    }
                }
                tone.startTone(getIndexForTone(), getCurrentEar())
            }
        }
        // Starts the first tone as soon as the view is ready, for progress 1.
        tone.startTone(getIndexForTone(), getCurrentEar())
    }

    override fun onResume() {
        super.onResume()
        if (isStop)
            requireActivity().onBackPressed()
    }

    override fun onStop() {
        super.onStop()
        // Stopping the tone here keeps it from playing while the screen is hidden.
        tone.stopTone()
        isStop = true
    }

    private fun hearingTestCancel() {
        adHearingTestCancel(requireActivity()) {
            // Only a dialog result of 1 closes the activity; any other result leaves the test in
            // place.
            if (it == 1)
                requireActivity().finish()
        }
    }

    private fun getCurrentEar(): Ear {
        // Integer division of the zero-based step by size: with size 8, progress 8 gives 7 / 8 = 0
        // (LEFT) and progress 9 gives 8 / 8 = 1 (RIGHT).
        return if (((requireView().findViewById<ProgressDualView>(R.id.progress_test_view).progress - 1) / size == 0))
            Ear.LEFT
        else Ear.RIGHT
    }

    private fun getIndexForTone(): Int {
        // The zero-based step modulo size, so each ear runs through every index in turn: with size
        // 8, progress 9 gives 8 % 8 = 0.
        val progress = requireView().findViewById<ProgressDualView>(R.id.progress_test_view).progress - 1
        return progress % size
    }

    private fun testComplete() {
        Navigation.findNavController(requireView().findViewById(R.id.progress_test_view)).navigate(R.id.action_basicTestFragment_to_saveProfileFragment)
    }
}
