package com.evnovio.dectonecaller.gui.activities.hearingTest.expert.schedule

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.evnovio.dectonecaller.R
import com.evnovio.dectonecaller.databinding.FragmentExpertAppointmentBinding
import com.evnovio.dectonecaller.gui.extended.ExtFragment

class ExpertAppointmentFragment : ExtFragment() {

    private lateinit var binding: FragmentExpertAppointmentBinding

    /**
     * Taken from the activity's ViewModelProvider, so the selected date and the processing state
     * are shared with the schedule fragments.
     */
    private lateinit var viewModel: ExpertScheduleViewModel

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = FragmentExpertAppointmentBinding.inflate(inflater)
        viewModel =
            ViewModelProvider(requireActivity()).get(ExpertScheduleViewModel::class.java)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Observe commands.
        viewModel.command.observe(viewLifecycleOwner) { command ->
            when (command) {
                ExpertScheduleViewModel.Command.APPOINTMENT_CONFIRMED -> {
                    findNavController().navigate(R.id.action_expertAppointmentFragment_to_expertAppointmentCurrentFragment)
                }

                ExpertScheduleViewModel.Command.APPOINTMENT_CONFIRM_FAILED -> {
                    Toast.makeText(
                        requireContext(), getString(R.string.ht_expert_went_wrong),
                        Toast.LENGTH_SHORT
                    ).show()
                }

                else -> {}
            }
        }

        // Observe state.
        viewModel.state.observe(viewLifecycleOwner) { state ->
            when (state) {
                ExpertScheduleViewModel.State.IDLE -> {
                    binding.btnOk.text = getString(R.string.ad_button_ok)
                    binding.progressBar.visibility = View.GONE
                }

                ExpertScheduleViewModel.State.PROCESSING -> {
                    binding.btnOk.text = ""
                    binding.progressBar.visibility = View.VISIBLE
                }

                else -> {}
            }
        }

        binding.tvDate.text = viewModel.dateFullSelected

        binding.btnOk.setOnClickListener {
            // Ignore interface if service is processing.
            if (viewModel.state.value == ExpertScheduleViewModel.State.PROCESSING) return@setOnClickListener
            // The PROCESSING check above keeps a second tap from sending a duplicate confirm while
            // one is still running.
            viewModel.onClickAppointmentConfirm()
        }

        binding.tvChange.setOnClickListener {
            // Ignore interface if service is processing.
            if (viewModel.state.value == ExpertScheduleViewModel.State.PROCESSING) return@setOnClickListener
            // Navigates straight back to the schedule picker without calling the view model, so
            // the current selection stays in the shared instance.
            findNavController().navigate(R.id.action_expertAppointmentFragment_to_expertScheduleFragment)
        }

        binding.ivToolbarBack.setOnClickListener {
            // Unlike the other controls, this is not blocked while processing and passes through
            // the activity's normal back handling.
            requireActivity().onBackPressed()
        }
    }
}
