/*
 * Supplies the Play Billing BillingClient by passing a Context and a PurchasesUpdatedListener to
 * SingletonModule's shared INSTANCE. Both come from providers on each get(), and the factory keeps
 * no client of its own.
 */
package com.talsalio.RAD.di;

import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.PurchasesUpdatedListener;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SingletonModule_ProvidesBillingClientFactory implements Factory<BillingClient> {
  private final Provider<Context> contextProvider;

  private final Provider<PurchasesUpdatedListener> listenerProvider;

  public SingletonModule_ProvidesBillingClientFactory(Provider<Context> contextProvider,
      Provider<PurchasesUpdatedListener> listenerProvider) {
    this.contextProvider = contextProvider;
    this.listenerProvider = listenerProvider;
  }

  @Override
  public BillingClient get() {
    // The Context is resolved before the listener because Java evaluates arguments left to right.
    return providesBillingClient(contextProvider.get(), listenerProvider.get());
  }

  public static SingletonModule_ProvidesBillingClientFactory create(
      Provider<Context> contextProvider, Provider<PurchasesUpdatedListener> listenerProvider) {
    return new SingletonModule_ProvidesBillingClientFactory(contextProvider, listenerProvider);
  }

  /**
   * Static so a caller holding a Context and a listener can get a client without building the
   * factory.
   */
  public static BillingClient providesBillingClient(Context context,
      PurchasesUpdatedListener listener) {
    // checkNotNullFromProvides turns a null client from the module into a NullPointerException.
    return Preconditions.checkNotNullFromProvides(SingletonModule.INSTANCE.providesBillingClient(context, listener));
  }
}
