/*
 * Contract for fetching, downloading, checking and deleting per-SKU video files, with results
 * published through two StateFlows.
 */
package com.talsalio.RAD.files

import kotlinx.coroutines.flow.StateFlow

interface DownloadManager {

    val download: StateFlow<DownloadInfo?>
    val downloadProgress: StateFlow<DownloadProgress?>

    suspend fun getFileUrl(sku: String)
    suspend fun downloadFile(info: DownloadInfo): Long?

    fun fileDownloaded(sku: String): Boolean
    fun deleteFile(sku: String): Boolean
}
