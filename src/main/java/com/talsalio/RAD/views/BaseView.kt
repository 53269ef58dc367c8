package com.talsalio.RAD.views

/**
 * Base of all views who implement the MVP concept, like a promise that are going to be with the same interfaces
 */
interface BaseView<in T> {
    /**
     * T is declared in, so views accepting a supertype presenter fit.
     */
    fun setPresenter(presenter: T)
    fun showAlert(message: Int)
}
