/*
 * Builds TitlesRepository objects for a Dagger graph, taking a billing service and a download
 * manager from two providers every time an instance is requested.
 */
package com.talsalio.RAD.titles;

import com.talsalio.RAD.files.DownloadManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TitlesRepository_Factory implements Factory<TitlesRepository> {
  private final Provider<TitlesBillingService> billingServiceProvider;

  private final Provider<DownloadManager> downloadManagerProvider;

  public TitlesRepository_Factory(Provider<TitlesBillingService> billingServiceProvider,
      Provider<DownloadManager> downloadManagerProvider) {
    this.billingServiceProvider = billingServiceProvider;
    this.downloadManagerProvider = downloadManagerProvider;
  }

  @Override
  public TitlesRepository get() {
    // Each call asks both providers again, so whether repositories share dependencies depends on
    // how those providers are scoped; billing is obtained before the download manager.
    return newInstance(billingServiceProvider.get(), downloadManagerProvider.get());
  }

  public static TitlesRepository_Factory create(
      Provider<TitlesBillingService> billingServiceProvider,
      Provider<DownloadManager> downloadManagerProvider) {
    return new TitlesRepository_Factory(billingServiceProvider, downloadManagerProvider);
  }

  /**
   * Wires already-obtained dependencies without providers, and get delegates here.
   */
  public static TitlesRepository newInstance(TitlesBillingService billingService,
      DownloadManager downloadManager) {
    return new TitlesRepository(billingService, downloadManager);
  }
}
