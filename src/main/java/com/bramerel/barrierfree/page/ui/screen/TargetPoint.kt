package com.bramerel.barrierfree.page.ui.screen

import com.bramerel.map.mapxusmap.api.map.model.LatLng
import com.bramerel.map.mapxusmap.api.services.model.planning.InstructionDto
import com.bramerel.map.mapxusmap.api.services.model.planning.PathDto
import com.bramerel.map.mapxusmap.positioning.IndoorLocation

/**
 * Coordinates are [lon, lat] and are swapped into LatLng(lat, lon). The index is the last entry of
 * the first instruction's interval, clamped to the last coordinate. This overload skips the sign
 * and floor adjustments of the four-argument version.
 */
fun getTargetPoint(
    firstPath: PathDto?,
    naviInstructions: List<InstructionDto>?
): LatLng {
    // targetPoint 目标点
    val targetCoordinates = firstPath?.points?.coordinates
    val position = naviInstructions?.firstOrNull()?.interval?.lastOrNull() ?: 0
    val targetPoint = targetCoordinates?.let {
        if (position >= it.size) {
            it.lastOrNull()
        } else {
            it[position]
        }
    }
    return LatLng(targetPoint?.get(1) ?: 0.0, targetPoint?.get(0) ?: 0.0)
}

fun getTargetPoint(
    currentLastPath: PathDto?,
    indoorPoint: IndoorLocation?,
    firstPath: PathDto?,
    naviInstructions: List<InstructionDto>?
): LatLng {
    // targetPoint 目标点
    val targetCoordinates = firstPath?.points?.coordinates
    val firstInstruction = naviInstructions?.firstOrNull()
    val position = firstInstruction?.interval?.lastOrNull() ?: 0
    // A null coordinate list counts as size 0, so this branch is taken and yields null, which
    // becomes LatLng(0.0, 0.0).
    val targetPoint = if (position >= (targetCoordinates?.size ?: 0)) {
        targetCoordinates?.lastOrNull()
    } else {
        targetCoordinates?.get(position)
    }
    var latLng = LatLng(targetPoint?.get(1) ?: 0.0, targetPoint?.get(0) ?: 0.0)

    // sign 为 100 或 -100 时，取目标点在路线中的前一个点
    when (firstInstruction?.sign) {
        // For sign 100 or -100 the point just before the target in currentLastPath is used.
        // return@let ends the whole scan, so the first matching point wins.
        100, -100 -> {
            currentLastPath?.let {
                it.indoorPoints?.forEachIndexed { index, indoorLatLng ->
                    if (indoorLatLng.lat == targetPoint?.get(1) ?: 0.0 &&
                        indoorLatLng.lon == targetPoint?.get(0) ?: 0.0
                    ) {
                        it.indoorPoints?.getOrNull(index - 1)?.apply {
                            latLng = LatLng(this?.lat ?: 0.0, this?.lon ?: 0.0)
                        }
                        return@let
                    }
                }
            }
        }

        else -> {

        }
    }
    // 指令楼层与当前楼层不同时，从目标点往回找当前楼层上的最近路线点
    if (firstInstruction?.floor != null && firstInstruction?.floor != indoorPoint?.floor) {
        val idx: Int = currentLastPath?.indoorPoints?.indexOfFirst { indoorPoint1 ->
            indoorPoint1?.lat == targetPoint?.get(1) ?: 0.0 &&
                indoorPoint1.lon == targetPoint?.get(0) ?: 0.0
        }?.takeIf { it >= 0 } ?: 0
        val data = currentLastPath?.indoorPoints?.subList(0, idx)
        if (data != null) {
            data.reversed().forEach { indoorLatLng ->
                if (indoorLatLng?.floor == indoorPoint?.floor) {
                    // This is a non-local return from getTargetPoint, because forEach is inline.
                    return LatLng(indoorLatLng?.lat ?: 0.0, indoorLatLng?.lon ?: 0.0)
                }
            }
        }
    }
    return latLng
}
