/*
 * Base for view models that compose a view state from an action flow.
 */
package com.talsalio.RAD.viewmodel

import androidx.compose.runtime.Composable
import kotlinx.coroutines.flow.Flow

abstract class ComposeViewModel<UiAction, ViewState> {
    @Composable
    abstract fun viewState(events: Flow<UiAction>): ViewState
}
