/*
 * Sets up the new-chat screen: it inflates its layout, takes the controller from the
 * NavHostFragment, and installs the nav_new_chat graph with newChatFragment as its start.
 */
package com.evnovio.dectonecaller.gui.activities.new_chat.ui

import android.os.Bundle
import androidx.navigation.fragment.NavHostFragment
import com.evnovio.dectonecaller.R
import com.evnovio.dectonecaller.gui.extended.ExtActivity

class NewChatActivity : ExtActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_chat)

        val navHost = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        val navController = navHost.navController
        val navGraph = navController.navInflater.inflate(R.navigation.nav_new_chat)
        // Set before the graph is assigned, because assigning it navigates to the start
        // destination at once.
        navGraph.startDestination = R.id.newChatFragment
        navController.graph = navGraph
    }
}
