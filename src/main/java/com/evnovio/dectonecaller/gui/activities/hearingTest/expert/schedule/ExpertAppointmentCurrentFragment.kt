/*
 * Shows the currently booked expert appointment with its date and a live timer, and lets the user
 * cancel it, change it or close the screen. It shares the activity-scoped ExpertScheduleViewModel
 * with the other schedule fragments. Button taps go through confirmation dialogs into the view
 * model, and the view model answers through its command LiveData, which this fragment turns into
 * navigation or an error toast. Every on-screen action is ignored while the view model state is
 * PROCESSING.
 */
package com.evnovio.dectonecaller.gui.activities.hearingTest.expert.schedule

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.addCallback
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.evnovio.dectonecaller.R
import com.evnovio.dectonecaller.databinding.FragmentExpertAppointmentCurrentBinding
import com.evnovio.dectonecaller.gui.extended.ExtFragment
import com.evnovio.dectonecaller.utils.adAppointmentCancel
import com.evnovio.dectonecaller.utils.adAppointmentChange

class ExpertAppointmentCurrentFragment : ExtFragment() {

    private lateinit var binding: FragmentExpertAppointmentCurrentBinding

    /**
     * Assigned in onCreateView, so it must not be touched before the view is created.
     */
    lateinit var viewModel: ExpertScheduleViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // System back closes the whole activity.
        requireActivity().onBackPressedDispatcher.addCallback(this) {
            requireActivity().finish()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = FragmentExpertAppointmentCurrentBinding.inflate(inflater)
        // Scoped to the activity, so this fragment gets the same instance, date and state that
        // ExpertAppointmentFragment used.
        viewModel = ViewModelProvider(requireActivity()).get(
            ExpertScheduleViewModel::class.java
        )
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both a successful cancel and APPOINTMENT_ENTRY_NOW lead to the same alone-test screen,
        // while APPOINTMENT_NEW_ENTRY returns to the schedule picker; any other command is ignored
        // here.
        viewModel.command.observe(viewLifecycleOwner) { command ->
            when (command) {
                ExpertScheduleViewModel.Command.APPOINTMENT_CANCELLED -> {
                    findNavController().navigate(R.id.action_expertAppointmentCurrentFragment_to_expertTestAloneFragment)
                }

                ExpertScheduleViewModel.Command.APPOINTMENT_NEW_ENTRY -> {
                    findNavController().navigate(R.id.action_expertAppointmentCurrentFragment_to_expertScheduleFragment)
                }

                ExpertScheduleViewModel.Command.APPOINTMENT_CANCEL_FAILED -> {
                    Toast.makeText(
                        requireContext(), getString(R.string.ht_expert_went_wrong),
                        Toast.LENGTH_SHORT
                    ).show()
                }

                ExpertScheduleViewModel.Command.APPOINTMENT_ENTRY_NOW -> {
                    findNavController().navigate(R.id.action_expertAppointmentCurrentFragment_to_expertTestAloneFragment)
                }

                else -> {}
            }
        }

        // The view model pushes each new timer text, so the label only changes while the view
        // lifecycle is active.
        viewModel.timerString.observe(viewLifecycleOwner) { timerString ->
            binding.tvTimer.text = timerString
        }

        // Read once when the view is created, not observed, so later changes to the selection are
        // not shown until the view is rebuilt.
        binding.tvDate.text = viewModel.dateFullSelected

        binding.tvCancel.setOnClickListener {
            // Ignore interface if service is processing.
            if (viewModel.state.value == ExpertScheduleViewModel.State.PROCESSING) return@setOnClickListener
            adAppointmentCancel(requireActivity()) { result ->
                if (result == 1) {
                    viewModel.onClickAppointmentCancel()
                }
            }
        }

        binding.tvChange.setOnClickListener {
            // Ignore interface if service is processing.
            if (viewModel.state.value == ExpertScheduleViewModel.State.PROCESSING) return@setOnClickListener
            adAppointmentChange(requireActivity()) { result ->
                if (result == 1) {
                    // The outcome is not returned here but arrives later as a command through the
                    // observer above.
                    viewModel.onClickAppointmentChange()
                }
            }
        }

        binding.ivToolbarClose.setOnClickListener {
            // Ignore interface if service is processing.
            if (viewModel.state.value == ExpertScheduleViewModel.State.PROCESSING) return@setOnClickListener
            requireActivity().finish()
        }
    }
}
