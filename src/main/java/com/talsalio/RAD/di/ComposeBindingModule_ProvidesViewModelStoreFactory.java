/*
 * Turns a map of Class keys to ComposeViewModel values into a ComposeViewModelStore through
 * ComposeBindingModule's shared INSTANCE. The map is fetched from its provider on each get() and
 * passed straight to the module, so how the store uses it is decided there.
 */
package com.talsalio.RAD.di;

import com.talsalio.RAD.viewmodel.ComposeViewModel;
import com.talsalio.RAD.viewmodel.ComposeViewModelStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.Map;

import javax.inject.Provider;

public final class ComposeBindingModule_ProvidesViewModelStoreFactory implements Factory<ComposeViewModelStore> {
  /**
   * The factory reads no entries itself, so an empty map reaches the module just as a full one
   * does.
   */
  private final Provider<Map<Class<?>, ComposeViewModel<?, ?>>> viewModelsProvider;

  public ComposeBindingModule_ProvidesViewModelStoreFactory(
      Provider<Map<Class<?>, ComposeViewModel<?, ?>>> viewModelsProvider) {
    this.viewModelsProvider = viewModelsProvider;
  }

  @Override
  public ComposeViewModelStore get() {
    return providesViewModelStore(viewModelsProvider.get());
  }

  public static ComposeBindingModule_ProvidesViewModelStoreFactory create(
      Provider<Map<Class<?>, ComposeViewModel<?, ?>>> viewModelsProvider) {
    return new ComposeBindingModule_ProvidesViewModelStoreFactory(viewModelsProvider);
  }

  public static ComposeViewModelStore providesViewModelStore(
      Map<Class<?>, ComposeViewModel<?, ?>> viewModels) {
    // The module must not return null. If it does, this throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(ComposeBindingModule.INSTANCE.providesViewModelStore(viewModels));
  }
}
