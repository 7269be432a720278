/*
 * Body of a cctvStop response, holding just its status text.
 */
package com.bramerel.barrierfree.page.data

data class CCTVStop(
    val status: String
)
