/*
 * Holds one mutable title string that PlayerRepository reads and writes.
 */
package com.talsalio.RAD.player

import javax.inject.Singleton

@Singleton
class CurrentTitleProvider {
    var currentTitle = ""
}
