/*
 * Holds hours and a phone number for one service category, as plain strings.
 */
package com.bramerel.dropin.core.data.remote.model

data class ServiceHours(
    val category: String,
    val hours: String,
    val phone: String,
)
