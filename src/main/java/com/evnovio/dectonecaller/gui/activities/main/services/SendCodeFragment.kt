/*
 * Lets the user enter an activation code, sends it uppercased to the server, and saves a
 * Subscription through the billing repository when the server echoes the same code. Attaching
 * calls setThemeDark on the host, and the view comes from view binding. The send button starts a
 * main-thread coroutine that ends in a success or failure dialog. Before saving, the
 * subscription's expiry is moved onto the device clock.
 */
package com.evnovio.dectonecaller.gui.activities.main.services

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AlertDialog

import com.evnovio.dectonecaller.R
import com.evnovio.dectonecaller.databinding.FragmentSendCodeBinding
import com.evnovio.dectonecaller.gui.extended.ExtActivity
import com.evnovio.dectonecaller.gui.extended.ExtApplication
import com.evnovio.dectonecaller.gui.extended.ExtFragment
import com.evnovio.dectonecaller.models.billing.Subscription
import com.evnovio.dectonecaller.server.Server
import com.evnovio.dectonecaller.server.ServerResponse

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class SendCodeFragment : ExtFragment() {

    /**
     * Assigned in onCreateView; reading it earlier throws.
     */
    lateinit var binding: FragmentSendCodeBinding

    /**
     * The host must be an ExtActivity, otherwise the cast throws ClassCastException.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)

        (context as ExtActivity).setThemeDark()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentSendCodeBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.ivToolbarBack.setOnClickListener {

            requireActivity().onBackPressed()
        }

        binding.btnSendCode.setOnClickListener {

            GlobalScope.launch(Dispatchers.Main) {
                val codeToSend = binding.etCode.text.toString().uppercase()
                val response = Server.activateApp(codeToSend, null, null)?.body()

                // A null response, a null body or a different echoed code all lead to the failure
                // dialog.
                if (response != null && response.code == codeToSend) {
                    val subscription = createSubscriptionFromServer(response)
                    ExtApplication.billingRepository.subscriptionSaveUpdate(subscription)

                    alertDialogShow(true)
                } else {
                    alertDialogShow(false)
                }
            }
        }

    }

    /**
     * result picks both the title and the message; since the dialog can't be cancelled, the no-op
     * OK button is the only way to close it.
     */
    private fun alertDialogShow(result: Boolean) {

        AlertDialog.Builder(
            requireActivity()
        ).setTitle(if (result) R.string.ad_title_congratulation else R.string.ad_title_warning)
            .setCancelable(false)
            .setMessage(
                getString(
                    if (result) R.string.toast_message_code_activated else R.string.toast_message_code_failed
                )
            )
            .setPositiveButton(
                R.string.ad_button_ok
            ) { _, _ ->
            }.create().show()
    }

    /**
     * With no subscription in the response, a default Subscription is returned and still saved.
     */
    private fun createSubscriptionFromServer(serverResponse: ServerResponse): Subscription {

        var subscription = Subscription()

        serverResponse.subscription?.let {

            subscription.id = it.productId
            // Keeps the text before the first "..", e.g. "A..1" gives "A"; a null orderId stays
            // null.
            subscription.orderID = it.orderId?.split("..")?.get(0)
            // Server times are in seconds and are multiplied into milliseconds.
            subscription.realExpireTime = it.expiresDate * 1000

            subscription.code = serverResponse.code

            // Shift the server's expiry time by the offset between the local and server clocks
            val currentTime = System.currentTimeMillis()
            val startTimeOld = (it.currentDate * 1000)
            val deltaTime = currentTime - startTimeOld

            subscription.currentTime = currentTime
            // Example: device 10000 ms, server currentDate 8 s, expiresDate 20 s: deltaTime 2000,
            // so expireTime is 22000.
            subscription.expireTime = deltaTime + (it.expiresDate * 1000)

            subscription.state = if (it.isActive) Subscription.State.OK else Subscription.State.NONE
        }

        return subscription
    }
}
