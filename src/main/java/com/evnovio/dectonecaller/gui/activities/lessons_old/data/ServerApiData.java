/*
 * A Retrofit GET to any full URL whose body is streamed as it is read instead of being buffered
 * whole in memory.
 */
package com.evnovio.dectonecaller.gui.activities.lessons_old.data;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface ServerApiData {

    @Streaming
    @GET
    Call<ResponseBody> getStreamOnFile(@Url String url);

}
