/*
 * Shows the call screen, which can appear over the lock screen, and swaps its fragments to follow
 * the call state held by CallViewModel. onCreate wakes the display, asks the system to dismiss the
 * keyguard, then observes the view model's state. Each state update rebuilds the navigation graph
 * with a start fragment matching that state, and the ended state closes the activity. An intent
 * with the accept action, whether at creation or later, asks the view model to accept the incoming
 * call.
 */
package com.evnovio.dectonecaller.gui.activities.call

import android.app.KeyguardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.findNavController
import com.evnovio.dectonecaller.R
import com.evnovio.dectonecaller.gui.activities.call.CallViewModel.StateCaller
import com.evnovio.dectonecaller.gui.extended.ExtActivity
import com.evnovio.dectonecaller.utils.MyLog

class CallActivity : ExtActivity() {

    companion object {
        private val LOG_TAG = CallActivity::class.java.simpleName
        private const val LOG_SHOW  = true
        /**
         * Intent action checked in both onCreate and onNewIntent to trigger acceptIncomingCall.
         */
        const val VALUE_TYPE_ACCEPT_INCOMING ="accept incoming"
    }

    private lateinit var viewModel: CallViewModel



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_call)
        setShowWhenLocked(true)
        setTurnScreenOn(true)
        with(getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager) {
            // Passing null means no callback reports whether the keyguard was actually dismissed.
            requestDismissKeyguard(this@CallActivity, null)
        }

        viewModel = ViewModelProvider(this).get(CallViewModel::class.java)
        // The observer is bound to this activity's lifecycle, so updates are delivered only while
        // it is started.
        viewModel.state.observe(this){ onStateChanged(it) }
        if (intent.action == VALUE_TYPE_ACCEPT_INCOMING){
            viewModel.acceptIncomingCall()
        }
    }


    private fun onStateChanged(stateCaller: StateCaller?){
        // Assigning a freshly inflated graph replaces the current graph and back stack instead of
        // navigating within it; for example, going from incoming to in talks swaps
        // callIncomingFragment for callInTalksFragment.
        findNavController(R.id.nav_host_fragment).navInflater.inflate(R.navigation.nav_in_talks).apply {
            when(stateCaller){
                StateCaller.STATE_INCOMING_CALL -> {
                    startDestination = R.id.callIncomingFragment
                    findNavController(R.id.nav_host_fragment).graph = this
                }

                StateCaller.STATE_OUTGOING_CALL -> {
                    startDestination = R.id.callInTalksFragment
                    findNavController(R.id.nav_host_fragment).graph = this
                }

                StateCaller.STATE_IN_TALKS -> {
                    startDestination = R.id.callInTalksFragment
                    findNavController(R.id.nav_host_fragment).graph = this
                }

                StateCaller.STATE_ENDING -> {
                    startDestination = R.id.callInTalksFragment
                    findNavController(R.id.nav_host_fragment).graph = this
                }

                StateCaller.STATE_ENDED ->{
                    finish()
                }

                // A null state leaves the current screen unchanged.
                null -> {}
            }
        }
    }

    /**
     * Covers an accept intent delivered to an instance that is already running.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        MyLog.d(LOG_TAG, "onNewIntent", LOG_SHOW)
        if (intent?.action == VALUE_TYPE_ACCEPT_INCOMING){
            viewModel.acceptIncomingCall()
        }
    }
}
