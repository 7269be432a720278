/*
 * Turns a Mapbox LatLng into this package's LatLng by copying its latitude and longitude into a
 * new object.
 */
package com.bramerel.map.mapxusmap;

import com.bramerel.map.mapxusmap.api.map.model.LatLng;

import kotlin.jvm.internal.Intrinsics;

public final class LatLngConverter {

    public static final LatLngConverter INSTANCE;

    static {
        LatLngConverter instance = new LatLngConverter();
        INSTANCE = instance;
    }

    public static final LatLng toBramerelLatLng(com.mapbox.mapboxsdk.geometry.LatLng latLng) {
        Intrinsics.checkNotNullParameter(latLng, "latLng");
        return new LatLng(latLng.getLatitude(), latLng.getLongitude());
    }
}
