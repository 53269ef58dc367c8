/*
 * Declares onDestroy, the single teardown callback a presenter implements.
 */
package com.talsalio.RAD.presenters

interface BasePresenter {

    fun onDestroy()
}
