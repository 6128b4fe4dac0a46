package com.evnovio.dectonecaller.gui.activities.hearingTest.expert.test

import com.evnovio.dectonecaller.R
import androidx.navigation.fragment.findNavController

private class ExpertTestAloneFragmentStateCallingOnCommand2(
    private val fragment: ExpertTestAloneFragment
) : (Int) -> Unit {
    /**
     * Only button 1 acts, opening the expert schedule; other ids are ignored.
     */
    override fun invoke(buttonId: Int) {
        if (buttonId == 1) {
            fragment.findNavController().navigate(
                R.id.action_expertTestAloneFragment_to_expertScheduleFragment
            )
        }
    }
}
