package com.evnovio.dectonecaller.server

import com.evnovio.dectonecaller.gui.extended.ExtApplication
import com.evnovio.dectonecaller.models.firebase.FirebaseManager
import com.evnovio.dectonecaller.server.audiologist.ApplicationCheck
import com.evnovio.dectonecaller.server.audiologist.AppointmentCheck
import com.evnovio.dectonecaller.server.audiologist.AudiologistCheck
import com.evnovio.dectonecaller.server.audiologist.Message
import com.evnovio.dectonecaller.utils.MyLog
import com.evnovio.dectonecaller.utils.SERVER_REVIEW_URL
import com.evnovio.dectonecaller.utils.SERVER_URL
import com.evnovio.dectonecaller.utils.getAppUUID
import com.google.gson.Gson

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import retrofit2.Call
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The app's backend. Every call does its IO on Dispatchers.IO, so callers may suspend from Main.
 * A request that cannot be made or whose reply cannot be read gives null; the app uid goes in the
 * Authorization header.
 */
object Server {

    private const val LOG_TAG = "Server"
    private const val LOG_SHOW = true
    private const val OS = "android"

    private val serverApi: ServerApi by lazy { retrofit(SERVER_URL).create(ServerApi::class.java) }
    private val reviewServerApi: ReviewServerApi by lazy {
        retrofit(SERVER_REVIEW_URL).create(ReviewServerApi::class.java)
    }

    private fun retrofit(url: String): Retrofit = Retrofit.Builder()
            .baseUrl(url)
            .addConverterFactory(GsonConverterFactory.create())
            .build()

    private val appName: String get() = ExtApplication.context.packageName
    private val appVersion: String? get() =
        ExtApplication.context.packageManager.getPackageInfo(appName, 0).versionName

    private suspend fun <T> execute(call: () -> Call<T>?): Response<T>? = withContext(Dispatchers.IO) {
        try {
            call()?.execute()
        } catch (e: Exception) {
            MyLog.d(LOG_TAG, "request failed: ${e.message}", LOG_SHOW)
            null
        }
    }

    suspend fun applicationCheck(): Response<List<ApplicationCheck>>? =
        execute { serverApi.applicationCheck(appName, appVersion) }

    suspend fun appCheckForPromo(appName: String, appVersion: String): Response<List<ApplicationCheck>>? =
        execute { serverApi.applicationCheck(appName, appVersion) }

    suspend fun checkPhones(phoneList: String): Response<List<String>>? =
        execute { serverApi.checkPhone(getAppUUID(), phoneList) }

    suspend fun checkAppUid(): Response<ServerResponse>? =
        execute { serverApi.checkUid(getAppUUID()) }

    /**
     * Registers this install with the signed-in Firebase user; the reply's psw is the SIP password.
     */
    suspend fun registration(): Response<ServerResponse>? {
        val fcmToken = FirebaseManager.getFirebaseToken()
        return execute {
            serverApi.registration(getAppUUID(), fcmToken, FirebaseManager.myUid,
                FirebaseManager.myPhoneNumber, appName, OS)
        }
    }

    /**
     * All null makes the uid known to the server; a code activates a promo code; a productId with
     * its purchase token confirms a store purchase. The reply carries the subscription.
     */
    suspend fun activateApp(code: String?, productId: String?, token: String?): Response<ServerResponse>? =
        execute {
            serverApi.activate(getAppUUID(), code, productId, token, null,
                FirebaseManager.myPhoneNumber, null, appName)
        }

    suspend fun notificationEntry(fcmToken: String): Response<String?>? =
        execute { serverApi.notificationEntry(getAppUUID(), fcmToken, OS) }

    suspend fun audiologistCheck(country: String): Response<List<AudiologistCheck>>? =
        execute { serverApi.audiologistCheck(getAppUUID(), country) }

    /**
     * scheduleEntry is "yyyy-MM-dd HH:mm:ss" in UTC; any free audiologist may take it.
     */
    suspend fun appointmentEntry(scheduleEntry: String, country: String, fcmToken: String): Response<AppointmentCheck>? =
        execute { serverApi.appointmentEntry(getAppUUID(), scheduleEntry, country, fcmToken, OS, "true") }

    suspend fun appointmentCancel(sessionId: String): Response<AppointmentCheck>? =
        execute { serverApi.appointmentCancel(getAppUUID(), sessionId) }

    /**
     * The reply's id is the id the server gave the message.
     */
    suspend fun sendMessageFromNewChat(message: String, firebaseToken: String, country: String): Response<AudiologistCheck?>? =
        execute { serverApi.sendMessageFromNewChat(getAppUUID(), message, firebaseToken, country, OS) }

    /**
     * Messages from lastId on; null entries of the reply are dropped.
     */
    suspend fun getUnreadMessages(lastId: Long): Response<List<Message>>? {
        val response = execute { serverApi.getUnreadMessagesForNewChat(getAppUUID(), lastId) }
        if (response == null || !response.isSuccessful) return null
        return Response.success(response.body()?.filterNotNull() ?: return null, response.raw())
    }

    /**
     * Null when the server has no review to hand out or cannot be reached.
     */
    suspend fun getReviewFromServer(): Review? = try {
        val json = reviewServerApi.getReview("get", appName)
        if (json.has("id")) Gson().fromJson(json, Review::class.java) else null
    } catch (e: Exception) {
        MyLog.d(LOG_TAG, "getReviewFromServer: ${e.message}", LOG_SHOW)
        null
    }

    /**
     * type is "approve" (the user posted it) or "unset" (hand it back). True when the server took it.
     */
    suspend fun setReviewResult(id: Int, type: String): Boolean = try {
        val json = reviewServerApi.setReviewResult("set", appName, id, type)
        json.has("result") && json.get("result").asBoolean
    } catch (e: Exception) {
        MyLog.d(LOG_TAG, "setReviewResult: ${e.message}", LOG_SHOW)
        false
    }
}
