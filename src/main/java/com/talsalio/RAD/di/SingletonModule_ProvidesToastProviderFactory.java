/*
 * Supplies a ToastProvider from SingletonModule's shared INSTANCE. It has no dependencies, so a
 * single shared factory object serves all requests.
 */
package com.talsalio.RAD.di;

import com.talsalio.RAD.util.ToastProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SingletonModule_ProvidesToastProviderFactory implements Factory<ToastProvider> {
  @Override
  public ToastProvider get() {
    return providesToastProvider();
  }

  public static SingletonModule_ProvidesToastProviderFactory create() {
    // InstanceHolder's static field is set during class initialization, which runs once, so every
    // call returns that same object.
    return InstanceHolder.INSTANCE;
  }

  public static ToastProvider providesToastProvider() {
    // checkNotNullFromProvides throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(SingletonModule.INSTANCE.providesToastProvider());
  }

  private static final class InstanceHolder {
    private static final SingletonModule_ProvidesToastProviderFactory INSTANCE = new SingletonModule_ProvidesToastProviderFactory();
  }
}
