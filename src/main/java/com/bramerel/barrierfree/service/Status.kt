/*
 * Numeric status code with a message; defaults are 0 and empty.
 */
package com.bramerel.barrierfree.service

data class Status(
    val code: Int = 0,
    val message: String = ""
)
