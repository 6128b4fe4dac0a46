/*
 * Lists the named signal kinds, each tied to the exact string in value. The constants are grouped
 * by prefix, and some Kotlin names differ from their strings. For example, DOCTOR_INFO_REQUEST
 * carries "user_info_request", and DOCTOR_SET_PARAMETER carries "setparameter" with no underscore.
 */
package com.evnovio.dectonecaller.models.tokbox

enum class SignalType(val value: String) {
    DOCTOR_CONNECT("doctor_connect"),
    DOCTOR_INFO_REQUEST("user_info_request"),
    DOCTOR_TEST_START("test_start"),
    DOCTOR_TEST_NEW("test_new"),
    DOCTOR_DISCONNECT("doctor_disconnect"),
    DOCTOR_CHAT("doctor_chat"),
    DOCTOR_VIDEO("doctor_video"),
    DOCTOR_SET_PARAMETER("setparameter"),
    DOCTOR_SHOW_SCREEN("show_screen"),
    DOCTOR_SHOW_SERVICES("show_services"),
    DOCTOR_RECONNECT("reconnect"),
    DOCTOR_START_TONE("start_tone"),

    USER_CONNECT("user_connect"),
    USER_DISCONNECT("user_disconnect"),
    USER_INFO("user_info"),
    USER_TONE_YES("tone_yes"),
    USER_TONE_NO("tone_no"),
    USER_TONE_FINISH("tone_finish"),
    USER_TEST_FINISH("test_finish"),
    USER_TEST_SAVE("test_save"),
    USER_TEST_CLOSE("test_close"),
    USER_CHAT("user_chat"),
    USER_VIDEO("user_video"),
    USER_SCREEN_MAIN("screen_main"),
    USER_SCREEN_SETTINGS("screen_settings"),
    USER_SCREEN_SERVICES("screen_services"),
    USER_SCHEDULE("user_schedule"),
    USER_READY("user_ready"),
    USER_DEVICE_INFO("device_info"),
    USER_PERMISSION("privacy_info"),

    /**
     * Use value, not name, when matching incoming strings, for example with
     * SignalType::value.find("msg"), which gives COMMON_MSG.
     */
    COMMON_MSG("msg");
}
