/*
 * Same kind of pair as Coordinates, but read from the shorter lat and lon keys.
 */
package com.bramerel.dropin.core.data.remote.model

data class Location(val lat: Double, val lon: Double)
