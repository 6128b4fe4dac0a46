/*
 * Holds the system splash screen while it decides which screen to open. Once the billing model
 * reports IDLE, it checks the subscription on the server, resets subscription-only audio settings
 * when there is no OK subscription, and then needs RECORD_AUDIO before calling goFurther. A denied
 * permission loops through onRequestPermissionsResult and onActivityResult: a retry dialog, or the
 * app settings screen, then a fresh check. goFurther chooses onboarding, purchase or the main
 * screen from the server premium-check list, the subscription state and a first-run preference,
 * and finishes this activity. The splash stays up until onStop.
 */
package com.evnovio.dectonecaller.gui.activities.splash

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings

import androidx.core.app.ActivityCompat
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.lifecycle.ViewModelProvider
import androidx.preference.PreferenceManager

import com.evnovio.dectone.Dectone
import com.evnovio.dectonecaller.R
import com.evnovio.dectonecaller.gui.activities.main.MainActivity
import com.evnovio.dectonecaller.gui.activities.onboarding.OnboardingActivity
import com.evnovio.dectonecaller.gui.activities.purchases.simple.PurchaseActivity
import com.evnovio.dectonecaller.gui.extended.ExtActivity
import com.evnovio.dectonecaller.gui.extended.ExtApplication
import com.evnovio.dectonecaller.models.billing.BillingViewModel
import com.evnovio.dectonecaller.models.billing.Subscription
import com.evnovio.dectonecaller.models.firebase.FirebaseManager
import com.evnovio.dectonecaller.server.Server
import com.evnovio.dectonecaller.server.audiologist.ApplicationCheck
import com.evnovio.dectonecaller.utils.adNoPermissionsShow
import com.evnovio.dectonecaller.utils.adPermissionTryAgainShow

import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class SplashActivity : ExtActivity() {

    companion object {
        @Suppress("unused")
        private const val LOG_SHOW = true
        private val LOG_TAG = SplashActivity::class.java.simpleName
        /**
         * These request codes link the permission dialog and the settings screen back to
         * onRequestPermissionsResult and onActivityResult.
         */
        private const val REQUEST_PERMISSION_RECORD_AUDIO = 2222
        private const val REQUEST_SETTINGS_APP = 333
    }

    // Держим заставку на экране, пока Activity не остановлена
    private var keepSplash = true

    @OptIn(DelicateCoroutinesApi::class)
    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate, as the splash screen library requires; the condition is
        // polled, so clearing keepSplash in onStop releases it.
        installSplashScreen().setKeepOnScreenCondition { keepSplash }
        super.onCreate(savedInstanceState)
        window.statusBarColor = getColor(R.color.ic_launcher_background)

        val model = ViewModelProvider(this)[BillingViewModel::class.java]
        // The observer runs on each state change, but only IDLE starts the checks below.
        model.state.observe(this) { state: BillingViewModel.BillingState ->
            if (state == BillingViewModel.BillingState.IDLE) {
                // The main dispatcher keeps the settings writes and the permission request on the
                // UI thread; GlobalScope means the coroutine is not tied to this activity's
                // lifecycle.
                GlobalScope.launch(Dispatchers.Main) {
                    // Проверим обновился ли статус на сервере,
                    // а потом и локально.
                    model.validateSubOnServer()
                    // Захватим статус сейчас от BillingRepository:
                    val subCurrent = ExtApplication.billingRepository.subCurrent.value
                    // A null subscription counts as not OK.
                    val subStateOK = subCurrent?.state == Subscription.State.OK
                    val formulaNDK_5 = ExtApplication.audioEffectsManager.formulaNDK == 5
                    val isNoiseReductionFlag = ExtApplication.audioEffectsManager.isDenoiserFlag
                    val formulaNDK_6 = ExtApplication.audioEffectsManager.formulaNDK == 6
                    // Что делаем:
                    // Если нет подписки и пользователь выбрал действия,
                    // которые доступны по подписке, то принудительно
                    // установим действие 4 и выключим шумоподавление
                    if (!subStateOK) {
                        // Example: with formulaNDK 6 and state NONE it becomes 4; a value of 3 is
                        // left alone.
                        if (formulaNDK_5 || formulaNDK_6) {
                            ExtApplication.audioEffectsManager.formulaNDK = 4
                        }
                    }
                    // The same subscription test also turns the denoiser off.
                    if (!subStateOK) {
                        if (isNoiseReductionFlag) {
                            ExtApplication.audioEffectsManager.isDenoiserFlag = false
                        }
                    }
                    // Идём дальше, только если есть разрешение "RECORD_AUDIO"
                    if (isRequestPermissionRecordAudio()) {
                        goFurther()
                    }
                }
            }
        }

        // Отправим токен Firebase на сервер
        MainScope().launch {
            val token = FirebaseManager.getFirebaseToken()
            // A null token is still sent, as an empty string.
            Server.notificationEntry(token ?: "")
        }
    }

    /**
     * Returns true only if the permission is already granted; otherwise it starts the system
     * request and returns false, so the flow resumes in onRequestPermissionsResult.
     */
    internal fun isRequestPermissionRecordAudio(): Boolean {
        var flag = false
        val permissionStatus = ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
        if (permissionStatus == PackageManager.PERMISSION_GRANTED){
            flag =true
        } else {
            ActivityCompat.requestPermissions(this,
                arrayOf(Manifest.permission.RECORD_AUDIO),
                REQUEST_PERMISSION_RECORD_AUDIO)
        }
        return flag
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // При быстрых нажатиях на кнопки в окне разрешений
        // массив ответов может получиться нулевой длины!
        if (grantResults.isEmpty()) return
        // Далее смотрим:
        if (requestCode == REQUEST_PERMISSION_RECORD_AUDIO){
            // Если отказался окончательно, отправляем в настройки приложения
            val isPermitted = grantResults[0] == PackageManager.PERMISSION_GRANTED
            // After a denial, false here means the system will not ask again, so only the settings
            // screen can grant it.
            val isTryToPermit = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO)
            // Denied and no rationale: the dialog's action opens this app's settings page.
            if (isPermitted.not() && isTryToPermit.not())  {
                adNoPermissionsShow(this) {
                    val intSettings = Intent(
                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.parse("package:" + packageName)
                    )
                    // The return lands in onActivityResult with REQUEST_SETTINGS_APP.
                    startActivityForResult(intSettings, REQUEST_SETTINGS_APP)
                }
            } else  {
                // Denied but the system can still ask: the retry dialog requests the permission
                // again.
                if ((isPermitted.not())  && isTryToPermit) {
                    adPermissionTryAgainShow(this) {
                        isRequestPermissionRecordAudio()
                    }
                } else {
                    // Granted, so routing continues.
                    goFurther()
                }
            }
        }
    }

    @OptIn(DelicateCoroutinesApi::class)
    internal fun goFurther () {
        GlobalScope.launch(Dispatchers.Main) {
            // Contacts are refreshed only for a logged-in user.
            if (ExtApplication.firebaseManager.isLogged()) {
                ExtApplication.contactsManager.updateContactsList()
            }

            // Узнаём состояние подписки от BillingRepository
            val subState = ExtApplication.billingRepository.subCurrent.value

            // Получим флаг премиум существования или нет
            val applicationChecks  = Server.applicationCheck()?.body()
            // Ответ на запрос premium-status с сервера в виде листа
            var premiumStatus: List<ApplicationCheck>? = null
            // Если хоть что-то - берём
            if (applicationChecks != null) {
                premiumStatus = applicationChecks
            }

            // Считываем из настроечных параметров, первый ли это запуск программы или нет
            val context = Dectone.getAppContext()
            val pref = PreferenceManager.getDefaultSharedPreferences(context)
            // A missing value counts as the first run.
            val firstRunApp = pref.getBoolean("Shared Preference First Run App", true)

            // The premium branch needs a non-empty check list and a known subscription in state
            // NONE; an OK subscription or an empty list goes to the else branch.
            if (premiumStatus != null && premiumStatus.isNotEmpty()
                && subState != null && subState.state == Subscription.State.NONE) {

                var needToShowPremium = false
                // Only the first list entry is read; a flag of 1 asks the next screen to show
                // premium, any other value does not.
                if (premiumStatus[0].premiumShowFlag == 1) {
                    needToShowPremium = true
                }

                // Откроем онбординг или экран покупки
                val intent = Intent(this@SplashActivity,
                    if (firstRunApp) OnboardingActivity::class.java
                    else PurchaseActivity::class.java)
                // These extras tell the onboarding or purchase screen it came from the splash,
                // whether this is the first run, and whether to show premium.
                intent.putExtra("open_from_splash", true)
                intent.putExtra("Shared Preference First Run App", firstRunApp)
                intent.putExtra("show_premium", needToShowPremium)
                startActivity(intent)
                finish()
            } else {

                if (firstRunApp) {
                    val intent = Intent(this@SplashActivity, OnboardingActivity::class.java)
                    // On this path onboarding is told to skip the purchase step.
                    intent.putExtra("skip_purchase", true)
                    startActivity(intent)
                    finish()
                } else {
                    // Handle intent's extras
                    val function = Intent(this@SplashActivity, MainActivity::class.java)
                    // Here intent is the intent that launched this activity, so any extras it
                    // carried are passed on to MainActivity.
                    val extras = intent.extras
                    if (extras != null) {
                        function.putExtras(extras)
                    }

                    startActivity(function)
                    finish()
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_SETTINGS_APP) {
            // Back from settings the permission is checked again; if it is still denied, a new
            // request starts and may lead back to the settings dialog.
            if (this.isRequestPermissionRecordAudio() )  {
                goFurther()
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onStop() {
        super.onStop()
        // Once the next screen has covered this one, the splash condition turns false.
        keepSplash = false
    }

}
