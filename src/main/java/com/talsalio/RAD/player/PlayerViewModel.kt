/*
 * Builds the view state from the stored title: the title picks a video file URI, and that URI's
 * path becomes the menu text.
 */
package com.talsalio.RAD.player

import android.net.Uri
import androidx.compose.runtime.Composable
import com.talsalio.RAD.viewmodel.ComposeViewModel
import kotlinx.coroutines.flow.Flow

class PlayerViewModel(
    private val playerRepository: PlayerRepository
): ComposeViewModel<PlayerViewModel.Action, PlayerViewModel.ViewState>() {
    @Composable
    override fun viewState(events: Flow<Action>): ViewState {
        val id = playerRepository.getCurrentTitle()
        val videoUri = playerRepository.getVideoUri(id)
        // Uri.path is null for a URI without a path part, hence the "Unknown" fallback.
        return ViewState(menu = videoUri.path ?: "Unknown", videoUri = videoUri)
    }

    data class ViewState(
        val menu: String,
        val videoUri: Uri
    )

    sealed interface Action {

    }
}
