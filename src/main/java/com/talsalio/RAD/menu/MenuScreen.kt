/*
 * Plays a bundled raw video as a full-screen background, and a tap anywhere toggles play and
 * pause. MenuScreen builds one ExoPlayer and uses a listener to copy its playing state into
 * Compose state. It shows the player in a PlayerView inside a Box. VideoLayout sits on top, uses
 * that state to decide what a click does, and fades its overlay in only while playback is stopped.
 * The player is released when MenuScreen leaves composition.
 */
package com.talsalio.RAD.menu

import android.net.Uri
import android.widget.FrameLayout
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.tween
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.common.VideoSize
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import com.talsalio.RAD.navigation.Navigator
import com.talsalio.RAD.R

@Composable
fun MenuScreen(navigator: Navigator) {
    val context = LocalContext.current
    // remember keeps a single player across recompositions, so the media item is set and playback
    // is started only on first composition.
    val player = remember {
        ExoPlayer.Builder(context).build().apply {
            setMediaItem(
                MediaItem.fromUri(
                    Uri.parse(
                        "android.resource://" + context.packageName + "/" + R.raw.com_talsalio_rad_advanced1_loop1
                    )
                )
            )
            prepare()
            play()
        }
    }
    // Starts false and changes only through onIsPlayingChanged; each change recomposes
    // VideoLayout.
    var isPlaying: Boolean by remember { mutableStateOf(false) }
    DisposableEffect(player) {
        val listener = object : Player.Listener {
            override fun onIsPlayingChanged(playing: Boolean) {
                isPlaying = playing
            }
            override fun onVideoSizeChanged(videoSize: VideoSize) {
                super.onVideoSizeChanged(videoSize)
                println(videoSize.height)
            }
        }
        player.addListener(listener)
        // Removing the listener on dispose stops the callback from writing into discarded state.
        onDispose { player.removeListener(listener) }
    }
    Box {
        AndroidView(
            factory = {
                PlayerView(context).apply {
                    // RESIZE_MODE_FILL stretches the video to the view's bounds, ignoring aspect
                    // ratio. The built-in controller is hidden because VideoLayout handles taps.
                    resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FILL
                    this.player = player
                    useController = false
                    layoutParams = FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT
                    )
                }
            },
        )
        VideoLayout(
            isPlaying,
            onPlay = player::play,
            onPause = player::pause,
        )
    }
    // Keyed on Unit, so release runs once, when MenuScreen leaves composition. The player must not
    // be used after that.
    DisposableEffect(Unit){
        onDispose {
            player.release()
        }
    }
}
@Composable
private fun VideoLayout(isPlaying: Boolean, onPlay: () -> Unit, onPause: () -> Unit) {
    Box(
        Modifier
            .fillMaxSize()
            .clickable {
                // Uses the last reported state, so a tap while buffering, when isPlaying is false,
                // calls play.
                if(isPlaying){
                    onPause()
                }
                else{
                    onPlay()
                }
            }
    ) {
        AnimatedVisibility(
            visible = !isPlaying,
            enter = fadeIn(animationSpec = tween(200)),
            exit = fadeOut(animationSpec = tween(200)),
        ) {

        }
    }
}
