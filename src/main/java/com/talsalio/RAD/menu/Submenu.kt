/*
 * Describes one node of a menu tree read from JSON through Gson field names; a node may nest child
 * Submenu nodes and list play markers, with start and end as optional floats.
 */
package com.talsalio.RAD.menu

import com.google.gson.annotations.SerializedName

data class Submenu(
    @SerializedName("menuName")
    val menuName: String? = null,
    @SerializedName("name")
    val name: String,
    @SerializedName("start")
    val start: Float? = null,
    @SerializedName("end")
    val end: Float? = null,
    @SerializedName("submenu")
    val submenu: List<Submenu>? = null,
    @SerializedName("playMarkers")
    val playMarkers: List<PlayMarker>? = null
) {
    /**
     * Returns true for any non-null list, including an empty one.
     */
    fun hasSubmenu(): Boolean {
        return submenu != null
    }
}
