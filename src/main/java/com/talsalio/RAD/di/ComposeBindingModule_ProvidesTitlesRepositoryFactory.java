/*
 * Builds a TitlesRepository from a TitlesBillingService and a DownloadManager. Each comes from its
 * provider on every get() and is passed to ComposeBindingModule's shared INSTANCE. Whether two
 * repositories share one billing service depends on what the billing-service provider returns,
 * because this factory simply forwards it.
 */
package com.talsalio.RAD.di;

import com.talsalio.RAD.files.DownloadManager;
import com.talsalio.RAD.titles.TitlesBillingService;
import com.talsalio.RAD.titles.TitlesRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ComposeBindingModule_ProvidesTitlesRepositoryFactory implements Factory<TitlesRepository> {
  private final Provider<TitlesBillingService> billingServiceProvider;

  private final Provider<DownloadManager> downloaderProvider;

  public ComposeBindingModule_ProvidesTitlesRepositoryFactory(
      Provider<TitlesBillingService> billingServiceProvider,
      Provider<DownloadManager> downloaderProvider) {
    this.billingServiceProvider = billingServiceProvider;
    this.downloaderProvider = downloaderProvider;
  }

  @Override
  public TitlesRepository get() {
    // The billing service is resolved first, then the DownloadManager, following Java's
    // left-to-right argument order.
    return providesTitlesRepository(billingServiceProvider.get(), downloaderProvider.get());
  }

  public static ComposeBindingModule_ProvidesTitlesRepositoryFactory create(
      Provider<TitlesBillingService> billingServiceProvider,
      Provider<DownloadManager> downloaderProvider) {
    return new ComposeBindingModule_ProvidesTitlesRepositoryFactory(billingServiceProvider, downloaderProvider);
  }

  public static TitlesRepository providesTitlesRepository(
      TitlesBillingService billingService, DownloadManager downloader) {
    // checkNotNullFromProvides turns a null from the module into a NullPointerException.
    return Preconditions.checkNotNullFromProvides(ComposeBindingModule.INSTANCE.providesTitlesRepository(billingService, downloader));
  }
}
