package com.evnovio.dectonecaller.models.tokbox

import android.annotation.SuppressLint
import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFormat
import android.media.AudioManager
import android.media.AudioRecord
import android.media.AudioTrack
import android.media.MediaRecorder
import android.os.Process
import com.evnovio.dectone.models.profile.Profile
import com.evnovio.dectone.utils.DectoneProcessor
import com.evnovio.dectone.utils.PcmFormat
import com.opentok.android.BaseAudioDevice
import com.opentok.android.BaseAudioDevice.AudioSettings
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * The OpenTok audio device of the audiologist session. The microphone goes to the session as it
 * is; the audiologist's voice is played in stereo through the hearing profile the audiologist has
 * switched on (DectoneProcessor), or duplicated to both ears while it is off.
 */
class AdvancedAudioDevice(private val context: Context) : BaseAudioDevice() {

    companion object {
        private const val SAMPLE_RATE = 44100
        // DectoneProcessor works on blocks of 256 mono frames.
        private const val FRAMES = 256
    }

    private val captureSettings = AudioSettings(SAMPLE_RATE, 1)
    private val renderSettings = AudioSettings(SAMPLE_RATE, 1)

    // Built on first use: it reaches the native engine through MediaManager.
    private val processor by lazy {
        DectoneProcessor().apply { configure(PcmFormat(SAMPLE_RATE, 1)) }
    }

    @Volatile
    private var profile: Profile? = null
    @Volatile
    private var isCapturing = false
    @Volatile
    private var isRendering = false

    private var record: AudioRecord? = null
    private var track: AudioTrack? = null
    private var captureThread: Thread? = null
    private var renderThread: Thread? = null

    fun profileOn(profile: Profile) {
        this.profile = profile
    }

    fun profileOff() {
        profile = null
    }

    @SuppressLint("MissingPermission")
    override fun initCapturer(): Boolean {
        if (record == null) {
            val minSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT)
            record = AudioRecord(
                MediaRecorder.AudioSource.VOICE_COMMUNICATION, SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT,
                maxOf(minSize, FRAMES * 2 * 4)
            )
        }
        return record?.state == AudioRecord.STATE_INITIALIZED
    }

    override fun startCapturer(): Boolean {
        // Without the RECORD_AUDIO permission the recorder stays uninitialized.
        val rec = record?.takeIf { it.state == AudioRecord.STATE_INITIALIZED } ?: return false
        if (isCapturing) return true
        rec.startRecording()
        isCapturing = true
        captureThread = Thread { capture(rec) }.apply { start() }
        return true
    }

    override fun stopCapturer(): Boolean {
        isCapturing = false
        record?.takeIf { it.state == AudioRecord.STATE_INITIALIZED }?.stop()
        captureThread?.join()
        captureThread = null
        return true
    }

    override fun destroyCapturer(): Boolean {
        record?.release()
        record = null
        return true
    }

    override fun initRenderer(): Boolean {
        if (track == null) {
            val minSize = AudioTrack.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_16BIT)
            track = AudioTrack(
                AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .build(),
                AudioFormat.Builder()
                    .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                    .setSampleRate(SAMPLE_RATE)
                    .setChannelMask(AudioFormat.CHANNEL_OUT_STEREO)
                    .build(),
                maxOf(minSize, FRAMES * 2 * 2 * 4),
                AudioTrack.MODE_STREAM,
                (context.getSystemService(Context.AUDIO_SERVICE) as AudioManager).generateAudioSessionId()
            )
        }
        return track?.state == AudioTrack.STATE_INITIALIZED
    }

    override fun startRenderer(): Boolean {
        val out = track?.takeIf { it.state == AudioTrack.STATE_INITIALIZED } ?: return false
        if (isRendering) return true
        out.play()
        isRendering = true
        renderThread = Thread { render(out) }.apply { start() }
        return true
    }

    override fun stopRenderer(): Boolean {
        isRendering = false
        renderThread?.join()
        renderThread = null
        track?.takeIf { it.state == AudioTrack.STATE_INITIALIZED }?.stop()
        return true
    }

    override fun destroyRenderer(): Boolean {
        track?.release()
        track = null
        return true
    }

    // One block of FRAMES at SAMPLE_RATE, in ms.
    override fun getEstimatedCaptureDelay(): Int = FRAMES * 1000 / SAMPLE_RATE

    override fun getEstimatedRenderDelay(): Int = FRAMES * 1000 / SAMPLE_RATE

    override fun getCaptureSettings(): AudioSettings = captureSettings

    override fun getRenderSettings(): AudioSettings = renderSettings

    // Audio keeps running in the background, as the call does.
    override fun onPause() {}

    override fun onResume() {}

    private fun capture(rec: AudioRecord) {
        Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO)
        val samples = ShortArray(FRAMES)
        val bytes = ByteBuffer.allocateDirect(FRAMES * 2).order(ByteOrder.nativeOrder())
        while (isCapturing) {
            val count = rec.read(samples, 0, FRAMES)
            // A negative count is an error of the recorder (it was stopped or lost).
            if (count < 0) break
            if (count == 0) continue
            bytes.clear()
            bytes.asShortBuffer().put(samples, 0, count)
            audioBus.writeCaptureData(bytes, count)
        }
    }

    private fun render(out: AudioTrack) {
        Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO)
        val mono = ShortArray(FRAMES)
        val bytes = ByteBuffer.allocateDirect(FRAMES * 2).order(ByteOrder.nativeOrder())
        while (isRendering) {
            bytes.clear()
            val count = audioBus.readRenderData(bytes, FRAMES)
            bytes.asShortBuffer().get(mono, 0, count)
            // Missing frames are played as silence, so the block keeps its size.
            mono.fill(0, count, FRAMES)

            val current = profile
            if (current != null) processor.setProfile(current)
            processor.setActive(current != null)
            val stereo = processor.process(mono)
            out.write(stereo, 0, stereo.size)
        }
    }
}
