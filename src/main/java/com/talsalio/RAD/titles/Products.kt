/*
 * Each state replaces the previous one: Init before connecting, Connected after setup, then
 * products, purchases or a failing response code.
 */
package com.talsalio.RAD.titles

import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase

/**
 * The billing states that TitlesRepository follows.
 */
sealed class Products {
    object Init : Products()
    object Connected : Products()
    data class Error(val responseCode: Int) : Products()
    data class LoadedProducts(val productList: List<ProductDetails>) : Products()
    data class LoadedPurchases(val purchaseList: List<Purchase>) : Products()
}
