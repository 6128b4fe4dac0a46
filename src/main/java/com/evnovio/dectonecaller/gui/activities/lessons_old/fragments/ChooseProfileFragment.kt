/*
 * Shows a horizontally snapping carousel of profiles from the activity-scoped SharedViewModel,
 * together with the image and description of the lesson day picked by currentDayIndex. The host
 * activity must implement IChooseProfileListener, and every user action goes to it. Tapping a
 * profile first stores it as chosenProfile in the shared model and then calls onCheckProfile, so
 * the activity can read the choice from the model. An empty profile list, the back press and the
 * close button each call onCloseChooseProfile.
 */
package com.evnovio.dectonecaller.gui.activities.lessons_old.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.evnovio.dectonecaller.R
import com.evnovio.dectonecaller.gui.activities.lessons_old.IChooseProfileListener
import com.evnovio.dectonecaller.gui.activities.lessons_old.SharedViewModel
import com.evnovio.dectonecaller.gui.activities.lessons_old.extended.ExtFragmentToolbar
import com.evnovio.dectonecaller.gui.recyclerViewConfigurations.rvProfile.ProfileAdapter
import com.evnovio.dectonecaller.gui.recyclerViewConfigurations.rvProfile.ProfileItemDecoration
import com.evnovio.dectonecaller.models.dataBase.lessons.LessonDay

class ChooseProfileFragment : ExtFragmentToolbar() {

    private var sharedViewModel: SharedViewModel? = null
    private var listenerOfProfile: IChooseProfileListener? = null

    override fun updateToolbar() {
        // do nothing
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The unchecked cast throws ClassCastException when the host activity does not implement
        // IChooseProfileListener.
        listenerOfProfile = context as IChooseProfileListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The model is scoped to the activity, so this fragment gets the same instance as its
        // sibling fragments and shares chosenProfile, listDays and currentDayIndex with them.
        sharedViewModel = ViewModelProvider(requireActivity()).get(SharedViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(R.layout.aaal_fragment_lessons_choose_profile, container, false)
        val rvProfileList = v.findViewById<RecyclerView>(R.id.rv_profiles)

        // The snap helper settles a fling with one profile centred.
        LinearSnapHelper().attachToRecyclerView(rvProfileList)
        rvProfileList.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        rvProfileList.addItemDecoration(ProfileItemDecoration())

        // Each emission builds a new ProfileAdapter instead of updating the old one. Observing
        // with viewLifecycleOwner stops updates once this view is destroyed.
        sharedViewModel!!.listProfiles.observe(viewLifecycleOwner, { list ->
            rvProfileList.adapter = ProfileAdapter(list, false) { profile ->
                sharedViewModel!!.chosenProfile = profile
                // chosenProfile is assigned before the callback, so the listener already sees the
                // new choice.
                listenerOfProfile!!.onCheckProfile()
            }
            (rvProfileList.adapter as ProfileAdapter).scrollToChosenProfile()

            // With no profiles there is nothing to choose from, so the screen closes itself.
            if (list.isEmpty()) {
                listenerOfProfile!!.onCloseChooseProfile()
            }
        })

        // This needs listDays to hold a value already and currentDayIndex to be within its bounds.
        // Otherwise these two lines throw.
        val listDays = sharedViewModel!!.listDays.value!! as MutableList<LessonDay>
        val dayObject = listDays[sharedViewModel!!.currentDayIndex]

        v.findViewById<ImageView>(R.id.iv_day).setImageDrawable(resources.getDrawable(dayObject.imageDayID, null))
        v.findViewById<TextView>(R.id.tv_day_description).text = dayObject.description

        return v
    }

    override fun onBackPressed(): Boolean {
        listenerOfProfile!!.onCloseChooseProfile()
        return true
    }

    override fun onClickClose() {
        listenerOfProfile!!.onCloseChooseProfile()
    }
}
