/*
 * Supplies application-wide dependencies from the singleton component. The download manager,
 * navigator, current-title provider and toast provider carry @Singleton, so the whole app shares
 * one of each, and state they hold, such as download progress, is seen by every consumer. The
 * billing client and video loader are unscoped and rebuilt for each injection.
 */
package com.talsalio.RAD.di

import android.content.Context

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.PurchasesUpdatedListener
import com.talsalio.RAD.files.DownloadManager
import com.talsalio.RAD.files.DownloadManagerImpl
import com.talsalio.RAD.navigation.Navigator
import com.talsalio.RAD.player.CurrentTitleProvider
import com.talsalio.RAD.player.VideoLoader
import com.talsalio.RAD.util.ToastProvider

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

import javax.inject.Singleton

@InstallIn(SingletonComponent::class)
@Module
object SingletonModule {

    @Provides
    fun providesBillingClient(
        @ApplicationContext context: Context,
        listener: PurchasesUpdatedListener
    ): BillingClient {
        // Each injection builds a separate client on the application context, and the listener
        // taken from the graph receives that client's purchase updates.
        return BillingClient.newBuilder(context)
            .setListener(listener)
            .enablePendingPurchases().build()
    }

    @Provides
    @Singleton
    fun providesDownloader(
        @ApplicationContext context: Context,
        toastProvider: ToastProvider
    ): DownloadManager {
        return DownloadManagerImpl(
            context = context,
            toastProvider = toastProvider
        )
    }

    @Provides
    @Singleton
    fun providesNavigator(): Navigator {
        return Navigator()
    }

    @Provides
    @Singleton
    fun providesCurrentTitleProvider(): CurrentTitleProvider {
        return CurrentTitleProvider()
    }

    @Provides
    fun providesVideoLoader(@ApplicationContext context: Context): VideoLoader {
        return VideoLoader(context)
    }

    @Provides
    @Singleton
    fun providesToastProvider(): ToastProvider {
        return ToastProvider()
    }
}
