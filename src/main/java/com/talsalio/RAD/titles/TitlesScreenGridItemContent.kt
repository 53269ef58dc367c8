/*
 * Renders one lazy-grid cell by looking up the item at the given index and drawing it as a
 * TitleCard with the shared action handler.
 */
package com.talsalio.RAD.titles

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable

class TitlesScreenGridItemContent(private val items: List<Any>, private val onAction: (TitlesViewModel.Action) -> Unit) : @Composable (LazyGridItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyGridItemScope, index: Int) {
        // The cast throws if the list holds anything other than a Title.
        val title: TitlesViewModel.ViewState.Title = items[index] as TitlesViewModel.ViewState.Title
        TitleCard(onAction, title)
    }
}
