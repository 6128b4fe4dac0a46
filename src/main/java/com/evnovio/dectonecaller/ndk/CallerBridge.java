package com.evnovio.dectonecaller.ndk;

import android.os.Handler;
import android.os.Looper;

import com.evnovio.dectonecaller.models.sipContact.SipContact;
import com.evnovio.dectonecaller.models.sipContact.SipUser;

import java.util.Objects;

/**
 * Every native request is posted to mHandler, so it runs on the thread that created this object.
 * The constructor requires that to be the main thread.
 */
class CallerBridge implements IDectoneCaller, IDectoneEffect, IRecorder {

    private static final String TAG = "CallerBridge";

    private static volatile CallerBridge SHARED;

    // Call event codes shared with the native layer
    private static final int INCOMING_CALL = 0;
    private static final int CALLING = 1;
    private static final int CONNECTING = 2;
    private static final int CONFIRMED = 3;
    /**
     * DECLINED, BUSY and CONFIRMED also serve as the answer codes passed to nativeAnswer.
     */
    private static final int DECLINED = 4;
    private static final int BUSY = 5;
    private static final int STOP = 6;

    private final PetralexOptions mPetralexOpts = PetralexOptions.createWithDefaults();
    private Handler mHandler;
    private ICallerListener mListener;
    private boolean isInitialized = false;

    private CallerBridge() {
        checkIfCalledOnValidThread();
        // A Handler made this way binds to the current thread's looper, which the check above
        // forces to be the main looper.
        mHandler = new Handler();
    }

    @UsedByNative
    private void checkIfCalledOnValidThread() {
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            throw new IllegalStateException("Method is not called on valid thread");
        }
    }

    /**
     * @param uri   - event belongs to
     * @param event - caller's event like incoming call, calling, answered, hangup etc
     *              <p>
     *              <p>Is called when caller's event occurs</p>
     */
    @UsedByNative
    private void onCallEvent(String uri, int event) {
        // An event arriving before init's posted task has set the listener fails here with a
        // NullPointerException.
        Objects.requireNonNull(mListener);
        switch (event) {
            case INCOMING_CALL:
                mListener.onIncomingCall(uri);
                break;
            case CALLING:
                mListener.onCalling(uri);
                break;
            case CONNECTING:
                mListener.onConnecting(uri);
                break;
            case CONFIRMED:
                mListener.onAnswered(uri);
                break;
            case DECLINED:
                mListener.onOutgoingDeclined(uri);
                // Declined, busy and stop end the session: the listener runs first, then release()
                // posts nativeRelease. init must be called again before another call.
                release();
                break;
            case BUSY:
                mListener.onOutgoingBusy(uri);
                release();
                break;
            case STOP:
                mListener.onDisconnected(uri);
                release();
                break;
            default:
                break;
        }
    }

    @SuppressWarnings("unused")
    @UsedByNative
    String nextAudioPath() {
        // Native code calls this to get a new, already created file for the call recording.
        return RecordsRepo.INSTANCE.nextAudioPath();
    }

    /**
     * @return a shared CallerBridge instance
     */
    public static CallerBridge getShared() {
        // The first call must be made on the main thread, because the constructor checks the
        // thread.
        if (SHARED == null) {
            synchronized (CallerBridge.class) {
                if (SHARED == null) {
                    SHARED = new CallerBridge();
                }
            }
        }
        return SHARED;
    }

    /**
     * @param user     - current user
     * @param listener - events listener
     *                 <p>Should be called only once before any calls
     *                 <p>Allows you to receive information about incoming calls,
     *                 start an outgoing call, and also allows you to answer the call or hang up
     */

    public void init(SipUser user, ICallerListener listener, Completion completion) {
        if (isInitialized) {
            throw new IllegalStateException("Caller is already initialized!");
        }

        // isInitialized is set inside this task from nativeInit's result. Until the task runs, the
        // other methods still see false.
        mHandler.post(() -> {
            mListener = listener;
            SipContact contact = user.getContact();
            isInitialized =
                    nativeInit(contact.getName(), contact.getNumber(), contact.getHost(), contact.getDomain(), user.getPassword());
            // completion runs whether or not nativeInit succeeded. Check isInitialized() inside
            // it.
            if (completion != null) {
                completion.finish();
            }
        });
    }

    public void release() {
        if (!isInitialized) {
            throw new IllegalStateException("Caller is not initialized!");
        }
        // isInitialized clears only after nativeRelease has run on the handler thread.
        mHandler.post(() -> {
            nativeRelease();
            isInitialized = false;
        });
    }


    public void makeCall(SipContact addressee) {
        // makeCall, answer and hangup throw when not initialized. decline, answerBusy, stopCalling
        // and the effect setters silently do nothing instead.
        if (!isInitialized) {
            throw new IllegalStateException("Caller is not initialized!");
        }
        mHandler.post(() -> nativeMakeCall(addressee.getName(), addressee.getNumber(), addressee.getHost(), addressee.getDomain()));
    }


    public void answer(String uri) {
        if (!isInitialized) {
            throw new IllegalStateException("Caller is not initialized!");
        }
        // CONFIRMED doubles as the answer code that accepts the call.
        mHandler.post(() -> nativeAnswer(uri, CONFIRMED));
    }

    public void hangup(String uri) {
        if (!isInitialized) {
            throw new IllegalStateException("Caller is not initialized!");
        }
        mHandler.post(() -> nativeHangup(uri));
    }

    public void decline(String uri) {
        if (isInitialized) {
            mHandler.post(() -> nativeAnswer(uri, DECLINED));
        }
    }

    public void answerBusy(String uri) {
        if (isInitialized) {
            mHandler.post(() -> nativeAnswer(uri, BUSY));
        }
    }

    public void stopCalling() {
        if (isInitialized) {
            mHandler.post(this::nativeStopCalling);
        }
    }

    @Override
    public boolean isInitialized() {
        return isInitialized;
    }

    /**
     * @return always true
     * <p>This is class's method for comfort, internally an appropriate method is called</p>
     * <p>Should be called per call</p>
     * <p>Allows to resume recording</p>
     */
    @Override
    public boolean resumeRec(String uri) {
        // Not guarded by isInitialized. true only means the request was posted; the native result
        // is discarded.
        mHandler.post(() -> nativeResumeRec(uri));
        return true;
    }

    /**
     * @return always true
     * <p>This is class's method for comfort, internally an appropriate method is called</p>
     * <p>Should be called per call</p>
     * <p>Allows to pause recording</p>
     */
    @Override
    public boolean pauseRec(String uri) {
        mHandler.post(() -> nativePauseRec(uri));
        return true;
    }

    /**
     * @param level - noise reduction level
     *              <p>This is class's method for comfort, internally an appropriate method is called</p>
     *              <p>Sets the level of noise reduction</p>
     */
    public void setUrbanDenoiser(float level) {
        if (isInitialized) {
            mHandler.post(() -> nativeSetUrbanDenoiser(level));
        }
    }

    /**
     * @return PetralexOptions
     * <p>Should be called per effect</p>
     * <p>Allows you to get a structure with parameters for the Petralex effect</p>
     */
    @Override
    public PetralexOptions getPetralexOpts() {
        // Returns the live instance. Edits reach the native effect only through
        // updatePetralexOpts().
        return mPetralexOpts;
    }

    /**
     * @param isOn - true to turn on the effect
     *             <p>Should be called per call</p>
     *             <p>Enable Petralex effect</p>
     */
    @Override
    public void setEffectOn(boolean isOn) {
        if (isInitialized) {
            mHandler.post(() -> nativeSetDectoneOn(isOn));
        }
    }

    /**
     * <p>This is class's method for comfort, internally an appropriate method is called</p>
     * <p>Should be called when any of the PetralexOptions fields is changed</p>
     * <p>Passes the current values to the Petralex effect</p>
     */
    @Override
    public void updatePetralexOpts() {
        if (isInitialized) {
            // The same mutable object is read when the task runs, so edits made before then are
            // included.
            mHandler.post(() -> nativeSetDectoneOptions(mPetralexOpts));
        }
    }

    /**
     * @return true if initialization succeeded
     */
    private native boolean nativeInit(String name, String number, String host, String domain, String password);

    private native boolean nativeRelease();

    private native boolean nativeMakeCall(String name, String number, String host, String domain);

    private native boolean nativeAnswer(String uri, int answer);

    private native boolean nativeHangup(String uri);

    private native boolean nativeStopCalling();

    private native boolean nativeResumeRec(String uri);

    private native boolean nativePauseRec(String uri);

    @SuppressWarnings("SameParameterValue")
    private native boolean nativeSetUrbanDenoiser(float ratio);

    private native boolean nativeSetDectoneOn(boolean on);

    private native boolean nativeSetDectoneOptions(PetralexOptions petralexOptions);

    static {
        // Loads libcaller before any native method of this class can run.
        System.loadLibrary("caller");
    }
}
