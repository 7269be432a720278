/*
 * Holds one localized title in five languages, read by Gson; any absent language stays null.
 */
package com.bramerel.dropin.core.data.remote.model

import com.google.gson.annotations.SerializedName

data class Title(
    @SerializedName("zh-Hans") val zhHans: String?,
    @SerializedName("zh-Hant") val zhHant: String?,
    val en: String?,
    val ja: String?,
    val ko: String?
)
