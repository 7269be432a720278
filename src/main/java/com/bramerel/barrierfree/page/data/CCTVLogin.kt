/*
 * Login fields that cctvStart serialises with Gson as its JSON request body.
 */
package com.bramerel.barrierfree.page.data

data class CCTVLogin(
    val username: String = "user",
    val password: String = "YOUR_CCTV_PASSWORD"
)
