/*
 * Connects a ComposeViewModel to an Android ViewModel held by the current navigation back stack
 * entry, and returns the current view state plus an action callback. The ComposeViewModel comes
 * either from a composition-local store or from an assisted factory. Both entry points get the
 * NavBackStackEntry from LocalViewModelStoreOwner and wrap the ComposeViewModel in a remembered
 * ViewModelProvider.Factory. They then ask the entry's store for an ArchitectureComposeViewModel
 * keyed by the class's qualified name, so a repeat request on the same entry reuses that instance.
 * Both composition locals must be provided above the call, or error throws.
 */
package com.talsalio.RAD.viewmodel

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry

/**
 * Defaults to null, so composeViewModel fails fast unless a store is provided higher in the tree.
 */
val LocalComposeViewModelStore = compositionLocalOf<ComposeViewModelStore?> { null }

@Composable
inline fun <reified VM : ComposeViewModel<A, V>, A, V> composeViewModel(): Pair<V, (A) -> Unit> {
    // The entry is both the store owner and the lifecycle handed to the wrapper.
    val navBackStackEntry = navBackStackViewModelStoreOwner()
    val composeViewModelPool = LocalComposeViewModelStore.current ?: error("The LocalComposeViewModelStore composition local value was null.")

    // The store lookup runs on each recomposition, but viewModelFactory keeps only the first
    // factory it builds, so later results go unused.
    val factory = viewModelFactory(composeViewModelPool.getViewModel(VM::class.java), navBackStackEntry)
    // The factory runs only when this entry's store has no instance under the VM's qualified name.
    val viewModel = androidArchitectureViewModel<A, V>(VM::class.qualifiedName, navBackStackEntry, factory)
    val viewState =
        remember {
            // Remembered so collectAsState keeps the same flow across recompositions instead of
            // restarting collection.
            viewModel.viewStateFlow
        }.collectAsState()
    return Pair(viewState.value, viewModel::onAction)
}

val LocalComposeViewModelFactoryStore = compositionLocalOf<ComposeViewModelFactoryStore?> { null }

@Composable
inline fun <reified VMFactory : ComposeViewModelFactory<A, V>, reified VM : ComposeViewModel<A, V>, A, V> assistedComposeViewModel(
    noinline createViewModel: (VMFactory) -> ComposeViewModel<A, V>,
): Pair<V, (A) -> Unit> {
    val currentCreateViewModel by rememberUpdatedState(createViewModel)
    val navBackStackEntry = navBackStackViewModelStoreOwner()
    val composeViewModelFactoryPool =
        LocalComposeViewModelFactoryStore.current
            ?: error("The LocalComposeViewModelFactoryStore composition local value was null.")

    val vm =
        remember {
            // Runs once per composition, so only the first lambda builds the view model; a missing
            // factory throws NoSuchElementException.
            currentCreateViewModel(composeViewModelFactoryPool.getViewModelFactory(VMFactory::class.java) as VMFactory)
        }
    val factory = viewModelFactory(vm, navBackStackEntry)
    val viewModel = androidArchitectureViewModel<A, V>(VM::class.qualifiedName, navBackStackEntry, factory)
    val viewState =
        remember {
            viewModel.viewStateFlow
        }.collectAsState()
    return Pair(viewState.value, viewModel::onAction)
}

/**
 * Both overloads ignore modelClass; remember has no keys, so later vm or lifecycle arguments never
 * reach the factory.
 */
@Composable
fun <A, V> viewModelFactory(vm: ComposeViewModel<A, V>, lifecycle: LifecycleOwner): ViewModelProvider.Factory =
    remember {
        object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                ArchitectureComposeViewModel<A, V>(vm, lifecycle) as T

            /**
             * Delegates to the first overload, so CreationExtras are dropped.
             */
            override fun <T : ViewModel> create(
                modelClass: Class<T>,
                extras: CreationExtras,
            ): T = create(modelClass)
        }
    }

@Composable
@Suppress("UNCHECKED_CAST")
fun <A, V> androidArchitectureViewModel(
    qualifiedName: String?,
    navBackStackEntry: ViewModelStoreOwner,
    viewModelFactory: ViewModelProvider.Factory,
): ArchitectureComposeViewModel<A, V> {
    // qualifiedName is null for local and anonymous classes, which therefore fail here.
    val key = qualifiedName ?: error("ViewModel has no qualified name!")

    // Extras come from the entry when it offers defaults, else Empty.
    val defaultCreationExtras =
        (navBackStackEntry as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
            ?: CreationExtras.Empty

    // modelClass is always ArchitectureComposeViewModel, so only the key separates view models in
    // one store.
    return viewModel(
        modelClass = ArchitectureComposeViewModel::class.java,
        viewModelStoreOwner = navBackStackEntry,
        key = key,
        factory = viewModelFactory,
        extras = defaultCreationExtras,
    ) as ArchitectureComposeViewModel<A, V>
}

@Composable
fun navBackStackViewModelStoreOwner(): NavBackStackEntry {
    val navBackStackOwner = LocalViewModelStoreOwner.current
    return navBackStackOwner?.let {
        // A non-entry owner throws IllegalStateException here, and a null owner throws one below.
        check(it is NavBackStackEntry) {
            "$it is not an instance of NavBackStackEntry!"
        }
        it
    } ?: error("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
}
