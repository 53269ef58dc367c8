package com.talsalio.RAD

import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.test.core.app.ActivityScenario
import kotlinx.coroutines.test.StandardTestDispatcher
import org.json.JSONArray
import org.robolectric.RuntimeEnvironment
import standin.PlayBillingStandIn

/**
 * A rule whose effects are queued and run on the main thread, as the app's own AndroidUiDispatcher
 * does: the default test dispatcher resumes a collector on whichever thread emits, so a toast sent
 * from OkHttp's threads would be made there. Its lazy lists do not scroll.
 */
@OptIn(ExperimentalTestApi::class)
fun mainThreadEffectsRule() = createEmptyComposeRule(effectContext = StandardTestDispatcher())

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
