/*
 * Plays a sine tone at any frequency on the left, right or both channels, with a level and
 * left/right balance that can change during play and are reached by a smooth ramp. The constructor
 * splits the attenuation range into a level part and a balance part. ToneThread.setAmplitude turns
 * an offset and a balance value into target gains per channel, and the audio loop walks the
 * current gains to them over a quarter second of frames. startTone replaces the running thread,
 * and the stop and release methods act on the current one. Ramp state shared with callers is
 * guarded by the thread's monitor, which the loop holds while filling each block. Dectone.init
 * must have run before a tone starts.
 */
package com.evnovio.dectone.audio;

import static java.lang.Math.PI;
import static java.lang.Math.pow;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Process;

import com.evnovio.dectone.Dectone;

public class ToneDectone {
    private static final String TAG = "ToneDectone";
    private static final boolean SHOW_LOG = true;
    private int mSampleRate;
    private ToneThread mThread;
    private int mTimeFall;
    private double mAttenuationMax = 0;
    private double mAttenuationLR = 0;

    public enum Ear {LEFT, RIGHT, BOTH}

    public ToneDectone(double attenuationMax, double attenuationLR) {
        // Example: attenuationMax 100 and attenuationLR 20 leave 80 dB for the level and 20 dB for
        // the balance.
        if (attenuationMax <= 0 || attenuationLR < 0 || attenuationMax < attenuationLR) {
            throw new IllegalArgumentException("IllegalArgumentException");
        }
        mAttenuationMax = attenuationMax - attenuationLR;
        mAttenuationLR = attenuationLR;
        mSampleRate = AudioTrack.getNativeOutputSampleRate(AudioManager.STREAM_MUSIC);
        // Ramps and fades last a quarter second, e.g. 12000 frames at 48000 Hz.
        mTimeFall = mSampleRate / 4;
    }

    public void startTone(double frequency, final int time, double amp, double startOffset, Ear ear) {
        // The old thread fades out over mTimeFall frames and releases its track on its own.
        // Calling setAmplitude before start makes the new tone ramp up from 0 instead of starting
        // at full level.
        if (mThread != null) mThread.interrupt();
        mThread = new ToneDectone.ToneThread(frequency, time, ear);
        mThread.setAmplitude(amp, startOffset);
        mThread.start();
    }

    public void stopTone2sec() {
        // The thread keeps playing for 2 more seconds, shrinking in the final quarter second.
        // mThread stays set, so setAmplitude still reaches it.
        if (mThread != null) mThread.stopThread2sec();
    }

    public void stopTone025sec() {
        if (mThread != null) {
            // Clearing the field means later setAmplitude or stop calls do nothing until a new
            // startTone.
            mThread.stopThread025sec();
            mThread = null;
        }
    }

    public void setAmplitude(double currentAmp, double startOffset) {
        if (mThread != null) mThread.setAmplitude(currentAmp, startOffset);
    }

    public void release() {
        if (mThread != null) {
            mThread.stopThread025sec();
            mThread = null;
        }
    }

    private class ToneThread extends Thread {
        private double mALeftNew = 0;
        private double mARightNew = 0;
        private double mALeftCurrent = 0;
        private double mARightCurrent = 0;
        private double mAStepLeft = 0;
        private double mAStepRight = 0;
        private int mAUpCount = 0;
        private volatile int mTimeEnd = 0;
        private int mTime = 0;
        private double mFrequency;
        private Ear mCurrentEar;

        ToneThread(double frequency, int time, Ear currentEar) {
            mCurrentEar = currentEar;
            this.mFrequency = frequency;
            // time is in seconds. If it is below 1, or so large that time × rate would overflow
            // int, it becomes Integer.MAX_VALUE frames, about 12.4 hours at 48000 Hz.
            mTimeEnd = time < 1 || time > Integer.MAX_VALUE / mSampleRate ? Integer.MAX_VALUE : time * mSampleRate;
        }

        synchronized void setAmplitude(double amp, double Offset) {
            double aLeft = 0;
            double aRight = 0;
            switch (mCurrentEar) {
                case LEFT:
                    aLeft = 1;
                    break;
                case RIGHT:
                    aRight = 1;
                    break;
                case BOTH:
                    // Balance applies only for BOTH. A positive amp lowers the left channel by amp
                    // × mAttenuationLR dB and a negative one lowers the right; e.g. amp 0.5 with
                    // 20 dB gives left 10^−0.5 ≈ 0.316 and right 1. For LEFT or RIGHT, amp is
                    // ignored and the other channel's gain is 0.
                    aLeft = amp <= 0 ? 1 : pow(10, -amp * mAttenuationLR / 20);
                    aRight = amp >= 0 ? 1 : pow(10, amp * mAttenuationLR / 20);
                    break;
            }
            // Offset 1 means full level and 0 means −mAttenuationMax dB; with 80 dB, Offset 0.5
            // gives 10^−2 = 0.01.
            mALeftNew = aLeft * pow(10, ((mAttenuationMax * (Offset - 1)) / 20));
            mARightNew = aRight * pow(10, ((mAttenuationMax * (Offset - 1)) / 20));
            // ramp to the new levels over mTimeFall samples
            mAStepLeft = (mALeftNew - mALeftCurrent) / mTimeFall;
            mAStepRight = (mARightNew - mARightCurrent) / mTimeFall;
            // Steps are taken from the current gains, so a call during a ramp restarts it from
            // wherever the level is.
            mAUpCount = mTimeFall;
        }

        synchronized void stopThread2sec() {
            // The end is measured from the current frame, so this can move it later as well as
            // earlier. The volatile field and the lock let the loop see the change at the next
            // block.
            mTimeEnd = mTime + mSampleRate * 2;
        }

        void stopThread025sec() {
            interrupt();
        }

        @Override
        public void run() {
            Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
            int bufferSize = AudioTrack.getMinBufferSize(mSampleRate, AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_16BIT);

            AudioAttributes audioAtr = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build();

            AudioFormat audioFormat = new AudioFormat.Builder()
                    .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                    .setSampleRate(mSampleRate)
                    .build();

            AudioManager am = (AudioManager) Dectone.getAppContext().getSystemService(Context.AUDIO_SERVICE);
            int sessionId = am.generateAudioSessionId();
            AudioTrack audioTrack = new AudioTrack(audioAtr, audioFormat, bufferSize, AudioTrack.MODE_STREAM, sessionId);

            audioTrack.play();

            double frequency = mFrequency;
            short audioVolumeShortLeft;
            short audioVolumeShortRight;
            final short[] audioData = new short[1024];
            mTime = 0;

            while (mTime < mTimeEnd && !isInterrupted()) {
                // Holding the lock for the whole block keeps setAmplitude and stopThread2sec from
                // changing ramp state mid-block. The write below is outside the lock so those
                // callers do not wait on audio output.
                synchronized (this) {
                for (int i = 0; i < audioData.length / 2; i++) {

                    // mTime counts frames, so the sine phase stays continuous from block to block.
                    double preAudioVolumeShort = Math.sin(2.0f * PI * frequency * (++mTime) / mSampleRate);

                    if (mAUpCount > 0) {
                        mALeftCurrent += mAStepLeft;
                        mARightCurrent += mAStepRight;
                        mAUpCount--;

                    }

                    // Inside the last mTimeFall frames, each frame multiplies the gains by
                    // remaining/mTimeFall, so the level drops quickly toward 0; e.g. 120 of 12000
                    // frames left scales by 0.01.
                    if ((mTimeEnd - mTime) < mTimeFall) {
                        mALeftCurrent = mALeftCurrent * (mTimeEnd - mTime) / mTimeFall;
                        mARightCurrent = mARightCurrent * (mTimeEnd - mTime) / mTimeFall;
                    }
                    audioVolumeShortLeft = (short) (preAudioVolumeShort * Short.MAX_VALUE * mALeftCurrent);
                    audioVolumeShortRight = (short) (preAudioVolumeShort * Short.MAX_VALUE * mARightCurrent);
                    audioData[2 * i] = audioVolumeShortLeft;
                    audioData[2 * i + 1] = audioVolumeShortRight;
                }
                }
                audioTrack.write(audioData, 0, audioData.length);
            }

            // after an interrupt, fade out over mTimeFall samples
            if (isInterrupted()) {
                // Interrupt is checked only between blocks, so the fade starts after the block in
                // progress. This loop ignores any pending ramp and runs without the lock.
                mTimeEnd = mTime + mTimeFall;

                while (mTime < mTimeEnd){

                    for (int i = 0; i < audioData.length / 2; i++) {

                        double preAudioVolumeShort = Math.sin(2.0f * PI * frequency * (++mTime) / mSampleRate);

                        mALeftCurrent = mALeftCurrent * (mTimeEnd - mTime) / mTimeFall;
                        mARightCurrent = mARightCurrent * (mTimeEnd - mTime) / mTimeFall;

                        audioVolumeShortLeft = (short) (preAudioVolumeShort * Short.MAX_VALUE * mALeftCurrent);
                        audioVolumeShortRight = (short) (preAudioVolumeShort * Short.MAX_VALUE * mARightCurrent);

                        audioData[2 * i] = audioVolumeShortLeft;
                        audioData[2 * i + 1] = audioVolumeShortRight;
                    }
                    audioTrack.write(audioData, 0, audioData.length);
                }
            }

            // Reached after a timed end or after the fade, so the track is released on both paths.
            audioTrack.stop();
            audioTrack.flush();
            audioTrack.release();
        }
    }

}
