/*
 * Converts rectangular bounds between three representations: map-API LatLngBounds, the services
 * Bbox and Mapbox LatLngBounds. The northeast corner supplies the maximum latitude and longitude,
 * and the southwest corner the minimums.
 */
package com.bramerel.dropin.core.utils;

import com.bramerel.map.mapxusmap.api.map.model.LatLng;
import com.bramerel.map.mapxusmap.api.map.model.LatLngBounds;
import com.bramerel.map.mapxusmap.api.services.model.Bbox;

public class LatLngBoundUtils {

  public static Bbox convertToBbox(LatLngBounds latLngBounds) {
    LatLng ne = latLngBounds.northeast;
    LatLng sw = latLngBounds.southwest;
    Bbox box = new Bbox();
    box.setMaxLat(ne.latitude);
    box.setMaxLon(ne.longitude);
    box.setMinLat(sw.latitude);
    box.setMinLon(sw.longitude);

    return box;
  }

  public static com.mapbox.mapboxsdk.geometry.LatLngBounds convertToMapboxLatLngBounds(Bbox bbox){
    // Mapbox's from takes north, east, south and west in that order, which is why the two max
    // values come before the two min values.
    return com.mapbox.mapboxsdk.geometry.LatLngBounds.from(bbox.getMaxLat(), bbox.getMaxLon(), bbox.getMinLat(), bbox.getMinLon());
  }
}
