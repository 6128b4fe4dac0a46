package com.evnovio.dectonecaller.gui.activities.splash

import android.Manifest
import android.content.Intent
import android.os.Looper
import backend.BackendServer
import com.evnovio.dectonecaller.gui.activities.onboarding.OnboardingActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    private lateinit var backend: BackendServer

    @Before
    fun startBackend() {
        backend = BackendServer.start(8085)
    }

    @After
    fun stopBackend() {
        backend.stop()
    }

    @Test
    fun firstRunGoesFromSplashToOnboarding() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        var next: Intent? = null
        val end = System.currentTimeMillis() + 20_000
        while (next == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            next = shadowOf(splash).nextStartedActivity
            if (next == null) Thread.sleep(100)
        }
        assertEquals(OnboardingActivity::class.java.name, next?.component?.className)
    }
}
