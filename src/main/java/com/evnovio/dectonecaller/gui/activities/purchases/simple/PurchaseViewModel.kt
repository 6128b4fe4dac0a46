/*
 * Holds the purchase screen's start position and can stop the profile running in the shared
 * MediaManager effect. The nested factory passes the position in.
 */
package com.evnovio.dectonecaller.gui.activities.purchases.simple

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.evnovio.dectone.ndk.MediaManager

class PurchaseViewModel(val startPosition: Int) : ViewModel(){


    private val dectoneEffect = MediaManager.dectoneEffect


    fun stopHearingAid() {
        dectoneEffect.stopProfile()
    }


    class PurchaseViewModelFactory(private val startPosition : Int) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            PurchaseViewModel(startPosition) as T

    }



}
