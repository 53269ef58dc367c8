/*
 * Holds one JSON menu entry whose name, start and end all arrive as strings.
 */
package com.talsalio.RAD.menu

import com.google.gson.annotations.SerializedName

data class SubmenuX(
    @SerializedName("end")
    val end: String,
    @SerializedName("name")
    val name: String,
    @SerializedName("start")
    val start: String
)
