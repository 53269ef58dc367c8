/*
 * Android ViewModel that runs a ComposeViewModel through Molecule and exposes the resulting view
 * state as a StateFlow. Actions from onAction go into a shared flow, and AndroidPlatformLifecycle
 * reports resume and pause; both are passed to viewStateWithLifeCycle inside the composition. All
 * coroutines run in one scope on the Android UI dispatcher, which onCleared cancels.
 */
package com.talsalio.RAD.viewmodel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import app.cash.molecule.AndroidUiDispatcher
import app.cash.molecule.RecompositionMode
import app.cash.molecule.launchMolecule
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.StateFlow

public class ArchitectureComposeViewModel<Action, ViewState>(
    private val delegate: ComposeViewModel<Action, ViewState>,
    lifecycle: LifecycleOwner,
) : ViewModel() {
    private val coroutineScope = CoroutineScope(SupervisorJob() + AndroidUiDispatcher.Main)
    private val events = MutableSharedFlow<Action>(
        extraBufferCapacity = EVENTS_MAX_BUFFER_SIZE,
    )
    private val platformLifecycle: PlatformLifecycle = AndroidPlatformLifecycle(lifecycle, coroutineScope)

    val viewStateFlow: StateFlow<ViewState> = coroutineScope.launchMolecule(RecompositionMode.ContextClock) {
        viewStateWithLifeCycle(
            delegate = delegate,
            platformLifecycle = platformLifecycle,
            events = events,
        )
    }

    public fun onAction(action: Action) {
        // tryEmit never suspends: once ten actions are buffered for a slow collector, it returns
        // false and the action is dropped.
        events.tryEmit(action)
    }

    override fun onCleared() {
        super.onCleared()
        coroutineScope.cancel()
    }

    private companion object {
        private const val EVENTS_MAX_BUFFER_SIZE = 10
    }
}
