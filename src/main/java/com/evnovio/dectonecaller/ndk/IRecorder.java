package com.evnovio.dectonecaller.ndk;

/**
 * CallerBridge passes the argument on to native code as the call uri.
 */
public interface IRecorder {
    /**
     * @return true once the request is posted
     * <p>Should be called per call</p>
     * <p>Allows to resume recording</p>
     */
    boolean resumeRec(String callUid);

    /**
     * @return true once the request is posted
     * <p>Should be called per call</p>
     * <p>Allows to pause recording</p>
     */
    boolean pauseRec(String callUid);
}
