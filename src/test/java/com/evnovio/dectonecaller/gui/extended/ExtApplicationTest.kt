/*
 * Checks how storing tinnitus JSON through audioEffectsManager sets ProfileSettings' masking
 * frequency. The left frequency is used when left is set, otherwise the right one, otherwise 3000,
 * and the fraction is always dropped.
 */
package com.evnovio.dectonecaller.gui.extended

import backend.BackendServer
import backend.startLocalBackend
import com.evnovio.dectone.models.profile.ProfileSettings
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ExtApplicationTest {
    private var backend: BackendServer? = null

    @Before
    fun startBackend() {
        backend = startLocalBackend()
    }

    @After
    fun stopBackend() {
        backend?.stop()
    }

    /**
     * Writes through the app-wide manager and reads the result back from the ProfileSettings
     * singleton.
     */
    private fun maskFrequencyAfterStoring(json: String): Int {
        ExtApplication.audioEffectsManager.isTinnitusFreq = json
        return ProfileSettings.getInstance().tinnitusFreq
    }

    @Test
    fun storedTinnitusSetsTheMaskFrequencyLeftFirstThenRightElse3000Truncated() {
        // 1234.9 gives 1234, so the fraction is truncated, not rounded; the right ear's 5000.0 is
        // ignored while left is set.
        assertEquals(1234, maskFrequencyAfterStoring("""{"leftV":40,"leftF":1234.9,"rightV":30,"rightF":5000.0}"""))
        // With the left ear empty, the right ear's 4250.7 gives 4250.
        assertEquals(4250, maskFrequencyAfterStoring("""{"leftV":0,"leftF":0.0,"rightV":30,"rightF":4250.7}"""))
        // Runs right after 4250 was set, so 3000 here is the fallback and not a value left over.
        assertEquals(3000, maskFrequencyAfterStoring("""{"leftV":0,"leftF":0.0,"rightV":0,"rightF":0.0}"""))
        // Nothing stored leaves the frequency as it was.
        assertEquals(3000, maskFrequencyAfterStoring(""))
    }
}
