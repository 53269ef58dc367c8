/*
 * Supplies a VideoLoader by taking a Context from its provider on each get() and passing it to
 * SingletonModule's shared INSTANCE. Because it has a dependency, each create() call builds a new
 * factory rather than reusing one.
 */
package com.talsalio.RAD.di;

import android.content.Context;

import com.talsalio.RAD.player.VideoLoader;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SingletonModule_ProvidesVideoLoaderFactory implements Factory<VideoLoader> {
  private final Provider<Context> contextProvider;

  public SingletonModule_ProvidesVideoLoaderFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public VideoLoader get() {
    return providesVideoLoader(contextProvider.get());
  }

  public static SingletonModule_ProvidesVideoLoaderFactory create(Provider<Context> contextProvider) {
    return new SingletonModule_ProvidesVideoLoaderFactory(contextProvider);
  }

  /**
   * Static so a caller that already has a Context can get a loader without creating the factory.
   */
  public static VideoLoader providesVideoLoader(Context context) {
    // A null returned by the module throws NullPointerException here instead of reaching the
    // caller.
    return Preconditions.checkNotNullFromProvides(SingletonModule.INSTANCE.providesVideoLoader(context));
  }
}
