/*
 * Plays a sine tone at a frequency taken from Utils.FREQUENCIES into one ear, getting louder over
 * time, and reports how loud it had become when it ended. startTone replaces any running
 * ToneThread. The thread writes interleaved left/right 16-bit frames to an AudioTrack at the
 * device's native output rate for about 15 seconds, keeping the other ear's channel at 0. The
 * level climbs linearly in dB from −100 dB to 0 dB over the first 12 seconds and then holds. At
 * the end it reports the frequency index, the reached level in dB and the ear: onComplete when
 * stopped by interrupt, onCompleteSelf when it ran out. Dectone.init must have run before a tone
 * starts.
 */
package com.evnovio.dectone.audio;

import static java.lang.Math.PI;
import static java.lang.Math.pow;
import static java.lang.Math.sin;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

import com.evnovio.dectone.Dectone;
import com.evnovio.dectone.utils.Utils;

public class Tone {
    private static final String TAG = "Tone";
    private int mSampleRate;
    private int mTimeFall;
    private ToneThread mThread;
    private OnGenerateToneComplete mListener;
    private Handler mEventHandler;
    private static final boolean SHOW_LOG = false;

    public Tone(OnGenerateToneComplete listener) {
        mListener = listener;
        Looper looper = Looper.myLooper();
        if (looper != null) {
            mEventHandler = new EventHandler(looper);
        } else {
            looper = Looper.getMainLooper();
            if (looper != null) {
                mEventHandler = new EventHandler(looper);
            } else {
                mEventHandler = null;
            }
        }
        // Frame counts below are in units of this native rate, e.g. 48000 frames per second.
        mSampleRate = AudioTrack.getNativeOutputSampleRate(AudioManager.STREAM_MUSIC);
        mTimeFall = mSampleRate / 10;
    }

    public void startTone(int indexOfFrequency, Ear ear) {
        // The replaced thread is interrupted, so it ends after its current block and still reports
        // through onComplete.
        if (mThread != null) mThread.stopThread();
        mThread = new ToneThread(indexOfFrequency, ear);
        mThread.start();
    }

    public void stopTone() {
        if (mThread != null) mThread.stopThread();
        mThread = null;
    }

    /**
     * amp in both callbacks is the reached level in dB, from −100 up to 0.
     */
    public interface OnGenerateToneComplete {
        void onCompleteSelf(int index, double amp, Ear ear);

        void onComplete(int index, double amp, Ear ear);
    }

    private class EventHandler extends Handler {

        EventHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (mListener == null) return;
            // obj is {frequency index, level in dB, ear}; what is 1 when the thread was
            // interrupted.
            Object[] objectsOfMessage = (Object[]) msg.obj;
            int currentIndexOfFrequencies = (int) objectsOfMessage[0];
            double amp = (double) objectsOfMessage[1];
            Ear ear = (Ear) objectsOfMessage[2];
            if (msg.what == 1){
                mListener.onComplete(currentIndexOfFrequencies, amp, ear);
            } else {
                mListener.onCompleteSelf(currentIndexOfFrequencies, amp, ear);
            }
        }
    }

    public enum Ear {LEFT, RIGHT}

    private class ToneThread extends Thread {
        private int mCurrentIndexOfFrequency = 0;
        private Ear mCurrentEar;
        /**
         * Tone length in frames is 15 s, e.g. 720000 at 48000 Hz.
         */
        private int mTimeEnd = mSampleRate * 15;

        private ToneThread(int indexOfFrequency, Ear currentEar) {
            if (currentEar == null) throw new IllegalArgumentException("argument ears = null");
            mCurrentIndexOfFrequency = indexOfFrequency;
            // An index outside Utils.FREQUENCIES throws here, on the caller's thread, before any
            // audio starts.
            mFrequencyOfTone = Utils.FREQUENCIES[indexOfFrequency];
            mCurrentEar = currentEar;
        }

        private void stopThread() {
            interrupt();
        }

        private double mFrequencyOfTone;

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
                // getAppContext returns null until Dectone.init has been called.
                AudioManager am = (AudioManager) Dectone.getAppContext().getSystemService(Context.AUDIO_SERVICE);
                int sessionId = am.generateAudioSessionId();

                AudioTrack audioTrack = new AudioTrack(audioAtr, audioFormat, bufferSize, AudioTrack.MODE_STREAM, sessionId);

                // If the track cannot be initialized, the thread ends here and the listener is not
                // called.
                if (audioTrack.getState() == AudioTrack.STATE_UNINITIALIZED) { audioTrack.release(); return; }
                audioTrack.play();
                short[] audioData = new short[1024];
                int index = 0;
                short audioVolumeShort;
                // amp rises from 0 to 1, i.e. the volume goes from -100 dB up to 0 dB
                double amp = 0;
                // Per-frame increase that brings amp from 0 to 1 in mTimeEnd minus 3 s of frames,
                // i.e. 12 s. At 48000 Hz this is 1/576000.
                double fallRate = 1.0 / (mTimeEnd - (mSampleRate * 3));
                short audioVolumeShortLeft = 0;
                short audioVolumeShortRight = 0;
                while (index < mTimeEnd && !isInterrupted()) {
                    // Each pass fills 512 stereo frames (1024 shorts) and advances index once per
                    // frame. The length is checked only between blocks.
                    for (int i = 0; i < audioData.length / 2; i++) {
                        index++;
                        if (amp < 1.0f) {
                            amp += fallRate;
                            if (amp > 1.0f) amp = 1.0f;
                        }
                        // Gain is 10^((amp − 1)·5). amp 0 gives 10^−5 (−100 dB), amp 0.5 gives
                        // about 0.0032 (−50 dB), and amp 1 gives full scale. The sine phase comes
                        // from the frame count, so it stays continuous across blocks.
                        audioVolumeShort = (short) (Short.MAX_VALUE * sin(2.0f * PI * mFrequencyOfTone * index / mSampleRate) * pow(10, ((amp - 1) * 100 / 20)));
                        // Only the chosen ear's value changes; the other stays 0 from its
                        // initialisation.
                        if (mCurrentEar == Ear.LEFT) audioVolumeShortLeft = audioVolumeShort;
                        if (mCurrentEar == Ear.RIGHT) audioVolumeShortRight = audioVolumeShort;
                        audioData[2 * i] = audioVolumeShortLeft;
                        audioData[2 * i + 1] = audioVolumeShortRight;
                    }
                    audioTrack.write(audioData, 0, audioData.length);
                }
                // Pausing before flush lets flush discard samples still queued, so the tone stops
                // without playing out the buffer.
                audioTrack.pause();
                audioTrack.flush();
                audioTrack.release();

                if (mEventHandler != null) {
                    // The reported level is (amp − 1)·100 dB, e.g. amp 0.7 gives −30 dB. The
                    // interrupt flag picks what = 1 for onComplete and 0 for onCompleteSelf.
                    Object[] objectsOfMessage = {mCurrentIndexOfFrequency, (amp - 1) * 100, mCurrentEar};
                    mEventHandler.obtainMessage(isInterrupted() ? 1 : 0, objectsOfMessage).sendToTarget();
                } else if (mListener != null){
                    // Without a handler, the listener is called on this tone thread.
                    if (isInterrupted()) {
                        mListener.onComplete(mCurrentIndexOfFrequency, (amp - 1) * 100, mCurrentEar);
                    } else {
                        mListener.onCompleteSelf(mCurrentIndexOfFrequency, (amp - 1) * 100, mCurrentEar);
                    }
                }
            }
    }
}
