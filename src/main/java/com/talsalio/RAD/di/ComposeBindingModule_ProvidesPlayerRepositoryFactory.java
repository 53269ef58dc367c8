/*
 * Supplies a PlayerRepository by taking a CurrentTitleProvider and a VideoLoader from their
 * providers and passing both to ComposeBindingModule's shared INSTANCE. The factory stores only
 * the two providers, so each get() asks them again and calls the module method again.
 */
package com.talsalio.RAD.di;

import com.talsalio.RAD.player.CurrentTitleProvider;
import com.talsalio.RAD.player.PlayerRepository;
import com.talsalio.RAD.player.VideoLoader;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ComposeBindingModule_ProvidesPlayerRepositoryFactory implements Factory<PlayerRepository> {
  private final Provider<CurrentTitleProvider> currentTitleProvider;

  private final Provider<VideoLoader> videoLoaderProvider;

  public ComposeBindingModule_ProvidesPlayerRepositoryFactory(
      Provider<CurrentTitleProvider> currentTitleProvider,
      Provider<VideoLoader> videoLoaderProvider) {
    this.currentTitleProvider = currentTitleProvider;
    this.videoLoaderProvider = videoLoaderProvider;
  }

  @Override
  public PlayerRepository get() {
    // Java evaluates arguments left to right, so the title provider is resolved before the video
    // loader.
    return providesPlayerRepository(currentTitleProvider.get(), videoLoaderProvider.get());
  }

  public static ComposeBindingModule_ProvidesPlayerRepositoryFactory create(
      Provider<CurrentTitleProvider> currentTitleProvider,
      Provider<VideoLoader> videoLoaderProvider) {
    return new ComposeBindingModule_ProvidesPlayerRepositoryFactory(currentTitleProvider, videoLoaderProvider);
  }

  /**
   * This is static and takes plain instances, so a caller that already holds both dependencies can
   * skip the Provider step.
   */
  public static PlayerRepository providesPlayerRepository(CurrentTitleProvider currentTitleProvider,
      VideoLoader videoLoader) {
    // checkNotNullFromProvides throws NullPointerException if the module returns null, so a null
    // repository never reaches the caller.
    return Preconditions.checkNotNullFromProvides(ComposeBindingModule.INSTANCE.providesPlayerRepository(currentTitleProvider, videoLoader));
  }
}
