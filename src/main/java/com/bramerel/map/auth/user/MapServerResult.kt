/*
 * Generic server reply envelope carrying a message, status code and optional result.
 */
package com.bramerel.map.auth.user

data class MapServerResult<T>(
    var message: String = "",
    var code: Int = 0,
    var result: T? = null
)
