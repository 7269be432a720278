/*
 * Only status is non-null; both dates and the site code may be absent.
 */
package com.bramerel.dropin.core.data.remote.model

data class BusinessStatus(
    val closedDate: String?,
    val correctSiteCode: String?,
    val reopenDate: String?,
    val status: String
)
