/*
 * Function object that invokes the given close callback whenever it is called.
 */
package com.talsalio.RAD.player.ui

class VideoLayoutCloseAction(
    private val onCloseClicked: () -> Unit
) : () -> Unit {
    override fun invoke() {
        onCloseClicked()
    }
}
