/*
 * Generic envelope of message, status code defaulting to 0, and a nullable result of type T.
 */
package com.bramerel.map.mapxusmap.services.model

data class MapServerResult<T>(var message: String? = null, var code: Int = 0, var result: T? = null)
