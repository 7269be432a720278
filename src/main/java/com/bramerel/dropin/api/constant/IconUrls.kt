/*
 * Holds an asset URL and its counterpart in the default folder.
 */
package com.bramerel.dropin.api.constant

data class IconUrls(
    val url: String,
    val defaultUrl: String
)
