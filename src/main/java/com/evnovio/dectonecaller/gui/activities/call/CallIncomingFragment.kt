/*
 * Shows the ringing screen for the contact in the activity-scoped CallViewModel and forwards
 * accept or decline taps to it. The contact fields are filled once when the view is created, and
 * this fragment observes no state itself.
 */
package com.evnovio.dectonecaller.gui.activities.call

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.evnovio.dectonecaller.R
import com.evnovio.dectonecaller.gui.extended.ExtFragment
import com.evnovio.dectonecaller.utils.loadImageInView

class CallIncomingFragment : ExtFragment() {

    private lateinit var viewModel: CallViewModel
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View =
        inflater.inflate(R.layout.fragment_call_incoming, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view model is taken from the activity, so the call state checked below is the same
        // one the in-talks screen uses.
        viewModel = ViewModelProvider(requireActivity())[CallViewModel::class.java]

        requireView().findViewById<TextView>(R.id.tv_name).text =
            viewModel.contactLocal.name
        requireView().findViewById<TextView>(R.id.tv_phone_number).text =
            viewModel.contactLocal.phoneNumber
        val uriPhotoString = viewModel.contactLocal.uriPhotoString
        val ivPhoto = requireView().findViewById<ImageView>(R.id.iv_photo)
        loadImageInView(uriPhotoString, ivPhoto, R.drawable.svg_account_circle_dark)

        requireView().findViewById<ImageView>(R.id.iv_accept).setOnClickListener {
            // Both buttons act only while the state is STATE_INCOMING_CALL, so repeat taps after
            // the call has been answered or declined do nothing.
            if (viewModel.state.value == CallViewModel.StateCaller.STATE_INCOMING_CALL)
                viewModel.acceptIncomingCall()
        }
        requireView().findViewById<ImageView>(R.id.iv_decline).setOnClickListener {
            if (viewModel.state.value == CallViewModel.StateCaller.STATE_INCOMING_CALL)
                viewModel.declineIncomingCall()
        }

    }

}
