/*
 * Picks the locale-specific name or address of map buildings, venues and POIs. Each getter checks
 * Locale.getDefault() in the order zh-HK, zh-SG/CN, ja, en and takes the matching localized field.
 * It falls back to the default field when that field is null or no check matches. Lookups by
 * building id scan a venue's buildings and reuse the single-building getters.
 */
package com.bramerel.barrierfree.page.utils

import android.content.Context

import com.bramerel.barrierfree.R
import com.bramerel.barrierfree.page.constant.Configs
import com.bramerel.map.mapxusmap.api.services.model.building.IndoorBuildingInfo
import com.bramerel.map.mapxusmap.api.services.model.poi.PoiInfo
import com.bramerel.map.mapxusmap.api.services.model.venue.VenueInfo

import java.util.Locale

object MultiLanguageUtil {
    /**
     * True only for Chinese with country HK; zh-TW or a bare "zh" matches neither this nor isSg.
     */
    fun isZh(): Boolean {
        return Locale.getDefault().language.equals("zh")
                && Locale.getDefault().country.equals("HK")
    }

    /**
     * Singapore and mainland China share the Cn fields.
     */
    fun isSg(): Boolean {
        return Locale.getDefault().language.equals("zh")
                && (Locale.getDefault().country.equals("SG")
                || Locale.getDefault().country.equals("CN"))
    }

    /**
     * Any English country, e.g. en-US, matches, since only the language is compared.
     */
    fun isEn(): Boolean {
        return Locale.getDefault().language.equals("en")
    }

    fun isJa(): Boolean {
        return Locale.getDefault().language.equals("ja")
    }

    /**
     * Example: under zh-TW no check matches, so nameDefault is used. Then every "." is removed and
     * every occurrence of the enabling_village string is cut out. A null building gives "".
     */
    fun getBuildingNameLanguage(indexBuildingInfo: IndoorBuildingInfo?, context: Context): String {
        return when {
            indexBuildingInfo == null -> ""
            isZh() -> indexBuildingInfo.nameZh ?: indexBuildingInfo.nameDefault
            isSg() -> indexBuildingInfo.nameCn ?: indexBuildingInfo.nameDefault;
            isJa() -> indexBuildingInfo.nameJa ?: indexBuildingInfo.nameDefault
            isEn() -> indexBuildingInfo.nameEn ?: indexBuildingInfo.nameDefault
            else -> indexBuildingInfo.nameDefault
        }.replace(".", "")
            .replace(context.getString(R.string.enabling_village), "")
    }


    /**
     * A null building gives a null address and a null address gives "", so only the street, or "",
     * is returned.
     */
    fun getBuildingAddressLanguage(indexBuildingInfo: IndoorBuildingInfo?): String {
        return when {
            indexBuildingInfo == null -> null
            isZh() -> indexBuildingInfo.addressZh ?: indexBuildingInfo.addressDefault
            isSg() -> indexBuildingInfo.addressCn ?: indexBuildingInfo.addressDefault
            isJa() -> indexBuildingInfo.addressJa ?: indexBuildingInfo.addressDefault
            isEn() -> indexBuildingInfo.addressEn ?: indexBuildingInfo.addressDefault
            else -> indexBuildingInfo.addressDefault
        }?.street.orEmpty()
    }

    /**
     * The trailing ?: "" covers a chosen name and nameDefault that are both null.
     */
    fun getPoiNameLanguage(poiInfo: PoiInfo?): String {
        return when {
            poiInfo == null -> ""
            isZh() -> poiInfo.nameZh ?: poiInfo.nameDefault
            isSg() -> poiInfo.nameCn ?: poiInfo.nameDefault
            isJa() -> poiInfo.nameJa ?: poiInfo.nameDefault
            isEn() -> poiInfo.nameEn ?: poiInfo.nameDefault
            else -> poiInfo.nameDefault
        } ?: ""
    }

    /**
     * 根据语言环境获取对应venueName
     */
    fun getVenueNameLanguage(venueInfo: VenueInfo?, context: Context): String {
        // Dots are not simply dropped here. Each "." becomes the enabling_village string when
        // Configs.isSbEnablingVillage accepts the venue id, and is removed otherwise.
        return when {
            venueInfo == null -> ""
            isZh() -> venueInfo.venueNameZh ?: (venueInfo.venueName)
            isSg() -> venueInfo.venueNameCn ?: (venueInfo.venueName)
            isJa() -> venueInfo.venueNameJa ?: (venueInfo.venueName)
            isEn() -> venueInfo.venueNameEn ?: (venueInfo.venueName)
            else -> venueInfo.venueName
        }.replace(
            ".", if (Configs.isSbEnablingVillage(venueInfo?.id)) {
                context.getString(R.string.enabling_village)
            } else {
                ""
            }
        )
    }

    /**
     * Returns the address of the first building whose id equals buildingId; a null venue or no
     * match gives "".
     */
    fun getBuildingAddressLanguage(venueInfo: VenueInfo?, buildingId: String): String {
        if (venueInfo == null) return ""
        venueInfo.buildings.forEachIndexed { index, buildingInfo ->
            if (buildingInfo.buildingId == buildingId) {
                return getBuildingAddressLanguage(buildingInfo)
            }
        }
        return ""
    }


    fun getBuildingNameLanguage(venueInfo: VenueInfo?, context: Context, buildingId: String): String {
        "VenueInfo: buildings${venueInfo?.buildings}".logD()
        if (venueInfo == null) return ""
        // The logD strings are still built, including a name lookup per building, though LogUtil.d
        // prints nothing.
        venueInfo.buildings.forEachIndexed { index, buildingInfo ->
            "VenueInfo: buildings index = $index, buildingInfo = $buildingInfo, buildingInfo.getBuildingNameLanguage(): ${getBuildingNameLanguage(buildingInfo, context)}".logD()
            "VenueInfo: buildingInfo.buildingId(${buildingInfo.buildingId}) == buildingId(${buildingId}) = ${buildingInfo.buildingId == buildingId}}".logD()
            if (buildingInfo.buildingId == buildingId) {
                return getBuildingNameLanguage(buildingInfo, context)
            }
        }
        return ""
    }
}
