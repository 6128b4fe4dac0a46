package com.evnovio.dectonecaller.gui.activities.hearingTest.dectoneTest

import android.graphics.PointF
import androidx.lifecycle.ViewModel
import com.evnovio.dectonecaller.gui.activities.hearingTest.math.ToneDectone
import com.evnovio.dectonecaller.gui.extended.ExtApplication
import com.evnovio.dectonecaller.models.dataBase.profile.Profile
import com.evnovio.dectonecaller.utils.FREQUENCIES
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * Fine-tunes a saved profile into a Dectone one in 8 steps, one frequency each. On every step the
 * user sets the knob of BalanceHeadsetView (balance -1..1, volume 0..1) while a tone plays; the
 * knob's left/right dB become the profile's Dectone curves. Step 0 (1 kHz) also gives the standard
 * sound that later steps can replay.
 */
class DectoneTestViewModel(profileId: String) : ViewModel() {
    private val db = ExtApplication.getDataBaseApp()
    private val audioEffectsManager = ExtApplication.getAudioEffectsManager()

    /**
     * Loaded at once, because the fragment reads its limits as soon as its view exists.
     */
    private val profile: Profile = runBlocking(Dispatchers.IO) {
        db.profileDao().getByUuid(profileId)
    }!!.cloneForDectone()

    /**
     * 60 dB of level plus up to 30 dB of balance, the ranges BalanceHeadsetView reports.
     */
    private val tone = ToneDectone(90.0, 30.0)

    /**
     * Frequency order of the steps, as in the advanced test: 1k, 2k, 3k, 4k, 8k, 500, 250, 125.
     */
    private val accordanceIndex = arrayOf(3, 4, 5, 6, 7, 2, 1, 0)
    private var standardSound = PointF()

    var progress = 0
    val newIndex: Int get() = accordanceIndex[progress]

    fun getProfile(): Profile = profile

    fun isPluggedDevice(): Boolean = ExtApplication.getDeviceManager().isPluggedDevice.value == true

    fun isVolumeMax(): Boolean = ExtApplication.getAudioSystem().volume == 1.0

    fun startTone(balance: Double, volume: Double) {
        tone.startTone(FREQUENCIES[newIndex], -1, balance, volume, ToneDectone.Ear.BOTH)
    }

    fun setAmplitude(balance: Double, volume: Double) {
        tone.setAmplitude(balance, volume)
    }

    fun stopTone() {
        tone.stopTone025sec()
    }

    /**
     * Plays the standard sound of step 0 for 2 seconds.
     */
    fun startToneStandard() {
        tone.startTone(FREQUENCIES[accordanceIndex[0]], 2,
            standardSound.x.toDouble(), standardSound.y.toDouble(), ToneDectone.Ear.BOTH)
    }

    fun saveStandardSound(balance: PointF) {
        standardSound = PointF(balance.x, balance.y)
    }

    fun saveBalanceDb(leftDb: Double, rightDb: Double) {
        profile.leftDectone!![newIndex] = leftDb
        profile.rightDectone!![newIndex] = rightDb
    }

    /**
     * Rewrites the profile's row (same id and uuid) and, if it is the current profile, applies it.
     */
    fun saveProfile() {
        GlobalScope.launch(Dispatchers.IO) {
            db.profileDao().update(profile)
        }
        if (audioEffectsManager.profileCurrent?.uuid == profile.uuid) {
            audioEffectsManager.profileCurrent = profile
        }
    }

    override fun onCleared() {
        super.onCleared()
        tone.release()
    }
}
