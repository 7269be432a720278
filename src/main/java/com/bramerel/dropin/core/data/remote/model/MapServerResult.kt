package com.bramerel.dropin.core.data.remote.model

// The generic data class for map server results
data class MapServerResult<T>(val code: Int, val message: String, val result: T)
