/*
 * Shared helpers for the POI and map screens: they load marker bitmaps through the injected image
 * loader, decide from an opening-hours string whether a POI is open at a given moment, and order
 * POIs and buildings. Venue sorting chains three steps: buildings are ordered by name, each
 * building's floors become a code-to-ordinal map, and POIs are grouped by building and sorted by
 * that map. Opening-hours checks split the string into rules and pass each one to matchOneRule
 * until one matches.
 */
@file:JvmName("ExtensionsKt")

package com.bramerel.dropin.core.utils

import android.content.Context
import android.graphics.Bitmap
import androidx.core.graphics.drawable.toBitmap
import coil.ImageLoader
import coil.request.ImageRequest
import com.bramerel.dropin.R
import com.bramerel.dropin.api.DIConfig
import com.bramerel.dropin.api.constant.POI_PHOTO_BASE_URL
import com.bramerel.dropin.api.interfaces.IMapController
import com.bramerel.dropin.core.data.remote.model.Poi
import com.bramerel.map.mapxusmap.api.services.model.building.FloorInfo
import com.bramerel.map.mapxusmap.api.services.model.building.IndoorBuildingInfo
import com.bramerel.map.mapxusmap.api.services.model.venue.VenueInfo
import java.text.Collator
import java.util.Calendar
import java.util.regex.Pattern
import kotlin.math.min

// Covers a week and a half so that ranges wrapping past Sunday (e.g. "Fr-Mo") still resolve
private val daysList = listOf("Mo", "Tu", "We", "Th", "Fr", "Sa", "Su", "Mo", "Tu", "We", "Th", "Fr", "Sa")

/**
 * Suspends while the ImageLoader resolved from Koin loads the marker at size 50; if neither the
 * custom URL nor the default URL yields a drawable, requireNotNull throws
 * IllegalArgumentException.
 */
suspend fun IMapController.PointAnnotation.getBitmap(context: Context): Bitmap {
    val imageLoader = get<ImageLoader>()
    val request = ImageRequest.Builder(context).size(50).data(this.markerUrl.url).build()
    var drawable = imageLoader.execute(request).drawable

    // Fall back to the default marker image when the custom one cannot be loaded
    if (drawable == null) {
        val pushPinRequest = ImageRequest.Builder(context).size(50).data(this.markerUrl.defaultUrl).build()
        drawable = imageLoader.execute(pushPinRequest).drawable
    }

    return requireNotNull(drawable?.toBitmap())
}

/**
 * Floors with equal ordinals collapse into one entry because the sorted set treats them as
 * duplicates; the resulting map keeps ascending ordinal order, e.g. B1 (-1), G (0), L1 (1).
 */
fun getFloorOrdinalMap(floors: List<FloorInfo>): Map<String, Int> {
    return floors
        .toSortedSet { f1, f2 -> f1.ordinal - f2.ordinal }
        .associateBy({ it.code }, { it.ordinal })
}

fun DIConfig.NavigationMode.getIcon(): Int {
    return when (this) {
        DIConfig.NavigationMode.FOOT -> R.drawable.icon_foot
        DIConfig.NavigationMode.WHEELCHAIR -> R.drawable.icon_wheel_chair
        DIConfig.NavigationMode.ESCALATOR -> R.drawable.icon_escalator
    }
}

fun Poi.getOpenStatus(calendar: Calendar = Calendar.getInstance()): Boolean? {
    return openingHours?.let { it.getOpenStatus(calendar) }
}

/**
 * Expects a rule of the form "days times", e.g. "Mo-Fr 09:00-18:00,20:00-22:00"; a rule without a
 * space throws on destructuring, and any rule mentioning PH never matches.
 */
private fun matchOneRule(rule: String, calendar: Calendar): Boolean {
    if (rule.contains("PH")) {
        return false
    }

    val (daily, time) = rule.split(" ")
    val hour = calendar.get(Calendar.HOUR_OF_DAY)
    val minute = calendar.get(Calendar.MINUTE)


    var overnight = false
    // Minutes become fractions of an hour, so 13:30 is 13.5.
    val checkTime = hour + minute / 60f
    var timeMatch = false

    for (timeEach in time.split(",")) {
        val times = timeEach.split("-")
        val startTime = times[0].split(":").map { it.toInt() }
        val endTime = times[1].split(":").map { it.toInt() }
        var startT = startTime[0] + startTime[1] / 60f
        var endT = endTime[0] + endTime[1] / 60f

        // A range that ends before it starts crosses midnight: 22:00-02:00 becomes 22..26.
        if (endT < startT) {
            endT += 24
        }

        // A time before the start belongs to the previous day's slot running past midnight
        if (checkTime < startT) {
            overnight = true
            // At 01:30 against 22:00-02:00, 1.5 + 24 = 25.5 lies in 22..26, so the rule matches
            // and the day is taken as the previous one.
            timeMatch = checkTime + 24 in startT..endT
        } else {
            overnight = false
            timeMatch = checkTime in startT..endT
        }

        if (timeMatch) {
            break
        }
    }

    if (!timeMatch) return false
    val day = calendar.get(Calendar.DAY_OF_WEEK)
    // When the match came from the previous day's slot, the weekday is shifted back by one, so a
    // Saturday-night slot still counts as open early on Sunday.
    val realDay = when (day) {
        Calendar.SUNDAY -> if (overnight) "Sa" else "Su"
        Calendar.MONDAY -> if (overnight) "Su" else "Mo"
        Calendar.TUESDAY -> if (overnight) "Mo" else "Tu"
        Calendar.WEDNESDAY -> if (overnight) "Tu" else "We"
        Calendar.THURSDAY -> if (overnight) "We" else "Th"
        Calendar.FRIDAY -> if (overnight) "Th" else "Fr"
        Calendar.SATURDAY -> if (overnight) "Fr" else "Sa"
        else -> throw IllegalArgumentException("Day is wrong:$day")
    }

    val dailyList = daily.split(",")
        .flatMap {
            // Ranges are resolved through daysList by substring match, and the end is searched
            // only after the start index, so "Fr-Mo" gives indices 4 and 7 and expands to Fr, Sa,
            // Su, Mo. Unresolvable ranges add no days, while single tokens must equal the
            // abbreviation exactly.
            if ("-" in it) {
                val (start, end) = it.split("-")
                var startIndex = -1
                for ((index, value) in daysList.withIndex()) {
                    if (start.contains(value)) {
                        startIndex = index
                        break
                    }
                }

                var endIndex = -1
                for ((index, value) in daysList.withIndex()) {
                    if (index > startIndex && end.contains(value)) {
                        endIndex = index
                        break
                    }
                }
                return@flatMap if (startIndex >= 0 && endIndex >= 0 && endIndex > startIndex) {
                    daysList.subList(startIndex, endIndex + 1)
                } else {
                    listOf()
                }
            } else {
                return@flatMap listOf(it)
            }
        }

    if (realDay !in dailyList) {
        return false
    }

    return true
}

/**
 * Picks up to 13 POIs at random from a shuffled copy, leaving the receiver unchanged, then orders
 * them by English name.
 */
fun List<Poi>.randomShops(): List<Poi> {
    val list = toMutableList()
    list.shuffle()
    return list.subList(0, min(size, 13))
        .sortedWith(kotlin.Comparator { o1, o2 -> compareValues(o1.name.en, o2.name.en) })
}

fun List<IndoorBuildingInfo>.sort(): List<IndoorBuildingInfo> {
    val collator = Collator.getInstance()
    return this.sortedWith { b1, b2 ->
        val pattern = Pattern.compile("\\d+")
        val matcher = pattern.matcher(b1.getNameWithLocale())
        val matcher2 = pattern.matcher(b2.getNameWithLocale())
        val a1order = if (matcher.find() && matcher2.find()) {
            val first = matcher.group().toInt()
            val second = matcher2.group().toInt()
            first - second
        } else {
            collator.compare(b1.getNameWithLocale(), b2.getNameWithLocale())
        }


        return@sortedWith a1order
    }
}

fun List<Poi>.sortByFloorOrdinalInBuilding(floors: List<FloorInfo>): List<Poi> {
    val floorMap = getFloorOrdinalMap(floors)
    return sortByFloorOrdinal(this, floorMap)
}

fun List<Poi>.sortByFloorOrdinalInVenue(venue: VenueInfo): List<Poi> {
    val listPoiGroupByBuilding = groupBy { it.buildingId }
    val ordinalMapList = venue.buildings.sort().map { it.buildingId to getFloorOrdinalMap(it.floors) }
    // Buildings follow the name order from sort(); POIs whose building is not in the venue are
    // dropped.
    return ordinalMapList.flatMap { listPoiGroupByBuilding[it.first]?.let { group -> sortByFloorOrdinal(group, it.second) } ?: emptyList() }
}

/**
 * Returns null for an empty string or a lone PH rule, true for 24/7 or when any
 * semicolon-separated rule matches, and false otherwise.
 */
fun String.getOpenStatus(calendar: Calendar = Calendar.getInstance()): Boolean? {
    logD("getOpenStatus: " + this)
    if (this.isEmpty()) {
        return null
    }
    if (this.contains("24/7")) return true

    val ruleList = this.split(";").map { it.trim() }
    if (ruleList.size == 1 && ruleList[0].contains("PH")) {
        return null
    }
    for (r in ruleList) {
        if (matchOneRule(r, calendar)) {
            return true
        }
    }

    return false
}

fun getFullPoiPhotoUrl(url: String): String {
    return "$POI_PHOTO_BASE_URL$url"
}

fun List<Poi>.sortByAlphabet(): List<Poi> {
    return sortedWith { o1, o2 -> compareValues(o1.name.default, o2.name.default) }
}

/**
 * Each compared POI's floor must be a key in floorMap, or the !! throws. Two non-negative ordinals
 * sort ascending; otherwise the difference is reversed, so -1 comes before -2 and 1 before -1.
 */
private fun sortByFloorOrdinal(list: List<Poi>, floorMap: Map<String, Int>): List<Poi> {
    return list.sortedWith { o1, o2 ->
        val order1 = floorMap[o1.floor]!!
        val order2 = floorMap[o2.floor]!!
        if (order1 >= 0 && order2 >= 0) {
            order1 - order2

        } else {
            order2 - order1
        }
    }
}

/**
 * The comparison that ComparatorWrapper (kind 0) delegates to.
 */
fun <T> compareWith(comparison: (T, T) -> Int, a: T, b: T): Int = comparison(a, b)
