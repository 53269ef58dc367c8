/*
 * Declares a one-method contract that takes a RADApplication and returns nothing.
 */
package com.talsalio.RAD;

public interface RADApplication_GeneratedInjector {
  void injectRADApplication(RADApplication RADApplication);
}
