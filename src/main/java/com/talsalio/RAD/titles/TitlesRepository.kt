/*
 * Keeps the list of titles in a state flow and merges into it what a billing service and a
 * download manager report. The list starts empty. On Init, listen loads the titles from a raw JSON
 * resource and then connects to billing. On Connected it queries products for the loaded ids.
 * Loaded product details filter and enrich the titles, and then purchases are queried and
 * attached. Separate collectors pass download requests on and fold progress updates into the
 * matching titles. Each listening method suspends for as long as its flow is collected.
 */
package com.talsalio.RAD.titles

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.talsalio.RAD.R
import com.talsalio.RAD.files.DownloadManager
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach

class TitlesRepository @Inject constructor(
    private val billingService: TitlesBillingService,
    private val downloadManager: DownloadManager
) {

    /**
     * Only this class writes the list, and it always replaces the whole list with a mapped copy,
     * so collectors of titles see each change as a new value.
     */
    private val _titles = MutableStateFlow<List<Title>>(emptyList())
    val titles: StateFlow<List<Title>> = _titles.asStateFlow()

    suspend fun downloadFile(sku: String) {
        downloadManager.getFileUrl(sku)
    }

    fun isConnectedToBillingService(): Boolean = billingService.isConnectedToBillingService()

    /**
     * Does nothing when no title has this id or when its product details are still null, which is
     * the case before LoadedProducts has been handled.
     */
    fun purchaseTitle(id: String) {
        titles.value.firstOrNull { it.id == id }?.let { t ->
            t.productDetails?.let {
                billingService.launchPurchase(it)
            }
        }
    }

    fun deleteTitle(id: String) {
        // The list is changed only when deleteFile reports success, so a failed delete leaves the
        // downloaded flag as it was.
        if (downloadManager.deleteFile(id)) {
            _titles.value = _titles.value.map {
                if (it.id == id) {
                    return@map it.copy(downloaded = false)
                }
                return@map it
            }
        }
    }

    suspend fun listenToDownloads() {
        downloadManager.download.onEach {
            if (it != null) {
                // Null emissions are skipped, and each non-null request is handed to the download
                // manager.
                downloadManager.downloadFile(it)
            }
        }.collect()
    }

    suspend fun listenToDownloadUpdates() {
        downloadManager.downloadProgress.onEach {
            if (it != null) {
                // Only the title whose id equals the update's sku changes. A complete update
                // clears progress and sets downloaded, and any other update replaces progress.
                _titles.value = _titles.value.map { title ->
                    if (title.id == it.sku) {
                        if (it.complete) {
                            return@map title.copy(progress = null, downloaded = true)
                        }
                        return@map title.copy(progress = it)
                    }
                    return@map title
                }
            }
        }.collect()
    }

    suspend fun listen(context: Context) {
        // Listen to billing events
        billingService.products.onEach { state ->
            when (state) {
                is Products.Error -> {
                    throw NotImplementedError()
                }

                // The ids come from the list filled on Init, so if that load failed the query gets
                // an empty list.
                Products.Connected -> {
                    // Get all products details and purchases
                    billingService.queryProducts(titles.value.map { it.id })
                }

                Products.Init -> {
                    getList(context)
                }

                is Products.LoadedProducts -> {
                    // Populate products details
                    _titles.value = _titles.value.mapNotNull { title ->
                        state.productList.firstOrNull { it.productId == title.id }?.let {
                            return@mapNotNull title.copy(productDetails = it)
                        }
                        return@mapNotNull null
                    }
                    // Finally, load purchases
                    billingService.queryPurchases()
                }

                is Products.LoadedPurchases -> {
                    // Populate purchased products
                    _titles.value = _titles.value.map { title ->
                        // Loop through each product title and see if we need to apply a purchase state
                        state.purchaseList.firstOrNull { it.products.first() == title.id }
                            ?.let { p ->
                                // Found a purchase for a product title
                                return@map title.copy(purchase = p)
                            }
                        // No purchase found for the title
                        return@map title
                    }
                }

                else -> {}
            }
        }.collect()
    }

    /**
     * If reading or parsing throws, the message is printed, the list stays as it was and
     * connectToBilling is not called.
     */
    private fun getList(context: Context) {
        try {
            val json = context.resources.openRawResource(R.raw.videos_list).bufferedReader()
                .use { it.readText() }
            // The anonymous TypeToken subclass keeps the generic List<Title> type that Gson needs
            // at runtime.
            val listType = object : TypeToken<List<Title>>() {}.type
            val items: List<Title> = Gson().fromJson(json, listType)
            _titles.value = items.map {
                it.copy(
                    downloaded = downloadManager.fileDownloaded(it.id)
                )
            }
            billingService.connectToBilling()
        } catch (e: Exception) {
            println(e.localizedMessage)
        }
    }

}
