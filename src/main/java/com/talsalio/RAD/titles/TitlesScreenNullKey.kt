/*
 * Key function that ignores its item and always returns null.
 */
package com.talsalio.RAD.titles

object TitlesScreenNullKey : ((Any) -> Any?) {
    override fun invoke(item: Any): Any? = null
}
