/*
 * Supplies a CurrentTitleProvider from SingletonModule's shared INSTANCE. It needs no inputs, so
 * one factory object serves every caller.
 */
package com.talsalio.RAD.di;

import com.talsalio.RAD.player.CurrentTitleProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SingletonModule_ProvidesCurrentTitleProviderFactory implements Factory<CurrentTitleProvider> {
  @Override
  public CurrentTitleProvider get() {
    return providesCurrentTitleProvider();
  }

  public static SingletonModule_ProvidesCurrentTitleProviderFactory create() {
    // InstanceHolder is initialized on first access, so every call returns the same lazily created
    // factory.
    return InstanceHolder.INSTANCE;
  }

  public static CurrentTitleProvider providesCurrentTitleProvider() {
    // A null from the module throws NullPointerException here.
    return Preconditions.checkNotNullFromProvides(SingletonModule.INSTANCE.providesCurrentTitleProvider());
  }

  private static final class InstanceHolder {
    private static final SingletonModule_ProvidesCurrentTitleProviderFactory INSTANCE = new SingletonModule_ProvidesCurrentTitleProviderFactory();
  }
}
