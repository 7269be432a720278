/*
 * Localized names where the JSON keys zh-Hans and zh-Hant fill zhHans and zhHant; every variant
 * may be null.
 */
package com.bramerel.dropin.core.data.remote.model

import com.google.gson.annotations.SerializedName

data class Name(
    val default: String?,
    val en: String?,
    @SerializedName("zh-Hans")
    val zhHans: String?,
    @SerializedName("zh-Hant")
    val zhHant: String?,
    val ja: String?,
    val ko: String?
)
