/*
 * Produces the player ComposeViewModel by taking a PlayerRepository from its provider on each
 * get() and handing it to ComposeBindingModule's shared INSTANCE. The return type has wildcard
 * type arguments, so callers that need the concrete parameters must cast.
 */
package com.talsalio.RAD.di;

import com.talsalio.RAD.player.PlayerRepository;
import com.talsalio.RAD.viewmodel.ComposeViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ComposeBindingModule_ProvidesPlayerViewModelFactory implements Factory<ComposeViewModel<?, ?>> {
  private final Provider<PlayerRepository> playerRepositoryProvider;

  public ComposeBindingModule_ProvidesPlayerViewModelFactory(
      Provider<PlayerRepository> playerRepositoryProvider) {
    this.playerRepositoryProvider = playerRepositoryProvider;
  }

  @Override
  public ComposeViewModel<?, ?> get() {
    return providesPlayerViewModel(playerRepositoryProvider.get());
  }

  public static ComposeBindingModule_ProvidesPlayerViewModelFactory create(
      Provider<PlayerRepository> playerRepositoryProvider) {
    return new ComposeBindingModule_ProvidesPlayerViewModelFactory(playerRepositoryProvider);
  }

  public static ComposeViewModel<?, ?> providesPlayerViewModel(
      PlayerRepository playerRepository) {
    // If the module returns null, this throws NullPointerException instead of passing the null on.
    return Preconditions.checkNotNullFromProvides(ComposeBindingModule.INSTANCE.providesPlayerViewModel(playerRepository));
  }
}
