/*
 * Keeps the state for the hearing-test setup screens. It starts with a blank profile that has one
 * slot per entry in FREQUENCIES, and it keeps isVolumeMax in step with the audio system through an
 * observer that is added in init and removed in onCleared. Existing profiles are loaded on an IO
 * coroutine so that a new name can be checked against them. setProfileName must run only after
 * that load has finished, because profileList is lateinit. Saving also runs on an IO coroutine.
 */
package com.evnovio.dectonecaller.gui.activities.hearingTest.basicTest

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import com.evnovio.dectone.ndk.MediaManager
import com.evnovio.dectonecaller.gui.extended.ExtApplication
import com.evnovio.dectonecaller.models.audio.AudioSystem
import com.evnovio.dectonecaller.models.audioEffects.AudioEffectsManager
import com.evnovio.dectonecaller.models.dataBase.DataBaseApp
import com.evnovio.dectonecaller.models.dataBase.profile.Profile
import com.evnovio.dectonecaller.utils.FREQUENCIES
import com.evnovio.dectonecaller.utils.isAdvancedTest as apiIsAdvancedTest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class HearingTestViewModel : ViewModel() {
    private lateinit var profileList: List<Profile>
    private val audioSystem: AudioSystem = ExtApplication.audioSystem
    private val db: DataBaseApp = ExtApplication.dataBaseApp
    private val audioEffectsManager: AudioEffectsManager = ExtApplication.audioEffectsManager

    val isPluggedDevice: MutableLiveData<Boolean> = ExtApplication.deviceManager.isPluggedDevice
    val isVolumeMax: MutableLiveData<Boolean> = MutableLiveData()
    @JvmName("isPluggedDeviceLive") fun isPluggedDevice() = isPluggedDevice
    @JvmName("isVolumeMaxLive") fun isVolumeMax() = isVolumeMax

    val profile = Profile(
        DoubleArray(FREQUENCIES.size),
        DoubleArray(FREQUENCIES.size),
        null,
        null,
        Profile.TestedEars.BOTH,
        false,
        "",
        0
    )

    /**
     * Sets isVolumeMax to true only when the volume is exactly 1.0, so 0.99 gives false. It writes
     * only on a change, so observers are not woken again with the same value.
     */
    private val volumeObserver = Observer<Double>{
        val isMax = it == 1.0
        if (isVolumeMax.value != isMax){
            isVolumeMax.value = isMax
        }
    }

    init {
        // Registers the observer here; onCleared removes it again.
        audioSystem.setVolumeObserver(null, volumeObserver)
        GlobalScope.launch (Dispatchers.IO){
            profileList = db.profileDao().getList()
        }
        MediaManager.dectoneEffect.stopProfile()
    }

    fun isAdvancedTest(): Boolean = apiIsAdvancedTest()

    fun setVolumeMax(){
        audioSystem.volume = 1.0
    }

    /**
     * A name that is not empty and not already used is kept. Otherwise the code tries "Profile 1",
     * "Profile 2" and so on, and takes the first one no saved profile has. For example, if
     * "Profile 1" and "Profile 2" exist, the result is "Profile 3".
     */
    fun setProfileName(nameUser: String){

        if (nameUser.isNotEmpty() && isValidName(nameUser)) {
            profile.name = nameUser
        } else {
            profile.name = "Profile 1"
            var i = 1
            while (!isValidName(profile.name)) {
                i++
                profile.name = "Profile $i"
            }
        }
    }

    fun setProfileImage(imageId: Int){
        profile.imageId = imageId
    }

    /**
     * The insert runs on an IO coroutine. profileCurrent is set at once on the calling thread,
     * without waiting for the insert, and only if no profile is current yet.
     */
    fun saveProfile(){
        GlobalScope.launch (Dispatchers.IO){
            db.profileDao().insert(profile)
        }
        if (audioEffectsManager.profileCurrent == null){
            audioEffectsManager.profileCurrent = profile
        }
    }

    /**
     * A linear scan with an exact, case-sensitive match against every loaded profile name.
     */
    private fun isValidName(name: String) : Boolean {
        for (i in profileList){
            if (i.name == name){
                return false
            }
        }
        return true
    }

    override fun onCleared() {
        super.onCleared()
        audioSystem.removeObserver(volumeObserver)
    }
}
