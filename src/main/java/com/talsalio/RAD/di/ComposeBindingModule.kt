/*
 * Builds the ViewModel-component bindings: the titles billing service and repository, the player
 * repository and the two view models. Each view model is added with @IntoMap under its own class
 * key. Dagger gathers those entries into one map, which providesViewModelStore wraps in a
 * ComposeViewModelStore so callers can look up a view model by class. No provider here is scoped,
 * so every injection gets a new object.
 */
package com.talsalio.RAD.di

import android.content.Context

import com.talsalio.RAD.files.DownloadManager
import com.talsalio.RAD.player.CurrentTitleProvider
import com.talsalio.RAD.player.PlayerRepository
import com.talsalio.RAD.player.PlayerViewModel
import com.talsalio.RAD.player.VideoLoader
import com.talsalio.RAD.titles.TitlesBillingService
import com.talsalio.RAD.titles.TitlesRepository
import com.talsalio.RAD.titles.TitlesViewModel
import com.talsalio.RAD.util.ToastProvider
import com.talsalio.RAD.viewmodel.ComposeViewModel
import com.talsalio.RAD.viewmodel.ComposeViewModelStore

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.qualifiers.ActivityContext
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.multibindings.ClassKey
import dagger.multibindings.IntoMap

@InstallIn(ViewModelComponent::class)
@Module
object ComposeBindingModule {

    @Provides
    fun providesTitlesBillingService(
        @ActivityContext context: Context,
        toastProvider: ToastProvider
    ): TitlesBillingService {
        return TitlesBillingService(context, toastProvider)
    }

    @Provides
    fun providesTitlesRepository(
        billingService: TitlesBillingService,
        downloader: DownloadManager
    ): TitlesRepository {
        return TitlesRepository(billingService, downloader)
    }

    /**
     * The class key is what a lookup in the store must use, so each new view model needs its own
     * provider like this with a distinct key.
     */
    @Provides
    @IntoMap
    @ClassKey(TitlesViewModel::class)
    fun providesTitlesViewModel(
        @ApplicationContext context: Context,
        titlesRepository: TitlesRepository
    ): ComposeViewModel<*, *> {
        return TitlesViewModel(context, titlesRepository)
    }

    @Provides
    @IntoMap
    @ClassKey(PlayerViewModel::class)
    fun providesPlayerViewModel(
        playerRepository: PlayerRepository
    ): ComposeViewModel<*, *> {
        return PlayerViewModel(playerRepository)
    }

    @Provides
    fun providesPlayerRepository(
        currentTitleProvider: CurrentTitleProvider,
        videoLoader: VideoLoader,
    ): PlayerRepository {
        return PlayerRepository(currentTitleProvider, videoLoader)
    }

    @Provides
    fun providesViewModelStore(viewModels: Map<Class<*>, @JvmSuppressWildcards ComposeViewModel<*,*>>): ComposeViewModelStore {
        return ComposeViewModelStore(viewModels)
    }
}
