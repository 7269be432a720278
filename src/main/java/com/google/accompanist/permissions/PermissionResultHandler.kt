/*
 * Wraps a Boolean result callback so the permission state is refreshed before onResult runs.
 */
package com.google.accompanist.permissions

internal class PermissionResultHandler(
    val state: PermissionState,
    val onResult: (Boolean) -> Unit
) : (Boolean) -> Unit {
    override fun invoke(isGranted: Boolean) {
        state.refreshStatus()
        onResult(isGranted)
    }
}
