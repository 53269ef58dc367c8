/*
 * Turns an AndroidX LifecycleOwner's resume and pause events into a StateFlow of PlatformLifecycle
 * states. A channelFlow registers an observer on the owner's lifecycle and removes it when
 * collection ends. stateIn shares it eagerly in the given scope, starting from Stopped before any
 * event arrives.
 */
package com.talsalio.RAD.viewmodel

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.stateIn

internal class AndroidPlatformLifecycle(
    private val delegate: LifecycleOwner,
    coroutineScope: CoroutineScope,
) : PlatformLifecycle {
    override val currentState: StateFlow<PlatformLifecycle.State> = channelFlow {
        val listener = LifecycleEventObserver { _, event ->
            when (event) {
                // onResume is used to announce the screen as visible.
                Lifecycle.Event.ON_RESUME -> trySend(PlatformLifecycle.State.Started)

                // Events ON_CREATE through ON_START, and ON_STOP through ON_DESTROY are not observed.
                Lifecycle.Event.ON_PAUSE -> trySend(PlatformLifecycle.State.Stopped)
                else -> {
                    // ignore
                }
            }
        }

        delegate.lifecycle.addObserver(listener)
        // Suspends until collection is cancelled, so the observer stays registered for that span
        // and is removed afterwards.
        awaitClose { delegate.lifecycle.removeObserver(listener) }
    }.stateIn(coroutineScope, SharingStarted.Eagerly, PlatformLifecycle.State.Stopped)
}
