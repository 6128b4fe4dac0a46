/*
 * Builds a DectoneTestViewModel for the profile id given to the constructor; asking for any other
 * view model class throws IllegalArgumentException instead of returning.
 */
package com.evnovio.dectonecaller.gui.activities.hearingTest.dectoneTest

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class DectoneViewModelFactory(private val profileId: String) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(DectoneTestViewModel::class.java)) {
            return DectoneTestViewModel(profileId) as T
        }
        throw IllegalArgumentException("ViewModel Not Found")
    }
}
