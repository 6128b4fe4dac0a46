package com.evnovio.dectonecaller.gui.activities.hearingTest.expert.test

import com.evnovio.dectonecaller.R
import androidx.navigation.fragment.findNavController

private class ExpertTestAloneFragmentStateCallingOnCommand1(
    private val fragment: ExpertTestAloneFragment
) : (Int) -> Unit {
    /**
     * Only button 1 acts: it navigates to the hearing test activity, then finishes this one.
     */
    override fun invoke(buttonId: Int) {
        if (buttonId == 1) {
            fragment.findNavController().navigate(
                R.id.action_expertTestAloneFragment_to_hearingTestActivity
            )
            fragment.finishActivity()
        }
    }
}
