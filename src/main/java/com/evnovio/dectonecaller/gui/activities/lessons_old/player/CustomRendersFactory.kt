package com.evnovio.dectonecaller.gui.activities.lessons_old.player

import android.content.Context

import com.google.android.exoplayer2.RenderersFactory
import com.google.android.exoplayer2.audio.AudioProcessor
import com.evnovio.dectone.models.profile.Profile
import com.evnovio.dectone.utils.DectoneProcessor
import com.evnovio.dectone.utils.PcmFormat

/**
 * Renderers of the lessons' player: the sound of the lesson goes through the hearing profile
 * (DectoneProcessor) with the current effect settings, as the hearing aid does with the mic.
 */
class CustomRendersFactory(context: Context, private val profile: Profile) : RenderersFactory {

    override fun createAudioProcessors(): Array<AudioProcessor> = arrayOf(DectoneAudioProcessor(profile))
}

/**
 * Mixes the input down to mono and hands it to the processor in blocks of 256 frames; each block
 * comes back as 512 interleaved stereo samples. A sample rate the processor does not take (it takes
 * 44100 and 48000) leaves the sound as it is.
 */
private class DectoneAudioProcessor(profile: Profile) : AudioProcessor {

    private val processor = DectoneProcessor().apply { setProfile(profile) }
    private val block = ShortArray(BLOCK_FRAMES)
    private var filled = 0
    private var channels = 1
    private var active = false

    override fun configure(sampleRate: Int, channelCount: Int): Int {
        channels = channelCount
        filled = 0
        active = try {
            processor.configure(PcmFormat(sampleRate, 1))
            true
        } catch (e: IllegalArgumentException) {
            false
        }
        return if (active) 2 else channelCount
    }

    override fun process(input: ShortArray): ShortArray {
        if (!active) return input
        val frames = input.size / channels
        val out = ShortArray((filled + frames) / BLOCK_FRAMES * BLOCK_FRAMES * 2)
        var written = 0
        for (frame in 0 until frames) {
            var sum = 0
            for (c in 0 until channels) sum += input[frame * channels + c]
            block[filled++] = (sum / channels).toShort()
            if (filled == BLOCK_FRAMES) {
                val stereo = processor.process(block)
                System.arraycopy(stereo, 0, out, written, stereo.size)
                written += stereo.size
                filled = 0
            }
        }
        return out
    }

    companion object {
        private const val BLOCK_FRAMES = 256
    }
}
