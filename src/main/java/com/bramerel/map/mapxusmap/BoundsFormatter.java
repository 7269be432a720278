package com.bramerel.map.mapxusmap;

import com.bramerel.map.mapxusmap.api.map.model.LatLngBounds;

/**
 * Writes bounds as the bbox query value "minLon,minLat,maxLon,maxLat", longitude first like the
 * center value.
 */
public final class BoundsFormatter {

    public static String format(LatLngBounds bounds) {
        return bounds.southwest.longitude + "," + bounds.southwest.latitude + ","
                + bounds.northeast.longitude + "," + bounds.northeast.latitude;
    }
}
