package com.evnovio.dectonecaller

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import backend.startLocalBackend
import com.evnovio.dectonecaller.gui.activities.main.MainActivity
import com.evnovio.dectonecaller.gui.activities.splash.SplashActivity
import com.mad.bottommenuview.BottomMenuView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * The app's start command (see README): runs the launcher on the Robolectric host with the backend
 * stand-in, follows the screens it opens, visits the five tabs, and prints each screen it reaches
 * with a PNG screenshot under target/screens. Run with `mvn test -Dtest=StartApp`.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    private val screens = File("target/screens").apply { mkdirs() }
    private var shot = 0

    @Test
    fun run() {
        val backend = startLocalBackend()
        try {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_CONTACTS)
            // The splash screen holds every frame until the app moves on, so it is never drawn here.
            var activity: Activity = Robolectric.buildActivity(SplashActivity::class.java).create().start().resume().get()
            show(activity)
            while (activity !is MainActivity) {
                val next = waitForNext(activity) ?: Intent(activity, MainActivity::class.java)
                activity = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup().get()
                settle()
                show(activity)
                activity.findViewById<View>(R.id.btn_continue)?.let { it.performClick(); it.performClick() }
            }
            val menu = activity.findViewById<BottomMenuView>(R.id.bottom_menu)
            for (tab in 0..4) {
                menu.setPosition(tab)
                settle()
                val host = (activity as FragmentActivity).supportFragmentManager
                    .findFragmentById(R.id.nav_host_fragment) as NavHostFragment
                val current = host.childFragmentManager.primaryNavigationFragment
                println("tab $tab: ${current?.javaClass?.simpleName ?: host.navController.currentDestination?.label}")
                save(activity, "tab$tab")
            }
        } finally {
            backend.stop()
        }
    }

    private fun waitForNext(activity: Activity): Intent? {
        val end = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < end) {
            settle()
            shadowOf(activity).nextStartedActivity?.let { return it }
            if (activity.isFinishing) return null
            Thread.sleep(100)
        }
        return null
    }

    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))

    private fun show(activity: Activity) {
        println("screen: ${activity.javaClass.simpleName}")
        save(activity, activity.javaClass.simpleName)
    }

    private fun save(activity: Activity, name: String) {
        val root = activity.window.decorView
        if (root.width == 0) return
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File(screens, "%02d-%s.png".format(++shot, name)).outputStream().use {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)
        }
    }
}
