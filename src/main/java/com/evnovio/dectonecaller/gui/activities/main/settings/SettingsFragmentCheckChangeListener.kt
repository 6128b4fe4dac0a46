/*
 * Handles a numbered choice for one profile by opening the test screen with that profile's uuid.
 * Only a choice of 1 navigates; any other value builds the bundle and does nothing with it.
 */
package com.evnovio.dectonecaller.gui.activities.main.settings

import android.os.Bundle
import androidx.navigation.fragment.findNavController
import com.evnovio.dectonecaller.R

internal class SettingsFragmentCheckChangeListener(private val profileUuid: String,
                                                   private val fragment: SettingsFragment
) : (Int) -> Unit {

    override fun invoke(which: Int) {
        val bundle = Bundle()
        // The key "profile_uuid" must match whatever the test screen reads.
        bundle.putString("profile_uuid", profileUuid)
        if (which == 1) {
            fragment.findNavController().navigate(R.id.action_settingsFragment_to_dectoneTestActivity, bundle)
        }
    }

}
