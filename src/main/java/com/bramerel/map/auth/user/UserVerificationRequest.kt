/*
 * Request body identifying the calling app, sent to the verification endpoint.
 */
package com.bramerel.map.auth.user

data class UserVerificationRequest(
    var appId: String="",
    var packageName: String = "",
    var secret: String = "",
    var sha1: String = ""
)
