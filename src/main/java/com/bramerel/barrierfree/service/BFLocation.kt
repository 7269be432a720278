/*
 * Immutable location value; every field defaults to empty or zero.
 */
package com.bramerel.barrierfree.service

data class BFLocation(
    val building: String = "",
    val floor: String = "",
    val time: Long = 0L,
    val latitude: Double = 0.0,
    val longitude: Double = 0.0,
    val accuracy: Float = 0.0f
)
