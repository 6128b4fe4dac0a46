/*
 * Wraps a native AAC recorder that is reached through a long handle. create() opens the native
 * object and keeps the path. The recording calls (buffer, route to file, pause, resume, stop,
 * save) and the amplitude and tick queries each pass that handle to a native method, and close()
 * releases it. A handle of 0 means there is no native object, and checkObjIsValid() turns any such
 * call made before create() or after close() into an IllegalStateException. A static counter caps
 * how many instances newInstance() will build, and each instance gives its count back once, in
 * close().
 */
package com.evnovio.petralex;

public class AACFile implements INdkRecorder, IAACFile {
    private final Tick mLastTick = new Tick();
    /**
     * Stays 0 until create() succeeds and is reset to 0 by close(), so isClosed() reports true in
     * both states.
     */
    private long mPtrToNativeFile;
    private String mTempRecordPath;
    /**
     * Shared by all instances; the constructor is the only place that raises it and close() the
     * only place that lowers it.
     */
    private static int refCount;
    /**
     * Starts true because the constructor has already counted this instance.
     */
    private boolean mCounted = true;

    private AACFile() {
        refCount++;
    }

    void checkObjIsValid() {
        if (mPtrToNativeFile == 0) throw new IllegalStateException("Native AACFile is null");
    }

    /**
     * Creation is refused once refCount is above 2. The constructor raises the count, and only
     * close() lowers it, once per instance.
     */
    public static AACFile newInstance() {
        // With two unclosed instances refCount is 2, so this call still succeeds and the count
        // becomes 3; the next call then throws.
        if (refCount > 2)
            throw new IllegalStateException("Cannot create more then 2 instances of AACFile");
        synchronized (AACFile.class) {
            return new AACFile();
        }
    }

    @Override
    public boolean startRecordToBuffer() {
        checkObjIsValid();
        return nativeRecordToCircularBuffer(mPtrToNativeFile);
    }

    @Override
    public boolean routeRecordToFile() {
        checkObjIsValid();
        return nativeRouteRecordToFile(mPtrToNativeFile);
    }

    @Override
    public boolean pauseRecorder() {
        checkObjIsValid();
        return nativePauseRecord(mPtrToNativeFile);
    }

    @Override
    public boolean resumeRecorder() {
        checkObjIsValid();
        return nativeResumeRecord(mPtrToNativeFile);
    }

    @Override
    public boolean stopRecorder() {
        checkObjIsValid();
        return nativeStopRecord(mPtrToNativeFile);
    }

    @Override
    public String saveRecord() {
        checkObjIsValid();
        String s = nativeSaveRecord(mPtrToNativeFile);
        // The record counts as saved only if the native save reports the same path given to
        // create(). Short-circuit evaluation means the recorder is stopped only in that case, and
        // a path mismatch or a failed stop yields an empty string.
        if (s.equals(mTempRecordPath) && nativeStopRecord(mPtrToNativeFile)) {
            return s;
        } else {
            return "";
        }
    }

    @Override
    public Tick getCurrentTick() {
        checkObjIsValid();
        // The same Tick object is filled and returned on every call, so a caller holding an
        // earlier result sees it change.
        nativeUpdateTick(mLastTick, mPtrToNativeFile);
        return mLastTick;
    }

    @Override
    public float[] getAllAmplitudes() {
        checkObjIsValid();
        float[] amplitudes = nativeAllAmplitudes(mPtrToNativeFile);
        // A null from native code becomes an empty array, so callers never receive null.
        return amplitudes != null ? amplitudes : new float[0];
    }

    @Override
    public float[] getLastAmplitudes(int len) {
        checkObjIsValid();
        float amplitudes[] = nativeLastAmplitudes(len, mPtrToNativeFile);
        return amplitudes != null ? amplitudes : new float[0];
    }

    @Override
    public double addMark() {
        checkObjIsValid();
        return nativeAddMark(mPtrToNativeFile);
    }

    // IAACFile
    @Override   //TODO add set path
    public void setPath(String path) {
    }

    @Override
    public boolean create(int channels, int sampleRate, int format, String path) {
        if (mPtrToNativeFile != 0) throw new IllegalStateException("Native AACFile already created!");
        // The path is kept even when native creation fails and returns 0; because the handle is
        // then still 0, create() may be called again.
        mPtrToNativeFile = nativeCreate(channels, sampleRate, format, path);
        mTempRecordPath = path;
        return mPtrToNativeFile != 0;
    }

    /**
     * Repeat calls do nothing and still return true, so refCount drops at most once per instance.
     */
    @Override
    public boolean close() {
        if (mPtrToNativeFile != 0) {
            nativeClose(mPtrToNativeFile);
            mPtrToNativeFile = 0;
        }
        if (mCounted) {
            mCounted = false;
            refCount--;
        }
        return true;
    }

    @Override
    public boolean isClosed() {
        return mPtrToNativeFile == 0;
    }

    @Override
    public int write(short[] in_shorts) {
        checkObjIsValid();
        return nativeWrite(in_shorts, mPtrToNativeFile);
    }

    @Override
    public String getPath() {
        return mTempRecordPath;
    }

    private native long nativeCreate(int channels, int sampleRate, int format, String path);

    private native boolean nativeClose(long ptrToFile);

    private native int nativeWrite(short[] buf, long ptrToFile);

    private native boolean nativeRecordToCircularBuffer(long ptrToFile);

    private native boolean nativeRouteRecordToFile(long ptrToFile);

    private native boolean nativePauseRecord(long ptrToFile);

    private native boolean nativeResumeRecord(long ptrToFile);

    private native boolean nativeStopRecord(long ptrToFile);

    private native String nativeSaveRecord(long ptrToFile);

    private native boolean nativeUpdateTick(Tick tick, long ptrToFile);

    private native float[] nativeAllAmplitudes(long ptrToFile);

    private native float[] nativeLastAmplitudes(int len, long ptrToFile);

    private native double nativeAddMark(long ptrToFile);

    static {
        // Runs when the class is initialized, so the library is loaded before any native method
        // can be called.
        System.loadLibrary("AAC");
    }

}
