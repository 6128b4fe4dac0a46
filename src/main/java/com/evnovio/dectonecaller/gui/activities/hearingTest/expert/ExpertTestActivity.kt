package com.evnovio.dectonecaller.gui.activities.hearingTest.expert

import android.media.AudioManager
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import com.evnovio.dectonecaller.R
import com.evnovio.dectonecaller.gui.activities.hearingTest.expert.test.ExpertTestAloneViewModel
import com.evnovio.dectonecaller.gui.extended.ExtActivity

/**
 * Hosts the expert graph: the call with an audiologist and its test, and the appointment screens.
 * Opened from a push (through MainActivity) it carries audiologist=wait with the session's
 * sessionId, token and interrupt.
 */
class ExpertTestActivity : ExtActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A plain NavHostFragment without a graph: the graph is set below.
        setContentView(R.layout.activity_hearing_test)
        // The test tones play on the music stream.
        volumeControlStream = AudioManager.STREAM_MUSIC

        // The fragment fetches this view model from the activity without a factory, so it must be
        // created here first.
        val extras = intent.extras
        val viewModel = ViewModelProvider(
            this,
            ExpertTestAloneViewModel.ExpertTestAloneViewModelFactory(
                extras?.getString("audiologist") == "wait",
                extras?.getString("sessionId") ?: "",
                extras?.getString("token") ?: "",
                extras?.getString("interrupt") ?: ""
            )
        )[ExpertTestAloneViewModel::class.java]

        val navController = (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController
        val graph = navController.navInflater.inflate(R.navigation.nav_expert_test)
        // A booked appointment still ahead opens on its countdown, which leads to the call screen
        // when it is due. An open audiologist session goes straight to the test.
        graph.startDestination = if (viewModel.isAppointmentEntryBefore && !viewModel.isAudiologist)
            R.id.expertAppointmentCurrentFragment
        else R.id.expertTestAloneFragment
        navController.graph = graph
    }
}
