/*
 * Callable that shows a dialog by setting its shared open flag to true.
 */
package com.talsalio.RAD.titles

import androidx.compose.runtime.MutableState

private class TitleCardShowDialogAction(
    private val openDialog: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        openDialog.value = true
    }
}
