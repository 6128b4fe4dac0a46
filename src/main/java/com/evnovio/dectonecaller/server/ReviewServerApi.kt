/*
 * Declares two suspend Retrofit GET calls on the root path, told apart by the action query, each
 * returning raw Gson JSON.
 */
package com.evnovio.dectonecaller.server

import com.google.gson.JsonObject
import retrofit2.http.GET
import retrofit2.http.Query

interface ReviewServerApi {
    @GET("/")
    suspend fun getReview(
            @Query("action") action: String,
            @Query("application") app: String
    ): JsonObject


    /**
     * Sends id and type back together with action and application.
     */
    @GET("/")
    suspend fun setReviewResult(
            @Query("action") action: String,
            @Query("application") app: String,
            @Query("id") id: Int,
            @Query("type") type: String
    ): JsonObject
}
