/*
 * Click callback that forwards a delete request for one title, keyed by its id, to the action
 * handler.
 */
package com.talsalio.RAD.titles

class TitleCardDeleteVideoAction(
    private val onAction: (TitlesViewModel.Action) -> Unit,
    private val title: TitlesViewModel.ViewState.Title,
) : () -> Unit {
    override fun invoke() {
        onAction(
            TitlesViewModel.Action.DeleteVideo(
                id = title.id
            )
        )
    }
}
