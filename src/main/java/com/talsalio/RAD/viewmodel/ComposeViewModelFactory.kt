/*
 * Marker type with no members, keyed by class in ComposeViewModelFactoryStore.
 */
package com.talsalio.RAD.viewmodel

interface ComposeViewModelFactory<A, V>
