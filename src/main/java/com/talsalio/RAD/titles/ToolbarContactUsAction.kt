/*
 * Toolbar callback that asks the navigator to move to the Contact Us destination.
 */
package com.talsalio.RAD.titles

import com.talsalio.RAD.navigation.Navigator

class ToolbarContactUsAction(
    private val navigator: Navigator,
) : () -> Unit {
    override fun invoke() {
        navigator.navigateTo(
            navTarget = Navigator.NavTarget.ContactUs
        )
    }
}
