/*
 * Shows one title's player in its own activity: onCreate takes the title id from the launching
 * intent, then builds a Compose tree that provides the injected view-model store through
 * LocalComposeViewModelStore, applies RadVideosTheme and shows PlayerScreen with a fresh nav
 * controller.
 */
package com.talsalio.RAD

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.CompositionLocalProvider
import androidx.navigation.compose.rememberNavController
import com.talsalio.RAD.player.ui.PlayerScreen
import com.talsalio.RAD.ui.theme.RadVideosTheme
import com.talsalio.RAD.viewmodel.ComposeViewModelStore
import com.talsalio.RAD.viewmodel.LocalComposeViewModelStore
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * Plays the downloaded title whose id comes in the "id" extra.
 */
@AndroidEntryPoint(ComponentActivity::class)
class PlayerActivity : Hilt_PlayerActivity() {
    @Inject
    lateinit var composeViewModelStore: ComposeViewModelStore

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra becomes an empty id instead of null, so PlayerScreen always receives a
        // String.
        val id = intent.getStringExtra("id").orEmpty()
        setContent {
            val navController = rememberNavController()
            CompositionLocalProvider(
                LocalComposeViewModelStore provides composeViewModelStore
            ) {
                RadVideosTheme {
                    PlayerScreen(id, navController)
                }
            }
        }
    }
}
