/*
 * Holds one point of interest from a remote source and picks its display name for the device's
 * default locale and its first category.
 */
package com.bramerel.dropin.core.data.remote.model

import java.util.Locale

data class Poi(
    val accessibilityDetail: AccessibilityDetail,
    val buildingId: String,
    val businessStatus: BusinessStatus,
    val category: List<String>,
    val description: String?,
    val floor: String,
    val floorId: String,
    val id: String,
    val location: Location,
    val name: Name,
    val openingHours: String?,
    val osmRefId: Int,
    val photos: List<Photo>?,
    val poiId: String,
    val totalPhotoCount: Int,
    val distance: Double?,
    val phone: String?,
    val website: String?,
    val email: String?,
    val angle: Double?,
    val distanceSource: String?,
    val specialHours: List<SpecialHours>,
    val serviceHours: List<ServiceHours>,
    val keywords: String?,
    val siteCode: String?,
    val refPhotoId: String?,
    val venueId: String,
) {
    fun getNameWithLocale(): String {
        val locale = Locale.getDefault()
        val languageTag = locale.language
        // Chinese gets simplified names only for country CN; zh-TW, for example, gets traditional
        // ones.
        val rawName = when (languageTag) {
            "zh" -> if (locale.country == "CN") name.zhHans else name.zhHant
            "en" -> name.en
            "ja" -> name.ja
            "ko" -> name.ko
            else -> name.default
        }
        // Falls back to the default name, then to an empty string, so callers never get null.
        return rawName ?: name.default ?: ""
    }

    fun getDefaultCategory(): String {
        // An empty category list yields an empty string instead of an index error.
        return if (category.isEmpty()) "" else category[0]
    }
}
