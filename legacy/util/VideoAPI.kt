/*
 * Declares Retrofit endpoints for the video service. A POST trades a title identifier, a device
 * type and a hash for a download URL, and streaming GETs fetch a file from a given URL. UrlRequest
 * and UrlResponse are the JSON bodies.
 */
package com.talsalio.RAD.util

import io.reactivex.Observable
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Streaming
import retrofit2.http.Url

interface VideoAPI {

    @GET("/")
    fun load(): Call<String>

    @POST("video/")
    fun requestVideo(@Query("device_type") deviceType: String?, @Query("video_identifier") videoIdentifier: String, @Body hash: UrlRequest): Call<UrlResponse>

    @Streaming
    @GET
    fun downloadFileByUrl(@Url fileUrl: String?): Observable<Response<ResponseBody>>

    @Streaming
    @GET
    fun downloadFileByUrlNew(@Url fileUrl: String?): Call<ResponseBody>

    class UrlResponse {
        var url: String? = null
    }

    class UrlRequest(var hash: String)
}
