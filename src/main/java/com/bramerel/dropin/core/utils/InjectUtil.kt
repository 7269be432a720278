/*
 * Resolves dependencies from the global Koin application, either immediately or as a Lazy.
 */
package com.bramerel.dropin.core.utils

import org.koin.core.context.GlobalContext
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import kotlin.LazyThreadSafetyMode

// Resolves a dependency from the global Koin application
inline fun <reified T : Any> get(
    qualifier: Qualifier? = null,
    noinline parameters: ParametersDefinition? = null
): T = GlobalContext.get().get(qualifier, parameters)

/**
 * Checks at call time, not at first access, that Koin has started, throwing IllegalStateException
 * otherwise.
 */
inline fun <reified T: Any> inject(
    qualifier: Qualifier? = null,
    mode: LazyThreadSafetyMode = LazyThreadSafetyMode.SYNCHRONIZED,
    noinline parameters: ParametersDefinition? = null
): Lazy<T> {
    val koinApplication = checkNotNull(GlobalContext.getOrNull()) { "KoinApplication has not been started" }
    return koinApplication.inject(qualifier, mode, parameters)
}
