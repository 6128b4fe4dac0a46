/*
 * Holds state for a tinnitus test screen: a test state that starts at IDLE, a String LiveData
 * taken once from a TinnitusController at construction, and a draft Tinnitus. Views observe state
 * and tinnitus, and save forwards a finished Tinnitus to that same controller.
 */
package com.evnovio.dectonecaller.gui.activities.tinnitus

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class TinnitusViewModel():ViewModel() {
    private var mState = MutableLiveData<ITinnitusController.StateTesting>()
    private val mTinnitusController: ITinnitusController
    private val mTinnitus : LiveData<String>
    private val mTinnitusTemp = MutableLiveData<Tinnitus>()
    val tinnitus : LiveData<String>
        get() = mTinnitus
    val state : LiveData<ITinnitusController.StateTesting>
        get() = mState
    init {
        mState.value = ITinnitusController.StateTesting.IDLE
        mTinnitusController = TinnitusController()
        mTinnitus = mTinnitusController.getTinnitusFromDB()
    }

    /**
     * Assigns value directly, so LiveData requires this to be called on the main thread.
     */
    fun setState(state : ITinnitusController.StateTesting){
        mState.value = state
    }

    fun setTempTinnitus(tinnitus : Tinnitus){
        mTinnitusTemp.value = tinnitus
    }

    /**
     * Returns the mutable holder itself, so callers can observe or overwrite the draft directly.
     */
    fun getTempTinnitus() : MutableLiveData<Tinnitus> {
        return mTinnitusTemp
    }

    fun save(tinnitus: Tinnitus){
        mTinnitusController.saveTinnitus(tinnitus)
    }
}
