package com.google.accompanist.permissions

/**
 * Closed set: Granted, or Denied carrying whether to show a rationale.
 */
sealed interface PermissionStatus {

    /**
     * Permission Status: Granted
     */
    object Granted : PermissionStatus

    /**
     * Permission Status: Denied.
     *
     * @param shouldShowRationale whether a rationale should be shown to the user
     */
    data class Denied(val shouldShowRationale: Boolean) : PermissionStatus
}
