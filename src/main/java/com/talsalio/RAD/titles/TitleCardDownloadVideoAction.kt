/*
 * Click callback that sends a download request carrying one title's id to the supplied action
 * handler.
 */
package com.talsalio.RAD.titles

class TitleCardDownloadVideoAction(
    private val onAction: (TitlesViewModel.Action) -> Unit,
    private val title: TitlesViewModel.ViewState.Title,
) : () -> Unit {
    override fun invoke() {
        onAction(
            TitlesViewModel.Action.DownloadVideo(
                id = title.id
            )
        )
    }
}
