/*
 * Holds hours that apply over a described date range, with the dates kept as unparsed strings.
 */
package com.bramerel.dropin.core.data.remote.model

data class SpecialHours(
    val hours: String,
    val startDate: String,
    val endDate: String,
    val description: String,
)
