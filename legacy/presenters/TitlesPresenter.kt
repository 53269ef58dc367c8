/*
 * Connects a titles view to TitlesModel and DownloadManager. It shows the cached titles at once,
 * redraws whenever billing updates or download events arrive, and turns failures into alerts. Both
 * long-lived subscriptions are kept as disposables and disposed in onDestroy, which also drops the
 * view so later callbacks do nothing.
 */
package com.talsalio.RAD.presenters

import android.app.Activity
import android.content.Context
import com.android.billingclient.api.BillingClient.BillingResponse
import com.talsalio.RAD.R
import com.talsalio.RAD.contracts.TitlesContract
import com.talsalio.RAD.models.TitleCache
import com.talsalio.RAD.models.TitlesModel
import com.talsalio.RAD.util.DownloadManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

class TitlesPresenter(view: TitlesContract.View,
                      val context: Context) : TitlesContract.Presenter {

    private var downloadDisposable: Disposable? = null
    private var updateDisposable: Disposable? = null
    private var view: TitlesContract.View? = view
    private var model: TitlesModel = TitlesModel()

    /**
     * Cached titles are drawn before billing answers, with the loading indicator hidden.
     */
    override fun onViewCreated() {

        view?.displayValues(TitleCache.titles)
        view?.showLoading(false)

        model.getTitleUpdates(context)

        subscribeToTitleUpdates()

        // Events are observed on the main thread; every event redraws from the cache, and only
        // ERROR also shows an alert.
        downloadDisposable = DownloadManager.events()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { type ->

                    view?.displayValues(TitleCache.titles)

                    if (type == DownloadManager.UpdateType.ERROR) {
                        view?.showAlert(R.string.download_failed)
                    }
                }
    }

    fun subscribeToTitleUpdates() {

        // Each emission is the full cache list. An error shows one alert and ends the stream;
        // completion after a lost billing connection does nothing.
        updateDisposable = model.getTitleUpdates(context).subscribeBy(

                onError = {
                    view?.showAlert(R.string.billing_products_error)
                },
                onComplete = {},
                onNext = {

                    view?.displayValues(it)
                }
        )
    }

    override fun onDestroy() {

        downloadDisposable?.dispose()
        updateDisposable?.dispose()
        view = null
    }

    override fun downloadTitle(context: Context, sku: String, deviceType: String?) {
        DownloadManager.downloadVideo(context, sku, deviceType)
    }

    override fun deleteFile(context: Context, sku: String) {

        val deleteSingle = model.deleteFile(context, sku)

        // On success the list is redrawn so the cleared downloaded flag shows.
        deleteSingle.subscribeBy(

                onError = {
                    view?.showAlert(R.string.delete_error)
                },
                onSuccess = {
                    view?.showAlert(R.string.delete_success)
                    view?.displayValues(TitleCache.titles)
                }
        )
    }

    override fun initiatePurchase(sku: String, activity: Activity) {

        // Only BillingResponse.ERROR gets an alert; other response codes show nothing here, and an
        // error is only printed.
        model.handlePurchase(sku, activity)
                .subscribe(

                        Consumer<Int> {

                            if (it == BillingResponse.ERROR) {
                                view?.showAlert(R.string.billing_purchase_error)
                            }
                        },
                        Consumer<Throwable> {
                            it.printStackTrace()
                        }
                )
    }
}
