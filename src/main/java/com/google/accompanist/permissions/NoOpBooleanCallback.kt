/*
 * Shared Boolean callback that ignores its argument and does nothing.
 */
package com.google.accompanist.permissions

internal object NoOpBooleanCallback : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        // No-op
    }
}
