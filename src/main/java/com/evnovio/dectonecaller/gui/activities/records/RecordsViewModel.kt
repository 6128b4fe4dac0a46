/*
 * Keeps the list of call records and plays one record at a time for the records screen. The list
 * loads from RecordsRepo on creation and reloads after each delete. playPause pauses, resumes or
 * starts a player, and listeners plus a Handler ticker publish play state and progress through
 * LiveData. All paths share the one mediaPlayer field, so each new play or delete releases the old
 * player first.
 */
package com.evnovio.dectonecaller.gui.activities.records

import android.media.AudioAttributes
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Handler
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.evnovio.dectonecaller.ndk.CallRecord
import com.evnovio.dectonecaller.ndk.RecordsRepo
import com.evnovio.dectonecaller.utils.MyLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class RecordsViewModel : ViewModel() {
    private var mediaPlayer: MediaPlayer? = null

    val listRecords = MutableLiveData<List<CallRecord>>()
    /**
     * Position -1 means no row is active; delete and completion both publish it.
     */
    val playingRecord = MutableLiveData<ListOfRecordsFragment.PlayingRecord>()  // isPlaying, position
    /**
     * Progress in thousandths of the track, 0 to 1000.
     */
    val progressTrack = MutableLiveData<Int>()

    private val handler = Handler()


    companion object {
        private val LOG_TAG = RecordsViewModel::class.java.simpleName
        private const val LOG_SHOW = true
    }



    init {
        GlobalScope.launch(Dispatchers.Main) {
            listRecords.value = RecordsRepo.INSTANCE.getAllRecords()
        }
    }



    /**
     * Same row and playing pauses; same row and paused resumes; anything else starts a fresh
     * player. That includes having no player (isPlaying is then null and matches neither check)
     * and a finished track, whose position was reset to -1.
     */
    fun playPause(callRecord: CallRecord, position: Int) {
        // pause
        if (playingRecord.value?.let { position == it.position } == true && mediaPlayer?.isPlaying == true) {
            MyLog.d(LOG_TAG, "player paused", LOG_SHOW)
            mediaPlayer?.pause()
            playingRecord.value = ListOfRecordsFragment.PlayingRecord(false, position)
            stopTimer()
            return
        }

        // resume
        if (playingRecord.value?.let { position == it.position } == true && mediaPlayer?.isPlaying == false) {
            MyLog.d(LOG_TAG, "player resumed", LOG_SHOW)
            mediaPlayer?.start()
            playingRecord.value = ListOfRecordsFragment.PlayingRecord(true, position)
            startTimer()
            return
        }

        // new play
        playNewRecord(callRecord, position)
    }

    /**
     * Frees the player and resets the play state before deleting, then reloads the list so
     * positions match the new contents.
     */
    fun deleteRecord(callRecord: CallRecord) {
        if (mediaPlayer?.isPlaying == true) {
            mediaPlayer?.stop()
        }
        releaseMP()

        playingRecord.value = ListOfRecordsFragment.PlayingRecord(false, -1)
        RecordsRepo.INSTANCE.delete(callRecord.path)

        GlobalScope.launch(Dispatchers.Main) {
            listRecords.value = RecordsRepo.INSTANCE.getAllRecords()
        }
    }

    /**
     * Start, the playing state and the timer happen only in the prepared listener, so the UI shows
     * playing once audio actually begins.
     */
    private fun playNewRecord(callRecord: CallRecord, position: Int) {
        releaseMP()

        mediaPlayer = MediaPlayer()
        mediaPlayer!!.setDataSource(callRecord.path)

        mediaPlayer!!.setAudioAttributes(
            AudioAttributes.Builder()
                .setLegacyStreamType(AudioManager.STREAM_MUSIC)
                .build()
        )

        mediaPlayer!!.prepareAsync()

        mediaPlayer!!.setOnPreparedListener {
            mediaPlayer!!.start()

            MyLog.d(LOG_TAG, "OnPreparedListener", LOG_SHOW)

            playingRecord.value = ListOfRecordsFragment.PlayingRecord(true, position)
            startTimer()
        }

        mediaPlayer!!.setOnCompletionListener {

            MyLog.d(LOG_TAG, "OnCompletionListener", LOG_SHOW)

            // Forces a full bar, because the last tick may have reported less than 1000.
            progressTrack.value = 1000
            playingRecord.value = ListOfRecordsFragment.PlayingRecord(false, -1)
            stopTimer()
        }
    }

    /**
     * Reposts itself every 300 ms only while playing. Example: 15000 ms into a 60000 ms track
     * posts 1000 * 15000 / 60000 = 250; multiplying first keeps integer precision.
     */
    private fun startTimer() {
        handler.post(object : Runnable {
            override fun run() {
                mediaPlayer?.let {
                    if (it.isPlaying) {
                        handler.postDelayed(this, 300)
                        progressTrack.postValue((1000 * it.currentPosition) / it.duration)
                    }
                }
            }
        })
    }

    private fun stopTimer() {
        handler.removeMessages(0)
    }

    /**
     * Each step is null-guarded, so this also works when no player exists.
     */
    private fun releaseMP() {
        stopTimer()
        if (mediaPlayer?.isPlaying == true) {
            mediaPlayer?.stop()
        }
        mediaPlayer?.release()
        mediaPlayer = null
    }



    override fun onCleared() {
        super.onCleared()

        releaseMP()
    }

}
