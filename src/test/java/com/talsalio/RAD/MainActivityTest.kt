/*
 * Robolectric UI tests of the titles screen, each started through launchTitles with a billing
 * catalogue file. They check that every title from videosList shows its description with the price
 * at the same index of the catalogue, that a title missing from the catalogue is dropped from the
 * list, and that HandleNavigation reports one navigation request once, however often its content
 * recomposes.
 */
package com.talsalio.RAD

import androidx.activity.compose.setContent
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performScrollToNode
import com.talsalio.RAD.navigation.Navigator
import com.talsalio.RAD.titles.HandleNavigation
import com.talsalio.RAD.titles.TitlesViewModel
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun startsOnTitlesWithEveryCardItsPriceAndTheToolbar() {
        compose.launchTitles().use {
            compose.onNodeWithText("Titles").assertIsDisplayed()
            listOf("About us", "Contact us", "Copyright").forEach { compose.onNodeWithText(it).assertIsDisplayed() }

            val titles = videosList()
            assertEquals(19, titles.size)
            // Prices are matched by index, so the catalogue's entries must follow videos_list
            // order.
            val catalogue = JSONArray(javaClass.classLoader!!.getResource("billing-catalogue.json")!!.readText())
            titles.forEachIndexed { i, (_, description) ->
                compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText(description))
                compose.onNodeWithText(description).assertIsDisplayed()
                val price = catalogue.getJSONObject(i).getString("price")
                // Ties the price to its own card: the price node must have a sibling that carries
                // this description.
                compose.onNode(hasText(price) and hasAnySibling(hasText(description))).assertExists()
            }
        }
    }

    @Test
    fun aTitleTheStoreDoesNotSellIsLeftOut() {
        compose.launchTitles("catalogue-without-grade1.json").use {
            // Grade 1 is the sixth title of videos_list: its place goes to Grade 2.
            compose.onNode(hasScrollToIndexAction()).performScrollToIndex(5)
            compose.onNodeWithText("Grade 2").assertIsDisplayed()
            compose.onAllNodesWithText("Grade 1").assertCountEquals(0)
        }
    }

    @Test
    fun aNavigationRequestIsCarriedOutOnceWhateverTheRecompositions() {
        // Read inside setContent as snapshot state, so every increment makes that content
        // recompose.
        val recompositions = mutableIntStateOf(0)
        val actions = mutableListOf<Pair<TitlesViewModel.Action, Int>>()
        val navigator = Navigator()
        compose.launchTitles().use { scenario ->
            scenario.onActivity { activity ->
                activity.setContent {
                    val count = recompositions.intValue
                    // Each call is recorded with the count at which it ran, showing when it fired
                    // as well as how often.
                    HandleNavigation(TitlesViewModel.Navigate.PlayerScreen, navigator) { actions += it to count }
                }
            }
            compose.waitForIdle()
            repeat(3) {
                recompositions.intValue++
                compose.waitForIdle()
            }
            // One NavigationHandled at count 0 means the three later recompositions fired nothing.
            assertEquals(listOf(TitlesViewModel.Action.NavigationHandled to 0), actions)
        }
    }
}
