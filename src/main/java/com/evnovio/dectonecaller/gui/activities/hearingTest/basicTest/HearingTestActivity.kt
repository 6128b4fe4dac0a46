package com.evnovio.dectonecaller.gui.activities.hearingTest.basicTest

import android.media.AudioManager
import android.os.Bundle
import androidx.navigation.fragment.NavHostFragment
import com.evnovio.dectonecaller.R
import com.evnovio.dectonecaller.gui.extended.ExtActivity
import com.evnovio.dectonecaller.utils.isAdvancedTest

/**
 * Hosts the hearing test graph. Its start screen, advanced or basic test, is chosen in onCreate
 * before the graph is set.
 */
class HearingTestActivity : ExtActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_hearing_test)
        // Lets the hardware volume keys adjust the music stream while this screen is shown.
        volumeControlStream = AudioManager.STREAM_MUSIC
        // Find our NavHostFragment
        val navHostFragment = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        // Then find its NavController
        val navController = navHostFragment.navController
        // Inflate our graph
        val graph = navController.navInflater.inflate(R.navigation.nav_hearing_test)
        // Set graph's start destination depending on the test type
        graph.startDestination = if (isAdvancedTest())
            R.id.advancedTestFragment
        else R.id.basicTestFragment
        // Then set the graph on the NavController
        navController.graph = graph

    }
}
