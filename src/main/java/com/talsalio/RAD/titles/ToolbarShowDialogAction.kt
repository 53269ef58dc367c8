/*
 * Callable that opens a toolbar dialog by setting its shared flag to true.
 */
package com.talsalio.RAD.titles

import androidx.compose.runtime.MutableState

private class ToolbarShowDialogAction(
    private val openDialog: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        openDialog.value = true
    }
}
