/*
 * Position stored in BFConfig.mockLocation; fields default to empty or zero.
 */
package com.bramerel.barrierfree.service

data class MockLocation(
    val building: String = "",
    val floor: String = "",
    val latitude: Double = 0.0,
    val longitude: Double = 0.0
)
