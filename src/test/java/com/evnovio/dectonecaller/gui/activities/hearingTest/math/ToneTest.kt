/*
 * Checks two tone generators under Robolectric, with the AudioTrack shadow reporting a 48 kHz
 * output rate. When nobody answers, Tone's rising run reports its end through the
 * OnGenerateToneComplete callback. When somebody answers, stopTone hands back the level reached so
 * far. TonePermanent reports the level it was started at.
 */
package com.evnovio.dectonecaller.gui.activities.hearingTest.math

import backend.BackendServer
import backend.startLocalBackend
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowToneAudioTrack::class])
class ToneTest {
    private var backend: BackendServer? = null

    @Before
    fun startBackend() {
        backend = startLocalBackend()
    }

    @After
    fun stopBackend() {
        backend?.stop()
    }

    @Test
    fun risingToneUnansweredEndsAtZeroDbAndAnAnsweredOneKeepsItsLevel() {
        var completed: ToneResult? = null
        val tone = Tone(object : Tone.OnGenerateToneComplete {
            override fun onCompleteSelf(index: Int, db: Double, ear: Ear) {
                completed = ToneResult(index, ear, db)
            }
        })
        // Before any start there is nothing to stop, so stopTone yields null.
        assertNull(tone.stopTone())
        tone.startTone(6, Ear.RIGHT)
        assertEquals(ToneResult(6, Ear.RIGHT, 0.0), awaitMain(60_000) { completed })

        // Cleared so that the first run's result cannot satisfy the closing null check.
        completed = null
        tone.startTone(2, Ear.LEFT)
        // A short head start lets the level rise before the answer, which must still lie between
        // -100 and 0 dB.
        Thread.sleep(5)
        val answered = tone.stopTone()!!
        assertEquals(2, answered.index)
        assertEquals(Ear.LEFT, answered.ear)
        assertTrue(answered.db in -100.0..0.0)
        Thread.sleep(200)
        // Stopping by hand must also cancel the completion callback, so none may arrive in this
        // window.
        assertNull(awaitMain(300) { completed })
    }

    @Test
    fun permanentToneReportsTheLevelItWasStartedAt() {
        val tone = TonePermanent()
        assertNull(tone.stopTone())
        tone.startTone(3, Ear.LEFT, -55.0)
        assertEquals(ToneResult(3, Ear.LEFT, -55.0), tone.stopTone())
        // The first stop clears the tone, so a second stop has nothing to report.
        assertNull(tone.stopTone())
    }
}
