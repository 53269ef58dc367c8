/*
 * Toolbar callback that asks the navigator to move to the About Us destination.
 */
package com.talsalio.RAD.titles

import com.talsalio.RAD.navigation.Navigator

class ToolbarAboutUsAction(
    private val navigator: Navigator,
) : () -> Unit {
    override fun invoke() {
        navigator.navigateTo(
            navTarget = Navigator.NavTarget.AboutUs
        )
    }
}
