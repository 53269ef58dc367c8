/*
 * Fills the three injectable fields of a MainActivity from Dagger providers. The constructor or
 * create stores one provider per field. injectMembers then takes one value from each provider and
 * hands it to a public static setter, which assigns the field directly. The activity's fields must
 * therefore be visible from this package. The setters can also be called on their own with values
 * the caller already has.
 */
package com.talsalio.RAD;

import com.talsalio.RAD.navigation.Navigator;
import com.talsalio.RAD.util.ToastProvider;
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
public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<ComposeViewModelStore> composeViewModelStoreProvider;

  private final Provider<ToastProvider> toastProvider;

  private final Provider<Navigator> navigatorProvider;

  public MainActivity_MembersInjector(
      Provider<ComposeViewModelStore> composeViewModelStoreProvider,
      Provider<ToastProvider> toastProvider, Provider<Navigator> navigatorProvider) {
    this.composeViewModelStoreProvider = composeViewModelStoreProvider;
    this.toastProvider = toastProvider;
    this.navigatorProvider = navigatorProvider;
  }

  // Does the same as the constructor and adds no checks, so a null provider only fails later, when
  // injectMembers calls get on it.
  public static MembersInjector<MainActivity> create(
      Provider<ComposeViewModelStore> composeViewModelStoreProvider,
      Provider<ToastProvider> toastProvider, Provider<Navigator> navigatorProvider) {
    return new MainActivity_MembersInjector(composeViewModelStoreProvider, toastProvider, navigatorProvider);
  }

  // The fields are set in a fixed order: view-model store, then toast, then navigator. If one get
  // call throws, the fields before it stay set and the ones after it stay untouched.
  @Override
  public void injectMembers(MainActivity instance) {
    injectComposeViewModelStore(instance, composeViewModelStoreProvider.get());
    injectToastProvider(instance, toastProvider.get());
    injectNavigator(instance, navigatorProvider.get());
  }

  // Writes the field with no null check. Whatever value is passed in, null included, becomes the
  // activity's store.
  public static void injectComposeViewModelStore(MainActivity instance,
      ComposeViewModelStore composeViewModelStore) {
    instance.composeViewModelStore = composeViewModelStore;
  }

  public static void injectToastProvider(MainActivity instance, ToastProvider toastProvider) {
    instance.toastProvider = toastProvider;
  }

  public static void injectNavigator(MainActivity instance, Navigator navigator) {
    instance.navigator = navigator;
  }
}
