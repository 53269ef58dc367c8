package com.talsalio.RAD.viewmodel

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filter

/**
 * Whether the screen that shows a view model is visible.
 */
interface PlatformLifecycle {
    val currentState: StateFlow<State>

    enum class State {
        Started,
        Stopped,
    }
}

/**
 * The delegate's view state; actions reach the delegate only while the screen is Started.
 */
@Composable
fun <Action, ViewState> viewStateWithLifeCycle(
    delegate: ComposeViewModel<Action, ViewState>,
    platformLifecycle: PlatformLifecycle,
    events: Flow<Action>,
): ViewState {
    val startedEvents = remember(events, platformLifecycle) {
        events.filter { platformLifecycle.currentState.value == PlatformLifecycle.State.Started }
    }
    return delegate.viewState(startedEvents)
}
