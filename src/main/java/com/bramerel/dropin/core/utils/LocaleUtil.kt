/*
 * Picks localized display names and addresses out of multilingual model objects by reading the JVM
 * default locale on every call, and `setLocale` changes that default along with the resource
 * configuration. Call `setLocale` before reading names, or the getters keep following the previous
 * locale. Each getter maps the language code to one field, splits "zh" by country, and falls back
 * to a generic field (and for most, to "unknown") when the chosen field is null.
 */
package com.bramerel.dropin.core.utils

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.os.LocaleList
import com.bramerel.dropin.api.DIConfig
import com.bramerel.dropin.core.data.remote.model.CategoryTreeResult
import com.bramerel.map.mapxusmap.api.map.model.IndoorBuilding
import com.bramerel.map.mapxusmap.api.services.model.building.Address
import com.bramerel.map.mapxusmap.api.services.model.building.IndoorBuildingInfo
import com.bramerel.map.mapxusmap.api.services.model.poi.PoiInfo
import com.bramerel.map.mapxusmap.api.services.model.venue.VenueInfo
import java.util.Locale

/**
 * For "zh", only country "CN" selects simplified; any other country, including an empty one,
 * selects traditional. If the chosen title is null it falls back to English, then to "unknown".
 * For example, ja_JP with a null `title.ja` returns `title.en`.
 */
fun CategoryTreeResult.getNameWithLocale(): String {
    val country = Locale.getDefault().country
    return when (Locale.getDefault().language) {
        "zh" -> if (country == "CN") title.zhHans else title.zhHant
        "en" -> title.en
        "ja" -> title.ja
        "ko" -> title.ko
        else -> title.en
    } ?: title.en ?: "unknown"
}

/**
 * Any language without its own branch reads the generic `venueName` directly. A null localized
 * name also falls back to that field, then to "unknown".
 */
fun VenueInfo.getNameWithLocale(): String {
    val country = Locale.getDefault().country
    val venueName = when (Locale.getDefault().language) {
        "zh" -> if (country == "CN") venueNameCn else venueNameZh
        "en" -> venueNameEn
        "ja" -> venueNameZh
        "ko" -> venueNameKo
        else -> this.venueName
    }
    return venueName ?: this.venueName ?: "unknown"
}

/**
 * Falls back to `nameDefault`, then to "unknown", when the localized name is null.
 */
fun IndoorBuildingInfo.getNameWithLocale(): String {
    val country = Locale.getDefault().country
    return when (Locale.getDefault().language) {
        "zh" -> if (country == "CN") nameCn else nameZh
        "en" -> nameEn
        "ja" -> nameJa
        "ko" -> nameKo
        else -> nameDefault
    } ?: nameDefault ?: "unknown"
}

/**
 * Unlike the other getters, an empty localized string is treated as missing here too.
 */
fun IndoorBuilding.getNameWithLocale(): String {
    val country = Locale.getDefault().country
    val name = when (Locale.getDefault().language) {
        "zh" -> if (country == "CN") nameCn else nameZh
        "en" -> nameEn
        "ja" -> nameJa
        "ko" -> nameKo
        else -> buildingName
    }
    // An empty localized name falls back to the building name as well
    return if (name.isNullOrEmpty()) {
        // If the name is empty and `buildingName` is also empty, the empty string is returned
        // rather than "unknown".
        buildingName ?: "unknown"
    } else {
        name
    }
}

/**
 * Has no "unknown" placeholder, so it returns null when both the localized name and `nameDefault`
 * are null.
 */
fun PoiInfo.getNameWithLocale(): String? {
    val country = Locale.getDefault().country
    return when (Locale.getDefault().language) {
        "zh" -> if (country == "CN") nameCn else nameZh
        "en" -> nameEn
        "ja" -> nameJa
        "ko" -> nameKo
        else -> nameDefault
    } ?: nameDefault
}

/**
 * May return null when neither the localized address nor `addressDefault` is set.
 */
fun IndoorBuildingInfo.getAddressWithLocale(): Address? {
    val country = Locale.getDefault()
    return when (Locale.getDefault().language) {
        "zh" -> if (country.country == "CN") addressCn else addressZh
        "en" -> addressEn
        "ja" -> addressJa
        "ko" -> addressKo
        else -> addressDefault
    } ?: addressDefault
}

/**
 * The generic `address` is both the branch for other languages and the null fallback.
 */
fun VenueInfo.getAddressWithLocale(): Address? {
    val country = Locale.getDefault()
    return when (Locale.getDefault().language) {
        "zh" -> if (country.country == "CN") addressCn else addressZh
        "en" -> addressEn
        "ja" -> addressJa
        "ko" -> addressKo
        else -> address
    } ?: address
}

/**
 * Labels are fixed strings. Only "zh" gets translated labels, simplified for country "CN" and
 * traditional otherwise; every other language gets English.
 */
fun DIConfig.NavigationMode.getNameWithLocale(): String {
    val country = Locale.getDefault()
    return when (this) {
        DIConfig.NavigationMode.FOOT -> if (Locale.getDefault().language == "zh") {
            if (country.country == "CN") {
                "最短步行路线"
            } else {
                "最短步行路線"
            }
        } else {
            "Shortest Walk"
        }

        DIConfig.NavigationMode.ESCALATOR -> if (Locale.getDefault().language == "zh") {
            if (country.country == "CN") {
                "扶手梯路线"
            } else {
                "扶手梯路線"
            }
        } else {
            "Escalator-only"
        }
        DIConfig.NavigationMode.WHEELCHAIR -> if (Locale.getDefault().language == "zh") {
            if (country.country == "CN") {
                "无障碍路线"
            } else {
                "無障礙路線"
            }
        } else {
            "Accessibility"
        }
    }
}

/**
 * Any language value without its own branch uses the device's first system locale rather than an
 * app override. `Locale.SIMPLIFIED_CHINESE` is zh_CN and `Locale.TRADITIONAL_CHINESE` is zh_TW, so
 * the getters above pick the matching script.
 */
fun setLocale(context: Context, language: DIConfig.Language) {
    val res = context.resources
    val resApp = context.applicationContext.resources
    var locale: Locale = when (language) {
        DIConfig.Language.English -> {
            Locale.ENGLISH
        }
        DIConfig.Language.SimplifiedChinese -> {
            Locale.SIMPLIFIED_CHINESE
        }

        DIConfig.Language.TraditionalChinese -> {
            Locale.TRADITIONAL_CHINESE
        }
        else -> Resources.getSystem().configuration.locales.get(0)
    }
    // The context's resources and the application's resources are updated separately, so that
    // strings loaded through either one switch language.
    val config: Configuration = res.configuration
    val configApp: Configuration = resApp.configuration
    config.setLocales(LocaleList(locale))
    configApp.setLocales(LocaleList(locale))
    res.updateConfiguration(config, null)
    resApp.updateConfiguration(configApp, null)
    // This runs last. It is what the getters read, so skipping it would leave names in the old
    // language.
    Locale.setDefault(locale)
}
