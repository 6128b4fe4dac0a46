/*
 * Sets up process-wide singletons when the app process starts and exposes them through static
 * accessors in the companion object. onCreate stores the Application instance first. Then, only in
 * the main process, it wires the Firebase, contacts, database, audio, device, call and billing
 * objects, starts remote config and links audio-effect observers to the profile settings. Other
 * processes get only the application reference, the locale setup and metrics. Most accessors read
 * lateinit fields, so reading one before onCreate, or in a secondary process, throws
 * UninitializedPropertyAccessException.
 */
package com.evnovio.dectonecaller.gui.extended

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import com.google.firebase.FirebaseApp
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.google.gson.Gson
import com.evnovio.dectone.Dectone
import com.evnovio.dectone.models.profile.ProfileSettings
import com.evnovio.dectonecaller.R
import com.evnovio.dectonecaller.gui.activities.tinnitus.Tinnitus
import com.evnovio.dectonecaller.models.audio.AudioSystem
import com.evnovio.dectonecaller.models.audio.DeviceManager
import com.evnovio.dectonecaller.models.audioEffects.AudioEffectsManager
import com.evnovio.dectonecaller.models.billing.BillingRepository
import com.evnovio.dectonecaller.models.contacts.ContactsManager
import com.evnovio.dectonecaller.models.dataBase.DataBaseApp
import com.evnovio.dectonecaller.models.firebase.FirebaseManager
import com.evnovio.dectonecaller.models.repository.IRepository
import com.evnovio.dectonecaller.models.repository.Repository
import com.evnovio.dectonecaller.ndk.CallBox
import com.evnovio.dectonecaller.utils.MyLog
import com.yandex.metrica.YandexMetrica
import com.yandex.metrica.YandexMetricaConfig
import com.yariksoffice.lingver.Lingver
import java.util.Locale

class ExtApplication :Application(){

    companion object{
        /**
         * Set at the very start of onCreate in every process; getContext, getColor and getDensity
         * all depend on it.
         */
        private  lateinit var application:ExtApplication
        private  lateinit var mFirebaseManager: FirebaseManager
        private  lateinit var mContactsManager: ContactsManager
        private  lateinit var mDatabase:DataBaseApp
        private  lateinit var mAudioEffectsManager: AudioEffectsManager
        private  lateinit var mAudioSystem: AudioSystem
        private  lateinit var mDeviceManager: DeviceManager
        private  lateinit var mCallBox: CallBox
        private  lateinit var mBillingRepository: BillingRepository


        /**
         * Plain process-wide flag; the tokbox property below reads and writes this same field.
         */
        var isTokbox:Boolean=false

        fun getContext() : Context {
            return application.applicationContext
        }

        /**
         * Resolves a color resource with a null theme, so no theme attributes are applied; an
         * unknown id throws Resources.NotFoundException.
         */
        fun getColor(id:Int):Int{
            return getContext().resources.getColor(id,null)
        }

        /**
         * Scale from dp to pixels for the current display, e.g. 2.75 turns a 16 dp margin into 44
         * px.
         */
        fun getDensity(): Float {
            return application.resources.displayMetrics.density
        }

        /**
         * Each getter returns its lateinit field as is; mBillingRepository is assigned only at the
         * end of updateSettingsForHearingAid, so it is the last one to become readable.
         */
        fun getFirebaseManager() = mFirebaseManager
        fun getContactsManager() = mContactsManager
        fun getDataBaseApp() = mDatabase
        fun getAudioEffectsManager() = mAudioEffectsManager
        fun getAudioSystem() = mAudioSystem
        fun getDeviceManager() = mDeviceManager
        fun getDectoneCaller() = mCallBox
        fun getBillingRepository() = mBillingRepository

        fun getRepository() : IRepository {
            return Repository as IRepository
        }

        // Kotlin callers read these as properties; the JVM names keep them apart from the getters.
        val context: Context @JvmName("context") get() = getContext()
        val density: Float @JvmName("density") get() = getDensity()
        val firebaseManager @JvmName("firebaseManager") get() = mFirebaseManager
        val contactsManager @JvmName("contactsManager") get() = mContactsManager
        val dataBaseApp @JvmName("dataBaseApp") get() = mDatabase
        val audioEffectsManager @JvmName("audioEffectsManager") get() = mAudioEffectsManager
        val audioSystem @JvmName("audioSystem") get() = mAudioSystem
        val deviceManager @JvmName("deviceManager") get() = mDeviceManager
        val dectoneCaller @JvmName("dectoneCaller") get() = mCallBox
        val billingRepository @JvmName("billingRepository") get() = mBillingRepository
        val repository: IRepository @JvmName("repository") get() = getRepository()
        var tokbox: Boolean
            @JvmName("tokbox") get() = isTokbox
            @JvmName("tokbox") set(value) { isTokbox = value }

    }

    override fun onCreate() {
        super.onCreate()

        MyLog.d("ExtApplication", "onCreate", true);
        // Assigned before anything else so that getContext, used by the metrics setup below, works
        // in every process.
        application=this
        Lingver.init(this,Locale.getDefault())

        // The singletons are wired only in the process named after the package; any other process
        // skips this whole block.
        if(isMainProcess()) {
            mFirebaseManager = FirebaseManager
            initFirebaseRemoteConfig()
            mContactsManager = ContactsManager
            mDatabase = DataBaseApp.getInstance()
            mAudioEffectsManager = AudioEffectsManager
            mAudioSystem = AudioSystem
            mDeviceManager = DeviceManager
            mCallBox = CallBox
            // The CallBox object is stored first and then initialized, so initCaller runs once per
            // main-process start.
            mCallBox.initCaller()

            Dectone.init(this)
            // Runs after Dectone.init(this); it registers observers that write into
            // ProfileSettings.getInstance().
            updateSettingsForHearingAid()
        }



        val apiKey:String="YOUR_APPMETRICA_API_KEY"

        // Metrics are activated outside the main-process check, so every process of the app
        // activates the metrics library.
        val config= YandexMetricaConfig.newConfigBuilder(apiKey).build()
        YandexMetrica.activate(getContext(),config)
        YandexMetrica.enableActivityAutoTracking(this)



    }

    /**
     * Initializes FirebaseApp explicitly before taking the Remote Config instance. None of the
     * three async calls is awaited: defaults from R.xml.remote_config_defaults apply until the
     * fetch completes and activates, and a minimum fetch interval of 0 lets each startup fetch
     * from the server instead of reusing the cache.
     */
    private fun initFirebaseRemoteConfig() {
        FirebaseApp.initializeApp(this)
        val mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
        val configSettings = FirebaseRemoteConfigSettings.Builder()
            .setMinimumFetchIntervalInSeconds(0)
            .build()
        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings)
        mFirebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
        mFirebaseRemoteConfig.fetchAndActivate()
    }

    /**
     * Registers one observer per audio-effect parameter; each copies a value reported by
     * AudioEffectsManager into the matching ProfileSettings setter, so the profile follows the
     * effect settings. The billing repository is also bound here, at the end.
     */
    private fun updateSettingsForHearingAid() {
        val profileSettings = ProfileSettings.getInstance()
        val audioEffectsManager = getAudioEffectsManager()
        audioEffectsManager.setFormulaNDKObserver(null) { value -> profileSettings.setFormulaType(value) }
        audioEffectsManager.setCompressionNDKObserver(null) { value -> profileSettings.setCompressionType(value) }
        audioEffectsManager.setBassNDKObserver(null) { value -> profileSettings.setBass(value) }
        audioEffectsManager.setHighNDKObserver(null) { value -> profileSettings.setTreb(value) }
        audioEffectsManager.setBalanceNDKObserver(null) { value -> profileSettings.setBalance(value) }
        audioEffectsManager.setAfsNDKObserver(null) { value -> profileSettings.setAFS(value) }
        audioEffectsManager.setDenoiserNDKObserver(null) { value -> profileSettings.setDenoiser(value) }
        audioEffectsManager.setOutputGainNDKObserver(null) { value -> profileSettings.setOutputGain(value) }
        audioEffectsManager.setOwnVoiceNDKObserver(null) { value -> profileSettings.setOVS(value) }
        audioEffectsManager.setRustlingNDKObserver(null) { value -> profileSettings.setRS(value) }
        audioEffectsManager.setTinnitusMaskObserver(null) { value -> profileSettings.setTinnitusMask(value) }
        audioEffectsManager.setFreqCompObserver(null) { value -> profileSettings.setFreqComp(value) }
        audioEffectsManager.setDynamicThresholdsObserver(null) { value -> profileSettings.setDynamicTresholds(value) }
        // The mic choice has no observer; MainViewModel.changeMic hands later changes on.
        profileSettings.setMicIsHeadset(audioEffectsManager.isHeadsetMic)
        audioEffectsManager.setTinnitusFreqObserver(null) { value: String ->
            if (value != "") {
                // Non-empty values are parsed as JSON into Tinnitus; e.g. leftF 0.0 and rightF
                // 4500.7 give 4500 after toInt truncation. An empty string leaves the stored
                // frequency unchanged.
                val tinnitus: Tinnitus = Gson().fromJson(value, Tinnitus::class.java)
                // left ear frequency wins, then right, otherwise 3000 Hz
                var freq: Double = 3000.0
                if (tinnitus.leftF > 0.0) freq = tinnitus.leftF else if (tinnitus.rightF > 0.0) freq = tinnitus.rightF
                profileSettings.setTinnitusFreq(freq.toInt())
            }
        }
        mBillingRepository = BillingRepository
    }

    /**
     * The default process of an app is named after its package, while components declared with a
     * separate process get other names; a null name makes this false.
     */
    private fun isMainProcess(): Boolean {
        return packageName == getAppProcessName()
    }

    /**
     * Scans the running processes for the one with this pid and returns null if it is not listed.
     */
    private fun getAppProcessName(): String? {
        val pid = android.os.Process.myPid()
        val manager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        for (processInfo in manager.runningAppProcesses) {
            if (processInfo.pid == pid) {
                return processInfo.processName
            }
        }
        return null
    }

}
