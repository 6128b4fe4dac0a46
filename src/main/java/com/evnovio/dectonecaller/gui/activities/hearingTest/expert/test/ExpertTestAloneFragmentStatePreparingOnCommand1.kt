package com.evnovio.dectonecaller.gui.activities.hearingTest.expert.test

private class ExpertTestAloneFragmentStatePreparingOnCommand1(
    private val fragment: ExpertTestAloneFragment
) : (Int) -> Unit {
    /**
     * Button 1 moves to a fresh idle state; others do nothing.
     */
    override fun invoke(buttonId: Int) {
        if (buttonId == 1) {
            fragment.setState(fragment.StateIdle())
        }
    }
}
