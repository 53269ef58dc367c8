/*
 * Snapshot of one SKU's download: rounded percent and completion flag.
 */
package com.talsalio.RAD.files

data class DownloadProgress(
    val sku: String,
    val percentage: Int,
    val complete: Boolean
)
