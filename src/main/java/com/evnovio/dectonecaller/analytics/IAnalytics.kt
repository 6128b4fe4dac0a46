/*
 * Declares the audiologist-flow event names as property getters with fixed string defaults, plus
 * one callback per event that implementers pair with its name. Because the names are getters
 * rather than constants, an implementer can override a name without changing the callback that
 * sends it.
 */
package com.evnovio.dectonecaller.analytics

interface IAnalytics {

    val showButtonToConnectWithAudiologist: String
        get() = "SHOW_BUTTON_TO_CONTACT_WITH_AUDIOLOGIST"

    val notShowButtonToConnectWithAudiologist: String
        get() = "NOT_SHOW_BUTTON_TO_CONTACT_WITH_AUDIOLOGIST"

    /**
     * Key for the country parameter in the shown and not-shown button events; its type is inferred
     * as String.
     */
    val paramAudiologist
        get() = "audiologist"

    val pressOnButtonToConnectWithAudiologist: String
        get() = "PRESS_ON_BUTTON_TO_CONNECT_WITH_AUDIOLOGIST"

    /**
     * Both this and the next callback take the country that is sent with the event.
     */
    fun onShowButtonToConnectWithAudiologist(country: String)
    fun onNotShowButtonToConnectWithAudiologist(country: String)
    fun onPressOnButtonToConnectWithAudiologist()

    val showAudioLogisScreen: String
        get() = "SHOW_AUDIOLOGIST_SCREEN"

    val pressButtonForVideoWithAudiologist: String
        get() = "PRESS_BUTTON_FOR_VIDEO_WITH_AUDIOLOGIST"

    val pressButtonForChatWithAudiologist: String
        get() = "PRESS_BUTTON_FOR_CHAT_WITH_AUDIOLOGIST"

    fun onShowAudiologistScreen()
    fun onPressButtonForVideoWithAudiologist()
    fun onPressButtonForChatWithAudiologist()

    val startCallingAudiologist: String
        get() = "START_CALLING_AUDIOLOGIST"

    fun onStartCallingAudiologist()

    val callToAudiologistStarted: String
        get() = "CALL_TO_AUDIOLOGIST_STARTED"

    fun onCallToAudiologistStarted()

    val noAudiologists : String
        get() = "NO_AUDIOLOGIST"

    fun onNoAudiologists()

    val callToAudiologistEnded: String
        get() = "CALL_TO_AUDIOLOGIST_ENDED"

    fun onCallToAudiologistEnded()
}
