/*
 * Plays a 15-second tone in one ear on a background thread, with its level rising from -100 dB to
 * 0 dB. startTone interrupts any running ToneThread and starts another, which streams stereo
 * samples to an AudioTrack. stopTone interrupts it and returns the level reached so far. A tone
 * that runs to its end posts index, level and ear to EventHandler on the main looper, which hands
 * them to the listener.
 */
package com.evnovio.dectonecaller.gui.activities.hearingTest.math

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFormat
import android.media.AudioManager
import android.media.AudioTrack
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.Process

import com.evnovio.dectonecaller.gui.extended.ExtApplication
import com.evnovio.dectonecaller.utils.FREQUENCIES
import kotlin.math.pow
import kotlin.math.sin

class Tone(
    private val listener: OnGenerateToneComplete? = null
) {

    // Fields
    private var thread: ToneThread? = null
    private val sampleRate = AudioTrack.getNativeOutputSampleRate(AudioManager.STREAM_MUSIC)
    private val eventHandler : Handler = EventHandler(Looper.getMainLooper())
    // End: Fields

    // Interface: OnGenerateToneComplete
    interface OnGenerateToneComplete {
        fun onCompleteSelf(index:Int, db:Double, ear: Ear)
    }
    // End: Interface: OnGenerateToneComplete

    // Event handler
    private inner class EventHandler(looper: Looper) : Handler(looper) {
        /**
         * Unpacks the array posted by ToneThread in the order index, level, ear, and drops it when
         * there is no listener.
         */
        override fun handleMessage(msg: Message) {
            if (listener == null) return
            val array = msg.obj as Array<*>
            val index = array[0] as Int
            val db = array[1] as Double
            val ear = array[2] as Ear
            listener.onCompleteSelf(index, db, ear)
        }
    }
    // End: Event handler

    // Create tone
    private inner class ToneThread(
        val index: Int,
        val currentEar: Ear
    ) : Thread() {
        private val frequencyOfTone = FREQUENCIES[index]
        /**
         * Length in frames is 15 seconds, e.g. 720000 at 48000 Hz.
         */
        private val timeEnd = sampleRate * 15
        fun stopThread() = interrupt()
        /**
         * Written by the audio thread and read by stopTone on the caller's thread.
         */
        @Volatile
        var dbCurrent = -100.0

        override fun run() {

            Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO)

            val minSize: Int = AudioTrack.getMinBufferSize(
                sampleRate,
                AudioFormat.CHANNEL_OUT_MONO or AudioFormat.CHANNEL_OUT_STEREO,
                AudioFormat.ENCODING_PCM_16BIT
            )

            val audioAttributes: AudioAttributes = AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build()

            val track = AudioTrack(
                audioAttributes,
                AudioFormat.Builder()
                    .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                    .setSampleRate(sampleRate)
                    .build(),
                minSize,
                AudioTrack.MODE_STREAM,
                (ExtApplication.context.getSystemService(Context.AUDIO_SERVICE) as AudioManager).generateAudioSessionId()
            )

            track.play()
            var i = 0
            var isNormallyComplete = false

            val buffer = ShortArray(1024)

            // The step is 100 / (12 × sampleRate), about 0.000174 dB per frame at 48000 Hz, so 0
            // dB is reached after 12 seconds.
            dbCurrent = -100.0
            // Громкость нарастает от -100 дБ до 0 дБ за время тона без последних трёх секунд
            val dbStepTmp = -dbCurrent / (timeEnd - sampleRate * 3)
            // Both interruption and the bound are checked once per 512-frame block, so one more
            // block may follow stopThread and i may pass timeEnd, e.g. ending at 720384.
            write@ while (i < timeEnd) {
                if (isInterrupted) {
                    break@write
                }
                render@ for (j in 0 until 1024 / 2) {
                    ++i
                    dbCurrent += dbStepTmp
                    if (dbCurrent > 0.0) dbCurrent = 0.0
                    // Full scale is multiplied by 10^(dB/20): at -100 dB the peaks are about 0.33
                    // and truncate to 0, while at -20 dB they are about 3276.
                    val curr = (sin(frequencyOfTone * 2.0 * Math.PI * i.toDouble() / sampleRate) * Short.MAX_VALUE.toDouble()  * (10.0).pow(dbCurrent / 20)).toInt().toShort()
                    var left = 0.toShort()
                    if (currentEar == Ear.LEFT) left = curr
                    var right = 0.toShort()
                    if (currentEar == Ear.RIGHT) right = curr
                    buffer[2 * j] = left
                    buffer[2 * j + 1] = right
                }
                track.write(buffer, 0, buffer.size)
                if (i >= timeEnd)
                    // Stays false on interruption, so a stopped tone posts no completion.
                    isNormallyComplete = true

            }
            track.pause()
            track.flush()
            track.release()

            if (isNormallyComplete) {
                // The clamp leaves dbCurrent at 0.0 here, so a completed tone always reports 0 dB.
                eventHandler.obtainMessage(0, arrayOf<Any>(index, dbCurrent, currentEar)).sendToTarget()
            }

        }
    }
    // End: Create tone

    /*\==========================================
    |*|                   API
    \*==========================================*/
    fun startTone(index: Int, ear: Ear) {
        thread?.stopThread()
        thread = ToneThread(index, ear)
        thread?.start()
    }

    /**
     * Returns null when no thread is held; a thread that finished on its own is still held and
     * reports 0 dB.
     */
    fun stopTone(): ToneResult? {
        return thread?.let { thread ->
            val result = ToneResult(thread.index, thread.currentEar, thread.dbCurrent)
            thread.stopThread()
            this.thread = null
            return result
        }
    }
    /*==========================================*/

}
