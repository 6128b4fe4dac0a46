/*
 * Declares Retrofit endpoints for app store checks, phone and code checks, registration,
 * activation, hearing test appointments, audiologists, chat messages and notification tokens. Each
 * method returns a Call, which the caller must execute or enqueue. Form fields are URL-encoded,
 * and the Authorization header carries whatever uid is passed. Retrofit leaves out null queries,
 * fields and headers instead of sending empty values.
 */
package com.evnovio.dectonecaller.server

import com.evnovio.dectonecaller.server.audiologist.ApplicationCheck
import com.evnovio.dectonecaller.server.audiologist.AppointmentCheck
import com.evnovio.dectonecaller.server.audiologist.AudiologistCheck
import com.evnovio.dectonecaller.server.audiologist.Message
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

interface ServerApi {

    /**
     * This path has no leading slash, so it resolves against the base URL's path. The
     * slash-prefixed paths below resolve from the host root.
     */
    @GET("v1/store")
    fun applicationCheck(
        @Query("app") appName: String?,
        @Query("version") appVersion: String?
    ): Call<List<ApplicationCheck>>

    /**
     * The whole phone_list goes as one string field, and the reply is parsed as a list of strings.
     */
    @FormUrlEncoded
    @POST("/v1/freeswitch/phone-check")
    fun checkPhone(
        @Header("Authorization") uid: String?,
        @Field("phone_list") phoneList: String?
    ): Call<List<String>>


    @GET("/v1/code/check")
    fun checkSpecialCode(@Query("code") code: String?): Call<Boolean>


    /**
     * Sends only the Authorization header, and the body is mapped onto ServerResponse.
     */
    @GET("/v1/me")
    fun checkUid(@Header("Authorization") uid: String?): Call<ServerResponse>


    @FormUrlEncoded
    @POST("/v1/users/reg")
    fun registration(
        @Field("uid") uid: String?,
        @Field("token") fbToken: String?,
        @Field("f_uid") fbUid: String?,
        @Field("phone") phone: String?,
        @Field("app") appPackage: String?,
        @Field("os") os: String?
    ): Call<ServerResponse>

    /**
     * Cancels by session id and returns the same AppointmentCheck type that Repository stores.
     */
    @FormUrlEncoded
    @POST("/v1/hearingtest/schedule-cancel")
    fun appointmentCancel(
        @Header("Authorization") uid: String?,
        @Field("sessionId") sessionID: String?
    ): Call<AppointmentCheck>


    /**
     * All six values go as strings, autoEntry included, so callers must format any flag
     * themselves.
     */
    @FormUrlEncoded
    @POST("/v1/hearingtest/schedule-entry")
    fun appointmentEntry(
        @Header("Authorization") uid: String?,
        @Field("scheduleEntry") scheduleEntry: String?,
        @Field("country") country: String?,
        @Field("token") token: String?,
        @Field("os") os: String?,
        @Field("autoEntry") autoEntry: String?
    ): Call<AppointmentCheck>


    /**
     * Returns a list for the given country. audiologistEntry below takes an audiologistId as a
     * string.
     */
    @FormUrlEncoded
    @POST("/v1/hearingtest/check-audiologist")
    fun audiologistCheck(
        @Header("Authorization") uid: String?,
        @Field("country") country: String?
    ): Call<List<AudiologistCheck>>

    @FormUrlEncoded
    @POST("/v1/hearingtest/audiologist-entry")
    fun audiologistEntry(
        @Header("Authorization") uid: String?,
        @Field("audiologistId") audiologistID: String?
    ): Call<AudiologistCheck>

    /**
     * This annotation still applies to sendMessageFromNewChat despite the blank lines. That path
     * has no leading slash, so it resolves against the base URL's path.
     */
    @FormUrlEncoded


    @POST("v1/hearingtest/message-send")
    fun sendMessageFromNewChat(
        @Header("Authorization") uid: String?,
        @Field("message") message: String?,
        @Field("token") fcm_token: String?,
        @Field("country") country: String?,
        @Field("os") os: String?
    ): Call<AudiologistCheck?>?

    @FormUrlEncoded
    @POST("v1/hearingtest/message-list")
    fun getUnreadMessagesForNewChat(
        @Header("Authorization") uid: String?,
        @Field("messageId") messageId: Long
    ): Call<List<Message?>?>?

    @FormUrlEncoded
    @POST("/v1/users/google")
    fun activate(
        @Field("uid") uid: String?,
        @Field("code") code: String?,
        @Field("productId") productId: String?,
        @Field("token") token: String?,
        @Field("email") email: String?,
        @Field("phone") phone: String?,
        @Field("name") name: String?,
        @Field("app") appName: String?
    ): Call<ServerResponse>

    /**
     * Posts the token and os for the uid, and the reply is read as a nullable String.
     */
    @FormUrlEncoded
    @POST("/v1/hearingtest/notification-entry")
    fun notificationEntry(
        @Header("Authorization") uid: String?,
        @Field("token") fcmToken: String?,
        @Field("os") os: String?
    ): Call<String?>?


}
