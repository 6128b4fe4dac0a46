package com.evnovio.petralex;

/**
 * Recorder over a native file: it can first keep the audio in a ring buffer and later route it
 * to the file.
 */
public interface INdkRecorder {
    boolean startRecordToBuffer();

    boolean routeRecordToFile();

    boolean pauseRecorder();

    boolean resumeRecorder();

    boolean stopRecorder();

    /**
     * @return the path of the saved record, or "" when it was not saved
     */
    String saveRecord();

    Tick getCurrentTick();

    float[] getAllAmplitudes();

    float[] getLastAmplitudes(int len);

    /**
     * @return the position of the mark in seconds
     */
    double addMark();
}
