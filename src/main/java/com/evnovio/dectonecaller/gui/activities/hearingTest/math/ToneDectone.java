/*
 * Plays a sine test tone on a stereo AudioTrack from a background thread, with its loudness and
 * left-right balance set from two hearing values. ToneDectone keeps one current ToneThread at a
 * time: startTone interrupts the old one and starts a new one, and the stop and amplitude calls go
 * to whichever thread is current. The thread writes 16-bit interleaved samples in blocks, ramps
 * the level linearly for a quarter second after each setAmplitude, and fades out before it stops.
 * setAmplitude and the sample loop share the amplitude fields under the thread's own lock.
 */
package com.evnovio.dectonecaller.gui.activities.hearingTest.math;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.evnovio.dectonecaller.gui.extended.ExtApplication;
import com.evnovio.dectonecaller.utils.MyLog;

public class ToneDectone {

    private final static String TAG = "ToneDectone";
    private final static boolean SHOW_LOG = true;
    public enum Ear {LEFT, RIGHT, BOTH}

    private ToneThread mThread;
    private double mAttenuationMax;
    private double mAttenuationLR;
    private int mSampleRate;
    private int mTimeFall;


    public ToneDectone(double attenuationMax, double attenuationLR) {
        super();
        // Rejects a non-positive maximum, a negative balance range, or a balance range larger than
        // the maximum; for example (80, 20) is accepted and leaves 60 dB for the loudness value.
        if (attenuationMax <= 0 || attenuationLR < 0 || attenuationMax < attenuationLR) {
            throw new IllegalArgumentException("IllegalArgumentException");
        }
        mAttenuationMax = attenuationMax - attenuationLR;
        mAttenuationLR = attenuationLR;
        mSampleRate = AudioTrack.getNativeOutputSampleRate(AudioManager.STREAM_MUSIC);
        mTimeFall = mSampleRate / 4;
    }

    public void startTone(double frequency, final int timeSec, double hearingMax, double hearingCurrent, Ear ear) {
        // The old thread is only interrupted, not joined, so its quarter-second fade on its own
        // track can overlap the start of the new tone.
        if (mThread != null) {
            mThread.interrupt();
        }
        mThread = new ToneThread(frequency, timeSec, ear);
        mThread.setAmplitude(hearingMax, hearingCurrent);
        mThread.start();
    }

    /**
     * Keeps the reference, so setAmplitude still reaches the thread during its two-second tail.
     */
    public void stopTone2sec() {
        if (mThread != null) {
            mThread.stopThread2sec();
        }
    }

    public void stopTone025sec() {
        if (mThread != null) {
            mThread.stopThread025sec();
            mThread = null;
        }
    }

    public void setAmplitude(double hearingMax, double hearingCurrent) {
        if (mThread != null) {
            mThread.setAmplitude(hearingMax, hearingCurrent);
        }
    }

    public void release() {
        if (mThread != null) {
            mThread.stopThread025sec();
            mThread = null;
        }
    }

    private class ToneThread extends Thread {

        private Ear mCurrentEar;
        private double mFrequency;
        private double mALeftNew = 0.0;
        private double mARightNew = 0.0;
        private double mALeftCurrent = 0.0;
        private double mARightCurrent = 0.0;
        private double mAStepLeft = 0.0;
        private double mAStepRight = 0.0;
        private int mAUpCount = 0;
        /**
         * Sample index at which playback ends; it is volatile because stopThread2sec writes it
         * from another thread while the loop condition reads it outside the lock.
         */
        private volatile int mTimeEnd = 0;
        private int mTime = 0;

        ToneThread(double frequency, final int timeSec, Ear currentEar) {
            super();
            mCurrentEar = currentEar;
            mFrequency = frequency;
            // A duration under one second, or one long enough to overflow int when multiplied by
            // the sample rate, means play until stopped; at 48000 Hz that limit is 44739 seconds.
            if (timeSec < 1 || timeSec > Integer.MAX_VALUE / mSampleRate) {
                mTimeEnd = Integer.MAX_VALUE;
            } else {
                mTimeEnd = timeSec * mSampleRate;
            }
        }


        synchronized void setAmplitude(double hearingMax, double hearingCurrent) {
            double attenLeft = 0.0;
            double attenRight = 0.0;
            // For BOTH, hearingMax sets the balance: a positive value lowers only the left channel
            // by mAttenuationLR times hearingMax in dB, a negative value lowers only the right,
            // and zero leaves both at 1.0; with 20 dB and 0.5, left becomes 10^(-0.5), about 0.32.
            // A single ear leaves the other channel at zero.
            if (mCurrentEar == Ear.BOTH) {
                if (hearingMax <= 0.0) {
                    attenLeft = 1.0;
                } else {
                    attenLeft = Math.pow(10.0,(-mAttenuationLR * hearingMax / 20.0));
                }
                if (hearingMax >= 0.0) {
                    attenRight = 1.0;
                } else {
                    attenRight = Math.pow(10.0,(mAttenuationLR * hearingMax / 20.0));
                }
            } else if (mCurrentEar == Ear.LEFT) {
                attenLeft = 1.0;
            } else if (mCurrentEar == Ear.RIGHT) {
                attenRight = 1.0;
            }
            // hearingCurrent 1.0 gives full scale, and each unit below it lowers the level by
            // mAttenuationMax dB; with 60 dB, a value of 0.5 gives 10^(-1.5), about 0.032.
            mALeftNew = attenLeft * Math.pow(10.0,(mAttenuationMax * (hearingCurrent - 1.0) / 20.0));
            mARightNew = attenRight * Math.pow(10.0,(mAttenuationMax * (hearingCurrent - 1.0) / 20.0));
            // The gap to the target is split into mTimeFall equal steps, so the level moves
            // linearly over a quarter second, starting from whatever is playing now.
            mAStepLeft = (mALeftNew - mALeftCurrent) / mTimeFall;
            mAStepRight = (mARightNew - mARightCurrent) / mTimeFall;
            mAUpCount = mTimeFall;
        }

        synchronized void stopThread2sec() {
            mTimeEnd = mTime + 2 * mSampleRate;
        }

        void stopThread025sec() {
            interrupt();
        }

        @Override
        public void run() {
            if (SHOW_LOG) MyLog.INSTANCE.d(TAG, "Thread start", SHOW_LOG);
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);

            final int CHANNEL_CONFIG = AudioFormat.CHANNEL_OUT_STEREO;
            final int BITS_PER_SAMPLE = AudioFormat.ENCODING_PCM_16BIT;
            final int BUFF_SIZE = AudioTrack.getMinBufferSize(mSampleRate, CHANNEL_CONFIG, BITS_PER_SAMPLE);

            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build();
            AudioFormat audioFormat = new AudioFormat.Builder()
                    .setEncoding(BITS_PER_SAMPLE)
                    .setSampleRate(mSampleRate)
                    .build();
            int audioSessionId = ((AudioManager) ExtApplication.Companion.getContext().getSystemService(Context.AUDIO_SERVICE)).generateAudioSessionId();
            AudioTrack audioTrack = new AudioTrack(audioAttributes, audioFormat, BUFF_SIZE,
                    AudioTrack.MODE_STREAM, audioSessionId);
            audioTrack.play();

            final double TWO_PI = 2.0 * Math.PI;
            // stereo frames per write; the buffer holds interleaved left/right samples
            final int fBUFF_SIZE = 512;
            short[] buffer = new short[2 * fBUFF_SIZE];
            for (mTime = 0; (mTime < mTimeEnd) && !isInterrupted(); ) {
                // Holding the lock for a whole block stops setAmplitude from changing targets
                // halfway through it; the write stays outside the lock, so a blocking write never
                // holds setAmplitude up.
                synchronized (this) {
                for (int i = 0; i < fBUFF_SIZE; i++) {
                    mTime++;
                    double value = Math.sin(mFrequency * TWO_PI * mTime / mSampleRate);
                    if (mAUpCount > 0) {
                        mALeftCurrent += mAStepLeft;
                        mARightCurrent += mAStepRight;
                        mAUpCount--;
                    }
                    // In the last mTimeFall samples before mTimeEnd, each sample scales the
                    // current amplitude by the share of that window still left, which drives it to
                    // zero.
                    int remaining = mTimeEnd - mTime;
                    if (remaining < mTimeFall) {
                        mALeftCurrent = (mALeftCurrent * remaining) / mTimeFall;
                        mARightCurrent = (mARightCurrent * remaining) / mTimeFall;
                    }
                    double left = value * mALeftCurrent;
                    double right = value * mARightCurrent;
                    buffer[2 * i] = (short) (Short.MAX_VALUE * left);
                    buffer[(2 * i) + 1] = (short) (Short.MAX_VALUE * right);
                }
                }
                audioTrack.write(buffer, 0, buffer.length);
            }
            // Only an interrupt reaches this fade; the end moves a quarter second past the current
            // sample, and the same shrinking scale is applied to every sample.
            if (isInterrupted()) {
                mTimeEnd = mTime + mTimeFall;
                while (mTime < mTimeEnd) {
                    for (int i = 0; i < fBUFF_SIZE; i++) {
                        mTime++;
                        double value = Math.sin(mFrequency * TWO_PI * mTime / mSampleRate);
                        mALeftCurrent = (mALeftCurrent * (mTimeEnd - mTime)) / mTimeFall;
                        mARightCurrent = (mARightCurrent * (mTimeEnd - mTime)) / mTimeFall;
                        double left = value * mALeftCurrent;
                        double right = value * mARightCurrent;
                        buffer[2 * i] = (short) (Short.MAX_VALUE * left);
                        buffer[(2 * i) + 1] = (short) (Short.MAX_VALUE * right);
                    }
                    audioTrack.write(buffer, 0, buffer.length);
                }
            }
            // This thread stops and releases its own track, so callers never touch the AudioTrack.
            audioTrack.stop();
            audioTrack.flush();
            audioTrack.release();
            if (SHOW_LOG) MyLog.INSTANCE.d(TAG, "Thread end", SHOW_LOG);
        }
    }
}
