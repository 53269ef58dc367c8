/*
 * Pairs a product SKU with the URL its video is fetched from.
 */
package com.talsalio.RAD.files

data class DownloadInfo(
    val sku: String,
    val url: String
)
