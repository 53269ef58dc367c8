/*
 * Pauses the player when the observed lifecycle reaches pause or stop.
 */
package com.talsalio.RAD.player.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.media3.exoplayer.ExoPlayer

class PlayerLifecycleObserver(
    private val exoPlayer: ExoPlayer
) : LifecycleEventObserver {

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // The isPlaying check skips the pause call on a player that is not playing, and no event
        // here resumes playback.
        if (
            (event == Lifecycle.Event.ON_PAUSE ||
                    event == Lifecycle.Event.ON_STOP) && exoPlayer.isPlaying
        ) {
            exoPlayer.pause()
        }
    }
}
