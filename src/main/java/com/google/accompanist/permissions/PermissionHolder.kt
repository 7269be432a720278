package com.google.accompanist.permissions

/**
 * Requests the permission and reads its current status.
 */
internal interface PermissionHolder {
    /**
     * When implemented this will request the permission to the user.
     */
    fun requestPermission()

    /**
     * When implemented this will return the permission status.
     */
    fun getStatus(): PermissionStatus
}
