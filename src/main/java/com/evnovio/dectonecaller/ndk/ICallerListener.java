package com.evnovio.dectonecaller.ndk;

/**
 * Callbacks are made from CallerBridge.onCallEvent, one per native event code. After busy,
 * declined and disconnected, the bridge releases itself, so a new init is needed before the next
 * call.
 */
public interface ICallerListener {
    /**
     * @param uri - event belongs
     * <p>Is called if an incoming call has occurred</p>
     * <p>The same uri should be passed when answering the call</p>
     */
    void onIncomingCall(String uri);

    /**
     * @param uri - event belongs
     * <p>Is called when the call connection is established</p>
     * <p>You can start recording or the effect</p>
     */
    void onAnswered(String uri);

    /**
     * @param uri - event belongs
     * <p>The callee is busy</p>
     * <p>CallerBridge releases itself afterwards, only the UI must be processed</p>
     */
    void onOutgoingBusy(String uri);

    /**
     * @param uri - event belongs
     * <p>Is called when the callee has rejected the call</p>
     * <p>CallerBridge releases itself afterwards, only the UI must be processed</p>
     */
    void onOutgoingDeclined(String uri);

    /**
     * is called when call ends for outgoing calls and when waiting the call ends on the side of the interlocutor
     *
     * @param uri - event belongs
     * <p>Any call was stopped, it does not matter whether it was yours or the other party's</p>
     * <p>CallerBridge releases itself afterwards, only the UI must be processed</p>
     */
    void onDisconnected(String uri);

    /**
     * @param uri - event belongs
     * <p>Is called when an outgoing call is being placed</p>
     */
    void onCalling(String uri);

    /**
     * @param uri - event belongs
     * <p>Is called while the call connection is being established</p>
     */
    void onConnecting(String uri);
}
