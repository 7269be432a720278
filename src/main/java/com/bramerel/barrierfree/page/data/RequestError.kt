package com.bramerel.barrierfree.page.data

/**
 * A failed reply: its HTTP code and message.
 */
data class RequestError(
    val code: Int,
    val message: String
)
