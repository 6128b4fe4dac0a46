/*
 * Robolectric tests of the settings tab, bottom-menu position 3, and the screens under it. They
 * cover free effect switches and their stored preferences, and payment-gated switches that open
 * the purchase screen. They also cover the Dectone test offer, slider end levels, denoiser level
 * handling, choosing and deleting profiles, low-limit editing and the language screen. Each test
 * starts a local backend, replaces the subscription and empties the profile table. settingsTab()
 * opens the activity only after MainViewModel has loaded the expected number of profiles. The
 * effects manager and the engine outlive single tests, so tests that change their flags or current
 * profile set them back.
 */
package com.evnovio.dectonecaller.gui.activities.main.settings

import android.content.DialogInterface
import android.content.SharedPreferences
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.ListView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import backend.startLocalBackend
import com.evnovio.dectone.ndk.MediaManager
import com.evnovio.dectonecaller.R
import com.evnovio.dectonecaller.gui.activities.hearingTest.dectoneTest.DectoneTestActivity
import com.evnovio.dectonecaller.gui.activities.hearingTest.math.ShadowToneAudioTrack
import com.evnovio.dectonecaller.gui.activities.languages.LanguageActivity
import com.evnovio.dectonecaller.gui.activities.main.MainActivity
import com.evnovio.dectonecaller.gui.activities.main.MainViewModel
import com.evnovio.dectonecaller.gui.activities.purchases.simple.PurchaseActivity
import com.evnovio.dectonecaller.gui.extended.ExtApplication
import com.evnovio.dectonecaller.models.audioEffects.AudioEffectsManager
import com.evnovio.dectonecaller.models.billing.Subscription
import com.evnovio.dectonecaller.models.dataBase.profile.Profile
import com.mad.bottommenuview.BottomMenuView
import com.yariksoffice.lingver.Lingver
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import com.evnovio.dectonecaller.setPaid

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowToneAudioTrack::class])
class SettingsTabTest {

    private lateinit var backend: BackendServer

    @Before
    fun startBackend() {
        backend = startLocalBackend()
        ExtApplication.billingRepository.subscriptionSaveUpdate(Subscription())
        val dao = ExtApplication.dataBaseApp.profileDao()
        // Every profile is deleted, so a test's own inserts decide the count that settingsTab()
        // waits for.
        runBlocking { dao.getList().forEach { dao.delete(it) } }
    }

    @After
    fun stopBackend() {
        backend.stop()
    }

    /**
     * All eight bands of both ears share one level; the low-limit test relies on this to show that
     * an untouched profile stays uniform.
     */
    private fun profile(name: String, level: Double) =
        Profile(DoubleArray(8) { level }, DoubleArray(8) { level }, null, null,
            Profile.TestedEars.BOTH, false, name, 0)

    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))

    /** Polls the main looper until the condition holds (Room and the view model work off it). */
    private fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            if (System.currentTimeMillis() > end) throw AssertionError("timed out: $what")
            settle()
            Thread.sleep(50)
        }
    }

    /** Opens the main screen on the settings tab once the saved profiles are loaded. */
    private fun settingsTab(profiles: Int = 0): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Waits on the view model's list, so the database read has reached the UI before the tab
        // is opened; the default 0 matches the emptied table.
        waitFor("$profiles profiles") { model(activity).profileList.value?.size == profiles }
        settle()
        activity.findViewById<BottomMenuView>(R.id.bottom_menu).setPosition(3)
        settle()
        assertEquals(SettingsFragment::class.java, shown(activity)?.javaClass)
        return activity
    }

    /**
     * The provider is scoped to the activity, so repeated calls return the same MainViewModel.
     */
    private fun model(activity: MainActivity) = ViewModelProvider(activity)[MainViewModel::class.java]

    private fun shown(activity: MainActivity) =
        (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment

    private fun click(activity: MainActivity, id: Int) {
        // Looks the id up inside the shown fragment's view, not the activity's, so ids used on
        // several screens resolve on the current one.
        shown(activity)!!.requireView().findViewById<View>(id).performClick()
        settle()
    }

    private fun assertPurchaseOpened(activity: MainActivity, position: Int?) {
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(PurchaseActivity::class.java.name, started?.component?.className)
        // Passing null checks only that the purchase screen opened, not its start position.
        if (position != null) assertEquals(position, started!!.getIntExtra("Key Start Position", -1))
    }

    @Test
    fun freeSwitchesChangeAudioEffectsAndTheStoredPreference() {
        val activity = settingsTab()
        val effects = model(activity).audioEffects
        // The effects object lives for the whole test run, so its preferences are those of the
        // first application created: read them where it writes them.
        val sp = AudioEffectsManager::class.java.getDeclaredField("sp")
            .apply { isAccessible = true }.get(null) as SharedPreferences
        val rustling = effects.isRustlingNDK
        click(activity, R.id.switch_rustling)
        assertEquals(!rustling, effects.isRustlingNDK)
        assertEquals(!rustling, sp.getBoolean("SP Rustling Flag", rustling))
        val urban = effects.isUdDenoiserFlag
        click(activity, R.id.switch_denoiser)
        assertEquals(!urban, effects.isUdDenoiserFlag)
        assertEquals(!urban, sp.getBoolean("SP UrbanDenoiser Flag", urban))
        // Formula switches: exactly one on, its tag written to formulaNDK.
        click(activity, R.id.switch_pogo)
        assertEquals(3, effects.formulaNDK)
        assertTrue(activity.findViewById<SwitchCompat>(R.id.switch_pogo).isChecked)
        assertFalse(activity.findViewById<SwitchCompat>(R.id.switch_petralex).isChecked)
        // Clicking the switch that is on leaves it on, so some formula stays selected.
        click(activity, R.id.switch_pogo)
        assertTrue(activity.findViewById<SwitchCompat>(R.id.switch_pogo).isChecked)
    }

    @Test
    fun gatedSwitchesWhileUnpaidOpenThePurchaseScreenAndStayOff() {
        val activity = settingsTab()
        val effects = model(activity).audioEffects
        val formula = effects.formulaNDK
        // Maps each gated switch to the start position the purchase screen must receive; null
        // skips that check.
        val gated = mapOf(
            R.id.switch_noise_suppression to 4, R.id.switch_boost to 4, R.id.switch_dectone to 4,
            R.id.switch_tinnitus_mask to null, R.id.switch_settings_freq_comp to null,
            R.id.switch_settings_adaptation to null)
        for ((id, position) in gated) {
            click(activity, id)
            assertFalse(activity.findViewById<SwitchCompat>(id).isChecked)
            assertPurchaseOpened(activity, position)
        }
        // None of the gated flags were turned on, and the formula is unchanged.
        assertFalse(effects.isDenoiserFlag)
        assertFalse(effects.isTinnitusMask)
        assertFalse(effects.isFreqComp)
        assertFalse(effects.isDynamicTresholds)
        assertEquals(formula, effects.formulaNDK)
    }

    @Test
    fun dectoneForAProfileWithoutItsDectoneTestOffersThatTest() {
        setPaid()
        val effects = ExtApplication.audioEffectsManager
        // The current profile is saved and restored at the end, because the manager is shared with
        // later tests.
        val current = effects.profileCurrent
        val mine = profile("Mine", -40.0)
        runBlocking { ExtApplication.dataBaseApp.profileDao().insert(mine) }
        effects.profileCurrent = mine
        val activity = settingsTab(1)
        click(activity, R.id.switch_dectone)
        // The switch stays off and a dialog is shown; its positive button starts
        // DectoneTestActivity for this profile.
        assertFalse(activity.findViewById<SwitchCompat>(R.id.switch_dectone).isChecked)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(DectoneTestActivity::class.java.name, started?.component?.className)
        assertEquals(mine.uuid, started!!.getStringExtra(DectoneTestActivity.KEY_PROFILE_UUID))
        effects.profileCurrent = current
    }

    @Test
    fun noiseSuppressionAndQuietSoundsSlidersEndAtTheTopLevels() {
        setPaid()
        val effects = ExtApplication.audioEffectsManager
        // Both flags are set before the tab opens so the screen starts from them.
        effects.isDenoiserFlag = true
        effects.isCompressionFlag = false
        val activity = settingsTab()
        for (id in listOf(R.id.sb_noise_suppression, R.id.sb_amp_quiet_sounds_auto)) {
            val bar = activity.findViewById<View>(id)
            val t = SystemClock.uptimeMillis()
            // Presses at the bar's middle, then moves and releases at its right edge, which should
            // push the value to the top.
            for ((action, x) in listOf(MotionEvent.ACTION_DOWN to bar.width / 2f, MotionEvent.ACTION_MOVE to bar.width.toFloat(),
                    MotionEvent.ACTION_UP to bar.width.toFloat()))
                bar.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, bar.height / 2f, 0))
            settle()
        }
        // Level 4 is progress 3 + 1, the denoiser's top (4 * 0.25 = 1); compression 3 is the top below auto (4).
        assertEquals(4, effects.denoiserValue)
        // With denoiser level 4 the engine gets 4 * 0.25 = 1.0 reduction.
        assertEquals(1.0, MediaManager.getDectoneEffect().petralexOpts.noiseReduction, 0.0)
        assertEquals(3, effects.compressionValue)
        effects.isDenoiserFlag = false
    }

    @Test
    fun aDenoiserLevelSetWhileTheDenoiserIsOffKeepsTheEngineOff() {
        val effects = ExtApplication.audioEffectsManager
        val level = effects.denoiserValue
        // As the audiologist's parameters arrive: the flag off, then a level.
        effects.isDenoiserFlag = false
        // Setting a level while the flag is off must not turn reduction on; the level is restored
        // afterwards.
        effects.denoiserValue = 4
        settle()
        assertEquals(0.0, MediaManager.getDectoneEffect().petralexOpts.noiseReduction, 0.0)
        effects.denoiserValue = level
    }

    @Test
    fun profilesScreenChoosesTheCurrentProfileAndDeletesIt() {
        runBlocking {
            ExtApplication.dataBaseApp.profileDao().insert(profile("first", -20.0))
            ExtApplication.dataBaseApp.profileDao().insert(profile("second", -40.0))
        }
        val activity = settingsTab(2)
        click(activity, R.id.layout_add_profile)
        assertEquals(SettingsProfilesFragment::class.java, shown(activity)?.javaClass)
        val list = shown(activity)!!.requireView().findViewById<RecyclerView>(R.id.rv_profiles)
        val effects = model(activity).audioEffects
        // Tapping row i makes profile i of the view model's list current, in list order.
        for (i in 0..1) {
            list.findViewHolderForAdapterPosition(i)!!.itemView.performClick()
            settle()
            assertEquals(model(activity).profileList.value!![i].uuid, effects.profileCurrent?.uuid)
        }
        val chosen = effects.profileCurrent!!
        click(activity, R.id.iv_toolbar_delete)
        // Deletion runs off the main thread, so the test polls until the list shrinks to one.
        waitFor("delete") { model(activity).profileList.value?.size == 1 }
        assertFalse(runBlocking { ExtApplication.dataBaseApp.profileDao().getList() }.any { it.uuid == chosen.uuid })
        // The screen stays on the remaining profile and makes it the current one.
        assertEquals(model(activity).profileList.value!![0].uuid, effects.profileCurrent?.uuid)
    }

    @Test
    fun unpaidProfileLimitAndLowLimitsOpenThePurchaseScreen() {
        runBlocking {
            ExtApplication.dataBaseApp.profileDao().insert(profile("first", -20.0))
            ExtApplication.dataBaseApp.profileDao().insert(profile("second", -40.0))
        }
        val activity = settingsTab(2)
        // From the edit screen, unpaid with two profiles, adding a profile opens the purchase
        // screen with position 2, and the low limits open it with position 3.
        click(activity, R.id.iv_photo)
        assertEquals(SettingsEditProfileFragment::class.java, shown(activity)?.javaClass)
        click(activity, R.id.layout_add_profile)
        assertPurchaseOpened(activity, 2)
        click(activity, R.id.layout_profiles)
        assertEquals(SettingsProfilesFragment::class.java, shown(activity)?.javaClass)
        click(activity, R.id.layout_low_limits)
        assertPurchaseOpened(activity, 3)
        // The gated tap starts the purchase activity and leaves the profiles screen shown.
        assertEquals(SettingsProfilesFragment::class.java, shown(activity)?.javaClass)
    }

    @Test
    fun lowLimitsAreKeptForTheChosenProfileOnly() {
        setPaid()
        runBlocking {
            ExtApplication.dataBaseApp.profileDao().insert(profile("first", -20.0))
            ExtApplication.dataBaseApp.profileDao().insert(profile("second", -40.0))
        }
        val activity = settingsTab(2)
        click(activity, R.id.layout_add_profile)
        // Captured before editing; it is the profile the low-limit screen changes.
        val edited = model(activity).audioEffects.profileCurrent!!
        click(activity, R.id.layout_low_limits)
        assertEquals(SettingsLowLimitsFragment::class.java, shown(activity)?.javaClass)
        // The left page is shown first; its minus button lowers the 125 Hz band by 7 of 100 steps.
        activity.findViewById<View>(R.id.iv_minus_125_hz).performClick()
        // Saving is asynchronous, so the test waits until the stored left[0] differs from the
        // captured value.
        click(activity, R.id.iv_toolbar_ok)
        waitFor("update") {
            runBlocking { ExtApplication.dataBaseApp.profileDao().getByUuid(edited.uuid) }!!.left!![0] != edited.left!![0]
        }
        val saved = runBlocking { ExtApplication.dataBaseApp.profileDao().getList() }
        val kept = saved.first { it.uuid == edited.uuid }
        // Only the left 125 Hz band moves, by 7; a profile at -20 would be saved with -27 there.
        assertEquals(edited.left!![0] - 7, kept.left!![0], 0.001)
        assertEquals(edited.left!![1], kept.left!![1], 0.001)
        assertEquals(edited.right!![0], kept.right!![0], 0.001)
        val other = saved.first { it.uuid != edited.uuid }
        // The other profile still has all left bands equal to its right band 0, so it was not
        // touched.
        assertTrue(other.left!!.all { it == other.right!![0] })
    }

    @Test
    fun lowLimitPagesLeaveWithTheirScreen() {
        setPaid()
        runBlocking { ExtApplication.dataBaseApp.profileDao().insert(profile("first", -20.0)) }
        val activity = settingsTab(1)
        click(activity, R.id.layout_add_profile)
        click(activity, R.id.layout_low_limits)
        // Leaving and reopening the low limits must not leave old pages attached to the activity's
        // manager.
        click(activity, R.id.iv_toolbar_back)
        click(activity, R.id.layout_low_limits)
        // Only the screen shown holds pages, in its own fragment manager.
        assertTrue(activity.supportFragmentManager.fragments.none { it is SettingsLowLimitsPage })
        assertTrue(shown(activity)!!.childFragmentManager.fragments.any { it is SettingsLowLimitsPage })
    }

    @Test
    @Config(qualifiers = "fr")
    fun choosingALanguageSwitchesTheLocaleAndRestartsTheMainScreen() {
        val controller = Robolectric.buildActivity(LanguageActivity::class.java).setup()
        val activity = controller.get()
        val list = activity.findViewById<ListView>(R.id.lv_language)
        // populateItems creates the list's child views, so row 0 can be clicked.
        shadowOf(list).populateItems()
        list.getChildAt(0).performClick()
        activity.findViewById<View>(R.id.btn_ok).performClick()
        settle()
        // The first entry of the name array is used as the expected locale language.
        val chosen = activity.resources.getStringArray(R.array.language_name)[0]
        assertEquals(chosen, Lingver.getInstance().locale.language)
        assertEquals(chosen, RuntimeEnvironment.getApplication().resources.configuration.locales[0].language)
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(MainActivity::class.java.name, started.component?.className)
        // The restarted main screen receives open_from_langs set to true, and the language screen
        // finishes.
        assertTrue(started.getBooleanExtra("open_from_langs", false))
        assertTrue(activity.isFinishing)
    }
}
