/*
 * Forwards navigation requests from the Navigator's shared flow to the NavHostController, then
 * declares the route graph, which starts at "titles". The titles route builds a view model scoped
 * to its back stack entry and renders the state collected from it. The other routes hand their
 * screens either the controller or the navigator.
 */
package com.talsalio.RAD.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import com.talsalio.RAD.aboutUs.AboutUsScreen
import com.talsalio.RAD.contactUs.ContactUsScreen
import com.talsalio.RAD.contactUs.MapScreen
import com.talsalio.RAD.menu.MenuScreen
import com.talsalio.RAD.titles.TitlesScreen
import com.talsalio.RAD.titles.TitlesViewModel
import com.talsalio.RAD.viewmodel.ArchitectureComposeViewModel
import com.talsalio.RAD.viewmodel.LocalComposeViewModelStore
import com.talsalio.RAD.viewmodel.androidArchitectureViewModel
import com.talsalio.RAD.viewmodel.navBackStackViewModelStoreOwner
import com.talsalio.RAD.viewmodel.viewModelFactory
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

@Composable
fun navHost(
    navController: NavHostController,
    navigator: Navigator
) {

    // The constant key makes this effect start once when navHost enters composition, and it is
    // cancelled when navHost leaves. launchIn(this) ties the collector to the effect's scope.
    LaunchedEffect("navigation") {
        navigator.sharedFlow.onEach {
            // Each target's string is used directly as the route name.
            navController.navigate(it.target)
        }.launchIn(this)
    }

    NavHost(
        navController = navController,
        startDestination = "titles"
    ) {
        composable("titles") {
            // View model scoped to the back stack entry, created through the shared view model store
            val entry = navBackStackViewModelStoreOwner()
            // Throws IllegalStateException if no ancestor has provided a view model store.
            val store = checkNotNull(LocalComposeViewModelStore.current) {
                "The LocalComposeViewModelStore composition local value was null."
            }
            val factory = viewModelFactory(store.getViewModel(TitlesViewModel::class.java), entry)
            val titlesViewModel: ArchitectureComposeViewModel<TitlesViewModel.Action, TitlesViewModel.ViewState> =
                androidArchitectureViewModel(TitlesViewModel::class.qualifiedName, entry, factory)
            // remember keeps the same flow instance across recompositions, so collectAsState does
            // not restart its collection.
            val state by remember { titlesViewModel.viewStateFlow }.collectAsState()

            // Screen actions are sent back into the view model through onAction.
            TitlesScreen(navigator, state, titlesViewModel::onAction)
        }

        composable("aboutUs") {
            // This screen and the next two receive the controller itself rather than the
            // navigator.
            AboutUsScreen(navController)
        }

        composable("contactUs") {
            ContactUsScreen(navController)
        }

        composable("map") {
            MapScreen(navController)
        }

        composable("menu") {
            MenuScreen(navigator)
        }

    }
}
