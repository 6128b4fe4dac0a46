package com.evnovio.dectonecaller.gui.activities.hearingTest.expert.test

import androidx.activity.OnBackPressedCallback

/**
 * It holds no state, so one shared instance serves every fragment.
 */
private object ExpertTestAloneFragmentOnCreate1 : (OnBackPressedCallback) -> Unit {
    // Consumes the back press without doing anything.
    override fun invoke(it: OnBackPressedCallback) {
    }
}
