/*
 * Wraps one BillingClient and turns its callbacks into a single StateFlow of Products. Callers
 * start with connectToBilling, wait for Connected, then call queryProducts and queryPurchases;
 * each answer overwrites the state, so a products list can be replaced by a purchase list moments
 * later. A purchase finishes asynchronously: launchPurchase opens the Play sheet and the outcome
 * arrives in onPurchasesUpdated, which re-queries purchases on success or an already-owned item.
 */
package com.talsalio.RAD.titles

import android.app.Activity
import android.content.Context
import androidx.annotation.StringRes
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClient.ProductType
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.talsalio.RAD.R
import com.talsalio.RAD.util.ToastMessage
import com.talsalio.RAD.util.ToastProvider
import dagger.hilt.android.qualifiers.ActivityContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Talks to Play Billing for the titles: every answer becomes a [Products] state, and every failing
 * one also a toast. The context must be the Activity that launches the purchase flow.
 */
class TitlesBillingService(
    @ActivityContext private val context: Context,
    private val toastProvider: ToastProvider,
) : PurchasesUpdatedListener {

    /**
     * StateFlow keeps only the latest value and drops one equal to the current, so two equal
     * LoadedProducts in a row reach collectors once.
     */
    private val _products = MutableStateFlow<Products>(Products.Init)
    val products: StateFlow<Products> = _products.asStateFlow()

    /**
     * This object is the client's purchases listener, so every purchase result of the client lands
     * in onPurchasesUpdated.
     */
    private val billingClient = BillingClient.newBuilder(context)
        .setListener(this)
        .enablePendingPurchases()
        .build()

    fun connectToBilling() {
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(result: BillingResult) {
                if (result.responseCode == BillingResponseCode.OK) {
                    _products.value = Products.Connected
                } else {
                    fail(result.responseCode, R.string.billing_setup_failed)
                }
            }

            // A connection lost after a successful setup also ends here, turning the state into
            // Error(SERVICE_DISCONNECTED); nothing here reconnects, so getting billing back takes
            // another connectToBilling call.
            override fun onBillingServiceDisconnected() {
                fail(BillingResponseCode.SERVICE_DISCONNECTED, R.string.billing_connection_error)
            }
        })
    }

    /**
     * Every id is asked for as an in-app product; ids the store does not sell are absent from
     * productList, so the answer can be shorter than ids.
     */
    fun queryProducts(ids: List<String>) {
        val products = ids.map {
            QueryProductDetailsParams.Product.newBuilder()
                .setProductId(it)
                .setProductType(ProductType.INAPP)
                .build()
        }
        val params = QueryProductDetailsParams.newBuilder().setProductList(products).build()
        billingClient.queryProductDetailsAsync(params) { result, productList ->
            if (result.responseCode == BillingResponseCode.OK) {
                _products.value = Products.LoadedProducts(productList)
            } else {
                fail(result.responseCode, R.string.billing_products_error)
            }
        }
    }

    fun queryPurchases() {
        val params = QueryPurchasesParams.newBuilder().setProductType(ProductType.INAPP).build()
        billingClient.queryPurchasesAsync(params) { result, purchaseList ->
            if (result.responseCode == BillingResponseCode.OK) {
                _products.value = Products.LoadedPurchases(purchaseList)
            } else {
                fail(result.responseCode, R.string.billing_purchases_error)
            }
        }
    }

    fun launchPurchase(productDetails: ProductDetails) {
        val params = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(
                listOf(
                    BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(productDetails)
                        .build()
                )
            )
            .build()
        // The cast throws ClassCastException for a non-Activity context. An OK result only means
        // the sheet opened; the purchase's own outcome comes later through onPurchasesUpdated.
        val result = billingClient.launchBillingFlow(context as Activity, params)
        if (result.responseCode != BillingResponseCode.OK) {
            toast(R.string.billing_purchase_error)
        }
    }

    fun isConnectedToBillingService(): Boolean = billingClient.isReady

    override fun onPurchasesUpdated(result: BillingResult, purchases: MutableList<Purchase>?) {
        // USER_CANCELED only shows a toast and leaves the state as it was; OK and
        // ITEM_ALREADY_OWNED also re-query, so the state becomes LoadedPurchases including the
        // item.
        when (result.responseCode) {
            BillingResponseCode.OK -> {
                toast(R.string.billing_purchase_ok)
                queryPurchases()
            }
            BillingResponseCode.USER_CANCELED -> toast(R.string.billing_purchase_error_cancelled)
            BillingResponseCode.ITEM_ALREADY_OWNED -> {
                toast(R.string.billing_purchase_error_already_owned)
                queryPurchases()
            }
            else -> toast(R.string.billing_purchase_error)
        }
    }

    /**
     * The toast goes out even when nobody collects products, and the Error keeps the raw response
     * code for callers to branch on.
     */
    private fun fail(responseCode: Int, @StringRes message: Int) {
        toast(message)
        _products.value = Products.Error(responseCode)
    }

    private fun toast(@StringRes message: Int) {
        toastProvider.sendMessage(ToastMessage.Message(message))
    }
}
