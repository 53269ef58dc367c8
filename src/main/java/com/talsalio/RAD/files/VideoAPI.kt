/*
 * Retrofit calls: requestVideo posts a hash with device and video query parameters and reads back
 * a nullable url.
 */
package com.talsalio.RAD.files

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Streaming
import retrofit2.http.Url

interface VideoAPI {
    @POST("video/")
    fun requestVideo(
        @Query("device_type") deviceType: String,
        @Query("video_identifier") videoIdentifier: String,
        @Body hash: UrlRequest
    ): Call<UrlResponse>

    class UrlRequest(var hash: String)
    class UrlResponse {
        var url: String? = null
    }

    @GET("/")
    fun load(): Call<String>

    @GET
    @Streaming
    fun downloadFileByUrl(@Url fileUrl: String?): Call<ResponseBody>
}
