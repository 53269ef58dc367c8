/*
 * Declares both sides of the titles screen. The presenter receives user actions (download, delete,
 * purchase) keyed by SKU and is told when the view is created. The view shows a loading state, the
 * title list, and messages given by resource ID.
 */
package com.talsalio.RAD.contracts

import android.app.Activity
import android.content.Context

import com.talsalio.RAD.models.Title
import com.talsalio.RAD.presenters.BasePresenter
import com.talsalio.RAD.views.BaseView

interface TitlesContract {
    interface Presenter : BasePresenter {
        fun downloadTitle(context: Context, sku: String, deviceType: String)
        fun onViewCreated()
        fun deleteFile(context: Context, sku: String)
        fun initiatePurchase(sku: String, activity: Activity)
    }

    interface View : BaseView<Presenter> {
        fun showLoading(isLoading: Boolean)
        fun displayValues(titles: List<Title>)
        fun showMessage(messageID: Int)
        fun hideMessage()
    }
}
