/*
 * Captures 48 kHz mono 16-bit microphone audio on a background thread and passes each 1024-sample
 * block to an OnRecordingListener. startRecording and stopRecording share the single
 * mThreadRecorder field. A start while a thread exists does nothing, and stop interrupts the
 * thread, which then stops and releases its AudioRecord. Blocks reach the listener through an
 * EventHandler on the looper chosen at construction, or directly on the recording thread when
 * there is no handler. The listener is read at each delivery, so it can be set or swapped while
 * recording.
 */
package com.evnovio.dectone.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class AudioRecorder {

    private static final String TAG = "AudioRecorder";
    private static final boolean SHOW_LOG = true;
    private RecorderThread mThreadRecorder;
    private Handler mEventHandler;
    private OnRecordingListener mListener;

    /**
     * Binds callbacks to the creating thread's looper when it has one, otherwise to the main
     * looper, so listener calls run on a known thread.
     */
    public AudioRecorder() {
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
    }

    public void setOnRecordingListener(OnRecordingListener listener) {
        mListener = listener;
    }

    public void startRecording() {
        if (mThreadRecorder != null) return;
        mThreadRecorder = new RecorderThread();
        mThreadRecorder.start();
    }

    public void stopRecording() {
        if (mThreadRecorder != null){
            // interrupt only sets a flag that the loop checks between reads. The old thread may
            // therefore still be finishing after the field is already null and a new start is
            // allowed.
            mThreadRecorder.stopThread();
            mThreadRecorder = null;
        }
    }

    private class EventHandler extends Handler {

        EventHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Runs on the handler's looper; msg.obj is the cloned block posted by the recording
            // thread.
            if (mListener != null) mListener.onRecordData((short[]) msg.obj);
        }

    }

    private class RecorderThread extends Thread {
        static final int FREQUENCY = 48_000;
        static final int MIN_BUFFER_SIZE = 2048;
        RecorderThread() {
        }
        void stopThread(){
            interrupt();
        }
        @Override
        public void run() {
            // The platform minimum is in bytes. If it is below 2048, or is a negative error code,
            // 2048 bytes are used.
            int bufferSize = Math.max(MIN_BUFFER_SIZE, AudioRecord.getMinBufferSize(
                    FREQUENCY, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT));
            AudioRecord audioRecord = new AudioRecord(
                    MediaRecorder.AudioSource.MIC,
                    FREQUENCY,
                    AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT,
                    bufferSize);
            // retry until the recorder initializes or the thread is stopped
            while (audioRecord.getState() != AudioRecord.STATE_INITIALIZED){
                // Each failed instance is released before the interrupt check, so leaving the loop
                // does not strand a recorder that was never released.
                audioRecord.release();
                if (isInterrupted()) return;
                audioRecord = new AudioRecord(
                        MediaRecorder.AudioSource.MIC,
                        FREQUENCY,
                        AudioFormat.CHANNEL_IN_MONO,
                        AudioFormat.ENCODING_PCM_16BIT,
                        bufferSize);
            }
            audioRecord.startRecording();
            // 1024 mono samples at 48,000 Hz is about 21 ms per read. The handler gets a copy,
            // since the array is refilled by the next read.
            final short[] buffer = new short[1024];
            while (!isInterrupted()) {
                // The returned count is not checked, so the whole array is delivered each time.
                audioRecord.read(buffer, 0, buffer.length);
                if (mEventHandler != null) {
                    mEventHandler.obtainMessage(0, buffer.clone()).sendToTarget();
                } else if (mListener != null) mListener.onRecordData(buffer);
            }

            audioRecord.stop();
            audioRecord.release();
        }
    }

    public interface OnRecordingListener {
        void onRecordData(short[] dataShort);
    }
}
