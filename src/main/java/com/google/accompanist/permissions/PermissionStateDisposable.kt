/*
 * Disposal step that sets the state's onPermissionResult back to null when the effect ends.
 */
package com.google.accompanist.permissions

import androidx.compose.runtime.DisposableEffectResult

internal class PermissionStateDisposable(val state: PermissionState) : DisposableEffectResult {
    override fun dispose() {
        state.onPermissionResult = null
    }
}
