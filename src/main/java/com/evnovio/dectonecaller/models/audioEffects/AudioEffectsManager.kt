/*
 * Keeps one persisted set of audio processing settings for the app and publishes each one as
 * LiveData so screens and the native audio layer can react to changes. On first access, most
 * values are read once from the default SharedPreferences. Each setter then updates the in-memory
 * value, pushes the value observers should act on, and writes it back through saveValue.
 * Compression and both denoisers combine a stored level with an on/off flag, so the observed value
 * is derived rather than stored. The current profile loads asynchronously on the IO dispatcher,
 * and setting it also updates the profile flag and may reset the formula.
 */
package com.evnovio.dectonecaller.models.audioEffects

import android.content.SharedPreferences
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.preference.PreferenceManager
import com.evnovio.dectonecaller.gui.extended.ExtApplication
import com.evnovio.dectonecaller.models.dataBase.profile.Profile
import com.evnovio.dectonecaller.utils.MyLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlin.annotation.AnnotationTarget

object AudioEffectsManager {

    private val LOG_TAG = AudioEffectsManager::class.java.simpleName

    private const val LOG_SHOW = false

    /**
     * All settings below share this one preferences store; every constant key in this object names
     * an entry in it.
     */
    private val sp = PreferenceManager.getDefaultSharedPreferences(ExtApplication.context) //saved settings

    /**
     * Stays empty until the init coroutine posts a profile or a caller sets one, so profileCurrent
     * can read as null during startup.
     */
    private val mProfileCurrent = MutableLiveData<Profile>() //current user profile

    init {
        // The database lookup runs off the main thread, so the result is delivered with postValue
        // instead of an assignment.
        GlobalScope.launch(Dispatchers.IO) {
            // A null default means a missing key and a blank id both take the fallback branch
            // below.
            val uuid = sp.getString(PROFILE_ID, null)
            val profile: Profile?

            profile = if(uuid == null || uuid == "") {
                // With no remembered profile, the DAO's last item is used instead.
                ExtApplication.dataBaseApp.profileDao().getLastItem()
            } else {
                ExtApplication.dataBaseApp.profileDao().getByUuid(uuid)
            }

            // When neither lookup finds a profile, the LiveData stays unset and observers get no
            // callback.
            if(profile != null) mProfileCurrent.postValue(profile)
        }
    }

    /**
     * Reads the LiveData directly, so it returns null until a profile has been posted or set.
     */
    var profileCurrent get() = mProfileCurrent.value
        set(value) {
            // Clearing the profile stores a blank id, which the init block treats like a missing
            // one, so on the next start the DAO's last item is used.
            if (value == null) { //empty profile
                saveValue(PROFILE_ID, "")
                mProfileFlagNDK.value = false
                saveValue(PROFILE_FLAG, false)
            } else {
                // Example: when formulaNDK is DECTONE (5) and the new profile has isDectone false,
                // the formula switches to PETRALEX (4) before the profile is stored.
                if(!value.isDectone && AudioEffectsManager.formulaNDK == AudioEffectsManager.DECTONE) //если новый профиль имеет формулу отличную от Dectone, обновляем preference
                    AudioEffectsManager.formulaNDK = AudioEffectsManager.PETRALEX //формула сохранится сама в set Formula

                saveValue(PROFILE_ID, value.uuid)
                // The profile flag is updated before mProfileCurrent, so its observers are
                // notified first.
                mProfileFlagNDK.value = true
                saveValue(PROFILE_FLAG, true)
            }

            // Plain assignment to a LiveData value, so this setter must run on the main thread.
            mProfileCurrent.value = value
        }

    /**
     * Gives Java callers a setter under a JVM name that does not clash with the property's
     * generated accessor.
     */
    @JvmName("profileCurrentSet") fun setProfileCurrent(value: Profile?) { profileCurrent = value }

    /**
     * With a null owner the observer is registered forever and stays attached until it is removed
     * explicitly; the other observer registration methods below follow the same rule.
     */
    fun setProfileCurrentObserver(owner: LifecycleOwner?, observer: Observer<Profile?>) {
        if (owner == null) mProfileCurrent.observeForever(observer) else mProfileCurrent.observe(owner, observer)
    }

    /**
     * The default level is NORMAL (2) when nothing has been saved.
     */
    private var mCompressionValue = sp.getInt(COMPRESSION_VALUE, NORMAL)
    private var mCompressionFlag = sp.getBoolean(COMPRESSION_FLAG, false)
    /**
     * The observed value is PETRALEX (4) whenever the flag is on, regardless of the stored level.
     * Otherwise it is the stored level.
     */
    private val mCompressionNDK = MutableLiveData<Int>().apply { value = if (mCompressionFlag) PETRALEX else mCompressionValue }
    /**
     * The non-null assertion relies on the value assigned in apply above.
     */
    val compressionNDK: Int get() = mCompressionNDK.value!!

    fun setCompressionNDKObserver(owner: LifecycleOwner?, observer: Observer<Int>) {
        if (owner == null) mCompressionNDK.observeForever(observer) else mCompressionNDK.observe(owner, observer)
    }

    var compressionValue get() = mCompressionValue
        set(@CompressionType value) {
            mCompressionValue = value
            // Example: with the flag on, setting NORMAL (2) stores 2 but observers still see 4,
            // and turning the flag off later exposes the 2.
            mCompressionNDK.value = if (mCompressionFlag) PETRALEX else value
            saveValue(COMPRESSION_VALUE, value)
        }

    var isCompressionFlag get() = mCompressionFlag
        set(flag) {
            mCompressionFlag = flag
            // Uses the stored level when switching off, so the last chosen level comes back
            // without being set again.
            mCompressionNDK.value = if (flag) PETRALEX else compressionValue
            saveValue(COMPRESSION_FLAG, flag)
        }

    /**
     * The default level is DENOISER_3 when nothing has been saved.
     */
    private var mDenoiserValue = sp.getInt(DENOISER_VALUE, DENOISER_3)
    private var mDenoiserFlag = sp.getBoolean(DENOISER_FLAG, false)
    /**
     * Unlike compression, an off flag yields NO (0) and an on flag yields the stored level.
     */
    private val mDenoiserNDK = MutableLiveData<Int>().apply { value = if (!mDenoiserFlag) NO else mDenoiserValue }
    val denoiserNDK get() = mDenoiserNDK.value!!

    fun setDenoiserNDKObserver(owner: LifecycleOwner?, observer: Observer<Int>) {
        if (owner == null) mDenoiserNDK.observeForever(observer) else mDenoiserNDK.observe(owner, observer)
    }

    private var mUdDenoiserValue = sp.getInt(UD_DENOISER_VALUE, DENOISER_3)
    private var mUdDenoiserFlag = sp.getBoolean(UD_DENOISER_FLAG, false)
    /**
     * The urban denoiser follows the same level-plus-flag rule as the main denoiser, with its own
     * keys.
     */
    private val mUdDenoiserNDK = MutableLiveData<Int>().apply { value = if (mUdDenoiserFlag) mUdDenoiserValue else NO }

    fun setUrbanDenoiserNDKObserver(owner: LifecycleOwner?, observer: Observer<Int>) {
        if (owner == null) mUdDenoiserNDK.observeForever(observer) else mUdDenoiserNDK.observe(owner, observer)
    }

    var denoiserValue get() = mDenoiserValue
        set(@DenoiserType value) {
            mDenoiserValue = value
            // Example: with the flag off, setting DENOISER_2 saves 2 while observers keep seeing
            // NO (0).
            mDenoiserNDK.value = if (mDenoiserFlag) value else NO
            saveValue(DENOISER_VALUE, value)
        }

    var isDenoiserFlag get() = mDenoiserFlag
        set(flag) {
            mDenoiserFlag = flag
            // Turning the flag on republishes the remembered level, so it is not lost while the
            // denoiser is off.
            mDenoiserNDK.value = if (flag) mDenoiserValue else NO
            saveValue(DENOISER_FLAG, flag)
        }

    var urbanDenoiserValue get() = mUdDenoiserValue
        set(@DenoiserType value) {
            mUdDenoiserValue = value
            // With the flag off, the new level is only saved and the observed value stays NO.
            mUdDenoiserNDK.value = if (mUdDenoiserFlag) value else NO
            saveValue(UD_DENOISER_VALUE, value)
        }

    var isUdDenoiserFlag get() = mUdDenoiserFlag
        set(flag) {
            mUdDenoiserFlag = flag
            mUdDenoiserNDK.value = if (flag) mUdDenoiserValue else NO
            saveValue(UD_DENOISER_FLAG, flag)
        }

    /**
     * The formula defaults to PETRALEX when no value has been saved.
     */
    private val mFormulaNDK = MutableLiveData<Int>().apply { value = sp.getInt(FORMULA_VALUE, PETRALEX) }
     @FormulaType var formulaNDK: Int get() = mFormulaNDK.value!!
        set(value) {
            // Saving here also persists the automatic reset made in the profileCurrent setter.
            mFormulaNDK.value = value
            saveValue(FORMULA_VALUE, value)
        }

    fun setFormulaNDKObserver(owner: LifecycleOwner?, observer: Observer<Int>) {
        if (owner == null) mFormulaNDK.observeForever(observer) else mFormulaNDK.observe(owner, observer)
    }

    /**
     * Intelligent adaptation starts off unless a saved value says otherwise.
     */
    private val mIntelligentAdaptationNDK = MutableLiveData<Boolean>().apply { value = sp.getBoolean(IA_FLAG, false) }
    var isIntelligentAdaptationNDK
        get() = mIntelligentAdaptationNDK.value!!
        set(value) {
            mIntelligentAdaptationNDK.value = value
            saveValue(IA_FLAG, value)
        }

    fun setIntelligentAdaptationNDKObserver(owner: LifecycleOwner?, observer: Observer<Boolean>) {
        if (owner == null) mIntelligentAdaptationNDK.observeForever(observer) else mIntelligentAdaptationNDK.observe(owner, observer)
    }

    /**
     * This is the only boolean effect here whose default is true.
     */
    private val mAfsNDK = MutableLiveData<Boolean>().apply { value = sp.getBoolean(AFS_FLAG, true) }
    var isAfsNDK
        get() = mAfsNDK.value!!
        set(value) {
            mAfsNDK.value = value
            saveValue(AFS_FLAG, value)
        }

    fun setAfsNDKObserver(owner: LifecycleOwner?, observer: Observer<Boolean>) {
        if (owner == null) mAfsNDK.observeForever(observer) else mAfsNDK.observe(owner, observer)
    }

    /**
     * Like the other boolean effects, each setter below updates its LiveData and then persists the
     * flag under its own key.
     */
    private val mRustlingNDK = MutableLiveData<Boolean>().apply { value = sp.getBoolean(RUSTLING_FLAG, false) }
    var isRustlingNDK
        get() = mRustlingNDK.value!!
        set(value) {
            mRustlingNDK.value = value
            saveValue(RUSTLING_FLAG, value)
        }

    fun setRustlingNDKObserver(owner: LifecycleOwner?, observer: Observer<Boolean>) {
        if (owner == null) mRustlingNDK.observeForever(observer) else mRustlingNDK.observe(owner, observer)
    }

    private val mOwnVoiceNDK = MutableLiveData<Boolean>().apply { value = sp.getBoolean(OWN_VOICE_FLAG, false) }
    var isOwnVoiceNDK
        get() = mOwnVoiceNDK.value!!
        set(value) {
            mOwnVoiceNDK.value = value
            saveValue(OWN_VOICE_FLAG, value)
        }

    fun setOwnVoiceNDKObserver(owner: LifecycleOwner?, observer: Observer<Boolean>) {
        if (owner == null) mOwnVoiceNDK.observeForever(observer) else mOwnVoiceNDK.observe(owner, observer)
    }

    /**
     * Stored as Float but exposed as Double, so a value reread from preferences has only float
     * precision.
     */
    private val mBassNDK = MutableLiveData<Double>().apply { value = sp.getFloat(BASS, 0f).toDouble() }
    var bassNDK
        get() = mBassNDK.value!!
        set(value) {
            mBassNDK.value = value
            // saveValue narrows the Double to Float before writing.
            saveValue(BASS, value)
        }

    fun setBassNDKObserver(owner: LifecycleOwner?, observer: Observer<Double>) {
        if (owner == null) mBassNDK.observeForever(observer) else mBassNDK.observe(owner, observer)
    }

    /**
     * Defaults to 0 and is persisted under the TREB key.
     */
    private val mHighNDK = MutableLiveData<Double>().apply { value = sp.getFloat(TREB, 0f).toDouble() }
    var highNDK
        get() = mHighNDK.value!!
        set(value) {
            mHighNDK.value = value
            saveValue(TREB, value)
        }

    fun setHighNDKObserver(owner: LifecycleOwner?, observer: Observer<Double>) {
        if (owner == null) mHighNDK.observeForever(observer) else mHighNDK.observe(owner, observer)
    }

    /**
     * Defaults to 0 like bass and treble.
     */
    private val mBalanceNDK = MutableLiveData<Double>().apply { value = sp.getFloat(BALANCE, 0f).toDouble() }
    var balanceNDK
        get() = mBalanceNDK.value!!
        set(value) {
            mBalanceNDK.value = value
            saveValue(BALANCE, value)
        }

    fun setBalanceNDKObserver(owner: LifecycleOwner?, observer: Observer<Double>) {
        if (owner == null) mBalanceNDK.observeForever(observer) else mBalanceNDK.observe(owner, observer)
    }

    /**
     * Unlike the other Double settings, output gain starts at 0.2 when nothing has been saved.
     */
    private val mOutputGainNDK = MutableLiveData<Double>().apply { value = sp.getFloat(OUTPUT_GAIN, 0.2f).toDouble() }
    var outputGainNDK
        get() = mOutputGainNDK.value!!
        set(value) {
            mOutputGainNDK.value = value
            saveValue(OUTPUT_GAIN, value)
        }

    // Kotlin callers use the getter/setter forms; the JVM names keep them apart from the property.
    @JvmName("outputGainNDKValue") fun getOutputGainNDK(): Double = outputGainNDK
    /**
     * This Java-facing pair delegates to the property, so it takes the same save-and-notify path.
     */
    @JvmName("outputGainNDKSet") fun setOutputGainNDK(value: Double) { outputGainNDK = value }

    fun setOutputGainNDKObserver(owner: LifecycleOwner?, observer: Observer<Double>) {
        if (owner == null) mOutputGainNDK.observeForever(observer) else mOutputGainNDK.observe(owner, observer)
    }

    /**
     * Only the profileCurrent setter changes this flag: true after a profile is set, false after
     * it is cleared.
     */
    private val mProfileFlagNDK = MutableLiveData<Boolean>().apply { value = sp.getBoolean(PROFILE_FLAG, false) }
    val isProfileNDK get() = mProfileFlagNDK.value!!

    fun setProfileFlagNDKObserver(owner: LifecycleOwner?, observer: Observer<Boolean>) {
        if (owner == null) mProfileFlagNDK.observeForever(observer) else mProfileFlagNDK.observe(owner, observer)
    }

    /**
     * Has no LiveData; every read goes straight to preferences, so no observer is notified when it
     * changes.
     */
    var isHeadsetMic
        get() = sp.getBoolean(IS_HEADSET_MIC, false)
        set(value) {
            saveValue(IS_HEADSET_MIC, value)
        }

    private val mTinnitusFlag = MutableLiveData<Boolean>().apply { value = sp.getBoolean(TINNITUS_MASK, false) }
    var isTinnitusMask
        get() = mTinnitusFlag.value!!
        set(value) {
            mTinnitusFlag.value = value
            saveValue(TINNITUS_MASK, value)
        }

    fun setTinnitusMaskObserver(owner: LifecycleOwner?, observer: Observer<Boolean>) {
        if (owner == null) mTinnitusFlag.observeForever(observer) else mTinnitusFlag.observe(owner, observer)
    }

    /**
     * The frequency is kept as the string that was saved, and nothing here parses it.
     */
    private val mTinnitusFreq = MutableLiveData<String>().apply { value = sp.getString(TINNITUS_FREQ, "") }
    var isTinnitusFreq
        get() = mTinnitusFreq.value!!
        set(value) {
            mTinnitusFreq.value = value
            saveValue(TINNITUS_FREQ, value)
        }

    fun setTinnitusFreqObserver(owner: LifecycleOwner?, observer: Observer<String>) {
        if (owner == null) mTinnitusFreq.observeForever(observer) else mTinnitusFreq.observe(owner, observer)
    }

    private val mFreqCompFlag = MutableLiveData<Boolean>().apply { value = sp.getBoolean(FREQ_COMP_FLAG, false) }
    var isFreqComp
        get() = mFreqCompFlag.value!!
        set(value) {
            mFreqCompFlag.value = value
            saveValue(FREQ_COMP_FLAG, value)
        }

    fun setFreqCompObserver(owner: LifecycleOwner?, observer: Observer<Boolean>) {
        if (owner == null) mFreqCompFlag.observeForever(observer) else mFreqCompFlag.observe(owner, observer)
    }

    /**
     * Both the property and the key keep the spelling Tresholds; renaming the key string would
     * stop saved values from loading.
     */
    private val mDynamicTresholdsFlag = MutableLiveData<Boolean>().apply { value = sp.getBoolean(DYNAMIC_TRESHOLDS, false) }
    var isDynamicTresholds
        get() = mDynamicTresholdsFlag.value!!
        set(value) {
            mDynamicTresholdsFlag.value = value
            saveValue(DYNAMIC_TRESHOLDS, value)
        }

    fun setDynamicThresholdsObserver(owner: LifecycleOwner?, observer: Observer<Boolean>) {
        if (owner == null) mDynamicTresholdsFlag.observeForever(observer) else mDynamicTresholdsFlag.observe(owner, observer)
    }

    //----------------------------- Methods ---------------------------------------//

    private fun saveValue(key: String, value: Any?) {

        // Logging is off because LOG_SHOW is false.
        MyLog.d(LOG_TAG, "key = $key, value = $value", LOG_SHOW)

        // Each key picks the editor method for its type. A value of the wrong type, or null, fails
        // the cast and throws, and a key with no branch is silently not saved.
        when (key) {

            // apply() writes asynchronously, so the in-memory LiveData already holds the new value
            // before the write reaches disk.
            PROFILE_ID -> sp.edit().putString(key, value as String).apply()

            COMPRESSION_VALUE -> sp.edit().putInt(key, value as Int).apply()
            COMPRESSION_FLAG -> sp.edit().putBoolean(key, value as Boolean).apply()

            DENOISER_VALUE -> sp.edit().putInt(key, value as Int).apply()
            DENOISER_FLAG -> sp.edit().putBoolean(key, value as Boolean).apply()

            AFS_FLAG -> sp.edit().putBoolean(key, value as Boolean).apply()
            RUSTLING_FLAG -> sp.edit().putBoolean(key, value as Boolean).apply()
            OWN_VOICE_FLAG -> sp.edit().putBoolean(key, value as Boolean).apply()

            // The Double-to-Float narrowing here is why these settings lose precision once
            // reloaded.
            BASS -> sp.edit().putFloat(key, (value as Double).toFloat()).apply()
            TREB -> sp.edit().putFloat(key, (value as Double).toFloat()).apply()
            BALANCE -> sp.edit().putFloat(key, (value as Double).toFloat()).apply()
            OUTPUT_GAIN -> sp.edit().putFloat(key, (value as Double).toFloat()).apply()

            FORMULA_VALUE -> sp.edit().putInt(key, value as Int).apply()
            IA_FLAG -> sp.edit().putBoolean(key, value as Boolean).apply()

            UD_DENOISER_VALUE -> sp.edit().putInt(key, value as Int).apply()
            UD_DENOISER_FLAG -> sp.edit().putBoolean(key, value as Boolean).apply()

            // No setter in this object passes this key, but the branch still handles it if called
            // with one.
            SUPER_BOOST_FLAG -> sp.edit().putBoolean(key, value as Boolean).apply()

            FREQ_COMP_FLAG -> sp.edit().putBoolean(key, value as Boolean).apply()
            DYNAMIC_TRESHOLDS -> sp.edit().putBoolean(key, value as Boolean).apply()

            TINNITUS_FREQ -> sp.edit().putString(key, value as String).apply()
            TINNITUS_MASK -> sp.edit().putBoolean(key, value as Boolean).apply()

            PROFILE_FLAG -> sp.edit().putBoolean(key, value as Boolean).apply()

            IS_HEADSET_MIC -> sp.edit().putBoolean(key, value as Boolean).apply()
        }
    }

    /**
     * Writes directly instead of through saveValue, which has no branch for this key.
     */
    fun setBanner(index: Int) {
        sp.edit().putInt(BANNER_OPTION, index).apply()
    }



    //------------------------------- Constants -------------------------------//

    //Save preferences
    private const val PROFILE_ID = "SP Profile ID"

    /**
     * Each key string is the stored identity of its setting, so changing one makes previously
     * saved values unreadable.
     */
    private const val IS_HEADSET_MIC = "SP Is Headset Mic"

    private const val COMPRESSION_VALUE = "SP Compression Value"
    private const val COMPRESSION_FLAG = "SP Compression FLAG"

    private const val DENOISER_VALUE = "SP Denoiser Value"
    private const val DENOISER_FLAG = "SP Denoiser Flag"

    private const val AFS_FLAG = "SP AFS Flag"
    private const val RUSTLING_FLAG = "SP Rustling Flag"
    private const val OWN_VOICE_FLAG = "SP Own Voice Flag"

    private const val BASS = "SP Bass"
    private const val TREB = "SP Treb"
    private const val BALANCE = "SP Balance"
    private const val OUTPUT_GAIN = "SP Output Gain"

    /**
     * This key follows a different naming pattern from the other keys and is written only by
     * setBanner.
     */
    private const val BANNER_OPTION = "Shared Banner Options"
    private const val FORMULA_VALUE = "SP Formula Value"
    private const val IA_FLAG = "SP IA Flag"

    private const val UD_DENOISER_VALUE = "SP UrbanDenoiser Value"
    private const val UD_DENOISER_FLAG = "SP UrbanDenoiser Flag"

    private const val SUPER_BOOST_FLAG = "SP Super Boost Flag"

    private const val FREQ_COMP_FLAG = "SP Freq Comp"

    private const val TINNITUS_FREQ = "SP Tinnitus Freq"
    private const val TINNITUS_MASK = "SP Tinnitus Mask"

    private const val DYNAMIC_TRESHOLDS = "SP Dynamic Tresholds"

    private const val PROFILE_FLAG = "SP Profile Flag"

    /**
     * Runtime retention keeps this marker visible to reflection, but nothing here checks the
     * values it marks.
     */
    @Retention(AnnotationRetention.RUNTIME)
    @Target(AnnotationTarget.PROPERTY, AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.TYPE, AnnotationTarget.FIELD)
    annotation class DenoiserType

    @Retention(AnnotationRetention.RUNTIME)
    @Target(AnnotationTarget.TYPE, AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.FIELD)
    annotation class CompressionType

    /**
     * Source retention means this marker exists only for source tools and is discarded at compile
     * time.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class FormulaType

    /**
     * These constants mark formula and compression choices, and NO also means a denoiser is
     * switched off.
     */
    const val NO = 0
    const val NAL = 1
    const val BERGER = 2
    /**
     * PETRALEX, DENOISER_4 and AUTO all equal 4, so an int from these LiveData cannot show which
     * group it came from without knowing its source.
     */
    const val PETRALEX = 4

    const val DENOISER_0 = 0
    const val DENOISER_1 = 1
    const val DENOISER_2 = 2
    const val DENOISER_3 = 3
    const val DENOISER_4 = 4
    /**
     * These are aliases of the numbered denoiser levels; HARD and POGO both resolve to DENOISER_3.
     */
    const val SOFT = DENOISER_1
    const val NORMAL = DENOISER_2
    const val HARD = DENOISER_3
    const val POGO = DENOISER_3
    const val AUTO = DENOISER_4
    /**
     * DECTONE is the formula value that the profileCurrent setter replaces with PETRALEX for
     * profiles whose isDectone is false.
     */
    const val DECTONE = 5
    const val BOOST = 6
}
