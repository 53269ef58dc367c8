/*
 * Gson root of a menu; its entries list holds Submenu items.
 */
package com.talsalio.RAD.menu

import com.google.gson.annotations.SerializedName

data class Menu(
    @SerializedName("entries")
    val entries: List<Submenu>
)
