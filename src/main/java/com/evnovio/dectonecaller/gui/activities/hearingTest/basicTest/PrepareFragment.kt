/*
 * Shows the pre-test checklist for the hearing test. It gets the HearingTestViewModel scoped to
 * the activity and pushes the volume to maximum when it is created. Two check-box images follow
 * the headset and max-volume LiveData. Tapping an unchecked box, or the start button, sends the
 * user to the screen that fixes the first unmet condition. Only when both conditions hold does
 * start open the advanced test or the basic test.
 */
package com.evnovio.dectonecaller.gui.activities.hearingTest.basicTest

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.evnovio.dectonecaller.R
import com.evnovio.dectonecaller.gui.extended.ExtFragment

class PrepareFragment : ExtFragment() {

    private lateinit var viewModel: HearingTestViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model is scoped to the activity, so the other fragments in this flow share the
        // same instance and the same profile being built.
        viewModel = ViewModelProvider(requireActivity()).get(HearingTestViewModel::class.java)
        // The volume is raised once, on creation. The check box changes only after the audio
        // system reports the new volume through the view model's observer.
        viewModel.setVolumeMax()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_hearing_test_prepare, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Observing with viewLifecycleOwner ties these updates to the view's life. A filled box
        // means the condition holds; an outline box means it does not.
        viewModel.isPluggedDevice.observe(viewLifecycleOwner) {
            val ivCheckHeadset: ImageView = requireView().findViewById(R.id.iv_check_headset)
            ivCheckHeadset.setImageDrawable(
                if (it) {
                    ResourcesCompat.getDrawable(resources, R.drawable.svg_check_box, null)
                } else {
                    ResourcesCompat.getDrawable(resources, R.drawable.svg_check_box_outline, null)
                }
            )
        }

        viewModel.isVolumeMax.observe(viewLifecycleOwner){
            val ivCheckVolume: ImageView = requireView().findViewById(R.id.iv_check_volume)
            ivCheckVolume.setImageDrawable(
                if (it) {
                    ResourcesCompat.getDrawable(resources, R.drawable.svg_check_box, null)
                } else {
                    ResourcesCompat.getDrawable(resources, R.drawable.svg_check_box_outline, null)
                }
            )
        }

        val toolbarClose: ImageView = requireView().findViewById(R.id.iv_toolbar_close)
        toolbarClose.setOnClickListener {
            requireActivity().finish()
        }

        val checkHeadset: ImageView = requireView().findViewById(R.id.iv_check_headset)
        checkHeadset.setOnClickListener {
            // Requires the LiveData to already hold a value; isVolumeMax has none until the volume
            // observer first fires.
            if (!viewModel.isPluggedDevice.value!!){
                findNavController().navigate(R.id.action_prepareFragment_to_headsetMissingFragment)
            }

        }

        val checkVolume: ImageView = requireView().findViewById(R.id.iv_check_volume)
        checkVolume.setOnClickListener {

            if (!viewModel.isVolumeMax.value!!) {
                findNavController().navigate(R.id.action_prepareFragment_to_setVolumeMaxFragment)
            }
        }

        val start: Button = requireView().findViewById(R.id.btn_start)
        // The checks run in a fixed order: headset, then volume, then test type. For example, with
        // a headset plugged in and the volume at 0.5, the user goes to the set-volume screen and
        // no test starts.
        start.setOnClickListener {

            if (!viewModel.isPluggedDevice.value!!) {
                findNavController().navigate(R.id.action_prepareFragment_to_headsetMissingFragment)
            }
            else if (!viewModel.isVolumeMax.value!!){
                findNavController().navigate(R.id.action_prepareFragment_to_setVolumeMaxFragment)
            }
            else {
                // Chooses the advanced or the basic test screen from the view model's
                // isAdvancedTest flag.
                if (viewModel.isAdvancedTest()) {
                    findNavController().navigate(R.id.action_prepareFragment_to_advancedTestFragment)
                }
                else findNavController().navigate(R.id.action_prepareFragment_to_basicTestFragment)
            }
        }
    }
}
