/*
 * Confirm handler for a dialog: it hides the dialog first, then runs the supplied confirmation
 * callback.
 */
package com.talsalio.RAD.titles

import androidx.compose.runtime.MutableState

private class DeleteFileDialogConfirmAction(
    private val openDialog: MutableState<Boolean>,
    private val onConfirm: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        openDialog.value = false
        onConfirm()
    }
}
