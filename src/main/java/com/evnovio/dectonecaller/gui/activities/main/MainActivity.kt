/*
 * Hosts the main screen: a five-tab bottom menu whose clicks swap the navigation graph shown in
 * nav_host_fragment between calls, chats, hearing aid, settings and services. Clicks on calls and
 * chats first pass a subscription check, a READ_CONTACTS check and an audiologist check. When a
 * permission request is made, onRequestPermissionsResult later sets the menu position to the tab
 * that asked, using isCallPermissionFromCall. The view model's chat and call lists move an
 * empty-list screen on to its filled counterpart, and its eventCommand stream lets a session
 * switch tabs or open the expert test and premium purchase screens. Launch intents can open a chat
 * or the expert test, and onNewIntent may offer an in-app rating dialog whose schedule lives in
 * default shared preferences.
 */
package com.evnovio.dectonecaller.gui.activities.main

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.media.AudioManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.findNavController
import androidx.preference.PreferenceManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import com.evnovio.dectone.Dectone
import com.evnovio.dectonecaller.R
import com.evnovio.dectonecaller.databinding.ActivityMainBinding
import com.evnovio.dectonecaller.gui.activities.chat.ChatKitActivity
import com.evnovio.dectonecaller.gui.activities.hearingTest.expert.ExpertTestActivity
import com.evnovio.dectonecaller.gui.activities.main.registration.RegistrationSharedViewModel
import com.evnovio.dectonecaller.gui.activities.purchases.expert.PurchaseExpertActivity
import com.evnovio.dectonecaller.gui.activities.purchases.simple.PurchaseActivity
import com.evnovio.dectonecaller.gui.extended.ExtActivity
import com.evnovio.dectonecaller.models.firebase.data.Chat
import com.evnovio.dectonecaller.models.tokbox.TokBoxManager.TokBoxEvent
import com.evnovio.dectonecaller.utils.adNoPermissionsShow
import com.evnovio.dectonecaller.utils.adPermissionTryAgainShow
import com.mad.bottommenuview.BottomMenuView
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent

/**
 * The selected bottom menu position is the one piece of UI state saved across re-creation, under
 * the key bottom_menu_position.
 */
class MainActivity : ExtActivity() {
    private lateinit var binding: ActivityMainBinding
    /**
     * viewModel and mainViewModel are fetched from the same ViewModelProvider owner and class, so
     * both hold the same MainViewModel instance; mainViewModel is used only for checkSubscription.
     */
    private lateinit var viewModel: MainViewModel
    private lateinit var mainViewModel: MainViewModel
    /**
     * Set from the open_from_langs extra in onCreate and cleared once it has selected the services
     * tab.
     */
    private var openFromLangs = false

    companion object {
        /**
         * Matched in onRequestPermissionsResult; REQUEST_SETTINGS_APP is passed when the app
         * details settings page is opened.
         */
        private const val REQUEST_PERMISSION_CONTACTS = 1111
        private const val REQUEST_SETTINGS_APP = 333
    }

    /**
     * Built at construction from the context returned by Dectone.getAppContext, so it is usable
     * before onCreate; it holds the first-run flag and the rate dialog counters.
     */
    private val sp =
        PreferenceManager.getDefaultSharedPreferences(Dectone.getAppContext())
    private val remoteConfig = FirebaseRemoteConfig.getInstance()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Hardware volume keys adjust the media stream while this activity is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)


        // The flag reads as true when the key is absent and is stored as false during the first
        // launch.
        val key = "Shared Preference First Run App"
        val isFirstRun = sp.getBoolean(key, true)
        if (isFirstRun) {
            sp.edit()
                .putBoolean(key, false)
                .apply()
        }

        mainViewModel = ViewModelProvider(this)[MainViewModel::class.java]

        openFromLangs = intent.getBooleanExtra("open_from_langs", false)

        // Looked up once here; the menu listener and the event observer capture this controller
        // and replace its graph per tab.
        val navController = findNavController(R.id.nav_host_fragment)

        viewModel = ViewModelProvider(this)[MainViewModel::class.java]

        // When chats arrive while the empty-chats screen is showing, navigates forward to the list
        // screen; a null current destination or an empty list changes nothing.
        viewModel.chatList.observe(this) { list ->
            val id = navController.currentDestination?.id ?: return@observe
            if (id == R.id.chatsEmptyFragment && list.isNotEmpty()) {
                navController.navigate(R.id.action_chatsEmptyFragment_to_chatsExistFragment)
            }
        }

        // Same rule for calls: only the empty-calls screen with a non-empty list moves on to the
        // calls list screen.
        viewModel.callList.observe(this) { list ->
            val id = navController.currentDestination?.id ?: return@observe
            if (id == R.id.callsEmptyFragment && list.isNotEmpty()) {
                navController.navigate(R.id.action_callsEmptyFragment_to_callsExistFragment)
            }
        }

        // Hides the bottom menu while the soft keyboard is open and shows it again when the
        // keyboard closes.
        KeyboardVisibilityEvent.setEventListener(
            this
        ) { isOpen ->
            binding.bottomMenu.visibility =
                if (isOpen) View.GONE else View.VISIBLE
        }

        // Item order fixes the positions used everywhere else: 0 calls, 1 chats, 2 hearing aid, 3
        // settings, 4 services.
        findViewById<BottomMenuView>(R.id.bottom_menu).addElements(
            arrayOf(
                BottomMenuView.ItemData(
                    getString(R.string.bottom_menu_calls), R.drawable.ic_svg_call
                ),
                BottomMenuView.ItemData(
                    getString(R.string.bottom_menu_chats), R.drawable.ic_svg_chat
                ),
                BottomMenuView.ItemData(
                    getString(R.string.bottom_menu_hearing_aid), R.drawable.ic_svg_hearing_aid
                ),
                BottomMenuView.ItemData(
                    getString(R.string.bottom_menu_settings), R.drawable.ic_svg_settings
                ),
                BottomMenuView.ItemData(
                    getString(R.string.bottom_menu_services), R.drawable.ic_svg_services
                )
            )
        )

        // Sets 12sp text on every direct child that is a TextView; the range includes childCount,
        // where getChildAt returns null, which the is-check skips.
        for (i in 0..findViewById<BottomMenuView>(R.id.bottom_menu).childCount) {
            val v = findViewById<BottomMenuView>(R.id.bottom_menu).getChildAt(i)
            if (v is TextView) {
                v.textSize = 12F
            }
        }

        // Returns false to refuse a click and true once a new graph has been set on navController;
        // while isLockedBottomMenu is set, every tab is refused.
        findViewById<BottomMenuView>(R.id.bottom_menu).listener =
            object : BottomMenuView.OnClickListener {
                override fun onClick(position: Int): Boolean {
                    if (viewModel.isLockedBottomMenu) {
                        return false
                    }
                    when (position) {
                        0 -> {
                            // Gate order for calls: without a subscription PurchaseActivity opens;
                            // without the contacts permission a request starts and calls is
                            // remembered as the asker; an audiologist account is refused. Each
                            // refusal returns before any graph is inflated.
                            if (!mainViewModel.checkSubscription()) {
                                startActivity(Intent(this@MainActivity, PurchaseActivity::class.java))
                                return false
                            }
                            if (!isRequestPermissionContacts()) {
                                isCallPermissionFromCall = true
                                return false
                            }
                            if (viewModel.isAudiologist) return false
                            val navGraph = findNavController(R.id.nav_host_fragment)
                                .navInflater.inflate(R.navigation.nav_main_calls)

                            // A user who isn't logged in starts the calls graph at phone number
                            // entry, and the shared registration view model is told the flow came
                            // from calls (true); otherwise the start screen depends on whether the
                            // call list is null or empty.
                            if (!viewModel.isLogged) {
                                ViewModelProvider(this@MainActivity)[RegistrationSharedViewModel::class.java].setCall(
                                    true
                                )
                                navGraph.setStartDestination(R.id.phoneNumberFragment)
                            } else {
                                navGraph.setStartDestination(
                                    if (viewModel.callList.value.isNullOrEmpty()) R.id.callsEmptyFragment else R.id.callsExistFragment
                                )
                            }
                            navController.setGraph(navGraph)
                        }

                        1 -> {
                            // Chats repeat the calls gates; the permission branch stores false so
                            // a later grant returns to this tab.
                            if (!mainViewModel.checkSubscription()) {
                                startActivity(Intent(this@MainActivity, PurchaseActivity::class.java))
                                return false
                            }
                            if (!isRequestPermissionContacts()) {
                                isCallPermissionFromCall = false
                                return false
                            }
                            if (viewModel.isAudiologist) return false
                            val navGraph = findNavController(R.id.nav_host_fragment)
                                .navInflater.inflate(R.navigation.nav_main_chats)

                            // Not logged in: registration is told the flow came from chats (false)
                            // and starts at phone number entry; otherwise the start depends on
                            // whether the chat list is empty.
                            if (!viewModel.isLogged) {
                                ViewModelProvider(this@MainActivity)[RegistrationSharedViewModel::class.java].setCall(
                                    false
                                )
                                navGraph.setStartDestination(R.id.phoneNumberFragment)
                            } else {
                                navGraph.setStartDestination(
                                    if (viewModel.chatList.value.isNullOrEmpty()) R.id.chatsEmptyFragment else R.id.chatsExistFragment
                                )
                            }
                            // Unlike the other tabs, the chats graph receives the launch intent's
                            // extras as arguments for its start destination.
                            navController.setGraph(navGraph, intent.extras)
                        }

                        2 -> {
                            // Hearing aid has no gates and keeps the start destination declared in
                            // its graph.
                            val navGraph = findNavController(R.id.nav_host_fragment)
                                .navInflater.inflate(R.navigation.nav_main_hearing_aid)
                            navController.setGraph(navGraph)
                            return true
                        }

                        3 -> {
                            val navGraph = findNavController(R.id.nav_host_fragment)
                                .navInflater.inflate(R.navigation.nav_main_settings)
                            // The start destination is set explicitly to settingsFragment rather
                            // than taken from the graph file.
                            navGraph.setStartDestination(R.id.settingsFragment)
                            navController.setGraph(navGraph)
                        }

                        4 -> {
                            val navGraph = findNavController(R.id.nav_host_fragment)
                                .navInflater.inflate(R.navigation.nav_main_services)
                            // Audiologists get the expert services screen, other users the regular
                            // one.
                            navGraph.setStartDestination(
                                if (viewModel.isAudiologist) R.id.servicesExpertFragment
                                else R.id.servicesFragment
                            )
                            navController.setGraph(navGraph)
                        }

                        else -> return false
                    }
                    return true
                }
            }

        // Startup tab selection: on first creation, a resolvable chat_id selects chats (1) and
        // opens that chat. Otherwise open_from_langs selects services (4), and the default is the
        // hearing aid tab (2). A re-created activity selects the tab saved in its state.
        val chat: Chat? = if (savedInstanceState == null) viewModel.getChatByUid(intent.getStringExtra("chat_id")) else null

        if (chat != null) {
            findViewById<BottomMenuView>(R.id.bottom_menu).position = 1
            // The chat is serialised with Gson under class_chat so ChatKitActivity receives it as
            // a JSON string.
            startActivity(Intent(this, ChatKitActivity::class.java).apply {
                putExtra("class_chat", Gson().toJson(chat))
            })
        } else {
            if (savedInstanceState != null) {
                // -1 is saved when no tab was ever selected, e.g. a refused chat start.
                findViewById<BottomMenuView>(R.id.bottom_menu).position =
                    savedInstanceState.getInt("bottom_menu_position", 2).takeIf { it >= 0 } ?: 2
            } else if (openFromLangs) {
                findViewById<BottomMenuView>(R.id.bottom_menu).position = 4
                openFromLangs = false
            } else {
                findViewById<BottomMenuView>(R.id.bottom_menu).position = 2
            }
        }

        // Three events move the menu to hearing aid, settings or services. DOCTOR_TEST_NEW and
        // DOCTOR_DISCONNECTED reset an open services tab to the regular services screen, and the
        // first also opens ExpertTestActivity. DOCTOR_GOTO_PREMIUM opens the expert purchase
        // screen; any other event is ignored.
        viewModel.eventCommand.observe(this) {
            when (it) {
                TokBoxEvent.DOCTOR_GOTO_MAIN -> {
                    findViewById<BottomMenuView>(R.id.bottom_menu).position = 2
                }

                TokBoxEvent.DOCTOR_GOTO_SETTINGS -> {
                    findViewById<BottomMenuView>(R.id.bottom_menu).position = 3
                }

                TokBoxEvent.DOCTOR_GOTO_SERVICES -> {
                    findViewById<BottomMenuView>(R.id.bottom_menu).position = 4
                }

                TokBoxEvent.DOCTOR_TEST_NEW -> {
                    if (findViewById<BottomMenuView>(R.id.bottom_menu).position == 4) {
                        val navGraph = findNavController(R.id.nav_host_fragment)
                            .navInflater.inflate(R.navigation.nav_main_services)
                        navGraph.setStartDestination(R.id.servicesFragment)
                        navController.setGraph(navGraph)
                    }
                    startActivity(Intent(this, ExpertTestActivity::class.java))
                }

                TokBoxEvent.DOCTOR_DISCONNECTED -> {
                    if (findViewById<BottomMenuView>(R.id.bottom_menu).position == 4) {
                        val navGraph = findNavController(R.id.nav_host_fragment)
                            .navInflater.inflate(R.navigation.nav_main_services)
                        navGraph.setStartDestination(R.id.servicesFragment)
                        navController.setGraph(navGraph)
                    }
                }
                TokBoxEvent.DOCTOR_GOTO_PREMIUM -> {
                    startActivity(Intent(this, PurchaseExpertActivity::class.java))
                }
                else -> {}
            }
        }

        // Only a fresh creation forwards the audiologist extras, so re-creation does not start
        // ExpertTestActivity a second time; later intents are handled in onNewIntent.
        if (savedInstanceState == null) startFromAudiologist(intent)
    }

    /**
     * Stores the selected menu position for the restore branch in onCreate.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("bottom_menu_position", findViewById<BottomMenuView>(R.id.bottom_menu).position)
    }

    /**
     * The rating dialog is considered only when the intent carries from_test_result and the remote
     * config value AppShowRate equals 3; the audiologist extras are checked for every new intent.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent != null) {
            if (intent.getBooleanExtra("from_test_result", false)) {
                if (remoteConfig.getLong("AppShowRate") == 3L) {
                    if (checkIfRateNeedsToShow()) {
                        showAlertForRateApp()
                    }
                }
            }
        }
        startFromAudiologist(intent)
    }

    // Decides whether the rate dialog is due: first time right away, then after
    // one day, then every three days until it has been shown five times.
    private fun checkIfRateNeedsToShow(): Boolean {
        // SP_RA_NEED is set to false after the final scheduled showing or once the review flow
        // completes, and from then on no prompt is offered.
        if (!sp.getBoolean("SP_RA_NEED", true)) return false
        val time = System.currentTimeMillis()
        // Reads 0 when nothing was stored; only the count 1 to 4 branches read it, and they follow
        // a count-0 call that stored a time.
        val lastShownTime = sp.getLong("SP_RA_LAST_SHOWN", 0)
        // 259,200,000 fits in an Int; adding it to the Long lastShownTime yields a Long
        // comparison.
        val threeDaysInMillis = 3 * 24 * 60 * 60 * 1000 // 3 days in milliseconds
        // Worked example: the first call stores count 1 and returns true; a call 23 hours later
        // returns false; at 25 hours the count becomes 2. Counts 2 and 3 each need three more days
        // before stepping up. At count 4 the method sets SP_RA_NEED false instead of advancing and
        // returns true one last time.
        when (sp.getInt("SP_RA_COUNT_SHOWN", 0)) {
            0 -> {
                sp.edit().putInt("SP_RA_COUNT_SHOWN", 1).apply()
                sp.edit().putLong("SP_RA_LAST_SHOWN", time).apply()
                return true
            }

            1 -> {
                if (time >= lastShownTime + 24 * 60 * 60 * 1000) {  // - Add 1 day in milliseconds
                    sp.edit().putInt("SP_RA_COUNT_SHOWN", 2).apply()
                    sp.edit().putLong("SP_RA_LAST_SHOWN", time).apply()
                    return true
                }
            }

            2, 3, 4 -> {
                if (time >= lastShownTime + threeDaysInMillis) {
                    // The count is read again here rather than taken from the when subject. At 4
                    // the time and count are left unchanged, because the flag alone ends the
                    // schedule.
                    if (sp.getInt("SP_RA_COUNT_SHOWN", 0) == 4) {
                        sp.edit().putBoolean("SP_RA_NEED", false).apply()
                    } else {
                        sp.edit()
                            .putInt("SP_RA_COUNT_SHOWN", sp.getInt("SP_RA_COUNT_SHOWN", 0) + 1)
                            .apply()
                        sp.edit().putLong("SP_RA_LAST_SHOWN", time).apply()
                    }
                    return true
                }
            }

            else -> return false
        }
        // Reached when a count of 1 to 4 is not yet due.
        return false
    }

    /**
     * The positive button starts the Play in-app review, and the negative one only cancels,
     * leaving the schedule to decide the next showing. Button colours are applied after show()
     * because AlertDialog.getButton returns the buttons only once the dialog is shown.
     */
    private fun showAlertForRateApp() {
        val alrt = AlertDialog.Builder(this)
            .setTitle(R.string.rate_us_title)
            .setMessage(R.string.rate_us_description)
            .setPositiveButton(R.string.rate_us_i_love_it) { _, _ -> rateApp() }
            .setNegativeButton(R.string.rate_us_next_time) { dlg, _ -> dlg.cancel() }
            .create()
        alrt.show()
        alrt.getButton(AlertDialog.BUTTON_POSITIVE)
            .setTextColor(
                androidx.core.content.res.ResourcesCompat.getColor(
                    resources,
                    R.color.color_rate_app_text,
                    null
                )
            )
        alrt.getButton(AlertDialog.BUTTON_NEGATIVE)
            .setTextColor(
                androidx.core.content.res.ResourcesCompat.getColor(
                    resources,
                    R.color.color_rate_app_text,
                    null
                )
            )
    }

    /**
     * Asks Play Core for review info and launches the review flow with it; when that flow
     * completes, SP_RA_NEED is cleared whatever the outcome. A failed request is only logged and
     * leaves the schedule running.
     */
    private fun rateApp() {
        // Get a ReviewManager instance
        val manager = ReviewManagerFactory.create(this)

        // Request a review flow
        val request = manager.requestReviewFlow()

        request.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                // If the request is successful, retrieve the ReviewInfo object
                val reviewInfo = task.result

                // Launch the In-App Review flow
                val flow = manager.launchReviewFlow(this, reviewInfo)

                // Handle completion of the review flow
                flow.addOnCompleteListener { _ ->
                    // The flow has finished, don't ask again
                    sp.edit().putBoolean("SP_RA_NEED", false).apply()
                }
            } else {
                // Handle failure in requesting the review flow
                Log.d("RateAppException", "reviewError ${task.exception}")
            }
        }
    }

    /**
     * Returns true only when READ_CONTACTS is already granted; otherwise it starts the system
     * request and returns false, and the answer arrives in onRequestPermissionsResult.
     */
    private fun isRequestPermissionContacts(): Boolean {
        if (ActivityCompat.checkSelfPermission(
                this, Manifest.permission.READ_CONTACTS
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                this, arrayOf(
                    Manifest.permission.READ_CONTACTS
                ), REQUEST_PERMISSION_CONTACTS
            )
            return false
        }
        return true
    }

    /**
     * Set by the calls (true) or chats (false) click before a permission request, and read after a
     * grant to choose tab 0 or 1.
     */
    private var isCallPermissionFromCall = false

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // An empty result array, which the system delivers when the request is interrupted, is
        // ignored.
        if (grantResults.isNotEmpty()) {
            if (requestCode == REQUEST_PERMISSION_CONTACTS) {
                val granted = grantResults[0] == PackageManager.PERMISSION_GRANTED
                val shouldShowRequestPermissionRationale =
                    ActivityCompat.shouldShowRequestPermissionRationale(
                        this, Manifest.permission.READ_CONTACTS
                    )
                // A denial with no rationale to show leads to a dialog whose action opens this
                // app's details settings page. A denial with a rationale shows a retry dialog
                // whose action does nothing here. A grant re-selects the tab that asked.
                if (!granted && !shouldShowRequestPermissionRationale) {
                    // Показать алерт, больше не запрашивать разрешение, предложение открыть настройки приложения
                    adNoPermissionsShow(this) {
                        val intent = Intent(
                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS

                        ).setData(Uri.parse("package:$packageName"))
                        startActivityForResult(intent, REQUEST_SETTINGS_APP)
                    }
                } else if (!granted && shouldShowRequestPermissionRationale) {
                    // Ранее запрещено, по умолчанию предложение выполнить повторный запрос
                    adPermissionTryAgainShow(this) { }
                } else if (granted) {
                    findViewById<BottomMenuView>(R.id.bottom_menu).position =
                        if (!isCallPermissionFromCall) 1 else 0
                }
            }
        }
    }

    /**
     * Only when the audiologist extra equals wait are the sessionId, token and interrupt extras,
     * null ones included, copied into a new ExpertTestActivity intent; any other intent, or null,
     * does nothing. The local intent shadows the parameter from there on.
     */
    private fun startFromAudiologist(intent: Intent?) {
        intent?.let {
            if (it.getStringExtra("audiologist") == "wait") {
                val sessionId = it.getStringExtra("sessionId")
                val token = it.getStringExtra("token")
                val interrupt = it.getStringExtra("interrupt")
                val intent = Intent(this, ExpertTestActivity::class.java)
                intent.putExtra("audiologist", "wait")
                intent.putExtra("sessionId", sessionId)
                intent.putExtra("token", token)
                intent.putExtra("interrupt", interrupt)
                startActivity(intent)
            }
        }
    }

    /**
     * Public; INVISIBLE keeps the menu's layout space, unlike the GONE used while the keyboard is
     * open.
     */
    fun hideBottomView(isHide: Boolean) {
        if (isHide) {
            findViewById<BottomMenuView>(R.id.bottom_menu).visibility = View.INVISIBLE
        } else {
            findViewById<BottomMenuView>(R.id.bottom_menu).visibility = View.VISIBLE
        }
    }

}
