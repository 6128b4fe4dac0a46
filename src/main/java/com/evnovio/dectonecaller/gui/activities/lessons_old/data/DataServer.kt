/*
 * Builds a single ServerApiData client when the object is first used, with Retrofit, a Gson
 * converter and the base URL from the lessons_server_url string resource. It offers a blocking way
 * to fetch a file's body.
 */
package com.evnovio.dectonecaller.gui.activities.lessons_old.data

import com.evnovio.dectonecaller.R
import com.evnovio.dectonecaller.gui.extended.ExtApplication
import java.io.IOException

import okhttp3.ResponseBody

import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object DataServer{

    private val serverApiData: ServerApiData

    init {
        val builder = Retrofit.Builder()
                .baseUrl(ExtApplication.getContext().getString(R.string.lessons_server_url))
                .addConverterFactory(GsonConverterFactory.create())
                .build()
        serverApiData = builder.create(ServerApiData::class.java)
    }


    /**
     * Blocks the calling thread, so it must not be called on the main thread. It returns null for
     * a failed response or an IOException; otherwise it returns the body, which the caller must
     * close.
     */
    fun getStreamOnFileSync(fileUrl: String): ResponseBody? {
        return try {
            val response: Response<ResponseBody> = serverApiData.getStreamOnFile(fileUrl).execute()
            if (response.isSuccessful) response.body() else null
        } catch (e: IOException) {
            e.printStackTrace()
            null
        }
    }
}
