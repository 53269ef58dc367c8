/*
 * Callable that dismisses a dialog by setting its shared open flag to false.
 */
package com.talsalio.RAD.titles

import androidx.compose.runtime.MutableState

private class DeleteFileDialogCloseAction(
    private val openDialog: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        openDialog.value = false
    }
}
