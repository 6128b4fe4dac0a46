/*
 * Lets the user name the new hearing profile and choose its icon from a horizontal list, then
 * saves it. Saving writes the name and the selected icon index into the activity-scoped
 * HearingTestViewModel, calls saveProfile(), and navigates to the result screen, which reads the
 * same profile. Closing the screen or pressing Back finishes the activity without saving.
 */
package com.evnovio.dectonecaller.gui.activities.hearingTest.basicTest

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import androidx.activity.addCallback
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.Navigation
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evnovio.dectonecaller.R
import com.evnovio.dectonecaller.gui.extended.ExtApplication
import com.evnovio.dectonecaller.gui.extended.ExtFragment
import com.evnovio.dectonecaller.utils.amountProfileImages
import com.evnovio.dectonecaller.utils.getImageProfileDisable

class SaveProfileFragment : ExtFragment() {
    private lateinit var viewModel: HearingTestViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Back ends the test flow here. Nothing typed or selected is stored.
        requireActivity().onBackPressedDispatcher.addCallback(this) {
            requireActivity().finish()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_hearing_test_save_profile, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel = ViewModelProvider(requireActivity()).get(HearingTestViewModel::class.java)

        requireView().findViewById<RecyclerView>(R.id.rv_profile_images).apply {
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
            // The adapter holds the selected icon index. It is created again each time the view is
            // created, so the selection then returns to 0.
            adapter = RVAdapterProfiles()
        }

        requireView().findViewById<ImageView>(R.id.iv_toolbar_close).setOnClickListener {
            requireActivity().finish()
        }

        // The toolbar OK icon triggers the Save button's listener, so both controls follow the
        // same save path.
        requireView().findViewById<ImageView>(R.id.iv_toolbar_ok).setOnClickListener {
            requireView().findViewById<Button>(R.id.btn_save).callOnClick()
        }

        requireView().findViewById<Button>(R.id.btn_save).setOnClickListener {
            // The name and the image index must be set before saveProfile(), and navigation
            // happens only after the save.
            viewModel.setProfileName(requireView().findViewById<EditText>(R.id.et_profile_name).text.toString())
            viewModel.setProfileImage((requireView().findViewById<RecyclerView>(R.id.rv_profile_images).adapter as RVAdapterProfiles).itemSelectedPosition)

            viewModel.saveProfile()

            Navigation.findNavController(it).navigate(R.id.action_saveProfileFragment_to_resultTestFragment)
        }
    }

    private inner class RVAdapterProfiles : RecyclerView.Adapter<ItemViewHolder>() {
        /**
         * Starts at 0, so the first icon is selected until the user taps another.
         */
        var itemSelectedPosition = 0

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_rv_profile_image, parent, false)
            return ItemViewHolder(itemView)
        }

        override fun getItemCount(): Int {
            return amountProfileImages
        }

        override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
            holder.itemView.apply {
                findViewById<ImageView>(R.id.iv_profile_icon).setImageResource(getImageProfileDisable(position))
                // The selected icon gets a white tint on a dark-blue circle. Every other icon gets
                // a blue_dark tint on a blue circle.
                findViewById<ImageView>(R.id.iv_profile_icon).imageTintList = if (itemSelectedPosition == position) {
                    ColorStateList.valueOf(
                        ContextCompat.getColor(ExtApplication.getContext(), R.color.white)
                    )
                } else {
                    ColorStateList.valueOf(
                        ContextCompat.getColor(ExtApplication.getContext(), R.color.blue_dark)
                    )
                }
                findViewById<ImageView>(R.id.iv_profile_icon).background = if (itemSelectedPosition == position) {
                    ContextCompat.getDrawable(ExtApplication.getContext(), R.drawable.background_fill_circle_dark_blue)
                } else {
                    ContextCompat.getDrawable(ExtApplication.getContext(), R.drawable.background_fill_circle_blue)
                }

                // The listener captures the position at bind time. notifyDataSetChanged() rebinds
                // every item so the styles update: tapping item 3 while item 0 is selected
                // restyles item 3 as selected and item 0 as unselected.
                setOnClickListener {
                    itemSelectedPosition = position
                    notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * The holder keeps no view references, so onBindViewHolder looks up the icon with findViewById
     * each time it binds.
     */
    private class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
