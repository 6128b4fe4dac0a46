/*
 * Runs an eight-step test, with progress from 0 to 7, in which the user presses and drags a
 * headset balance control to hear a tone and set left and right levels. Touch events go to the
 * shared view model: press starts the tone, move changes its amplitude and release stops it. Each
 * Save stores the control's dB readings for the current step and then advances. After each step
 * change the progress bar and the control's limits are redrawn. Saving on the last step stores the
 * profile and closes the activity.
 */
package com.evnovio.dectonecaller.gui.activities.hearingTest.dectoneTest

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.evnovio.dectonecaller.R
import com.evnovio.dectonecaller.gui.customViews.BalanceHeadsetView
import com.evnovio.dectonecaller.gui.extended.ExtApplication
import com.evnovio.dectonecaller.gui.extended.ExtFragment

class DectoneTestFragment : ExtFragment() {
    private lateinit var viewModel: DectoneTestViewModel
    private lateinit var progressTexts: Array<TextView>
    private lateinit var progressViews: Array<View>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_dectone_test, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to the activity, so the step counter and the collected values are shared with the
        // activity and outlive this fragment's view.
        viewModel = ViewModelProvider(requireActivity()).get(DectoneTestViewModel::class.java)

        // Index i in both arrays is step i, and updateGUI reads indices 0 to 7, so each array must
        // hold exactly eight views and be filled before the first redraw.
        progressTexts = arrayOf(
            requireView().findViewById(R.id.tv_progress_0), requireView().findViewById(R.id.tv_progress_1),
            requireView().findViewById(R.id.tv_progress_2), requireView().findViewById(R.id.tv_progress_3),
            requireView().findViewById(R.id.tv_progress_4), requireView().findViewById(R.id.tv_progress_5),
            requireView().findViewById(R.id.tv_progress_6), requireView().findViewById(R.id.tv_progress_7))
        progressViews = arrayOf(
            requireView().findViewById(R.id.progress_0), requireView().findViewById(R.id.progress_1),
            requireView().findViewById(R.id.progress_2), requireView().findViewById(R.id.progress_3),
            requireView().findViewById(R.id.progress_4), requireView().findViewById(R.id.progress_5),
            requireView().findViewById(R.id.progress_6), requireView().findViewById(R.id.progress_7))
        updateGUI()

        requireView().findViewById<BalanceHeadsetView>(R.id.balance_headset)
            .setOnBalanceListener(object : BalanceHeadsetView.OnBalanceListener{
                override fun onActionUP(left: Double, right: Double) {
                    viewModel.stopTone()
                }

                // The tone starts only when a headset is plugged in and the volume is at maximum;
                // otherwise the user is sent to the matching help screen and no tone is started.
                override fun onActionDown(left: Double, right: Double) {
                    if(! viewModel.isPluggedDevice())
                        findNavController().navigate(
                            R.id.action_dectoneTestFragment_to_headsetMissingFragment)
                    else if (! viewModel.isVolumeMax())
                        findNavController().navigate(
                            R.id.action_dectoneTestFragment_to_setVolumeMaxFragment)
                    else viewModel.startTone(left, right)
                }

                override fun onActionMove(left: Double, right: Double) {
                    viewModel.setAmplitude(left, right)
                }
            })

        requireView().findViewById<Button>(R.id.btn_save).setOnClickListener {

            // Only step 0 also records the control's overall balance as the standard sound.
            if(viewModel.progress == 0){
                val balance = requireView().findViewById<BalanceHeadsetView>(R.id.balance_headset).balance
                viewModel.saveStandardSound(balance)
            }

            // The dB readings are stored before progress changes, so they belong to the step the
            // user was on.
            viewModel.saveBalanceDb(
                requireView().findViewById<BalanceHeadsetView>(R.id.balance_headset).leftDb,
                requireView().findViewById<BalanceHeadsetView>(R.id.balance_headset).rightDb)

            // Example: on step 7, 7 + 1 > 7 is true, so the profile is saved and the activity
            // finishes; on steps 0 to 6 the counter rises by one and the screen is redrawn.
            if(viewModel.progress + 1 > 7){
                viewModel.saveProfile()
                requireActivity().finish()
                return@setOnClickListener
            } else {
                viewModel.progress = viewModel.progress + 1
                updateGUI()
            }
        }

        requireView().findViewById<TextView>(R.id.tv_back).setOnClickListener {
            // Back does nothing on step 0, so progress never goes below zero.
            if(viewModel.progress - 1 < 0)
                return@setOnClickListener
            viewModel.progress = viewModel.progress - 1
            updateGUI()
        }
        requireView().findViewById<TextView>(R.id.tv_listen_sample).setOnClickListener {
            viewModel.startToneStandard()
        }

        requireView().findViewById<ImageView>(R.id.iv_toolbar_close).setOnClickListener {
            requireActivity().finish()
        }
    }

    private fun updateGUI(){
        val progress = viewModel.progress

        // Only the current step's label is visible; for example, at progress 3 just label 3 shows.
        for (i in 0..7){
            val textView = progressTexts[i]
            val view = progressViews[i]
            if(i == progress)
                textView.visibility = View.VISIBLE
            else textView.visibility = View.INVISIBLE
            // Middle segments turn dark once reached: at progress 3, segments 1 to 3 are dark and
            // 4 to 6 are light.
            if(i in 1..6)
                if(i <= progress)
                    view.setBackgroundColor(ExtApplication.getColor(R.color.blue_dark))
                else view.setBackgroundColor(ExtApplication.getColor(R.color.blue))
            else if(i == 7){
                if(progress >= 7) {
                    view.background = ResourcesCompat.getDrawable(resources,
                        R.drawable.background_progress_right_active, null)
                }
                else view.background = ResourcesCompat.getDrawable(resources,
                    R.drawable.background_progress_right, null)
            } else
                if(progress >= 0){
                    view.background = ResourcesCompat.getDrawable(resources,
                        R.drawable.background_progress_left_active, null)
                }
            else view.background = ResourcesCompat.getDrawable(resources,
                R.drawable.background_progress_left, null)
        }
        // Back and the sample link appear only from step 1 onward.
        requireView().findViewById<TextView>(R.id.tv_back).visibility = if(progress > 0) View.VISIBLE else View.INVISIBLE
        requireView().findViewById<TextView>(R.id.tv_listen_sample).visibility = if(progress > 0) View.VISIBLE else View.INVISIBLE
        // The control's limits are refreshed on every redraw, so they follow the step change.
        settingsBalance()
    }

    private fun settingsBalance() {
        // Takes the four arrays at the view model's newIndex and applies them as the control's
        // limits; any null array throws here.
        val data = viewModel.getProfile()
        val newIndex = viewModel.newIndex

        val balanceHeadsetView = requireView().findViewById<BalanceHeadsetView>(R.id.balance_headset)
        balanceHeadsetView.setLimitBalance(
            data.left!![newIndex].toFloat(), data.right!![newIndex].toFloat(),
            data.leftDectone!![newIndex].toFloat(), data.rightDectone!![newIndex].toFloat())
    }
}
