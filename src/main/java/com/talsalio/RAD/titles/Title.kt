package com.talsalio.RAD.titles

import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.google.gson.annotations.SerializedName
import com.talsalio.RAD.files.DownloadProgress

/**
 * One entry of res/raw/videos_list; the transient fields are filled in by billing and downloads.
 */
data class Title(
    @SerializedName("ID") val id: String = "",
    @SerializedName("Description") val description: String = "",
    @Transient val downloaded: Boolean = false,
    @Transient val progress: DownloadProgress? = null,
    @Transient val productDetails: ProductDetails? = null,
    @Transient val purchase: Purchase? = null,
)
