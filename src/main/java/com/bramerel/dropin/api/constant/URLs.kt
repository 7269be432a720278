/*
 * Builds SVG asset URLs from a base URL held in string resources, returning each as an IconUrls
 * pair: one under the caller's material path, one under the fixed "default" folder. Markers and
 * icons are chosen by category name, while the no-result and no-route images use fixed file names.
 * The two URLs in a pair differ only in that path segment.
 */
package com.bramerel.dropin.api.constant

import com.bramerel.dropin.R
import com.bramerel.map.mapxusmap.api.map.BramerelMapContext

const val CATEGORY_FILE_NAME = "category.json"
/**
 * The custom getter reads the resource through the map context on every access instead of caching
 * it. Callers append paths directly, with no separator added.
 */
val MATERIAL_BASE_URL: String
    get() = BramerelMapContext.getContext().getString(R.string.material_base_url)
val POI_PHOTO_BASE_URL: String
    get() = BramerelMapContext.getContext().getString(R.string.poi_photo_base_url)

private fun getMarkerFullUrl(category: String, materialPath: String) =
    "${MATERIAL_BASE_URL}${materialPath}/markers/${category}.svg"

private fun getDefaultMarkerFullUrl(category: String) =
    "${MATERIAL_BASE_URL}default/markers/${category}.svg"

private fun getIconFullUrl(category: String, materialPath: String) =
    "${MATERIAL_BASE_URL}${materialPath}/icons/${category}.svg"

private fun getDefaultIconFullUrl(category: String) =
    "${MATERIAL_BASE_URL}default/icons/${category}.svg"


/**
 * Example: category "cafe" and path "p" give base + "p/icons/cafe.svg" and base +
 * "default/icons/cafe.svg".
 */
fun getIconUrls(category: String, materialPath: String) =
    IconUrls(getIconFullUrl(category, materialPath), getDefaultIconFullUrl(category))

fun getMarkerUrls(category: String, materialPath: String) =
    IconUrls(getMarkerFullUrl(category, materialPath), getDefaultMarkerFullUrl(category))

fun getNoResultIconUrls(materialPath: String) =
    IconUrls(
        "${MATERIAL_BASE_URL}${materialPath}/src/no_history_icon.svg",
        "${MATERIAL_BASE_URL}default/src/no_history_icon.svg"
    )

fun getNoRouteIconUrls(materialPath: String) =
    IconUrls(
        "${MATERIAL_BASE_URL}${materialPath}/src/no_route_icon.svg",
        "${MATERIAL_BASE_URL}default/src/no_route_icon.svg"
    )
