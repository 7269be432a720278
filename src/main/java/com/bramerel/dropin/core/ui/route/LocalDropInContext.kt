/*
 * Exposes the shared DropInContext to composables, and reading it outside a provider throws.
 */
@file:JvmName("DropInContextKt")

package com.bramerel.dropin.core.ui.route

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf

val LocalDropInContext: ProvidableCompositionLocal<DropInContext> =
    compositionLocalOf<DropInContext> { noLocalProvidedFor("DropInContext") }

/**
 * Always throws IllegalStateException naming the missing local.
 */
fun noLocalProvidedFor(name: String): Nothing {
    error("CompositionLocal $name not present")
}
