/*
 * Wraps CurrentTitleProvider for title reads and writes, and VideoLoader for turning an id into a
 * video URI.
 */
package com.talsalio.RAD.player

import android.net.Uri

class PlayerRepository(
    private val currentTitleProvider: CurrentTitleProvider,
    private val videoLoader: VideoLoader
) {
    fun getVideoUri(id: String): Uri {
        return videoLoader.getVideoUri(id)
    }

    fun getCurrentTitle(): String {
        return currentTitleProvider.currentTitle
    }

    fun setCurrentTitle(title: String) {
        currentTitleProvider.currentTitle = title
    }
}
