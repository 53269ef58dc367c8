/*
 * Gson-mapped time range whose start and end come from matching JSON keys.
 */
package com.talsalio.RAD.menu

import com.google.gson.annotations.SerializedName

data class PlayMarker(
    @SerializedName("start") val start: Float,
    @SerializedName("end") val end: Float
)
