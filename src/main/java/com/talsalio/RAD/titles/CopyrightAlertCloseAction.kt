/*
 * Callable that hides a Compose dialog by clearing its shared visibility flag.
 */
package com.talsalio.RAD.titles

import androidx.compose.runtime.MutableState

private class CopyrightAlertCloseAction(
    private val openDialog: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        openDialog.value = false
    }
}
