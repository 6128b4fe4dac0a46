/*
 * Connects the shared TokBoxManager call state to a screen. It mirrors the manager's current
 * publisher and subscriber as their video views in its own LiveData, and it sends mode switches
 * and chat messages back to the manager. The forever-observers added in init must be removed in
 * onCleared. Otherwise the manager's LiveData keeps this ViewModel alive after its screen is gone.
 */
package com.evnovio.dectonecaller.gui.activities.purchases.expert

import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import com.evnovio.dectonecaller.models.tokbox.TokBoxManager
import com.opentok.android.Publisher
import com.opentok.android.Subscriber

class PurchaseExpertViewModel : ViewModel() {

    val subscriberView = MutableLiveData<View>()
    val publisherView = MutableLiveData<View>()
    val eventCommand = TokBoxManager.eventCommand

    val isVideo get() = TokBoxManager.isVideo

    /**
     * A null publisher sets the view to null, so the screen drops the old video.
     */
    private val observerPublisher = Observer<Publisher> {
        publisherView.value = it?.view
    }
    private val observerSubscriber = Observer<Subscriber> {
        subscriberView.value = it?.view
    }

    init {
        TokBoxManager.publisher.observeForever(observerPublisher)
        TokBoxManager.subscriber.observeForever(observerSubscriber)
    }

    override fun onCleared() {
        super.onCleared()

        TokBoxManager.publisher.removeObserver(observerPublisher)
        TokBoxManager.subscriber.removeObserver(observerSubscriber)
    }

    /**
     * Flips the manager's mode, sends the signal for the new mode and returns that mode. Switching
     * from chat sends the video signal and returns true.
     */
    fun switchVideoChat(): Boolean {
        TokBoxManager.isVideo = !TokBoxManager.isVideo

        if (TokBoxManager.isVideo) {
            TokBoxManager.sendSignalVideo()
        } else {
            TokBoxManager.sendSignalChat()
        }

        return TokBoxManager.isVideo
    }

    val adapterMessages
        get() = TokBoxManager.adapter

    fun sendMessage(msg: String) {
        // The message is added to the local adapter first and is then signalled to the other side.
        TokBoxManager.adapter.addToStart(TokBoxManager.createMessage(msg, "1784"), true)
        TokBoxManager.sendSignalMessage(msg)
    }

}
