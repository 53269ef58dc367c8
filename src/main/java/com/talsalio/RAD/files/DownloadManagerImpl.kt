/*
 * Implements DownloadManager with Retrofit and stores one video per SKU in the app's private files
 * directory. getFileUrl asks the server for a URL and publishes it on download. A caller then
 * passes that DownloadInfo to downloadFile, which streams the body into a temporary file,
 * publishes percentages on downloadProgress and renames the file to the SKU's .mp4 name on
 * success. fileDownloaded and deleteFile look only at that final name. Failures in the two
 * download steps are shown through ToastProvider rather than thrown.
 */
package com.talsalio.RAD.files

import android.content.Context
import android.os.Environment
import android.util.Log

import androidx.core.net.toUri

import com.talsalio.RAD.R
import com.talsalio.RAD.util.ToastMessage
import com.talsalio.RAD.util.ToastProvider

import dagger.hilt.android.qualifiers.ApplicationContext

import java.io.EOFException
import java.io.File
import java.io.IOException
import java.net.URLEncoder
import java.util.concurrent.Executors

import kotlin.math.roundToInt

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

import okhttp3.OkHttpClient
import okhttp3.ResponseBody

import okio.BufferedSink
import okio.buffer
import okio.sink

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

class DownloadManagerImpl(
    @ApplicationContext private val context: Context,
    private val toastProvider: ToastProvider
): DownloadManager {

    /**
     * Stays null until the first response that carries a URL, and each later such response
     * replaces it.
     */
    private val _download = MutableStateFlow<DownloadInfo?>(null)
    override val download: StateFlow<DownloadInfo?> = _download.asStateFlow()

    /**
     * One value is shared by all downloads, so it always holds whatever the most recently
     * reporting download published.
     */
    private val _downloadProgress = MutableStateFlow<DownloadProgress?>(null)
    override val downloadProgress: StateFlow<DownloadProgress?> = _downloadProgress.asStateFlow()

    // One pool for every download's callbacks; its idle threads end by themselves.
    private val callbackExecutor = Executors.newCachedThreadPool()

    /**
     * Returns as soon as the request is enqueued, and the URL reaches callers only through
     * download. With no callback executor set, Retrofit on Android runs these callbacks on the
     * main thread.
     */
    override suspend fun getFileUrl(sku: String) {
        val api = Retrofit.Builder()
        .baseUrl(context.getString(R.string.download_url))
        .addConverterFactory(MoshiConverterFactory.create())
        .build()
            .create(VideoAPI::class.java)

        // A failed HTTP status or a body without a url leaves download unchanged and shows no
        // toast. Only transport failures reach onFailure.
        api.requestVideo("tablet", sku, VideoAPI.UrlRequest(context.getString(R.string.hash_code))).enqueue(object: Callback<VideoAPI.UrlResponse> {
            override fun onResponse(call: Call<VideoAPI.UrlResponse>, response: Response<VideoAPI.UrlResponse>) {
                if (response.isSuccessful && response.body() != null) {
                    response.body()?.url?.let {url ->
                        _download.value = DownloadInfo(sku, url)
                    }
                }
            }

            override fun onFailure(call: Call<VideoAPI.UrlResponse>, t: Throwable) {
                println(t.localizedMessage)
                toastProvider.sendMessage(ToastMessage.Message(R.string.file_get_error))
            }

        })
    }

    /**
     * Returns 1 once the request is enqueued, before any bytes arrive. Completion and failure are
     * visible only through downloadProgress and toasts.
     */
    override suspend fun downloadFile(info: DownloadInfo): Long? {

        // Scheme and authority become Retrofit's base URL, and the path plus query is requested
        // relative to it. Each query value is decoded by getQueryParameter and encoded again with
        // URLEncoder, so a=x y becomes a=x+y&, always with a trailing ampersand.
        val uri = info.url.toUri()
        val baseUrl = "${uri.scheme}://${uri.authority}"
        val query = StringBuilder()
        val parameterNames = uri.queryParameterNames
        withContext(Dispatchers.IO) {
            for (parameter in parameterNames) {
                query.append(parameter).append("=")
                    .append(
                        URLEncoder.encode(
                            uri.getQueryParameter(parameter),
                            "utf-8"
                        )
                    ).append("&")
            }
        }
        val pathAndQuery = "${uri.path}?$query"

        // Response callbacks run on the shared pool instead of the main thread, so the blocking
        // file writes below do not stall the UI.
        val api = Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(OkHttpClient.Builder().build())
            .callbackExecutor(callbackExecutor)
            .build()
            .create(VideoAPI::class.java)

        api.downloadFileByUrl(pathAndQuery).enqueue(object: Callback<ResponseBody> {

            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                if (response.isSuccessful && response.body() != null) {
                    // Written under a temporary name and renamed once the download is complete
                    val destinationFile = File(context.filesDir, info.sku + ".dnlwd")
                    var destinationSink: BufferedSink? = null
                    try {
                        // contentLength is -1 when the server sends no length. In that case the
                        // space check passes and the loop is skipped, so writeAll below copies the
                        // whole body with no intermediate progress.
                        val size = response.body()!!.contentLength()
                        Log.i("Response", "Size is ${(size / (1024 * 1024))}")
                        try {
                            val stat = Environment.getDataDirectory()
                            // Too little room ends the attempt before the file is opened, so
                            // nothing needs deleting, and the finally block still closes the body.
                            if (stat.freeSpace < size) {
                                toastProvider.sendMessage(ToastMessage.Message(R.string.insufficient_space))
                                return
                            }
                        } catch (e: Exception) {
                            println("Couldn't get the free space")
                        }

                        destinationSink = destinationFile.sink().buffer()

                        _downloadProgress.value = DownloadProgress(
                            sku = info.sku,
                            percentage = 0,
                            complete = false
                        )

                        var currentPercentage = 0

                        var currentBytes = 0L

                        // Each read moves up to 40960 bytes into the sink's buffer, and
                        // emitCompleteSegments writes full segments to disk so memory use stays
                        // bounded.
                        while (currentBytes < size) {
                            val read = response.body()!!.source()
                                .read(destinationSink.buffer, 40960L)
                            // -1: the body ended before the announced length.
                            if (read == -1L) throw EOFException("${info.sku}: $currentBytes of $size bytes")
                            currentBytes += read
                            destinationSink.emitCompleteSegments()
                            // For example, size 1,000,000 with 40,960 bytes read gives 4.096,
                            // which rounds to 4. A value is published only when this rounded
                            // number changes.
                            val newPercentage = ((currentBytes.toFloat() / size) * 100).roundToInt()
                            if (newPercentage != currentPercentage) {
                                currentPercentage = newPercentage
                                _downloadProgress.value = DownloadProgress(
                                    sku = info.sku,
                                    percentage = newPercentage,
                                    complete = false
                                )
                            }
                        }
                        // Copies any bytes left past the announced length, or the whole body when
                        // the length was unknown. Closing the sink flushes the buffered tail to
                        // the temporary file.
                        destinationSink.writeAll(response.body()!!.source())
                        destinationSink.close()
                        response.body()!!.close()
                        if (!destinationFile.renameTo(File(context.filesDir, info.sku + ".mp4")))
                            throw IOException("${info.sku}: rename failed")
                        // The last value always carries 100 and complete, even when the length was
                        // unknown.
                        _downloadProgress.value = DownloadProgress(
                            sku = info.sku,
                            percentage = 100,
                            complete = true
                        )
                    } catch (e: Exception) {
                        // Any failure while reading, writing or renaming ends here: the partial
                        // file is removed and the progress flow keeps its last non-complete value.
                        runCatching { destinationSink?.close() }
                        destinationFile.delete()
                        toastProvider.sendMessage(ToastMessage.Message(R.string.download_failed))
                    } finally {
                        response.body()!!.close()
                    }
                }
            }

            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                toastProvider.sendMessage(ToastMessage.Message(R.string.download_failed))
            }
        })

        return 1
    }

    /**
     * Checks only the final .mp4 name, so a download still being written reports false.
     */
    override fun fileDownloaded(sku: String): Boolean {
        val file = File(context.filesDir, "$sku.mp4")
        val path = context.filesDir.toUri().path
        println(path)
        return file.exists()
    }

    /**
     * Shows a toast in every outcome; returns false when no file exists, it cannot be removed or an
     * exception is thrown.
     */
    override fun deleteFile(sku: String): Boolean {
        val file = File(context.filesDir, "$sku.mp4")
        return try {
            if (file.exists() && file.delete()) {
                toastProvider.sendMessage(ToastMessage.Message(R.string.delete_success))
                true
            } else {
                toastProvider.sendMessage(ToastMessage.Message(R.string.delete_error))
                false
            }
        } catch (e: Exception) {
            toastProvider.sendMessage(ToastMessage.Message(R.string.delete_error))
            false
        }
    }
}
