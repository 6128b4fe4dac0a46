/*
 * Checks under Robolectric which entry of the degree_hearing_loss string array AnalysisAudiogram
 * gives each ear of a Profile, where each ear's thresholds are shifted by a set number of dB from
 * one fixed normal curve. A server from startLocalBackend is started before each test and stopped
 * after it.
 */
package com.evnovio.dectonecaller.utils

import backend.BackendServer
import backend.startLocalBackend
import com.evnovio.dectonecaller.R
import com.evnovio.dectonecaller.gui.extended.ExtApplication
import com.evnovio.dectonecaller.models.dataBase.profile.Profile
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AnalysisAudiogramTest {
    private var backend: BackendServer? = null
    /**
     * Eight reference thresholds in dB. ear() moves every point by the same amount, so each point
     * of ear(40.0) lies exactly 40 dB above its match here; for example, -64.8 becomes -24.8.
     */
    private val normal = doubleArrayOf(-64.8, -73.9, -79.95, -81.44, -85.54, -90.0, -89.93, -71.6)

    @Before
    fun startBackend() {
        backend = startLocalBackend()
    }

    @After
    fun stopBackend() {
        backend?.stop()
    }

    /** An ear whose thresholds lie [loss] dB above the normal ones. */
    private fun ear(loss: Double) = DoubleArray(8) { normal[it] + loss }

    /**
     * Both ears are marked as tested and the remaining Profile arguments stay fixed, so only the
     * two shifts differ between calls; the result is (left, right).
     */
    private fun degrees(left: Double, right: Double): Pair<String, String> {
        val a = AnalysisAudiogram(Profile(ear(left), ear(right), null, null, Profile.TestedEars.BOTH, false, "", 0))
        return a.getDegreeL() to a.getDegreeR()
    }

    @Test
    fun lossDegreeIsTheFirstBoundTheMeanLossDoesNotExceed() {
        val names = ExtApplication.context.resources.getStringArray(R.array.degree_hearing_loss)
        // Better than normal counts as no loss; bounds 15, 25, 40, 55, 70, 90 are inclusive.
        assertEquals(names[0] to names[0], degrees(-20.0, 15.0))
        // A shift of 15.5 is just past the first bound and gives index 1. A shift of 40.0 sits
        // exactly on the third bound and, since bounds are inclusive, stays at index 2.
        assertEquals(names[1] to names[2], degrees(15.5, 40.0))
        // A shift of 70.0 equals the fifth bound, which gives index 4. A shift of 95.0 exceeds 90,
        // the last bound, so it lands at index 6, one past every bound.
        assertEquals(names[4] to names[6], degrees(70.0, 95.0))
    }
}
