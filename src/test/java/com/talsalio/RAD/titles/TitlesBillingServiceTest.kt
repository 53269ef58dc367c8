/*
 * Tests TitlesBillingService without the UI by making PlayBillingStandIn fail, then checking the
 * products state and the toasts the service sends. The ToastProvider's messages are collected on
 * an Unconfined scope, so each message reaches toasts during the call that sends it. The store
 * posts its answers to the main looper, so every service call goes through answered, which idles
 * that looper before anything is checked. connected sets up one offered product and a working
 * connection, which is the starting point for the later failures.
 */
package com.talsalio.RAD.titles

import android.app.Activity
import android.os.Looper
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingResult
import com.talsalio.RAD.R
import com.talsalio.RAD.util.ToastMessage
import com.talsalio.RAD.util.ToastProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.PlayBillingStandIn

/** Each failing answer of the store becomes its toast and, for the queries, Products.Error. */
@RunWith(RobolectricTestRunner::class)
class TitlesBillingServiceTest {
    /**
     * The test creates the provider and hands it to the service, so it sees every message the
     * service sends.
     */
    private val toastProvider = ToastProvider()
    private val toasts = mutableListOf<Int>()
    /**
     * Unconfined runs the collector on the calling thread up to its first suspension, so
     * collection starts during construction, before any service call. Each message is cast to
     * ToastMessage.Message.
     */
    private val scope = CoroutineScope(Dispatchers.Unconfined).apply {
        launch { toastProvider.messages.collect { toasts += (it as ToastMessage.Message).message } }
    }
    /**
     * An Activity taken through setup is passed to the service as its Activity.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val service = TitlesBillingService(activity, toastProvider)

    /**
     * Cancelling the scope ends the collector so it does not outlive the test.
     */
    @After
    fun stopCollecting() = scope.cancel()

    /**
     * The block only posts answers; idling the main looper delivers them before the caller
     * asserts.
     */
    private fun answered(block: () -> Unit) {
        block()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun connected() {
        // The product is offered before connecting, while the store still answers OK.
        PlayBillingStandIn.offer("com.talsalio.rad.primary", "Primary", "£4.99", 4_990_000, "GBP")
        answered { service.connectToBilling() }
        assertEquals(Products.Connected, service.products.value)
    }

    @Test
    fun aFailedSetupIsReported() {
        // Setting the code before connecting makes the posted setup answer BILLING_UNAVAILABLE,
        // which leaves the client disconnected.
        PlayBillingStandIn.answerWith(BillingResponseCode.BILLING_UNAVAILABLE)
        answered { service.connectToBilling() }
        assertEquals(Products.Error(BillingResponseCode.BILLING_UNAVAILABLE), service.products.value)
        assertEquals(listOf(R.string.billing_setup_failed), toasts)
        assertEquals(false, service.isConnectedToBillingService())
    }

    @Test
    fun aLostConnectionIsReported() {
        connected()
        // dropConnection marks the last client disconnected and posts onBillingServiceDisconnected
        // to it.
        answered { PlayBillingStandIn.dropConnection() }
        assertEquals(Products.Error(BillingResponseCode.SERVICE_DISCONNECTED), service.products.value)
        assertEquals(listOf(R.string.billing_connection_error), toasts)
    }

    @Test
    fun failedQueriesAreReported() {
        connected()
        // The connection stays up, so queries get ERROR instead of SERVICE_DISCONNECTED.
        PlayBillingStandIn.answerWith(BillingResponseCode.ERROR)
        answered { service.queryProducts(listOf("com.talsalio.rad.primary")) }
        assertEquals(Products.Error(BillingResponseCode.ERROR), service.products.value)
        answered { service.queryPurchases() }
        assertEquals(listOf(R.string.billing_products_error, R.string.billing_purchases_error), toasts)
    }

    @Test
    fun eachPurchaseOutcomeHasItsToast() {
        connected()
        // Each code goes straight to onPurchasesUpdated with no purchases. toasts is cleared for
        // each code, so exactly one toast per code is expected.
        mapOf(
            BillingResponseCode.USER_CANCELED to R.string.billing_purchase_error_cancelled,
            BillingResponseCode.ITEM_ALREADY_OWNED to R.string.billing_purchase_error_already_owned,
            BillingResponseCode.ERROR to R.string.billing_purchase_error,
            BillingResponseCode.OK to R.string.billing_purchase_ok,
        ).forEach { (code, message) ->
            toasts.clear()
            answered { service.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(code).build(), null) }
            assertEquals(listOf(message), toasts)
        }
    }
}
