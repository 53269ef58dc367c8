package com.talsalio.RAD

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The toolbar's About us, Contact us (with its Map) and Copyright. */
@RunWith(RobolectricTestRunner::class)
class ToolbarScreensTest {
    /**
     * The empty rule starts nothing; launchTitles starts MainActivity and waits for the title
     * cards.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app = RuntimeEnvironment.getApplication()

    /**
     * nextStartedActivity takes the oldest started intent not yet read, so successive calls return
     * intents in launch order. onActivity runs its block before returning, so intent is set by
     * then. The !! throws NullPointerException if nothing was started.
     */
    private fun ActivityScenario<MainActivity>.startedIntent(): Intent {
        var intent: Intent? = null
        onActivity { intent = shadowOf(it).nextStartedActivity }
        return intent!!
    }

    @Test
    fun aboutUsShowsTheSitesAndGoesBack() {
        // use closes the scenario even when an assertion fails.
        compose.launchTitles().use { scenario ->
            compose.onNodeWithText("About us").performClick()
            compose.onNodeWithText(app.getString(R.string.about_us_text)).assertExists()
            compose.onNodeWithText(app.getString(R.string.rade_site)).performClick()
            // A site link should open as ACTION_VIEW with the URL resource as its data.
            scenario.startedIntent().let {
                assertEquals(Intent.ACTION_VIEW, it.action)
                assertEquals(app.getString(R.string.rade_site_url), it.dataString)
            }
            // Back should return to the Titles screen.
            compose.onNodeWithText("Back").performClick()
            compose.onNodeWithText("Titles").assertExists()
        }
    }

    @Test
    fun contactUsCallsWritesAndOpensTheMap() {
        // An activity is registered for ACTION_SEND of type message/rfc822, so the app finds a
        // mail client. This must happen before the E-mail click.
        val email = ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "mail.app"; name = "mail.app.Compose" }
        }
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_SEND).setType("message/rfc822"), email)
        compose.launchTitles().use { scenario ->
            compose.onNodeWithText("Contact us").performClick()
            compose.onNodeWithText(app.getString(R.string.contact_subtext)).assertExists()

            compose.onNodeWithText("Call").performClick()
            scenario.startedIntent().let {
                // Call should open the dialer rather than place a call, with tel: followed by
                // contactTel.
                assertEquals(Intent.ACTION_DIAL, it.action)
                assertEquals("tel:" + app.getString(R.string.contactTel), it.dataString)
            }

            compose.onNodeWithText("E-mail").performClick()
            // E-mail should start a chooser whose EXTRA_INTENT carries the mail intent. The
            // recipients and subject come from resources.
            scenario.startedIntent().let { chooser ->
                assertEquals(Intent.ACTION_CHOOSER, chooser.action)
                assertEquals(app.getString(R.string.email_choser_message), chooser.getStringExtra(Intent.EXTRA_TITLE))
                // The untyped getParcelableExtra is deprecated from API 33 onward, so its warning
                // is suppressed here.
                @Suppress("DEPRECATION")
                val mail = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
                assertArrayEquals(app.resources.getStringArray(R.array.email_recipients), mail.getStringArrayExtra(Intent.EXTRA_EMAIL))
                assertEquals(app.getString(R.string.email_subject), mail.getStringExtra(Intent.EXTRA_SUBJECT))
            }

            compose.onNodeWithText("Map").performClick()
            // The Map screen should show the four transport headers and the tube text.
            listOf(R.string.bus_title, R.string.car_title, R.string.train_title, R.string.tube_title, R.string.tube_text)
                .forEach { compose.onNodeWithText(app.getString(it)).assertExists() }
            // Back from Map should land on Contact us, where Call is shown.
            compose.onNodeWithText("Back").performClick()
            compose.onNodeWithText("Call").assertExists()
        }
    }

    @Test
    fun withNoMailAppTheUserIsTold() {
        // No handler for mail is registered, so no activity can take the mail intent.
        compose.launchTitles().use {
            compose.onNodeWithText("Contact us").performClick()
            compose.onNodeWithText("E-mail").performClick()
            // The toast is read at once, without waiting, so it must be shown during the click.
            assertEquals(app.getString(R.string.no_email_client), ShadowToast.getTextOfLatestToast())
        }
    }

    @Test
    fun copyrightOpensItsDialogAndCloseClosesIt() {
        compose.launchTitles().use { scenario ->
            compose.onNodeWithText("Copyright").performClick()
            // Limiting matches to nodes inside a dialog keeps the same text elsewhere on screen
            // from matching.
            val inDialog = hasAnyAncestor(isDialog())
            compose.onNode(hasText(app.getString(R.string.copyright_header_text)) and inDialog).assertExists()
            compose.onNode(hasText(app.getString(R.string.copyright_text)) and inDialog).assertExists()
            compose.onNode(hasText(app.getString(R.string.rad_site)) and inDialog).performClick()
            assertEquals(app.getString(R.string.rad_site_url), scenario.startedIntent().dataString)
            compose.onNode(hasText("Close") and inDialog).performClick()
            // After Close, no dialog node may remain.
            compose.onAllNodes(isDialog()).assertCountEquals(0)
        }
    }
}
