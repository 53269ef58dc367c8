/*
 * Declares the one call through which a MainActivity receives its injected dependencies.
 */
package com.talsalio.RAD;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
