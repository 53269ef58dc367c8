/*
 * Produces the titles ComposeViewModel from a Context and a TitlesRepository. Both are fetched
 * from providers each time get() runs and handed to ComposeBindingModule's shared INSTANCE. The
 * wildcard return type means callers receive no concrete type arguments.
 */
package com.talsalio.RAD.di;

import android.content.Context;

import com.talsalio.RAD.titles.TitlesRepository;
import com.talsalio.RAD.viewmodel.ComposeViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ComposeBindingModule_ProvidesTitlesViewModelFactory implements Factory<ComposeViewModel<?, ?>> {
  private final Provider<Context> contextProvider;

  private final Provider<TitlesRepository> titlesRepositoryProvider;

  public ComposeBindingModule_ProvidesTitlesViewModelFactory(Provider<Context> contextProvider,
      Provider<TitlesRepository> titlesRepositoryProvider) {
    this.contextProvider = contextProvider;
    this.titlesRepositoryProvider = titlesRepositoryProvider;
  }

  @Override
  public ComposeViewModel<?, ?> get() {
    // The Context is resolved before the repository, following left-to-right argument order.
    return providesTitlesViewModel(contextProvider.get(), titlesRepositoryProvider.get());
  }

  public static ComposeBindingModule_ProvidesTitlesViewModelFactory create(
      Provider<Context> contextProvider,
      Provider<TitlesRepository> titlesRepositoryProvider) {
    return new ComposeBindingModule_ProvidesTitlesViewModelFactory(contextProvider, titlesRepositoryProvider);
  }

  /**
   * Static so a caller that already has both values can call it without going through the
   * providers.
   */
  public static ComposeViewModel<?, ?> providesTitlesViewModel(Context context,
      TitlesRepository titlesRepository) {
    // A null returned by the module triggers a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(ComposeBindingModule.INSTANCE.providesTitlesViewModel(context, titlesRepository));
  }
}
