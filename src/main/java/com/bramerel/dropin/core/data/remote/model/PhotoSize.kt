/*
 * One image rendition: its height and width in pixels, plus its url.
 */
package com.bramerel.dropin.core.data.remote.model

data class PhotoSize(
    val pixelHeight: Int,
    val pixelWidth: Int,
    val url: String
)
