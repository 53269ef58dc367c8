/*
 * Gson maps a named entry with a start, an optional end and optional Submenu items.
 */
package com.talsalio.RAD.menu

import com.google.gson.annotations.SerializedName

data class Entry(
    @SerializedName("name")
    val name: String,
    @SerializedName("start")
    val start: Float,
    @SerializedName("end")
    val end: Float? = null,
    @SerializedName("submenu")
    val submenu: List<Submenu>?
)
