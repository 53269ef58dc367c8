/*
 * Wraps Google Play Billing and local video files in RxJava streams that change the shared
 * TitleCache.titles list in place. getTitleUpdates builds and connects the billing client and
 * stores it in billingClient. It copies SKU prices and owned purchases into matching cache entries
 * and emits the whole list after each change. handlePurchase reuses the stored client, so a
 * getTitleUpdates stream must be subscribed before a purchase starts.
 */
package com.talsalio.RAD.models

import android.app.Activity
import android.content.Context
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponse
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.SkuDetailsParams
import io.reactivex.Observable
import io.reactivex.Single
import java.io.File
import java.io.IOException

class TitlesModel {

    /**
     * Assigned only inside the getTitleUpdates subscription; being lateinit, reading it before
     * then throws.
     */
    private lateinit var billingClient: BillingClient

    fun deleteFile(context: Context, sku: String) : Single<String> {

        return Single.create { emitter ->

            val file = File(context.filesDir, "$sku.mp4")

            try {
                // Videos are stored as <sku>.mp4 in the app's files directory, so sku "t1" maps to
                // files/t1.mp4. A false result from delete, including for a missing file, becomes
                // an IOException sent to onError.
                if (!file.delete()) throw IOException("Couldn't delete $file")
                // The cache flag is cleared only after the file is gone; a sku with no cache entry
                // still succeeds.
                val title = TitleCache.titles.firstOrNull { it.ID == sku }
                title?.downloaded = false
                emitter.onSuccess(sku)
            } catch (e: Exception) {
                emitter.onError(e)
            }
        }
    }

    fun handlePurchase(sku: String, activity: Activity) : Single<Int> {

        return Single.create { emitter ->

            val billingFlowParams = BillingFlowParams.newBuilder()
                    .setSku(sku)
                    .setType(BillingClient.SkuType.INAPP)
                    .build()

            // Emits the immediate code from launchBillingFlow; the purchase itself is reported
            // later through the listener set in getTitleUpdates.
            emitter.onSuccess(billingClient.launchBillingFlow(activity, billingFlowParams))
        }
    }

    fun getTitleUpdates(context: Context) : Observable<List<Title>> {

        // SKUs are copied from the cache when this method is called, not when the stream is
        // subscribed.
        val skuList = arrayListOf<String>()

        for (s in TitleCache.titles) {
            skuList.add(s.ID)
        }

        return Observable.create { emitter ->

            val builder = BillingClient.newBuilder(context)
            // Purchase updates mark matching titles as purchased; a non-OK response emits nothing.
            builder.setListener { responseCode, purchases ->

                if (responseCode == BillingResponse.OK) {

                    purchases?.forEach {

                        val title = TitleCache.titles.firstOrNull { s -> s.ID == it.sku }
                        title?.purchased = true
                    }

                    emitter.onNext(TitleCache.titles)
                }
            }

            billingClient = builder.build()

            billingClient.startConnection(object : BillingClientStateListener {

                override fun onBillingServiceDisconnected() {
                    emitter.onComplete()
                }

                override fun onBillingSetupFinished(responseCode: Int) {
                    // If setup fails, nothing is emitted and the stream stays open.
                    if (responseCode == BillingResponse.OK) {

                        billingClient.querySkuDetailsAsync(SkuDetailsParams.newBuilder()
                                .setSkusList(skuList)
                                .setType(BillingClient.SkuType.INAPP)
                                .build())
                        { responseCode, skuDetailsList ->

                            if (responseCode == BillingResponse.OK && skuDetailsList != null) {

                                skuDetailsList.forEach {

                                    val title = TitleCache.titles.firstOrNull { s -> s.ID == it.sku }
                                    title?.price = it.price
                                }

                                emitter.onNext(TitleCache.titles)
                            } else {
                                // A failed details query ends the stream, so later purchase
                                // updates are dropped.
                                emitter.onError(Throwable("Error returned"))
                            }
                        }

                        // Owned purchases are read synchronously right after the async details
                        // request, so this emission can arrive before the prices.
                        val purchasesResult = billingClient.queryPurchases(BillingClient.SkuType.INAPP)

                        if (purchasesResult.responseCode == BillingResponse.OK && purchasesResult.purchasesList != null) {

                            purchasesResult.purchasesList.forEach {

                                val title = TitleCache.titles.firstOrNull { s -> s.ID == it.sku }
                                title?.purchased = true
                            }

                            emitter.onNext(TitleCache.titles)
                        }
                    }
                }
            })
        }
    }
}
