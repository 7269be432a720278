/*
 * Latitude-longitude pair; as a data class, equal values compare equal.
 */
package com.bramerel.dropin.core.data.remote.model

data class Coordinates(val latitude: Double, val longitude: Double)
