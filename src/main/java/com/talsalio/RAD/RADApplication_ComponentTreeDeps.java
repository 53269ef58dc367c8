/*
 * Declares an empty final class with no fields, constructors or methods.
 */
package com.talsalio.RAD;

public final class RADApplication_ComponentTreeDeps {}
