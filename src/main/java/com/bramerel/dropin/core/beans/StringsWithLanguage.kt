/*
 * Holds one name in several languages and picks the one for the device's default locale.
 * Parcelable, so Android components can pass it between them. Gson maps the Chinese variants from
 * the keys "zh-Hans" and "zh-Hant".
 */
package com.bramerel.dropin.core.beans

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize
import java.util.Locale

@Parcelize
data class StringsWithLanguage(
        val default: String?,
        val en: String? = null,
        val ja: String? = null,
        val ko: String? = null,
        @SerializedName("zh-Hans") val zhHans: String? = null,
        @SerializedName("zh-Hant") val zhHant: String? = null
) : Parcelable {

    fun getNameWithLocale() : String {
        val locale = Locale.getDefault()
        var fallback : String? = null
        when (locale.language) {
            "en" -> fallback = en
            "zh" -> {
                // Only the CN region gets simplified Chinese; other zh regions, such as TW or HK,
                // get traditional.
                fallback = if (locale.country == "CN") {
                    zhHans
                } else {
                    zhHant
                }
            }
            "ja" -> fallback = ja
            "ko" -> fallback = ko
            else -> fallback = default
        }
        // A missing translation falls back to default, then to "unknown"; for example, a ko device
        // with ko null and default "Hall" yields "Hall".
        return if (fallback != null) fallback else default ?: "unknown"
    }
}
