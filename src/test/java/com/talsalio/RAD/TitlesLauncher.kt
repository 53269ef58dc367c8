package com.talsalio.RAD

import androidx.compose.ui.test.hasAnyChild
import androidx.compose.ui.test.hasParent
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.test.core.app.ActivityScenario
import org.json.JSONArray
import org.robolectric.RuntimeEnvironment
import standin.PlayBillingStandIn

/** The titles of res/raw/videos_list, as (ID, Description). */
fun videosList(): List<Pair<String, String>> {
    val json = RuntimeEnvironment.getApplication().resources.openRawResource(R.raw.videos_list)
        .bufferedReader().use { it.readText() }
    val items = JSONArray(json)
    return (0 until items.length()).map { items.getJSONObject(it).let { t -> t.getString("ID") to t.getString("Description") } }
}

/** Starts MainActivity with the stand-in's catalogue offered and waits for the title cards. */
fun ComposeTestRule.launchTitles(catalogue: String = "billing-catalogue.json"): ActivityScenario<MainActivity> {
    PlayBillingStandIn.loadCatalogue(catalogue)
    val scenario = ActivityScenario.launch(MainActivity::class.java)
    waitUntil(10_000) { onAllNodesWithText("Purchase").fetchSemanticsNodes().isNotEmpty() }
    return scenario
}

/** The button with this label on the card of this title. */
fun ComposeTestRule.cardButton(description: String, label: String) =
    onNode(hasText(label) and hasParent(hasAnyChild(hasText(description))))
