/*
 * Sets the only injectable field of a PlayerActivity, its ComposeViewModelStore. injectMembers
 * asks the provider for a value on each call and passes it to the static setter. That setter
 * writes the field directly and can also be called alone with a store that is already available.
 */
package com.talsalio.RAD;

import com.talsalio.RAD.viewmodel.ComposeViewModelStore;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation"
})
public final class PlayerActivity_MembersInjector implements MembersInjector<PlayerActivity> {
  private final Provider<ComposeViewModelStore> composeViewModelStoreProvider;

  public PlayerActivity_MembersInjector(
      Provider<ComposeViewModelStore> composeViewModelStoreProvider) {
    this.composeViewModelStoreProvider = composeViewModelStoreProvider;
  }

  public static MembersInjector<PlayerActivity> create(
      Provider<ComposeViewModelStore> composeViewModelStoreProvider) {
    return new PlayerActivity_MembersInjector(composeViewModelStoreProvider);
  }

  @Override
  public void injectMembers(PlayerActivity instance) {
    // The provider is asked again on every injection, so whether two activities share a store
    // depends only on what this provider returns.
    injectComposeViewModelStore(instance, composeViewModelStoreProvider.get());
  }

  public static void injectComposeViewModelStore(PlayerActivity instance,
      ComposeViewModelStore composeViewModelStore) {
    instance.composeViewModelStore = composeViewModelStore;
  }
}
