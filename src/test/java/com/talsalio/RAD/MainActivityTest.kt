package com.talsalio.RAD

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
            val catalogue = JSONArray(javaClass.classLoader!!.getResource("billing-catalogue.json")!!.readText())
            titles.forEachIndexed { i, (_, description) ->
                compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText(description))
                compose.onNodeWithText(description).assertIsDisplayed()
                val price = catalogue.getJSONObject(i).getString("price")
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
}
