/*
 * Turns a stream of user actions and the repository's titles into a ViewState for a Compose
 * screen. viewState collects actions in a LaunchedEffect and forwards purchase, delete and
 * download requests to TitlesRepository, while three more effects start the repository's
 * listeners. Each emitted title is mapped to a ViewState.Title with a drawable found by ID, a
 * formatted price and a status from status(). Navigation lives in remembered state that
 * NavigationHandled resets to None.
 */
package com.talsalio.RAD.titles

import android.content.Context
import androidx.annotation.DrawableRes
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import com.talsalio.RAD.viewmodel.ComposeViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow

class TitlesViewModel(
    @ApplicationContext private val context: Context,
    private val titlesRepository: TitlesRepository,
) : ComposeViewModel<TitlesViewModel.Action, TitlesViewModel.ViewState>() {
    /**
     * Actions sent into viewState; each video action carries the ID of the title it targets.
     */
    interface Action {
        class PlayVideo(val id: String) : Action
        class PurchaseVideo(val id: String) : Action
        class DeleteVideo(val id: String) : Action
        class DownloadVideo(val id: String) : Action
        object NavigationHandled : Action
    }

    sealed class Navigate {
        object PlayerScreen : Navigate()
        object None : Navigate()
    }

    data class ViewState(
        val titles: List<Title>,
        val navigate: Navigate
    ) {
        data class Title(
            val id: String,
            val description: String,
            @DrawableRes val resID: Int,
            val price: String? = null,
            val status: Status = Status.NotPurchased,
        )

        sealed class Status {
            object NotPurchased : Status()
            object Downloaded : Status()
            object Purchased : Status()
            /**
             * The percentage defaults to 0 when none is given.
             */
            data class Downloading(val percentage: Int = 0): Status()
        }
    }

    @Composable
    override fun viewState(events: Flow<Action>): ViewState {
        // Remembered so the navigation value survives recomposition; it starts as None.
        val navigate = remember { mutableStateOf<Navigate>(Navigate.None) }

        // Keyed on events, so a new flow instance cancels this collector and starts another.
        // Downloads run in a child coroutine on Dispatchers.IO so later actions are still
        // collected during a download, while purchase and delete run inline.
        LaunchedEffect(events) {
            events.collect { action ->
                when (action) {
                    is Action.PlayVideo -> Unit
                    is Action.PurchaseVideo -> titlesRepository.purchaseTitle(action.id)
                    is Action.DeleteVideo -> titlesRepository.deleteTitle(action.id)
                    is Action.DownloadVideo -> launch(Dispatchers.IO) { titlesRepository.downloadFile(action.id) }
                    Action.NavigationHandled -> navigate.value = Navigate.None
                }
            }
        }

        // Keyed on Unit, each listener effect starts once on entering composition and is cancelled
        // on leaving it.
        LaunchedEffect(Unit) {
            titlesRepository.listen(context)
        }

        LaunchedEffect(Unit) {
            titlesRepository.listenToDownloads()
        }

        LaunchedEffect(Unit) {
            titlesRepository.listenToDownloadUpdates()
        }

        // remember keeps one titles flow across recompositions. Each emission recomposes and
        // rebuilds the list.
        val titlesList = remember { titlesRepository.titles }.collectAsState().value
            .map { title ->
                // Drawable named after the title ID, with dots replaced by underscores
                val resID = remember(title.id) {
                    // getIdentifier returns 0 when no drawable has that name.
                    context.resources.getIdentifier(
                        title.id.replace(".", "_"), "drawable", context.packageName
                    )
                }

                ViewState.Title(
                    id = title.id,
                    description = title.description,
                    resID = resID,
                    price = title.productDetails?.oneTimePurchaseOfferDetails?.formattedPrice,
                    status = status(title),
                )
            }

        return ViewState(
            titles = titlesList,
            navigate = navigate.value,
        )
    }

    /**
     * A downloaded title is Downloaded whenever billing is disconnected, even without a purchase.
     * Otherwise a purchased title is Downloaded, Downloading or Purchased, and any title without a
     * purchase is NotPurchased.
     */
    private fun status(title: Title): ViewState.Status {
        return if (title.downloaded && !titlesRepository.isConnectedToBillingService()) {
            ViewState.Status.Downloaded
        } else if (title.purchase != null) {
            if (title.downloaded) {
                ViewState.Status.Downloaded
            } else {
                // Example: purchased, not downloaded, progress at 40 gives Downloading(40); with
                // no progress it is Purchased.
                title.progress?.let {
                    ViewState.Status.Downloading(percentage = it.percentage)
                } ?: ViewState.Status.Purchased
            }
        } else {
            ViewState.Status.NotPurchased
        }
    }
}
