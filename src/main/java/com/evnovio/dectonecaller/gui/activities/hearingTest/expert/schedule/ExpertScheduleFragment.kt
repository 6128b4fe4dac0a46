/*
 * Builds a two-month calendar grid for the current and the next month, then highlights the days
 * that appear in the schedule data the view model gets from the server. createSchedule runs first:
 * it writes day numbers into the fixed grid cells and stores each month's year and month strings.
 * Each time workAllDays changes, updateSchedule rebuilds a "year-month-day" key for every cell and
 * styles it by exact string match against the map keys. Tapping a highlighted day passes its date
 * to the shared view model and then navigates to the work time screen.
 */
package com.evnovio.dectonecaller.gui.activities.hearingTest.expert.schedule

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.get
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.evnovio.dectonecaller.R
import com.evnovio.dectonecaller.databinding.FragmentExpertScheduleBinding
import com.evnovio.dectonecaller.gui.extended.ExtFragment
import com.evnovio.dectonecaller.utils.getNumberStringWithZero
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap
import java.util.Locale
import kotlin.Pair

class ExpertScheduleFragment : ExtFragment() {

    private lateinit var binding: FragmentExpertScheduleBinding
    private lateinit var viewModel: ExpertScheduleViewModel

    /**
     * Year and month strings for both months, set by createSchedule and then read by
     * updateSchedule to build the date keys; they stay empty until createSchedule runs.
     */
    private var year1 = ""
    private var month1 = ""
    private var year2 = ""
    private var month2 = ""


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = FragmentExpertScheduleBinding.inflate(inflater)
        // The view model is scoped to the activity, so the date passed to onClickDay is held by
        // the same instance that the next fragment can reach.
        viewModel = ViewModelProvider(requireActivity())[ExpertScheduleViewModel::class.java]
        // A server refresh is requested on every onCreateView, so coming back to this screen loads
        // the data again.
        viewModel.updateDataFromServer()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The view lifecycle only starts after onViewCreated returns, so createSchedule below has
        // already filled the cell texts and year/month fields that updateSchedule reads.
        viewModel.workAllDays.observe(viewLifecycleOwner) { workAllDays ->
            updateSchedule(workAllDays)
        }

        binding.ivToolbarClose.setOnClickListener {
            // Closing finishes the whole activity, not just this fragment.
            requireActivity().finish()
        }

        createSchedule()
    }


    /** Функция для создания шаблона расписания на месяц и следующий месяц от текущего */
    private fun createSchedule() {
        /** Создаем текущий месяц */
        val calendar = Calendar.getInstance()
        // This moves the date back to the 1st of the month; for example, on the 17th it adds 1 -
        // 17 = -16 days.
        calendar.add(Calendar.DAY_OF_MONTH, 1 - calendar[Calendar.DAY_OF_MONTH])

        /** Находим название месяца */
        val monthName = calendar.getDisplayName(
            Calendar.MONTH, Calendar.LONG_STANDALONE, Locale.getDefault()
        )
        /** Находим число смещения (пустые клеточки) */
        val offset = (calendar[Calendar.DAY_OF_WEEK] - calendar.getFirstDayOfWeek() + 7) % 7
        /** Находим последнюю клетку, заполненую датой */
        val end = offset + calendar.getActualMaximum(Calendar.DAY_OF_MONTH) - 1

        binding.tvMonth1.text = monthName
        /** Для каждой клетки делаем соответствующую подпись и определяем ее видимость */
        for (i in 0 until binding.glMonth1.childCount) {
            val view = binding.glMonth1[i] as TextView
            // For example, a month that starts on a Wednesday (DAY_OF_WEEK 4) with weeks starting
            // on Monday (2) gets offset (4 - 2 + 7) % 7 = 2; with 31 days, end = 32, so cell 2
            // shows 1 and cell 32 shows 31.
            if (i >= offset && i <= end) {
                view.visibility = View.VISIBLE
                val number = i + 1 - offset
                view.text = "$number"
            } else {
                view.visibility = View.GONE
            }
        }

        // The month is 0-based in Calendar, hence the +1 before formatting.
        year1 = "${calendar[Calendar.YEAR]}"
        month1 = getNumberStringWithZero(calendar[Calendar.MONTH] + 1)



        /*************************************************************************/
        /**                   Меняем на следующий месяц                        **/
        /***********************************************************************/
        calendar.add(Calendar.MONTH, 1)
        /** Находим название месяца */
        val monthName2 = calendar.getDisplayName(
            Calendar.MONTH, Calendar.LONG_STANDALONE, Locale.getDefault()
        )
        /** Находим число смещения (пустые клеточки) */
        val offset2 = (calendar[Calendar.DAY_OF_WEEK] - calendar.getFirstDayOfWeek() + 7) % 7
        /** Находим последнюю клетку, заполненую датой */
        val end2 = offset2 + calendar.getActualMaximum(Calendar.DAY_OF_MONTH) - 1

        binding.tvMonth2.text = monthName2
        /** Для каждой клетки делаем соответствующую подпись и определяем ее видимость */
        for (i in 0 until binding.glMonth2.childCount) {
            val view = binding.glMonth2[i] as TextView
            // The same cell arithmetic as the first month, with the offset worked out again for
            // the next month's first day.
            if (i >= offset2 && i <= end2) {
                view.visibility = View.VISIBLE
                val number = i + 1 - offset2
                view.text = "$number"
            } else {
                view.visibility = View.GONE
            }
        }

        // The year is read after the month change, so a December start gives the next year here.
        year2 = "${calendar[Calendar.YEAR]}"
        month2 = getNumberStringWithZero(calendar[Calendar.MONTH] + 1)
    }


    /**
     * The map is only checked for keys; the list of pairs for each day is not used in this screen.
     */
    private fun updateSchedule(workAllDays: HashMap<String,ArrayList<Pair<String, Boolean>>>){
        val calendar = Calendar.getInstance()
        val white = requireActivity().getColor(R.color.white)
        val white50 = requireActivity().getColor(R.color.white_a50)

        for (i in 0 until binding.glMonth1.childCount){
            val tv = binding.glMonth1[i] as TextView
            val number = getNumberStringWithZero(tv.text.toString().toInt())
            val date = "$year1-$month1-${number}"

            // A day is active only if its built string exactly matches a key in the map, so the
            // key format has to match the server's dates.
            if (workAllDays.containsKey(date)){
                tv.setTextColor(white)
                tv.setTypeface(null,Typeface.BOLD)
                tv.setOnClickListener {
                    viewModel.onClickDay(date)
                    findNavController().navigate(R.id.action_expertScheduleFragment_to_expertWorkTimeFragment)
                }
            } else {
                tv.setTextColor(white50)
                tv.setTypeface(null,Typeface.NORMAL)
                // The listener is cleared and clickability reset because an earlier update may
                // have made this cell active.
                tv.setOnClickListener(null)
                tv.isClickable = false
            }
        }

        calendar.add(Calendar.MONTH,1)
        // The next month's cells are styled the same way, using the year and month stored for the
        // second grid.
        for (i in 0 until binding.glMonth2.childCount){
            val tv = binding.glMonth2[i] as TextView
            val number = getNumberStringWithZero(tv.text.toString().toInt())
            val date = "$year2-$month2-${number}"

            if (workAllDays.containsKey(date)){
                tv.setTextColor(white)
                tv.setTypeface(null,Typeface.BOLD)
                tv.setOnClickListener {
                    viewModel.onClickDay(date)
                    findNavController().navigate(R.id.action_expertScheduleFragment_to_expertWorkTimeFragment)
                }
            } else {
                tv.setTextColor(white50)
                tv.setTypeface(null,Typeface.NORMAL)
                tv.setOnClickListener(null)
                tv.isClickable = false
            }
        }
    }
}
