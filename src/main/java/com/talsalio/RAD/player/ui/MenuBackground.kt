package com.talsalio.RAD.player.ui

import android.net.Uri
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import androidx.media3.common.MediaItem
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView

@Composable
fun MenuBackground(
    menuID: Int
) {
    val context = LocalContext.current

    // menuID is a raw resource id, read from this package through an android.resource URI.
    val uri = Uri.parse("android.resource://${context.packageName}/$menuID")

    // remember builds, prepares and starts one player per menuID that survives recompositions.
    val player = remember(menuID) {
        ExoPlayer.Builder(context).build().apply {
            val dataSourceFactory = DefaultDataSource.Factory(context)
            val mediaSource = ProgressiveMediaSource.Factory(dataSourceFactory)
                .createMediaSource(MediaItem.fromUri(uri))
            setMediaSource(mediaSource)
            // Loops the single item indefinitely as a background.
            repeatMode = ExoPlayer.REPEAT_MODE_ONE
            prepare()
            play()
        }
    }

    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // factory runs once per view: hides controls, keeps the screen awake; update attaches the
        // current player.
        AndroidView(factory = {
            PlayerView(context).apply {
                resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FILL
                this.player = player
                useController = false
                this.keepScreenOn = true

            }
        }, update = { it.player = player })
    }
    // Each player is released when a new menuID replaces it or this composable leaves.
    DisposableEffect(player) {
        onDispose {
            player.stop()
            player.release()
        }
    }
}
