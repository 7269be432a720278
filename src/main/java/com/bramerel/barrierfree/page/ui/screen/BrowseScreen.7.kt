/*
 * Small private helpers that each read the value property of the state holder passed to them, or,
 * for the String setters, assign a new value to it. They keep no state of their own and work only
 * on the holder they receive. Each helper's name starts with the screen function it is grouped
 * under. Getters and setters for the same screen, such as BrowseShuttleBusScreen_lambda_58 and
 * _59, touch the same value property.
 */
package com.bramerel.barrierfree.page.ui.screen

import com.bramerel.map.mapxusmap.api.services.model.building.IndoorBuildingInfo
import com.bramerel.map.mapxusmap.api.services.model.venue.VenueInfo
import com.bramerel.map.mapxusmap.positioning.IndoorLocation
import l0.l2_2
import l0.w0_2

/**
 * Returns the held location without changes; null is passed straight through, so the caller must
 * handle the case of no known location.
 */
private fun BrowseScreen_lambda_0(
    state: w0_2<IndoorLocation?>,
): IndoorLocation? {
    return state.value
}

/**
 * Same pass-through for the venue; no default replaces a null value.
 */
private fun BrowseScreen_lambda_1(
    state: w0_2<VenueInfo?>,
): VenueInfo? {
    return state.value
}

/**
 * Returns the flag exactly as held; there is no fallback or inversion.
 */
private fun BrowseScreen_lambda_5(
    state: w0_2<Boolean>,
): Boolean {
    return state.value
}

private fun BrowseScreen_lambda_8(
    state: w0_2<Boolean>,
): Boolean {
    return state.value
}

private fun BrowseShuttleBusScreen_lambda_52(
    state: w0_2<Boolean>,
): Boolean {
    return state.value
}

private fun BrowseShuttleBusScreen_lambda_55(
    state: w0_2<Boolean>,
): Boolean {
    return state.value
}

private fun BrowseShuttleBusScreen_lambda_58(
    state: w0_2<String>,
): String {
    return state.value
}

/**
 * Assigns the given text without checks, so an empty string is stored like any other string.
 * BrowseShuttleBusScreen_lambda_58 reads the same property.
 */
private fun BrowseShuttleBusScreen_lambda_59(
    state: w0_2<String>,
    value: String,
) {
    state.value = value
}

private fun BrowseShuttleBusScreen_lambda_62(
    state: w0_2<Boolean>,
): Boolean {
    return state.value
}

private fun BrowseShuttleBusScreen_lambda_65(
    state: w0_2<Boolean>,
): Boolean {
    return state.value
}

private fun BrowseRestroomsScreen_lambda_70(
    state: w0_2<Boolean>,
): Boolean {
    return state.value
}

private fun BrowseRestroomsScreen_lambda_73(
    state: w0_2<Boolean>,
): Boolean {
    return state.value
}

private fun BrowseRestroomsScreen_lambda_76(
    state: w0_2<String>,
): String {
    return state.value
}

/**
 * Same assignment for the restrooms text; BrowseRestroomsScreen_lambda_76 reads it back.
 */
private fun BrowseRestroomsScreen_lambda_77(
    state: w0_2<String>,
    value: String,
) {
    state.value = value
}

private fun BrowseRestroomsScreen_lambda_80(
    state: w0_2<Boolean>,
): Boolean {
    return state.value
}

private fun BrowseRestroomsScreen_lambda_83(
    state: w0_2<Boolean>,
): Boolean {
    return state.value
}

private fun BrowseRestaurantsScreen_lambda_88(
    state: w0_2<Boolean>,
): Boolean {
    return state.value
}

private fun BrowseRestaurantsScreen_lambda_91(
    state: w0_2<Boolean>,
): Boolean {
    return state.value
}

private fun BrowseRestaurantsScreen_lambda_94(
    state: w0_2<String>,
): String {
    return state.value
}

/**
 * Same assignment for the restaurants text, paired with BrowseRestaurantsScreen_lambda_94.
 */
private fun BrowseRestaurantsScreen_lambda_95(
    state: w0_2<String>,
    value: String,
) {
    state.value = value
}

private fun BrowseRestaurantsScreen_lambda_98(
    state: w0_2<Boolean>,
): Boolean {
    return state.value
}

private fun BrowseRestaurantsScreen_lambda_101(
    state: w0_2<Boolean>,
): Boolean {
    return state.value
}

private fun BrowseBuildingCategoryScreen_lambda_39(
    state: w0_2<Boolean>,
): Boolean {
    return state.value
}

private fun BrowseBuildingCategoryScreen_lambda_42(
    state: w0_2<Boolean>,
): Boolean {
    return state.value
}

private fun BrowseNearbyLandmarksScreen_lambda_17(
    state: w0_2<Boolean>,
): Boolean {
    return state.value
}

private fun BrowseNearbyLandmarksScreen_lambda_20(
    state: w0_2<Boolean>,
): Boolean {
    return state.value
}

private fun BrowseNearbyLandmarksScreen_lambda_23(
    state: w0_2<String>,
): String {
    return state.value
}

/**
 * Same assignment for the landmarks text, paired with BrowseNearbyLandmarksScreen_lambda_23.
 */
private fun BrowseNearbyLandmarksScreen_lambda_24(
    state: w0_2<String>,
    value: String,
) {
    state.value = value
}

/**
 * Null is passed through unchanged, as with the other nullable getters.
 */
private fun BrowseNearbyLandmarksScreen_lambda_25(
    state: w0_2<IndoorLocation?>,
): IndoorLocation? {
    return state.value
}

/**
 * Returns the building info or null, unchanged.
 */
private fun BrowseNearbyLandmarksScreen_lambda_26(
    state: w0_2<IndoorBuildingInfo?>,
): IndoorBuildingInfo? {
    return state.value
}

/**
 * Unlike the others, this takes an l2_2 holder instead of a w0_2 one, and no setter is given for
 * it.
 */
private fun BrowseNearbyLandmarksScreen_lambda_28(
    state: l2_2<Boolean>,
): Boolean {
    return state.value
}

private fun BrowseNearbyLandmarksScreen_lambda_31(
    state: w0_2<Boolean>,
): Boolean {
    return state.value
}

private fun BrowseNearbyLandmarksScreen_lambda_34(
    state: w0_2<Boolean>,
): Boolean {
    return state.value
}
