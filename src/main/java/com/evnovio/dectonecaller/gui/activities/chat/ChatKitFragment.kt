/*
 * Builds the chat UI on the ChatViewModel it shares with its activity. It binds the view model's
 * adapter to the message list, shows the buddy name, and routes the back, call, send and photo
 * buttons to the activity or the view model. Error codes from the view model open a dialog whose
 * callback finishes the activity. A picked image comes back through onActivityResult and is passed
 * to the view model as a Uri.
 */
package com.evnovio.dectonecaller.gui.activities.chat

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.github.dhaval2404.imagepicker.ImagePicker
import com.evnovio.dectonecaller.R
import com.evnovio.dectonecaller.gui.extended.ExtFragment
import com.evnovio.dectonecaller.utils.adFailAcceptChatShow
import com.evnovio.dectonecaller.utils.adFailCreateChatShow
import com.evnovio.dectonecaller.utils.getImagesPath
import com.stfalcon.chatkit.messages.MessagesList

class ChatKitFragment : ExtFragment() {
    private lateinit var viewModel: ChatViewModel

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_chat_kit, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoping the provider to the activity returns the same instance that ChatKitActivity
        // built with its factory, not a new one.
        viewModel = ViewModelProvider(requireActivity()).get(ChatViewModel::class.java)

        // 2: chat could not be created, 1: chat could not be accepted
        viewModel.errorState.observe(viewLifecycleOwner) {
            // Any other code, including the initial value, shows nothing.
            when (it) {
                2 ->
                    adFailCreateChatShow(requireActivity()) {
                        requireActivity().finish()
                    }
                1 ->
                    adFailAcceptChatShow(requireActivity()) {
                        requireActivity().finish()
                    }
            }
        }

        val adapter = viewModel.adapter
        requireView().findViewById<MessagesList>(R.id.chatKit_messagesList).setAdapter(adapter)

        requireView().findViewById<TextView>(R.id.tv_toolbar_title).text = viewModel.buddyName

        requireView().findViewById<ImageView>(R.id.iv_toolbar_back).setOnClickListener {
            requireActivity().finish()
        }

        requireView().findViewById<ImageView>(R.id.iv_toolbar_call).setOnClickListener {
            viewModel.makeCall()
        }

        requireView().findViewById<ImageView>(R.id.iv_chat_send).setOnClickListener {
            val s = requireView().findViewById<EditText>(R.id.et_message).text.toString()
            // Only an empty field is ignored, so text made only of spaces is still sent. The field
            // is cleared before the view model gets the text.
            if(s.isEmpty())
                return@setOnClickListener
            requireView().findViewById<EditText>(R.id.et_message).text.clear()
            viewModel.onSendMessage(s)
        }

        requireView().findViewById<ImageView>(R.id.iv_chat_photo).setOnClickListener {
            val dir = getImagesPath()
            // With no images directory, the picker is limited to the gallery. Otherwise picked and
            // captured images are saved under that directory. Both paths compress and offer
            // cropping.
            if(dir==null)
                ImagePicker.with(this)
                    .galleryOnly()
                    .compress(256)
                    .crop()
                    .start()
            else
                ImagePicker.with(this)
                    .saveDir(dir)
                    .compress(256)
                    .crop()
                    .start()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled picks and results for other request codes are ignored.
        if (resultCode == Activity.RESULT_OK
            && requestCode == ImagePicker.REQUEST_CODE) {
            // An OK result without data throws here.
            val uri: Uri = data?.data!!
            viewModel.onSendImageMessage(uri)
        }
    }
}
