/*
 * Hosts the hearing test screen. It sets the layout, makes the hardware volume keys adjust the
 * music stream, reads the profile id from the launching intent and creates the activity-scoped
 * view model for that profile.
 */
package com.evnovio.dectonecaller.gui.activities.hearingTest.dectoneTest

import android.media.AudioManager
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.evnovio.dectonecaller.R
import com.evnovio.dectonecaller.gui.extended.ExtActivity

class DectoneTestActivity : ExtActivity() {
    companion object{
        const val KEY_PROFILE_UUID = "profile_uuid"
    }

    private lateinit var viewModel: DectoneTestViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dectone_test)
        volumeControlStream = AudioManager.STREAM_MUSIC

        // Without a profile id the screen closes at once, and no view model is created.
        val profileId = intent.extras?.getString(KEY_PROFILE_UUID) ?: run {
            finish()
            return
        }
        // The factory passes the profile id in, and fragments obtain this same instance through
        // the activity.
        viewModel = ViewModelProvider(this, DectoneViewModelFactory(profileId)).get(DectoneTestViewModel::class.java)
    }
}
