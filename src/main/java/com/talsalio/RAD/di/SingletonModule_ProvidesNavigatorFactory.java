/*
 * Supplies the Navigator from SingletonModule's shared INSTANCE. It takes no inputs, so a single
 * factory object is reused.
 */
package com.talsalio.RAD.di;

import com.talsalio.RAD.navigation.Navigator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SingletonModule_ProvidesNavigatorFactory implements Factory<Navigator> {
  @Override
  public Navigator get() {
    return providesNavigator();
  }

  public static SingletonModule_ProvidesNavigatorFactory create() {
    // The holder class is initialized once, on first use, so every call returns the same factory.
    return InstanceHolder.INSTANCE;
  }

  public static Navigator providesNavigator() {
    // A null from the module becomes a NullPointerException.
    return Preconditions.checkNotNullFromProvides(SingletonModule.INSTANCE.providesNavigator());
  }

  private static final class InstanceHolder {
    private static final SingletonModule_ProvidesNavigatorFactory INSTANCE = new SingletonModule_ProvidesNavigatorFactory();
  }
}
