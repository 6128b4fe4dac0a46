/*
 * Gives every IAnalytics callback an AppMetrica implementation, so an implementer only has to
 * supply isAppMetrica. Each callback sends its IAnalytics event name through
 * YandexMetrica.reportEvent only when isAppMetrica is true and otherwise does nothing. The two
 * button-visibility events also attach a JSON string holding the country.
 */
package com.evnovio.dectonecaller.analytics

import com.yandex.metrica.YandexMetrica

interface IAnalyticsYandex : IAnalytics {

    /**
     * Checked on every call; Analytics returns true.
     */
    val isAppMetrica: Boolean

    override fun onShowButtonToConnectWithAudiologist(country: String) {
        // Builds the JSON by string templating: country "DE" gives {"audiologist":"DE"}, which is
        // passed as the event's attributes.
        val map =
            "{\"${paramAudiologist}\":\"${country}\"}"
        if (isAppMetrica)
            YandexMetrica.reportEvent(showButtonToConnectWithAudiologist, map)
    }

    override fun onNotShowButtonToConnectWithAudiologist(country: String) {
        // Same payload shape as the shown event, sent under the not-shown event name.
        val map =
            "{\"${paramAudiologist}\":\"${country}\"}"
        if (isAppMetrica)
            YandexMetrica.reportEvent(notShowButtonToConnectWithAudiologist, map)
    }

    override fun onPressOnButtonToConnectWithAudiologist() {
        if (isAppMetrica)
            YandexMetrica.reportEvent(pressOnButtonToConnectWithAudiologist)
    }

    override fun onShowAudiologistScreen() {
        if (isAppMetrica)
            YandexMetrica.reportEvent(showAudioLogisScreen)
    }

    override fun onPressButtonForVideoWithAudiologist() {
        if (isAppMetrica)
            YandexMetrica.reportEvent(pressButtonForVideoWithAudiologist)
    }

    override fun onPressButtonForChatWithAudiologist() {
        if (isAppMetrica)
            YandexMetrica.reportEvent(pressButtonForChatWithAudiologist)
    }

    override fun onStartCallingAudiologist() {
        if (isAppMetrica)
            YandexMetrica.reportEvent(startCallingAudiologist)
    }

    override fun onCallToAudiologistStarted() {
        if (isAppMetrica)
            YandexMetrica.reportEvent(callToAudiologistStarted)
    }

    override fun onNoAudiologists() {
        if (isAppMetrica)
            YandexMetrica.reportEvent(noAudiologists)
    }

    override fun onCallToAudiologistEnded() {
        if (isAppMetrica)
            YandexMetrica.reportEvent(callToAudiologistEnded)
    }
}
