/*
 * Robolectric tests of PlayerActivity and the menu route. Each test copies a 4 s placeholder video
 * into filesDir under the Primary id, opens the player, drives the chapter menu with Compose, then
 * reads what ExoPlayer was given: clips turns the timeline's windows into (start, duration) pairs
 * once the file has been read. ExoPlayer works on its own thread, so each check on it goes through
 * waitFor, which steps the main looper until the condition holds or 20 s pass.
 */
package com.talsalio.RAD

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.activity.compose.setContent
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.media3.common.C
import androidx.media3.common.Player
import androidx.media3.common.Timeline
import androidx.media3.ui.PlayerView
import androidx.navigation.compose.rememberNavController
import androidx.test.core.app.ActivityScenario
import com.talsalio.RAD.navigation.navHost
import com.talsalio.RAD.ui.theme.RadVideosTheme
import com.talsalio.RAD.viewmodel.LocalComposeViewModelStore
import java.io.File
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.PlayBillingStandIn

/** Playing a downloaded title with its chapter menu, and the menu route's loop video. */
@RunWith(RobolectricTestRunner::class)
class PlayerTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app = RuntimeEnvironment.getApplication()
    /**
     * download names the copy after this string, and the same string goes to PlayerActivity as its
     * id.
     */
    private val primary = "com.talsalio.rad.primary"

    /** A downloaded Primary: stubs/videos' placeholder, 4 s long. */
    private fun download() =
        File("stubs/videos/$primary.mp4").copyTo(File(app.filesDir, "$primary.mp4"), overwrite = true)

    /**
     * Walks the view tree depth first, collecting every PlayerView, view itself included.
     */
    private fun players(view: View): List<PlayerView> = when (view) {
        is PlayerView -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { players(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Lets ExoPlayer's own thread work, the main looper answering it, until the condition holds. */
    private fun waitFor(what: String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!condition()) {
            // Checked before each step, so a condition that never holds fails with the awaited
            // thing's name instead of hanging the test.
            check(System.currentTimeMillis() < deadline) { "timed out waiting for $what" }
            // idleFor runs the main-looper tasks due within 10 ms; the sleep gives ExoPlayer's
            // thread real time to post more.
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS)
            Thread.sleep(5)
        }
    }

    private fun ActivityScenario<PlayerActivity>.player(): Player {
        var player: Player? = null
        // single fails unless exactly one PlayerView has useController set; onActivity runs this
        // block on the main thread before returning, so player is set once it is read.
        onActivity { activity -> player = players(activity.window.decorView).single { it.useController }.player }
        return player!!
    }

    /** The clips the player was given: (start, duration) of each window, in seconds. */
    private fun clips(player: Player): List<Pair<Double, Double>> {
        // Until the file is read, a window is a placeholder whose clip may run past the file's end.
        waitFor("the clips") {
            player.currentTimeline.windowCount > 0 &&
                (0 until player.currentTimeline.windowCount).all {
                    val window = player.currentTimeline.getWindow(it, Timeline.Window())
                    // durationUs stays TIME_UNSET while the length is unknown, so both checks
                    // together mean every window comes from the read file.
                    !window.isPlaceholder && window.durationUs != C.TIME_UNSET
                }
        }
        return (0 until player.currentTimeline.windowCount).map {
            val window = player.currentTimeline.getWindow(it, Timeline.Window())
            // Microseconds to seconds: a window at 1,000,000 µs lasting 2,000,000 µs becomes (1.0,
            // 2.0).
            window.positionInFirstPeriodUs / 1e6 to window.durationUs / 1e6
        }
    }

    private fun launchPlayer(): ActivityScenario<PlayerActivity> {
        download()
        return ActivityScenario.launch<PlayerActivity>(Intent(app, PlayerActivity::class.java).putExtra("id", primary))
    }

    private fun ComposeTestRule.openMenu() = onNodeWithText("Menu").performClick()

    @Test
    fun playsADownloadedTitleWithItsChapterMenu() {
        // The catalogue, the purchase and the file must be in place before the titles screen
        // opens, so that Primary's card offers Play.
        PlayBillingStandIn.loadCatalogue("billing-catalogue.json")
        PlayBillingStandIn.markPurchased(primary)
        download()
        compose.launchTitles().use { titles ->
            compose.cardButton("Primary", "Play").performClick()
            var started: Intent? = null
            // Under Robolectric the Play tap only records the started intent; the test checks it
            // and then launches it by hand.
            titles.onActivity { started = shadowOf(it).nextStartedActivity }
            assertEquals(PlayerActivity::class.java.name, started!!.component!!.className)
            assertEquals(primary, started!!.getStringExtra("id"))

            ActivityScenario.launch<PlayerActivity>(started).use { scenario ->
                val player = scenario.player()
                waitFor("the video") { player.playbackState == Player.STATE_READY }
                // Before a chapter is picked, the whole file is one clip of about 4 s.
                assertEquals(4.0, clips(player).single().second, 0.2)

                compose.openMenu()
                compose.onNodeWithText("Barre").assertExists()
                compose.onNodeWithText("Whole class").assertExists()
                // Barre opens its own submenu headed "Primary: Barre"; Back returns to the top
                // level, where Centre shows and Barre's entries are gone.
                compose.onNodeWithText("Barre").performClick()
                compose.onNodeWithText("Primary: Barre").assertExists()
                compose.onNodeWithText("Tendus").assertExists()
                compose.onNodeWithText("Back").performClick()
                compose.onNodeWithText("Centre").assertExists()
                compose.onAllNodesWithText("Tendus").fetchSemanticsNodes().let { assertTrue(it.isEmpty()) }

                compose.onNodeWithText("Barre").performClick()
                compose.onNodeWithText("Plies").performClick()
                assertEquals(listOf(0.0 to 1.5), clips(player))
                waitFor("playback") { player.isPlaying }

                // Player calls go through onActivity because ExoPlayer must be used from its
                // application thread, the main one here.
                scenario.onActivity { player.pause() }
                waitFor("the pause") { !player.isPlaying }
                // Close must finish PlayerActivity, not just leave a screen.
                compose.onNodeWithContentDescription("Close").performClick()
                var finishing = false
                scenario.onActivity { finishing = it.isFinishing }
                assertTrue(finishing)
            }
        }
    }

    @Test
    fun aLeafsStartAndEndBecomeTheClip() {
        launchPlayer().use { scenario ->
            val player = scenario.player()
            compose.openMenu()
            compose.onNodeWithText("Barre").performClick()
            compose.onNodeWithText("Tendus").performClick()
            // start 1.7 is cut to whole seconds, end 3.0 is kept
            assertEquals(listOf(1.0 to 2.0), clips(player))

            scenario.onActivity { player.pause() }
            waitFor("the pause") { !player.isPlaying }
            compose.openMenu()
            compose.onNodeWithText("Back").performClick()
            compose.onNodeWithText("Whole class").performClick()
            // no end: on to the end of the file
            val (start, duration) = clips(player).single()
            // Start is exact, but the duration gets some slack because the length read from the
            // file can differ slightly from 4 s.
            assertEquals(0.0, start, 0.0)
            assertEquals(4.0, duration, 0.2)
        }
    }

    @Test
    fun aLeafWithPlayMarkersPlaysOneClipPerMarkerInOrder() {
        launchPlayer().use { scenario ->
            val player = scenario.player()
            compose.openMenu()
            compose.onNodeWithText("Centre").performClick()
            compose.onNodeWithText("Adage").performClick()
            // Two markers give two windows in marker order, starting at 0 s and 2 s, each 1 s
            // long.
            assertEquals(listOf(0.0 to 1.0, 2.0 to 1.0), clips(player))
        }
    }

    @Test
    fun theMenuRouteLoopsItsVideoAndATapPausesAndPlaysIt() {
        compose.launchTitles().use { titles ->
            titles.onActivity { activity ->
                activity.setContent {
                    // Builds the same tree as the app, with the activity's view-model store and
                    // navigator, so the menu route renders as it would in use.
                    CompositionLocalProvider(LocalComposeViewModelStore provides activity.composeViewModelStore) {
                        RadVideosTheme {
                            val navController = rememberNavController()
                            navHost(navController, activity.navigator)
                            // LaunchedEffect(Unit) runs once after the first composition, so
                            // recompositions do not navigate again.
                            LaunchedEffect(Unit) { navController.navigate("menu") }
                        }
                    }
                }
            }
            compose.waitForIdle()
            var player: Player? = null
            titles.onActivity { activity -> player = players(activity.window.decorView).single().player }
            waitFor("the loop video") { player!!.isPlaying }

            // onNode needs exactly one match, so the video surface must be the only clickable
            // node: one tap pauses and the next resumes.
            compose.onNode(hasClickAction()).performClick()
            waitFor("the pause") { !player!!.isPlaying }
            compose.onNode(hasClickAction()).performClick()
            waitFor("playback") { player!!.isPlaying }
        }
    }
}
