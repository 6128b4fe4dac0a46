package com.evnovio.dectonecaller.ndk;

import com.evnovio.dectonecaller.models.sipContact.SipContact;
import com.evnovio.dectonecaller.models.sipContact.SipUser;

/**
 * Call control. In CallerBridge every request is posted and runs later on the main thread. The
 * methods taking a uri expect the uri delivered to ICallerListener.
 */
public interface IDectoneCaller {
    /**
     * @param user     - current user
     * @param listener - events listener
     *                 <p>Should be called only once before any calls</p>
     *                 <p>Allows you to receive information about incoming calls,
     *                 start an outgoing call, and also allows you to answer the call or hang up</p>
     */
    void init(SipUser user, ICallerListener listener, Completion completion);


    /**
     * <p>Must be called to clear the place for others</p>
     * <p>For releasing a lot of resources</p>
     */
    void release();


    /**
     * @param addressee - SipContact addressee
     *                  <p>Allows you to call a friend or a number from your phone</p>
     *                  <p>A direct analogy to the SIP call</p>
     */
    void makeCall(SipContact addressee);


    /**
     * uri must be the one received in onIncomingCall.
     */
    void answer(String uri);


    void hangup(String uri);


    void decline(String uri);


    void answerBusy(String uri);


    void stopCalling();

    /**
     * Returns the caller initialization status
     *
     * @return true, if the caller is initialized
     */
    boolean isInitialized();

    /**
     * <p>Callback invoked once initialization has finished</p>
     */
    interface Completion {
        /**
         * In CallerBridge this runs after the init attempt, whether or not it succeeded.
         */
        void finish();
    }
}
