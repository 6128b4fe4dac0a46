/*
 * Shows the title, description and numbered sound list of the lesson day at currentDayIndex in the
 * activity-scoped SharedViewModel. Nothing here changes the model. The close button hands over to
 * the activity's back handling.
 */
package com.evnovio.dectonecaller.gui.activities.lessons_old.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.evnovio.dectonecaller.R
import com.evnovio.dectonecaller.gui.activities.lessons_old.SharedViewModel
import com.evnovio.dectonecaller.gui.activities.lessons_old.extended.ExtFragmentToolbar
import com.evnovio.dectonecaller.models.dataBase.lessons.LessonDay

class DetailedDayFragment : ExtFragmentToolbar() {

    /**
     * This is assigned in onCreate, which runs before onCreateView reads it.
     */
    private lateinit var sharedViewModel: SharedViewModel
    private var soundArray: Array<String>? = null

    override fun updateToolbar() {
        // do nothing
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sharedViewModel = ViewModelProvider(requireActivity()).get(SharedViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(R.layout.aaal_fragment_lessons_details_day, container, false)

        // This needs listDays to be populated and currentDayIndex to be in range. Otherwise it
        // throws before the view is returned.
        val listDays = sharedViewModel.listDays.value!! as MutableList<LessonDay>
        val dayObject = listDays[sharedViewModel.currentDayIndex]

        // Sounds ["a", "b"] become rows "1. a" and "2. b".
        soundArray = Array(dayObject.listOfSounds.size) { "" }
        for (i in soundArray!!.indices) {
            soundArray!![i] = "${i + 1}. ${dayObject.listOfSounds[i]}"
        }
        // Each row is inflated from aaal_item_list_detailed_day. ArrayAdapter given only a layout
        // resource requires that layout's root to be a TextView.
        val arrayAdapter = ArrayAdapter(requireContext(), R.layout.aaal_item_list_detailed_day, soundArray!!)
        val listView = v.findViewById<ListView>(R.id.lv_sounds)
        listView.adapter = arrayAdapter


        v.findViewById<TextView>(R.id.tv_day_title).text = dayObject.title
        v.findViewById<TextView>(R.id.tv_day_description).text = dayObject.description

        return v
    }

    override fun onClickClose() {
        // Closing goes through the activity's back path, so it behaves the same as pressing back.
        requireActivity().onBackPressed()
    }
}
