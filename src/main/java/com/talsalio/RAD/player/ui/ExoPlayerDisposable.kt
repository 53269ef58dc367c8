/*
 * Compose effect result that pauses and then releases an ExoPlayer when the effect is disposed.
 */
package com.talsalio.RAD.player.ui

import androidx.compose.runtime.DisposableEffectResult
import androidx.media3.exoplayer.ExoPlayer

class ExoPlayerDisposable(
    private val exoPlayer: ExoPlayer
) : DisposableEffectResult {

    override fun dispose() {
        exoPlayer.pause()
        exoPlayer.release()
    }
}
