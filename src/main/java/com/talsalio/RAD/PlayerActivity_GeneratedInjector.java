/*
 * Declares the one call through which a PlayerActivity receives its injected dependencies.
 */
package com.talsalio.RAD;

public interface PlayerActivity_GeneratedInjector {
  void injectPlayerActivity(PlayerActivity playerActivity);
}
