/*
 * Token pair read by Gson from the cctvStart response body.
 */
package com.bramerel.barrierfree.page.data

data class CCTVStart(
    val access_token: String,
    val token_type: String
)
