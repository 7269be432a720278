package com.bramerel.dropin.core.error

/**
 * Sent as a special event when the my-location button is used without location permission.
 */
object NoLocationPermission : BramerelError("No location permission")
