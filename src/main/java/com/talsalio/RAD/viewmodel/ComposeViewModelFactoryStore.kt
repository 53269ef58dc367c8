/*
 * Looks up an assisted factory by its exact class in an injected map.
 */
package com.talsalio.RAD.viewmodel

/**
 * Store which collects and stores all the [ComposeViewModelFactory] fed to this class.
 */
class ComposeViewModelFactoryStore(
    private val viewModelFactories: Map<@JvmSuppressWildcards Class<*>, ComposeViewModelFactory<*, *>>,
) {
    /**
     * Uses the exact class as key, so a subclass is not matched; a miss throws
     * NoSuchElementException listing every registered entry. The cast to A and V is unchecked.
     */
    @Suppress("UNCHECKED_CAST")
    fun <A, V> getViewModelFactory(clazz: Class<out ComposeViewModelFactory<A, V>>): ComposeViewModelFactory<A, V> =
        (
            viewModelFactories[clazz]
                ?: throw NoSuchElementException(
                    """
                |Attempted to find a ComposeViewModelFactory with class $clazz which is not present in the following entries.
                |
                |${viewModelFactories.entries.joinToString(",\n", "{\n", "\n}") { "    ${it.key} = ${it.value}" }}
                |
                |Have you forgotten to multibind $clazz? Check `di/ComposeViewModelModule.kt` for examples!
                """.trimMargin("|"),
                )
        ) as ComposeViewModelFactory<A, V>
}
