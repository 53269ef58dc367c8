/*
 * Holds injected ComposeViewModel instances keyed by class and returns them by exact class.
 */
package com.talsalio.RAD.viewmodel

class ComposeViewModelStore(
    private val viewModels: Map<@JvmSuppressWildcards Class<*>, ComposeViewModel<*, *>>,
) {
    /**
     * A missing key throws NoSuchElementException listing all entries; the generic cast is
     * unchecked, so a wrong A or V shows up only where values are used.
     */
    @Suppress("UNCHECKED_CAST")
    fun <A, V> getViewModel(clazz: Class<out ComposeViewModel<A, V>>): ComposeViewModel<A, V> =
        (
            viewModels[clazz]
                ?: throw NoSuchElementException(
                    """
                |Attempted to find a ComposeViewModel with class $clazz which is not present in the following entries.
                |
                |${viewModels.entries.joinToString(",\n", "{\n", "\n}") { "    ${it.key} = ${it.value}" }}
                |
                |Have you forgotten to multibind $clazz? Check `di/ComposeViewModelModule.kt` for examples!
                """.trimMargin("|"),
                )
        ) as ComposeViewModel<A, V>
}
