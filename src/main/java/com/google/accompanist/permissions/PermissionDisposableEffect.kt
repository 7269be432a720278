/*
 * Compose DisposableEffect body that installs the given k_2 value as the state's
 * onPermissionResult and returns a disposable that sets it back to null.
 */
package com.google.accompanist.permissions

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import c.k_2

internal class PermissionDisposableEffect(
    val state: PermissionState,
    val permissions: k_2<String, Boolean>
) : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        state.onPermissionResult = permissions
        return PermissionStateDisposable(state)
    }
}
