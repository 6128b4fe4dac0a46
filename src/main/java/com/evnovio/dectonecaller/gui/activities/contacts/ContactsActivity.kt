/*
 * Hosts the contacts navigation graph and picks its start screen from the WHO_INIT extra:
 * FROM_CALL opens the call list and FROM_CHAT the chat list. It also creates the activity-scoped
 * ContactsViewModel that ContactsCallFragment later obtains through
 * ViewModelProvider(requireActivity()).
 */
package com.evnovio.dectonecaller.gui.activities.contacts

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.findNavController
import com.evnovio.dectonecaller.R
import com.evnovio.dectonecaller.gui.extended.ExtActivity

class ContactsActivity : ExtActivity() {

    companion object {
        const val WHO_INIT = "who_init"
        const val FROM_CALL = 1
        const val FROM_CHAT = 2
    }

    private lateinit var viewModel: ContactsViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_contacts)

        // A missing extra or any other value returns early, leaving viewModel uninitialized and
        // the graph's default start destination in place.
        val startFragmentId: Int = when (intent.extras?.getInt(WHO_INIT, 0)) {
            FROM_CALL -> R.id.contactsCallFragment
            FROM_CHAT -> R.id.contactsChatFragment
            else -> return
        }

        viewModel = ViewModelProvider(this).get(ContactsViewModel::class.java)

        val navHostFragment = findNavController(R.id.nav_host_fragment)
        val graph = navHostFragment.graph

        graph.setStartDestination(startFragmentId)

        navHostFragment.setGraph(graph)
    }

}
