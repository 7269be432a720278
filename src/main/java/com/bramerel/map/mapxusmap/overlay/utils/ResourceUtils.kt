/*
 * Builds maps from image name to bitmap for the route icons. The names match the connector icon
 * values FeatureUtils writes, plus "start-marker", "end-marker" and an arrow image.
 * getDefaultImageMap decodes bundled drawables. getChangedImageMap copies only the icons that are
 * set on a RoutePainterResource. Both return a new HashMap on each call, so callers can merge or
 * change the result without affecting later calls.
 */
package com.bramerel.map.mapxusmap.overlay.utils

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import com.mapbox.mapboxsdk.utils.BitmapUtils
import com.bramerel.map.mapxusmap.R
import com.bramerel.map.mapxusmap.overlay.model.RoutePainterResource
import androidx.core.content.res.ResourcesCompat

internal object ResourceUtils {
    /**
     * Loads the drawable with no theme and converts it to a bitmap. Callers skip a null result, so
     * a missing conversion leaves that image name out of the map.
     */
    private fun drawableResToBitmap(resources: Resources, iconId: Int): Bitmap? {
        return BitmapUtils.getBitmapFromDrawable(
            ResourcesCompat.getDrawable(
                resources,
                iconId,
                null
            )
        )
    }

    /**
     * Each null icon leaves its name absent rather than mapped to null, so an empty resource
     * yields an empty map. "east-blue-arrow-01" is the only name here with no entry in
     * getDefaultImageMap.
     */
    fun getChangedImageMap(routePainterResource: RoutePainterResource): HashMap<String, Bitmap> {
        val map = hashMapOf<String, Bitmap>()
        routePainterResource.arrowIcon?.let {
            map["east-blue-arrow-01"] = it
        }
        routePainterResource.elevatorUpIcon?.let {
            map["elevator_up"] = it
        }
        routePainterResource.elevatorDownIcon?.let {
            map["elevator_down"] = it
        }
        routePainterResource.escalatorUpIcon?.let {
            map["escalator_up"] = it
        }
        routePainterResource.escalatorDownIcon?.let {
            map["escalator_down"] = it
        }
        routePainterResource.rampUpIcon?.let {
            map["ramp_up"] = it
        }
        routePainterResource.rampDownIcon?.let {
            map["ramp_down"] = it
        }
        routePainterResource.stairsUpIcon?.let {
            map["stairs_up"] = it
        }
        routePainterResource.stairsDownIcon?.let {
            map["stairs_down"] = it
        }
        routePainterResource.startIcon?.let {
            map["start-marker"] = it
        }
        routePainterResource.endIcon?.let {
            map["end-marker"] = it
        }
        routePainterResource.buildingGateIcon?.let {
            map["building_gate"] = it
        }
        return map
    }

    /**
     * 获取默认的图标Map
     */
    fun getDefaultImageMap(context: Context): HashMap<String, Bitmap> {
        // Every call decodes all eleven drawables again. The start and end markers come from the
        // green and red marker drawables, and "building_gate" comes from gate_building.
        val map = hashMapOf<String, Bitmap>()
        drawableResToBitmap(context.resources, R.drawable.elevator_up)?.let {
            map["elevator_up"] = it
        }
        drawableResToBitmap(context.resources, R.drawable.elevator_down)?.let {
            map["elevator_down"] = it
        }
        drawableResToBitmap(context.resources, R.drawable.escalator_up)?.let {
            map["escalator_up"] = it
        }
        drawableResToBitmap(context.resources, R.drawable.escalator_down)?.let {
            map["escalator_down"] = it
        }
        drawableResToBitmap(context.resources, R.drawable.ramp_up)?.let {
            map["ramp_up"] = it
        }
        drawableResToBitmap(context.resources, R.drawable.ramp_down)?.let {
            map["ramp_down"] = it
        }
        drawableResToBitmap(context.resources, R.drawable.stairs_up)?.let {
            map["stairs_up"] = it
        }
        drawableResToBitmap(context.resources, R.drawable.stairs_down)?.let {
            map["stairs_down"] = it
        }
        drawableResToBitmap(context.resources, R.drawable.green_marker)?.let {
            map["start-marker"] = it
        }
        drawableResToBitmap(context.resources, R.drawable.red_marker)?.let {
            map["end-marker"] = it
        }
        drawableResToBitmap(context.resources, R.drawable.gate_building)?.let {
            map["building_gate"] = it
        }
        return map
    }
}
