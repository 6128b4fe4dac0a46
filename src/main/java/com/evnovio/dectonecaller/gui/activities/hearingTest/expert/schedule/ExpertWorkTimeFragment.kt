/*
 * Shows the work-time slots of one selected day as a grid of text views, using a view model scoped
 * to the activity so the day choice and the picked time are shared with the other schedule
 * screens. Each time the view is created it asks for fresh server data, then redraws the grid
 * whenever the day map changes. Tapping an open slot records its time and moves on to the
 * appointment screen.
 */
package com.evnovio.dectonecaller.gui.activities.hearingTest.expert.schedule

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.evnovio.dectonecaller.R
import com.evnovio.dectonecaller.databinding.FragmentExpertWorkTimeBinding
import com.evnovio.dectonecaller.gui.extended.ExtFragment

class ExpertWorkTimeFragment : ExtFragment() {

    private lateinit var binding: FragmentExpertWorkTimeBinding
    private lateinit var viewModel: ExpertScheduleViewModel

    override fun onCreateView(inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentExpertWorkTimeBinding.inflate(inflater)
        viewModel = ViewModelProvider(requireActivity())
            .get(ExpertScheduleViewModel::class.java)
        viewModel.updateDataFromServer()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.workAllDays.observe(viewLifecycleOwner) { list ->
            val times = list[viewModel.daySelected] ?: return@observe
            createTimes(times)
        }

        binding.tvTitle.text = viewModel.getDateSelected()

        binding.ivToolbarBack.setOnClickListener {
            requireActivity().onBackPressed()
        }
    }

    private fun createTimes(times: ArrayList<Pair<String, Boolean>>) {
        val colorEnabled = requireActivity().getColor(R.color.white)
        val colorDisabled = requireActivity().getColor(R.color.white_a50)
        for (i in (0 until binding.glWorkTime.childCount)) {
            val tvTime = binding.glWorkTime.getChildAt(i) as TextView
            // Children past the list are hidden and times past the child count are dropped; with
            // 12 cells and 8 times, cells 8 to 11 go invisible.
            if (i <= times.lastIndex) {
                tvTime.text = times[i].first
                tvTime.visibility = View.VISIBLE
                // A false flag marks an open slot, which is drawn bold and made tappable.
                if (!times[i].second) {
                    tvTime.setTextColor(colorEnabled)
                    tvTime.setTypeface(null, Typeface.BOLD)
                    tvTime.setOnClickListener {
                        viewModel.onClickTime(tvTime.text.toString())
                        findNavController().navigate(
                            R.id.action_expertWorkTimeFragment_to_expertAppointmentFragment)
                    }
                } else {
                    tvTime.setTextColor(colorDisabled)
                    tvTime.setTypeface(null, Typeface.NORMAL)
                    // Views are reused on each redraw, so the old listener must be cleared;
                    // clearing it does not reset clickability, hence the next line.
                    tvTime.setOnClickListener(null)
                    tvTime.isClickable = false
                }
            } else {
                // INVISIBLE rather than GONE keeps the empty cell's space, so the grid layout does
                // not shift.
                tvTime.visibility = View.INVISIBLE
            }
        }
    }
}
