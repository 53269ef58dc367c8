/*
 * Supplies a TitlesBillingService by pulling a Context and a ToastProvider from their providers on
 * every get() and passing them to ComposeBindingModule's shared INSTANCE. The factory caches
 * nothing itself, so repeated get() calls reach the module each time.
 */
package com.talsalio.RAD.di;

import android.content.Context;

import com.talsalio.RAD.titles.TitlesBillingService;
import com.talsalio.RAD.util.ToastProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ComposeBindingModule_ProvidesTitlesBillingServiceFactory implements Factory<TitlesBillingService> {
  private final Provider<Context> contextProvider;

  private final Provider<ToastProvider> toastProvider;

  public ComposeBindingModule_ProvidesTitlesBillingServiceFactory(
      Provider<Context> contextProvider, Provider<ToastProvider> toastProvider) {
    this.contextProvider = contextProvider;
    this.toastProvider = toastProvider;
  }

  @Override
  public TitlesBillingService get() {
    // The Context is resolved before the ToastProvider because arguments are evaluated left to
    // right.
    return providesTitlesBillingService(contextProvider.get(), toastProvider.get());
  }

  public static ComposeBindingModule_ProvidesTitlesBillingServiceFactory create(
      Provider<Context> contextProvider, Provider<ToastProvider> toastProvider) {
    return new ComposeBindingModule_ProvidesTitlesBillingServiceFactory(contextProvider, toastProvider);
  }

  /**
   * This static entry point serves callers that already hold the Context and ToastProvider.
   */
  public static TitlesBillingService providesTitlesBillingService(Context context,
      ToastProvider toastProvider) {
    // A null result from the module becomes a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(ComposeBindingModule.INSTANCE.providesTitlesBillingService(context, toastProvider));
  }
}
