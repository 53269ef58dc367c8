/*
 * Drives the Titles screen of MainActivity under Robolectric to check buying, downloading and
 * deleting a title from its card. Billing answers come from PlayBillingStandIn, whose catalogue
 * and purchases a test sets before launch. Videos come from a LocalVideoServer on loopback that
 * serves a seeded random byte array from the temporary folder. Purchases, downloads and deletes
 * end asynchronously, so each test polls with waitUntil for a toast or a card button rather than
 * asserting once. A started server is kept in a field so the @After hook can close it even when a
 * test fails.
 */
package com.talsalio.RAD

import android.os.Environment
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.talsalio.RAD.util.ToastMessage
import java.io.File
import kotlin.random.Random
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import standin.LocalVideoServer
import standin.PlayBillingStandIn

/** Purchase, download and delete a title from its card on the Titles screen. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowToastFromAnyThread::class])
class TitleDownloadsTest {
    /**
     * An empty rule starts no activity, so every test must call launchTitles, directly or through
     * launchWithPrimary, before it looks for nodes.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    @get:Rule
    val folder = TemporaryFolder()

    private val app = RuntimeEnvironment.getApplication()
    /**
     * The same ID names the billing product and the file <id>.mp4, both on the server and in
     * filesDir.
     */
    private val primary = "com.talsalio.rad.primary"
    /**
     * Seed 7 gives the same 300 000 bytes on every run, and the hold at 150 000 bytes and the cut
     * at 100 000 bytes below both fall inside the file.
     */
    private val video = Random(7).nextBytes(300_000)
    private var server: LocalVideoServer? = null

    /**
     * The video is written before the server starts, so the first request finds the file instead
     * of a 404. The app's own hash_code string is passed so the server's hash check does not
     * answer 403.
     */
    private fun startServer(): LocalVideoServer {
        File(folder.root, "$primary.mp4").writeBytes(video)
        return LocalVideoServer(8089, app.getString(R.string.hash_code), folder.root.toPath()).also { server = it }
    }

    @After
    fun stopServer() {
        // close also releases a held download, so a server thread parked in await does not outlive
        // the test.
        server?.close()
    }

    /**
     * waitForIdle lets posted billing answers and other main-thread work run before each check.
     * Only the latest toast is compared, so a later toast would hide the expected one.
     */
    private fun waitForToast(message: Int) = compose.waitUntil(10_000) {
        compose.waitForIdle()
        ShadowToast.getTextOfLatestToast() == app.getString(message)
    }

    private fun waitForButton(description: String, label: String) =
        compose.waitUntil(10_000) { compose.cardButton(description, label).isDisplayedNow() }

    /**
     * Returns true when a matching node exists; assertExists throws otherwise, and runCatching
     * turns that into false so waitUntil keeps polling.
     */
    private fun androidx.compose.ui.test.SemanticsNodeInteraction.isDisplayedNow() =
        runCatching { assertExists() }.isSuccess

    /** Launches with Primary bought, or downloaded too. */
    private fun launchWithPrimary(downloaded: Boolean = false) {
        // The catalogue must be loaded first, because markPurchased throws
        // IllegalArgumentException for a product it does not hold.
        PlayBillingStandIn.loadCatalogue("billing-catalogue.json")
        PlayBillingStandIn.markPurchased(primary)
        // Writing the file straight into filesDir stands for a finished download, so the card
        // should open offering Play and Delete.
        if (downloaded) File(app.filesDir, "$primary.mp4").writeBytes(video)
        compose.launchTitles()
    }

    @Test
    fun aBoughtTitleIsPurchasedAndAnUnboughtOneCancelled() {
        // Nothing is marked bought, so the billing flow for Pre-Primary finds no purchase and ends
        // USER_CANCELED.
        compose.launchTitles()
        compose.cardButton("Pre-Primary", "Purchase").performClick()
        waitForToast(R.string.billing_purchase_error_cancelled)
        compose.cardButton("Pre-Primary", "Purchase").assertExists()

        // The purchase is marked only after launch, which shows the store is consulted when the
        // flow runs.
        PlayBillingStandIn.markPurchased(primary)
        compose.cardButton("Primary", "Purchase").performClick()
        waitForToast(R.string.billing_purchase_ok)
        waitForButton("Primary", "Download")
    }

    @Test
    fun aDownloadShowsItsProgressThenOffersPlayAndDelete() {
        // The body is sent in 8192-byte reads and parks at the first read once 150 000 bytes have
        // gone: 19 full reads, 155 648 bytes, about half of 300 000.
        val server = startServer()
        server.holdAfter(150_000)
        launchWithPrimary()
        compose.cardButton("Primary", "Download").performClick()
        // Passes when any text of the node is wholly digits followed by %, with a value from 1 to
        // 99. For example "52%" passes, while "0%" and "100%" do not.
        val halfway = SemanticsMatcher("a percentage between 0 and 100") { node ->
            node.config.getOrNull(SemanticsProperties.Text).orEmpty()
                .any { text -> Regex("(\\d+)%").matchEntire(text.text)?.groupValues?.get(1)?.toInt() in 1..99 }
        }
        compose.waitUntil(10_000) {
            // Requiring a "Downloading" sibling ties the percentage to the card's progress row.
            compose.onAllNodes(halfway and hasAnySibling(hasText("Downloading"))).fetchSemanticsNodes().isNotEmpty()
        }
        // Releasing lets the parked server thread send the rest so the download can complete.
        server.release()
        waitForButton("Primary", "Play")
        compose.cardButton("Primary", "Delete").assertExists()
        // Comparing every byte shows the saved file is the whole video.
        assertArrayEquals(video, File(app.filesDir, "$primary.mp4").readBytes())
    }

    @Test
    fun deleteAsksFirstThenRemovesTheFile() {
        launchWithPrimary(downloaded = true)
        compose.cardButton("Primary", "Delete").performClick()
        compose.onNodeWithText(app.getString(R.string.delete_title)).assertExists()
        compose.onNodeWithText(app.getString(R.string.delete_message)).assertExists()
        // Close must dismiss the dialog without deleting, so no dialog is left and Play still
        // shows.
        compose.onNodeWithText("Close").performClick()
        compose.onAllNodes(isDialog()).assertCountEquals(0)
        compose.cardButton("Primary", "Play").assertExists()

        compose.cardButton("Primary", "Delete").performClick()
        // With the dialog open, two nodes read Delete; the ancestor matcher picks the dialog's
        // confirm button over the card's.
        compose.onNode(hasText("Delete") and hasAnyAncestor(isDialog())).performClick()
        waitForToast(R.string.delete_success)
        waitForButton("Primary", "Download")
        assertFalse(File(app.filesDir, "$primary.mp4").exists())
    }

    @Test
    fun deletingAFileThatIsGoneKeepsTheTitle() {
        launchWithPrimary(downloaded = true)
        // The file is removed after the cards were built, so the card still offers Delete for a
        // file that is gone.
        File(app.filesDir, "$primary.mp4").delete()
        compose.cardButton("Primary", "Delete").performClick()
        compose.onNode(hasText("Delete") and hasAnyAncestor(isDialog())).performClick()
        waitForToast(R.string.delete_error)
        compose.cardButton("Primary", "Play").assertExists()
    }

    @Test
    fun withTheServerDownTheUrlCannotBeHad() {
        // No server is started, so the request for the video URL cannot connect.
        launchWithPrimary()
        compose.cardButton("Primary", "Download").performClick()
        waitForToast(R.string.file_get_error)
    }

    /** Primary's download ends in this toast, and no video is left. */
    private fun downloadFailsWith(message: Int) {
        launchWithPrimary()
        compose.cardButton("Primary", "Download").performClick()
        waitForToast(message)
        // Whether the download failed partway or before anything was written, no mp4 may be left
        // behind.
        assertFalse(File(app.filesDir, "$primary.mp4").exists())
    }

    @Test
    fun aBodyThatBreaksOffFailsAndLeavesNoVideo() {
        // The header still announces 300 000 bytes, but the body ends at 100 000.
        startServer().cutAfter(100_000)
        downloadFailsWith(R.string.download_failed)
    }

    @Test
    fun aVideoLargerThanTheFreeSpaceIsNotWritten() {
        // The real 300 000 bytes would fit, so the only thing that can trigger the refusal is the
        // announced length.
        startServer().announceLength(Environment.getDataDirectory().freeSpace + 1)
        downloadFailsWith(R.string.insufficient_space)
    }

    @Test
    fun messagesSentFromAnyThreadAppearAsToasts() {
        // sendMessage runs on a plain thread that is joined before the wait starts, so the toast
        // must come from a message sent off the main thread.
        compose.launchTitles().onActivity { activity ->
            Thread { activity.toastProvider.sendMessage(ToastMessage.Message(R.string.download_failed)) }
                .apply { start(); join() }
        }
        waitForToast(R.string.download_failed)
    }
}
