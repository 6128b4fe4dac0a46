package com.evnovio.dectonecaller.gui.activities.tinnitus

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.preference.PreferenceManager
import com.evnovio.dectonecaller.gui.extended.ExtApplication
import com.google.gson.Gson

/**
 * Keeps the result as JSON in AudioEffectsManager.isTinnitusFreq, whose observer in ExtApplication
 * turns it into the masking frequency, and marks the tinnitus setup done ("sp_tinnitus_done", read
 * by SettingsFragment before it lets the mask be switched on).
 */
class TinnitusController : ITinnitusController {
    private val audioEffectsManager = ExtApplication.getAudioEffectsManager()
    private val tinnitus = MutableLiveData<String>(audioEffectsManager.isTinnitusFreq)

    override fun getTinnitusFromDB(): LiveData<String> = tinnitus

    override fun saveTinnitus(tinnitus: Tinnitus) {
        val json = Gson().toJson(tinnitus)
        audioEffectsManager.isTinnitusFreq = json
        this.tinnitus.value = json
        PreferenceManager.getDefaultSharedPreferences(ExtApplication.getContext()).edit()
            .putBoolean("sp_tinnitus_done", true).apply()
    }
}
