/*
 * Holds one title's catalogue fields parsed from JSON, with ID serving as the SKU, plus a mutable
 * price and the state flags the adapter reads.
 */
package com.talsalio.RAD.models

import com.google.gson.annotations.SerializedName

data class Title(
        @SerializedName("Description") val description: String = "",
        @SerializedName("Title") val title: String = "",
        val ID: String = "",
        var price:String =  "",
        var downloaded:Boolean  =  false,
        var downloading:Boolean  =  false,
        var purchased:Boolean = false
)
