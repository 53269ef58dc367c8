/*
 * Hosts the app's Compose user interface in one activity. Hilt fills the view-model store,
 * navigator and toast provider. The content then puts the store into a composition local, applies
 * the theme and draws the navigation host on a full-size surface. A private composable collects
 * toast messages from the provider alongside, showing each one as an Android Toast while it stays
 * in composition.
 */
package com.talsalio.RAD

import android.os.Bundle
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.compose.rememberNavController
import com.talsalio.RAD.navigation.Navigator
import com.talsalio.RAD.navigation.navHost
import com.talsalio.RAD.ui.theme.RadVideosTheme
import com.talsalio.RAD.util.ToastMessage
import com.talsalio.RAD.util.ToastProvider
import com.talsalio.RAD.viewmodel.ComposeViewModelStore
import com.talsalio.RAD.viewmodel.LocalComposeViewModelStore
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach

@AndroidEntryPoint(ComponentActivity::class)
class MainActivity : Hilt_MainActivity() {
    @Inject
    lateinit var composeViewModelStore: ComposeViewModelStore

    @Inject
    lateinit var navigator: Navigator

    @Inject
    lateinit var toastProvider: ToastProvider
    override fun onCreate(savedInstanceState: Bundle?) {
        // Hilt fills the lateinit fields during super.onCreate, so this must run before setContent
        // reads them.
        super.onCreate(savedInstanceState)
        setContent {
            // rememberNavController keeps the same controller across recompositions, so navigation
            // state is not reset.
            val navController = rememberNavController()
            // Composables under this point read the injected store through
            // LocalComposeViewModelStore.
            CompositionLocalProvider(
                LocalComposeViewModelStore provides composeViewModelStore
            ) {
                RadVideosTheme {
                    // Runs inside the theme so the bar colour follows the active colour scheme,
                    // and it is set again on each recomposition of this block.
                    window.navigationBarColor = MaterialTheme.colorScheme.background.toArgb()
                    ToastMessageHandler(toastProvider)
                    Surface(
                        modifier = Modifier
                            .fillMaxSize()
                            .wrapContentHeight(),
                        color = MaterialTheme.colorScheme.background
                    ) {
                        navHost(navController, navigator)
                    }

                }
            }
        }
    }
}

/**
 * Handle toast message and show it on a compose way after collecting from [ToastProvider].
 *
 */

@Composable
private fun ToastMessageHandler(provider: ToastProvider) {
    val context = LocalContext.current
    // Keyed on the provider, so collection starts once and restarts only when the provider
    // instance changes; it is cancelled when the handler leaves composition.
    LaunchedEffect(provider) {
        provider.messages
            .onEach { message ->
                when (message) {
                    is ToastMessage.Message -> {
                        Toast.makeText(context, message.message, message.duration).show()
                    }
                }
            }
            .collect()
    }
}
