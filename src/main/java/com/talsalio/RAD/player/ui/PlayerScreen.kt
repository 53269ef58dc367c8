/*
 * Plays a video stored in the app's files for a given id and lays a nested menu over it that picks
 * which stretches of that video to play. PlayerScreen reads the menu tree from a raw JSON resource
 * and builds one ExoPlayer over the whole file. It keeps a stack of submenu lists that the item
 * and back callbacks push and pop. VideoLayout shows the close arrow and the menu only while
 * nothing is playing, so starting a clip hides the overlay through the isPlaying listener. A leaf
 * item replaces the player's sources with one or more clipped ranges of the same file through
 * setClip.
 */
package com.talsalio.RAD.player.ui

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.widget.FrameLayout
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.ClippingMediaSource
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import androidx.navigation.NavController
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.talsalio.RAD.R
import com.talsalio.RAD.menu.Menu
import com.talsalio.RAD.menu.Submenu
import java.util.Stack

@OptIn(UnstableApi::class)
@Composable
fun PlayerScreen(id: String, navController: NavController) {

    val context = LocalContext.current
    // The file name keeps the id as given, so id "a.b" reads "<filesDir>/a.b.mp4", while every
    // resource lookup below uses the id with dots replaced by underscores.
    val uri = Uri.parse("${context.filesDir.path}/$id.mp4")
    val isPlaying = remember { mutableStateOf(false) }
    val isMenuOpen = remember { mutableStateOf(false) }
    val currentMenuName = remember { mutableStateOf<String?>(null) }

    // Parsed once per id; any exception on the way, such as a raw resource name that getIdentifier
    // cannot find (it returns 0, and opening id 0 throws) or JSON that does not fit Menu, leaves
    // menu null.
    val menu: Menu? = remember(id) {
        try {
            // Resource names hold no dots, so an id like "com.talsalio.rad.grade1" is looked up as
            // raw resource "com_talsalio_rad_grade1".
            val file = id.replace(".", "_")
            val resourceID = context.resources.getIdentifier(
                file,
                "raw",
                context.packageName
            )

            val data = context.resources.openRawResource(resourceID)
                .bufferedReader()
                .use { it.readText() }

            // The anonymous TypeToken subclass hands Gson the target type to build from the JSON
            // text.
            Gson().fromJson(data, object : TypeToken<Menu>() {}.type) // Parse JSON
        } catch (e: Exception) {
            null
        }
    }

    // The top of the stack is the list on screen, and a size above 1 means a nested level is open.
    // Stack is not Compose state, so the screen shows its new top and size only because the
    // callbacks also write selectedMenu.
    val menuStack = remember(id) { Stack<List<Submenu>>().apply { push(menu!!.entries) } }
    // Starts at the top-level entries and is rewritten whenever the stack is pushed or popped,
    // which is what triggers recomposition.
    val selectedMenu = remember { mutableStateOf(menuStack.peek()) }

    // Built and prepared once over the whole file but not started; the user starts it from the
    // PlayerView controls or by choosing a leaf item.
    val exoPlayer: ExoPlayer = remember {
        ExoPlayer.Builder(context).build().apply {
            val mediaSource = ProgressiveMediaSource.Factory(
                DefaultDataSource.Factory(context)
            ).createMediaSource(MediaItem.fromUri(uri))
            setMediaSource(mediaSource)
            prepare()
        }
    }

    // Mirrors the player's playing state into isPlaying, which decides whether the overlay is
    // shown; the listener is removed when the effect leaves.
    DisposableEffect(exoPlayer) {
        val listener = object : Player.Listener {
            override fun onIsPlayingChanged(playing: Boolean) {
                isPlaying.value = playing
            }
        }
        exoPlayer.addListener(listener)
        onDispose { exoPlayer.removeListener(listener) }
    }

    KeepScreenOn()

    val lifecycleOwner = LocalLifecycleOwner.current
    // Pausing on ON_PAUSE stops playback when the screen goes to the background, and the pause
    // sets isPlaying false, so the overlay is back on return. The observer is moved if the
    // lifecycle owner changes.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_PAUSE) {
                exoPlayer.pause()
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }

    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        AndroidView(
            factory = {
                PlayerView(context).apply {
                    // RESIZE_MODE_FILL stretches the video to the whole view without keeping its
                    // aspect ratio, and the built-in controls hide 2500 ms after the last touch.
                    resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FILL
                    player = exoPlayer
                    useController = true
                    keepScreenOn = true
                    controllerShowTimeoutMs = 2500
                    layoutParams = FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT
                    )
                }
            }
        )
    }

    // Releases the player when PlayerScreen leaves composition; the remembered instance goes with
    // it, so it is not used again.
    DisposableEffect(Unit) {
        onDispose {
            exoPlayer.release()
        }
    }

    // The callbacks walk the stack. From the top level (size 1), an item with a submenu pushes its
    // list (size 2) and the back row appears. Back pops to size 1 and clears the heading text. A
    // leaf closes the menu and plays its clip.
    VideoLayout(
        id = id.replace(".", "_"),
        currentSubmenu = selectedMenu.value,
        currentMenuName = currentMenuName.value,
        isSubLevel = menuStack.size > 1,
        isPlaying = isPlaying.value,
        isMenuOpen = isMenuOpen.value,
        onMenuClicked = {
            isMenuOpen.value = !isMenuOpen.value
        },
        onBackClicked = {
            menuStack.pop()
            currentMenuName.value = null
            if (menuStack.size > 0)
                selectedMenu.value = menuStack.peek()
        },
        onSubmenuClicked = {
            if (it.menuName != null)
                currentMenuName.value = it.menuName
            if (it.hasSubmenu()) {
                // selectedMenu must be set as well as the stack, or the panel would keep drawing
                // the old list.
                menuStack.push(it.submenu)
                selectedMenu.value = it.submenu
            } else {
                // Closing the menu before play means that when the clip later pauses or ends, the
                // overlay returns with the closed "Menu" pill rather than the panel.
                isMenuOpen.value = false
                exoPlayer.setClip(uri, context, it)
            }
        },
        onCloseClicked = {
            (context as Activity).finish()
        }
    )
}

/**
 * Overlay drawn above the video. It holds the close arrow at the top left and, at the top right,
 * either the closed "Menu" pill or the open panel. Every callback is passed straight through to
 * PlayerScreen.
 */
@Composable
private fun VideoLayout(
    id: String,
    currentSubmenu: List<Submenu>,
    currentMenuName: String?,
    isSubLevel: Boolean,
    isPlaying: Boolean,
    isMenuOpen: Boolean,
    onMenuClicked: () -> Unit,
    onBackClicked: () -> Unit,
    onSubmenuClicked: (Submenu) -> Unit,
    onCloseClicked: () -> Unit
) {

    // The whole overlay fades in or out over 200 ms as playback stops or starts, and isMenuOpen is
    // kept, so a panel left open is still open on the next pause.
    AnimatedVisibility(
        visible = !isPlaying,
        enter = fadeIn(animationSpec = tween(200)),
        exit = fadeOut(animationSpec = tween(200))
    ) {

        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Transparent),
            contentAlignment = Alignment.TopStart
        ) {
            // The arrow calls onCloseClicked, which in PlayerScreen finishes the hosting Activity
            // instead of going back through navigation.
            Icon(
                painter = painterResource(id = R.drawable.ic_back_arrow),
                contentDescription = stringResource(R.string.close),
                modifier = Modifier
                    .padding(16.dp)
                    .clickable { onCloseClicked() },
                tint = Color.White
            )
        }

        Box(modifier = Modifier
            .fillMaxSize()
            .background(Color.Transparent),
            contentAlignment = Alignment.TopEnd) {

            if (isMenuOpen) {
                MenuOpen(
                    id = id,
                    menuName = currentMenuName,
                    onMenuClicked = onMenuClicked,
                    isSubLevel = isSubLevel,
                    onBackClicked = onBackClicked,
                    submenus = currentSubmenu,
                    onSubmenuClicked = onSubmenuClicked
                )
            } else {
                MenuClosed(onMenuClicked)
            }
        }
    }
}

/**
 * Pill-shaped "Menu" button; a tap calls onMenuClicked, which flips isMenuOpen to true.
 */
@Composable
private fun MenuClosed(onMenuClicked: () -> Unit) {
    Column(modifier = Modifier.padding(16.dp)) {
        Row(modifier = Modifier
            .background(Color.White, RoundedCornerShape(50))
            .padding(horizontal = 16.dp)
            .clickable { onMenuClicked() }) {
            Text(
                text = "Menu",
                style = MaterialTheme.typography.titleLarge,
                color = Color.Black
            )
        }
    }
}

/**
 * Full-height side panel, 500 dp wide on tablets and 400 dp otherwise, coloured by idToColor. From
 * top to bottom it holds the header image, the description, and a scrolling list of rows over an
 * optional background. Rows share one interaction source and show no press indication, and each
 * tap gives long-press haptic feedback before its callback.
 */
@Composable
private fun MenuOpen(
    id: String,
    menuName: String?,
    onMenuClicked: () -> Unit,
    isSubLevel: Boolean,
    onBackClicked: () -> Unit,
    submenus: List<Submenu>,
    onSubmenuClicked: (Submenu) -> Unit
) {
    val context = LocalContext.current
    val width = if (isTablet()) 500.dp else 400.dp
    Column(modifier = Modifier
        .fillMaxHeight()
        .width(width)
        .background(idToColor(id))) {

        val interactionSource = remember { MutableInteractionSource() }
        val hapticFeedback = LocalHapticFeedback.current

        MenuHeader(context, id, onMenuClicked)

        MenuDescription(context, id, menuName)

        Box(modifier = Modifier.fillMaxSize()) {
            // Ids with no entry in menuForID get no background layer behind the list.
            menuForID(id)?.let {
                MenuBackground(it)
            }

            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(8.dp)
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {

                // The back row appears only below the top level and pops one level through
                // onBackClicked.
                if (isSubLevel) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(Color.Black.copy(alpha = 0.3f), RoundedCornerShape(6.dp))
                            .padding(6.dp)
                            .clickable(
                                interactionSource = interactionSource,
                                indication = null
                            ) {
                                hapticFeedback.performHapticFeedback(HapticFeedbackType.LongPress)
                                onBackClicked()
                            },
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Icon(
                            painter = painterResource(id = R.drawable.menu_back),
                            contentDescription = "",
                            tint = Color.White
                        )
                        Text(
                            text = stringResource(id = R.string.menu_back),
                            color = Color.White,
                            style = MaterialTheme.typography.titleLarge
                        )
                    }
                }

                submenus.forEach { submenu ->
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(Color.Black.copy(alpha = 0.3f), RoundedCornerShape(6.dp))
                            .padding(6.dp)
                            .clickable(
                                interactionSource = interactionSource,
                                indication = null
                            ) {
                                hapticFeedback.performHapticFeedback(HapticFeedbackType.LongPress)
                                onSubmenuClicked(submenu)
                            },
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Items that open a further submenu get the menu icon, and leaf items that
                        // play a clip get the play icon.
                        Icon(
                            painter = painterResource(id = if (submenu.hasSubmenu()) R.drawable.ic_menu else R.drawable.playicon),
                            contentDescription = stringResource(R.string.play),
                            modifier = Modifier.size(20.dp),
                            tint = Color.White
                        )
                        Text(
                            text = submenu.name,
                            color = Color.White,
                            style = MaterialTheme.typography.bodyLarge
                        )
                    }
                }
            }
        }
    }
}

/**
 * After an item with a menuName has been chosen, that name is shown in a 50 dp white bar.
 * Otherwise the "<id>_des" drawable is shown at full width, e.g. "com_talsalio_rad_grade1_des".
 * Going back sets the name to null, which brings the image back.
 */
@Composable
private fun MenuDescription(context: Context, id: String, menuName: String?) {
    if (menuName != null) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(50.dp)
                .background(Color.White),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Center
        ) {
            Text(text = menuName, color = Color.Black)
        }
    } else {
        val resourceID = context.resources.getIdentifier(
            id + "_des",
            "drawable",
            context.packageName
        )
        Image(
            painter = painterResource(id = resourceID),
            contentDescription = null,
            modifier = Modifier.fillMaxWidth(),
            contentScale = ContentScale.FillWidth
        )
    }
}

/**
 * Shows the "<id>_head" drawable across the panel. Since the panel is drawn only while open,
 * tapping it toggles isMenuOpen and so closes the panel.
 */
@Composable
private fun MenuHeader(context: Context, id: String, onMenuClicked: () -> Unit) {
    val resourceID = context.resources.getIdentifier(
        id + "_head",
        "drawable",
        context.packageName
    )
    Image(
        painter = painterResource(resourceID),
        contentDescription = null,
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onMenuClicked() },
        contentScale = ContentScale.FillWidth
    )
}

/**
 * Any screen wider than 1000 dp counts as a tablet, so a 1280 dp width gives true and an 800 dp
 * width gives false.
 */
@Composable
fun isTablet(): Boolean {
    return LocalConfiguration.current.screenWidthDp > 1000
}

/**
 * Sets keepScreenOn on the view hosting this composition while it is shown and clears it on leave,
 * on top of the same flag PlayerView sets on itself.
 */
@Composable
private fun KeepScreenOn() {
    val view = LocalView.current
    DisposableEffect(Unit) {
        view.keepScreenOn = true
        onDispose {
            view.keepScreenOn = false
        }
    }
}

/**
 * Builds a fresh source over the same file and wraps it in ClippingMediaSource ranges, whose
 * positions are in microseconds, so the menu's seconds are multiplied by 1,000,000. With several
 * ranges they play in order as a playlist.
 */
@OptIn(UnstableApi::class)
private fun ExoPlayer.setClip(uri: Uri, context: Context, subMenu: Submenu) {
    val mediaSources = mutableListOf<MediaSource>()
    val baseMediaSource: MediaSource = ProgressiveMediaSource.Factory(
        DefaultDataSource.Factory(context),
    ).createMediaSource(MediaItem.fromUri(uri))

    // Without markers one range is made. Start is cut to whole seconds before scaling, and end
    // keeps its fraction, so start 12.5 and end 20.25 give 12,000,000 to 20,250,000 µs. A missing
    // start counts as 0, and a missing end is set 10,000,000 s past the start.
    if (subMenu.playMarkers == null) {
        val start = subMenu.start?.toLong() ?: 0L
        val end = subMenu.end ?: ((subMenu.start ?: 0f) + 10000000f)
        mediaSources.add(
            ClippingMediaSource(
                /* mediaSource = */ baseMediaSource,
                /* startPositionUs = */ 1000L * 1000L * start,
                /* endPositionUs = */ (end * 1000000).toLong(),
            )
        )
    } else {
        // Each marker becomes one range with both ends cut to whole seconds, so markers (5.7, 9.2)
        // and (30, 40) play 5 to 9 s and then 30 to 40 s.
        subMenu.playMarkers?.forEach { marker ->
            mediaSources.add(
                ClippingMediaSource(
                    /* mediaSource = */ baseMediaSource,
                    /* startPositionUs = */ 1000L * 1000L * marker.start.toLong(),
                    /* endPositionUs = */ 1000L * 1000L * marker.end.toLong(),
                )
            )
        }
    }
    // Passing true resets the position to the start of the first range and replaces the whole file
    // source set up in PlayerScreen.
    setMediaSources(mediaSources, true)
    // prepare is needed after replacing the sources, and play then sets isPlaying true through the
    // listener, which fades the overlay out.
    prepare()
    play()
}

/**
 * Maps an underscore id to the raw resource given to MenuBackground; ids not listed return null,
 * and that layer is skipped.
 */
private fun menuForID(id: String): Int? {
    return when (id) {
        "com_talsalio_rad_primary" -> R.raw.com_talsalio_rad_primary_menu
        "com_talsalio_rad_preprimary" -> R.raw.com_talsalio_rad_preprimary_menu
        "com_talsalio_rad_dr2" -> R.raw.com_talsalio_rad_dr2_menu
        "com_talsalio_rad_dr3" -> R.raw.com_talsalio_rad_dr3_menu
        "com_talsalio_rad_dr4" -> R.raw.com_talsalio_rad_dr4_menu
        "com_talsalio_rad_grade1" -> R.raw.com_talsalio_rad_grade1_menu
        "com_talsalio_rad_grade2" -> R.raw.com_talsalio_rad_grade2_menu
        "com_talsalio_rad_grade3" -> R.raw.com_talsalio_rad_grade3_menu
        "com_talsalio_rad_grade4" -> R.raw.com_talsalio_rad_grade4_menu
        "com_talsalio_rad_grade5" -> R.raw.com_talsalio_rad_grade5_menu
        "com_talsalio_rad_intermediate" -> R.raw.com_talsalio_rad_intermediate_menu
        "com_talsalio_rad_grade6_7" -> R.raw.com_talsalio_rad_grade6_7_menu
        "com_talsalio_rad_silverswans_seated" -> R.raw.com_talsalio_rad_silverswans_seated_menu
        "com_talsalio_rad_advanced1" -> R.raw.com_talsalio_rad_advanced1_menu
        "com_talsalio_rad_advanced2" -> R.raw.com_talsalio_rad_advanced2_menu
        "com_talsalio_rad_advanced2male" -> R.raw.com_talsalio_rad_advanced2male_menu
        "com_talsalio_rad_intermediatefoundation" -> R.raw.com_talsalio_rad_intermediatefoundation_menu
        "com_talsalio_rad_silverswans_barre" -> R.raw.com_talsalio_rad_silverswans_barre_menu
        "com_talsalio_rad_advancefoundationmalefemale" -> R.raw.com_talsalio_rad_advancefoundationmalefemale_menu
        else -> null
    }
}

/**
 * Panel background colour per underscore id, and any id not listed gets dark gray.
 */
private fun idToColor(id: String): Color {
    return when (id) {
        "com_talsalio_rad_primary" -> Color(0xFF4C307D)
        "com_talsalio_rad_preprimary" -> Color(0xFF4C307D)
        "com_talsalio_rad_advancedfoundation" -> Color(0xFFB62B65)
        "com_talsalio_rad_dr2" -> Color(0xFF11033B)
        "com_talsalio_rad_dr3" -> Color(0xFF340453)
        "com_talsalio_rad_dr4" -> Color(0xFF163800)
        "com_talsalio_rad_grade1" -> Color(0xFFA43271)
        "com_talsalio_rad_grade2" -> Color(0xFFA43271)
        "com_talsalio_rad_grade3" -> Color(0xFFA43271)
        "com_talsalio_rad_grade4" -> Color(0xFFB05528)
        "com_talsalio_rad_grade5" -> Color(0xFFB05528)
        "com_talsalio_rad_intermediate" -> Color(0xFF273883)
        "com_talsalio_rad_grade6_7" -> Color(0xFF21452C)
        "com_talsalio_rad_silverswans_seated" -> Color(0xFF3B888A)
        "com_talsalio_rad_advanced1" -> Color(0xFF701D48)
        "com_talsalio_rad_advanced2" -> Color(0xFF41882B)
        "com_talsalio_rad_advanced1male" -> Color(0xFF2D4F4B)
        "com_talsalio_rad_advanced2male" -> Color(0xFFA88037)
        "com_talsalio_rad_advanced1female" -> Color(0xFF75204C)
        "com_talsalio_rad_intermediatefoundation" -> Color(0xFF1B6EA0)
        "com_talsalio_rad_advanced2female" -> Color(0xFF41882B)
        "com_talsalio_rad_silverswans_barre" -> Color(0xFF3B888A)
        "com_talsalio_rad_advancefoundationmalefemale" -> Color(0xFF761849)
        else -> Color.DarkGray
    }
}
