/*
 * Server result holding the issued ID token and an error message.
 */
package com.bramerel.map.auth.user

data class UserVerificationResult(
    var errorMessage: String,
    var idToken: String
)
