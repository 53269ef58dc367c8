/*
 * Supplies a DownloadManager by passing a Context and a ToastProvider, both taken from providers
 * on each get(), to SingletonModule's shared INSTANCE. Nothing is cached here, so every get()
 * calls the module method.
 */
package com.talsalio.RAD.di;

import android.content.Context;

import com.talsalio.RAD.files.DownloadManager;
import com.talsalio.RAD.util.ToastProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SingletonModule_ProvidesDownloaderFactory implements Factory<DownloadManager> {
  private final Provider<Context> contextProvider;

  private final Provider<ToastProvider> toastProvider;

  public SingletonModule_ProvidesDownloaderFactory(Provider<Context> contextProvider,
      Provider<ToastProvider> toastProvider) {
    this.contextProvider = contextProvider;
    this.toastProvider = toastProvider;
  }

  @Override
  public DownloadManager get() {
    // The Context is resolved before the ToastProvider, following left-to-right argument order.
    return providesDownloader(contextProvider.get(), toastProvider.get());
  }

  public static SingletonModule_ProvidesDownloaderFactory create(Provider<Context> contextProvider,
      Provider<ToastProvider> toastProvider) {
    return new SingletonModule_ProvidesDownloaderFactory(contextProvider, toastProvider);
  }

  /**
   * Static so a caller holding both values can skip the provider step.
   */
  public static DownloadManager providesDownloader(Context context, ToastProvider toastProvider) {
    // checkNotNullFromProvides throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(SingletonModule.INSTANCE.providesDownloader(context, toastProvider));
  }
}
