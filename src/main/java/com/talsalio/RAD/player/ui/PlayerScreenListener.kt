/*
 * Copies each isPlaying change from the player into Compose state, so UI that reads that state
 * recomposes.
 */
package com.talsalio.RAD.player.ui

import androidx.compose.runtime.MutableState
import androidx.media3.common.Player

class PlayerScreenListener(
    private val isPlayingState: MutableState<Boolean>
) : Player.Listener {
    override fun onIsPlayingChanged(isPlaying: Boolean) {
        isPlayingState.value = isPlaying
    }
}
