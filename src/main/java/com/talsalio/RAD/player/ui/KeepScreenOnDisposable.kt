/*
 * Clears the view's keep-screen-on flag when the owning Compose effect is disposed.
 */
package com.talsalio.RAD.player.ui

import android.view.View
import androidx.compose.runtime.DisposableEffectResult

class KeepScreenOnDisposable(private val view: View): DisposableEffectResult {
    override fun dispose() {
        view.keepScreenOn = false
    }
}
