/*
 * Downloads a video for a title in two network steps and reports progress both as a system
 * notification and as events on one shared stream. downloadVideo marks the cached title as
 * downloading and posts a request for a download URL. It then splits that URL into a base and a
 * relative endpoint for a second, streaming request. The streamed body goes into a temporary file,
 * which is renamed to an .mp4 on success. Every run emits NEXT first and then either COMPLETE or
 * ERROR on the subject that events() exposes.
 */
package com.talsalio.RAD.util

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.net.Uri
import android.os.Build
import android.support.v4.app.NotificationCompat
import android.support.v4.content.ContextCompat
import android.util.Log
import androidx.navigation.NavDeepLinkBuilder
import com.talsalio.RAD.R
import com.talsalio.RAD.models.TitleCache
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import okio.BufferedSink
import okio.Okio
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import java.io.EOFException
import java.io.File
import java.io.IOException
import java.net.URLEncoder
import java.util.Random
import java.util.concurrent.Executors

object DownloadManager {

    /**
     * Hot stream without replay: a subscriber sees only events emitted after it subscribes. One
     * subject serves every download, and events carry no SKU, so listeners tell titles apart by
     * re-reading TitleCache.
     */
    private val eventsSubject: PublishSubject<UpdateType> = PublishSubject.create()

    // One pool for every download's callbacks; its idle threads end by themselves.
    private val callbackExecutor = Executors.newCachedThreadPool()

    /**
     * Exposes the subject as a plain Observable, so callers can subscribe but not emit.
     */
    fun events() : Observable<UpdateType> {
        return eventsSubject
    }

    /**
     * Returns at once. The work runs in a coroutine and two enqueued calls, and outcomes are
     * reported only through events() and notifications. deviceType may be null, in which case
     * Retrofit leaves that query parameter out.
     */
    fun downloadVideo(context: Context, sku: String, deviceType: String?){

        GlobalScope.launch {

            // Only the first title whose ID equals sku is flagged. If none matches, nothing is
            // flagged, but the download still proceeds.
            TitleCache.titles.firstOrNull { it.ID == sku }?.apply { downloading = true }
            eventsSubject.onNext(UpdateType.NEXT)

            // This client carries the Moshi converter so the JSON reply can be read into
            // UrlResponse. Its base URL and the hash sent in the body both come from string
            // resources.
            val retrofit = Retrofit.Builder()
                .baseUrl(context.getString(R.string.download_url))
                .addConverterFactory(MoshiConverterFactory.create())
                .build()
            val service = retrofit.create(VideoAPI::class.java)

            val hashString = context.getString(R.string.hash_code)

            val call = service.requestVideo(deviceType, sku, VideoAPI.UrlRequest(hashString))

            call.enqueue(object : Callback<VideoAPI.UrlResponse> {
                override fun onResponse(call: Call<VideoAPI.UrlResponse>, response: Response<VideoAPI.UrlResponse>) {
                    // A success status with a missing body is handled like an error status.
                    if (response.isSuccessful && response.body() != null) {
                        Log.i("Response", response.body()?.url)
                        val uri = Uri.parse(response.body()?.url)

                        val baseUrl = uri.scheme + "://" + uri.authority

                        val builder = StringBuilder()

                        // Rebuilds the query from decoded values and re-encodes each with
                        // URLEncoder, e.g. t=a%2Fb decodes to a/b and is written back as t=a%2Fb&.
                        // Only the first value of a repeated name is kept, and a trailing &
                        // remains.
                        for (queryParamName in uri.queryParameterNames) {
                            builder.append(queryParamName).append("=")
                            builder.append(URLEncoder.encode(uri.getQueryParameter(queryParamName),"utf-8"))
                            builder.append("&")
                        }

                        // Path plus rebuilt query, e.g. /v/a.mp4?t=a%2Fb&. The leading slash makes
                        // it resolve against the root of baseUrl.
                        val endpoint = uri.path + "?" + builder

                        // With this callback executor, the blocking body read below
                        // runs on one of its threads instead of Retrofit's default callback thread.
                        val downloadRetro = Retrofit.Builder()
                            .baseUrl(baseUrl)
                            .client(OkHttpClient.Builder().build())
                            .callbackExecutor(callbackExecutor)
                            .build()

                        var downloadService = downloadRetro.create(VideoAPI::class.java)
                        // The @Streaming call lets the body be read from its source a piece at a
                        // time instead of being held whole in memory.
                        val call2 = downloadService.downloadFileByUrlNew(endpoint)

                        call2.enqueue(object : Callback<ResponseBody> {

                            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                                if (response.isSuccessful && response.body() != null) {
                                    // Uses "Download" as the notification title when the SKU is
                                    // not in TitleCache.
                                    val title = TitleCache.titles.firstOrNull { it.ID == sku }?.title ?: "Download"

                                    val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
                                    val id = Random(System.currentTimeMillis()).nextInt()
                                    val builder = NotificationCompat.Builder(context, sku)

                                    builder.setPriority(NotificationCompat.PRIORITY_LOW)
                                        .setProgress(100, 0, true)
                                        .setContentTitle(title)
                                        .setContentText("Downloading video.")
                                        .setSmallIcon(android.R.drawable.stat_sys_download)
                                    // On Android O and later a notification needs a channel. Each
                                    // SKU gets its own channel, with sku as its ID.
                                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                        val channel = NotificationChannel(sku, "RAD Download Channel", NotificationManager.IMPORTANCE_LOW)
                                        manager?.createNotificationChannel(channel)
                                        builder.setChannelId(sku)
                                    }

                                    // Data goes to a .dnlwd file first, so sku.mp4 exists only
                                    // after a complete write and a successful rename.
                                    val targetFile = File(context.filesDir, "${sku}.dnlwd")
                                    var sink: BufferedSink? = null
                                    try {
                                        // OkHttp gives -1 when the server sends no length. In that
                                        // case the loop below is skipped, and writeAll copies the
                                        // whole body.
                                        val contentLength = response.body()!!.contentLength()
                                        // Logs whole mebibytes by integer division, e.g. 5,242,880
                                        // bytes logs 5.
                                        Log.i("Response", "Size is ${contentLength / 1048576}")

                                        sink = Okio.buffer(Okio.sink(targetFile))

                                        var lastPercentage: Int = 0

                                        //write the body synchronously
                                        var totalBytesRead = 0L
                                        // Each read asks for at most 40,960 bytes.
                                        val bufferSize = 8 * 5 * 1024L

                                        builder.setContentText("Starting download")
                                        manager?.notify(id, builder.build())

                                        while (totalBytesRead < contentLength) {
                                            val bytesRead = response.body()!!.source().read(sink.buffer(), bufferSize)
                                            // -1: the body ended before the announced length.
                                            if (bytesRead == -1L) throw EOFException("$sku: $totalBytesRead of $contentLength bytes")
                                            totalBytesRead += bytesRead
                                            // Pushes full buffer segments to the file so the
                                            // in-memory buffer stays small during the loop.
                                            sink.emitCompleteSegments()

                                            // Rounded whole percent, e.g. 40,960 of 1,000,000
                                            // bytes is 4.096, which rounds to 4.
                                            val percentage = Math.round(totalBytesRead.toFloat()/contentLength * 100)

                                            // Notifies only when the rounded percent changes, so
                                            // there are at most about 100 progress updates per
                                            // download.
                                            if(percentage != lastPercentage){
                                                lastPercentage = percentage
                                                builder.setContentText("Downloading $lastPercentage% complete").setProgress(100, lastPercentage, false)
                                                manager?.notify(id, builder.build())
                                            }
                                        }

                                        builder.setSmallIcon(android.R.drawable.stat_sys_download_done)
                                            .setContentText("Download finished")
                                        // Tapping the notification opens infoFragment through the
                                        // navigation graph, and auto-cancel removes the
                                        // notification on tap.
                                        val pendingIntent = NavDeepLinkBuilder(context)
                                            .setGraph(R.navigation.nav_graph)
                                            .setDestination(R.id.infoFragment)
                                            .createPendingIntent()
                                        builder.setAutoCancel(true)
                                            .setContentIntent(pendingIntent)
                                        manager?.notify(id, builder.build())


                                        // Copies any bytes left in the source; when the length was
                                        // unknown, this is the entire body.
                                        sink.writeAll(response.body()!!.source())
                                        // Closing flushes the buffered bytes to the file before
                                        // the rename.
                                        sink.close()
                                        response.body()!!.close()

                                        // renameTo signals failure by returning false. Turning
                                        // that into an exception sends it down the cleanup path.
                                        if (!targetFile.renameTo(File(context.filesDir, "${sku}.mp4")))
                                            throw IOException("$sku: rename failed")

                                        TitleCache.titles.firstOrNull { it.ID == sku }?.apply {
                                            downloaded = true
                                            downloading = false
                                        }

                                        // COMPLETE is emitted only after the rename succeeds and
                                        // the flags are set.
                                        eventsSubject.onNext(UpdateType.COMPLETE)

                                    } catch (e: Exception) {
                                        // Any read, write or rename exception removes the partial
                                        // file, reports ERROR and shows the failure text in the
                                        // notification.
                                        runCatching { sink?.close() }
                                        response.body()!!.close()
                                        targetFile.delete()
                                        TitleCache.titles.firstOrNull { it.ID == sku }?.downloading = false
                                        eventsSubject.onNext(UpdateType.ERROR)
                                        builder.setSmallIcon(android.R.drawable.stat_sys_download_done)
                                            .setContentText(context.getString(R.string.download_failed))

                                        manager?.notify(id, builder.build())
                                    }
                                } else {
                                    // A non-success status on the file request reports ERROR
                                    // without touching notifications, since none has been shown
                                    // yet.
                                    Log.i("Response", response.message())
                                    TitleCache.titles.firstOrNull { it.ID == sku }?.downloading = false
                                    eventsSubject.onNext(UpdateType.ERROR)
                                }
                            }

                            // A network failure of the file request clears the flag and reports
                            // ERROR the same way.
                            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                                Log.i("Response", t.message)
                                TitleCache.titles.firstOrNull { it.ID == sku }?.downloading = false
                                eventsSubject.onNext(UpdateType.ERROR)
                            }
                        })
                    } else {
                        // Failing to get the URL, whether by status or by network error, ends the
                        // download with ERROR and clears the downloading flag.
                        Log.i("Response", response.message())
                        TitleCache.titles.firstOrNull { it.ID == sku }?.downloading = false
                        eventsSubject.onNext(UpdateType.ERROR)
                    }
                }

                override fun onFailure(call: Call<VideoAPI.UrlResponse>, t: Throwable) {
                    Log.i("Response", t.message)
                    TitleCache.titles.firstOrNull { it.ID == sku }?.downloading = false
                    eventsSubject.onNext(UpdateType.ERROR)
                }
            })
        }
    }

    /**
     * On Android O and later, registers a silent, low-importance channel with a fixed ID, a badge
     * and public lockscreen visibility. Earlier versions need no channel, so nothing happens
     * there.
     */
    private fun createChannel(context: Context, notificationManager: NotificationManager?) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The user-visible name of the channel.
            val name = "Download Notification"
            // The user-visible description of the channel.
            val description = "Download Notification"
            val importance = NotificationManager.IMPORTANCE_LOW

            val channel = NotificationChannel("com.talsalio.RAD.CHANNEL_ID", name, importance)
            channel.setShowBadge(true)
            channel.setSound(null, null)

            // The light colour is taken from the app's primary colour resource.
            channel.setLightColor(ContextCompat.getColor(context, R.color.colorPrimary))


            channel.description = description
            channel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC

            // Add the channel to the manager.
            notificationManager?.createNotificationChannel(channel)
        }
    }

    /**
     * NEXT marks a started download, COMPLETE a saved file and ERROR any failure.
     */
    enum class UpdateType {
        NEXT, COMPLETE, ERROR
    }
}
