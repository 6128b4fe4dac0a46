/*
 * Plays a tone in one ear at a caller-given level until it is stopped, fading in from -100 dB over
 * a quarter second. startTone interrupts any running ToneThread and starts a new one that streams
 * interleaved stereo samples to an AudioTrack. stopTone interrupts it and returns the index, the
 * ear and the requested level. Nothing is reported when playback ends.
 */
package com.evnovio.dectonecaller.gui.activities.hearingTest.math

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFormat
import android.media.AudioManager
import android.media.AudioTrack
import android.os.Process

import com.evnovio.dectonecaller.gui.extended.ExtApplication
import com.evnovio.dectonecaller.utils.FREQUENCIES
import kotlin.math.pow
import kotlin.math.sin

// Синусоидальный тон, выводящийся в левый или правый канал.
class TonePermanent
{
    // Fields
    private var thread: ToneThread? = null
    private val sampleRate = AudioTrack.getNativeOutputSampleRate(AudioManager.STREAM_MUSIC)
    // End: Fields

    /*\==========================================
    |*|                   API
    \*==========================================*/
    fun startTone(index: Int, ear: Ear, db: Double) {
        thread?.stopThread()
        thread = ToneThread(index, ear, db)
        thread?.start()
    }

    // Reports the requested level, not the ramped one, even when stopped during the fade-in;
    // returns null when nothing is held.
    fun stopTone(): ToneResult? {
        return thread?.let { thread ->
            val result = ToneResult(thread.index, thread.currentEar, thread.db)
            thread.stopThread()
            this.thread = null
            return result
        }
    }
    /*==========================================*/

    // Create tone
    private inner class ToneThread(
        val index: Int,
        val currentEar: Ear,
        val db: Double
    ) : Thread() {
        private val frequencyOfTone = FREQUENCIES[index]
        /**
         * Since i is an Int and this bound exceeds Int.MAX_VALUE for any rate above 1, the loop
         * below ends only on interruption.
         */
        private val timeEnd: Long = 1L * sampleRate * Integer.MAX_VALUE
        fun stopThread() = interrupt()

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
            // A track that failed to initialize is released and the thread ends without playing.
            if(track.state == AudioTrack.STATE_UNINITIALIZED) { track.release(); return }

            track.play()

            val buffer = ShortArray(1024)
            val dB_Current_Start = db
            val dB_Current_Stop = -100.0
            // Evaluated as ((-100 - db) / sampleRate) * 4, which is negative for db above -100, so
            // subtracting it raises the level until db is reached after sampleRate / 4 frames. For
            // example, db = -40 at 48000 Hz gives -0.005 dB per frame and 12000 frames.
            val dB_Step_Delta = (dB_Current_Stop - dB_Current_Start) / sampleRate * 4
            var dB_Current = dB_Current_Stop
            var i = 0

            // Interruption is checked between 512-frame blocks, so one more block may be written
            // after stopThread.
            write@ while (i < timeEnd) {
                if (isInterrupted) {
                    break@write
                }
                for (j in 0 until 1024 / 2) { 
                    ++i
                    dB_Current -= dB_Step_Delta
                    // Holds the level at db once it is reached; for db below -100 the step is
                    // positive and this sets db on the first frame.
                    if (dB_Current > db) dB_Current = db
                    val curr = (sin(frequencyOfTone * 2.0 * Math.PI * i.toDouble() / sampleRate) * Short.MAX_VALUE.toDouble()  * (10.0).pow(dB_Current / 20)).toInt().toShort()
                    var left = 0.toShort()
                    if (currentEar == Ear.LEFT) left = curr
                    var right = 0.toShort()
                    if (currentEar == Ear.RIGHT) right = curr
                    buffer[2 * j] = left
                    buffer[2 * j + 1] = right
                }
                track.write(buffer, 0, buffer.size)
            }
            track.pause()
            track.flush()
            track.release()

        }
    }
    // End: Create tone

}
