/*
 * Applies start-up map options by picking one target: a POI id starts a detail search whose result
 * selects the POI's floor and moves the camera, while a floor, building or venue id calls the
 * matching select method on the map facade directly. The inner listener keeps the requested zoom
 * and uses the outer instance's map and facade when the search result arrives.
 */
package com.bramerel.map.mapxusmap;

import androidx.annotation.NonNull;

import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.bramerel.map.mapxusmap.api.map.model.BramerelMapOptions;
import com.bramerel.map.mapxusmap.api.services.PoiSearch;
import com.bramerel.map.mapxusmap.api.services.model.DetailSearchOption;
import com.bramerel.map.mapxusmap.api.services.model.poi.PoiDetailResult;
import com.bramerel.map.mapxusmap.api.services.model.poi.PoiInfo;
import kotlin.text.StringsKt;

/**
 * 调用MapxusMap的API，实现MapxusMap参数的实际配置。
 * 
 *
 */
public final class MapOptionsApplier {
    public final MapboxMap mapboxMap;
    /**
     * May be null; each use in this class checks it, but the POI camera move still happens without
     * it.
     */
    public final BramerelMapImpl bramerelMap;

    public MapOptionsApplier(MapboxMap mapboxMap, BramerelMapImpl bramerelMap) {
        this.mapboxMap = mapboxMap;
        this.bramerelMap = bramerelMap;
    }

    /**
     * Only the first present id is used, in this order: POI, floor, building, venue. An id counts
     * as absent when it is null or blank.
     */
    public void applyOptions(@NonNull BramerelMapOptions bramerelMapOptions) {
        String poiId = bramerelMapOptions.getPoiId();

        if (poiId == null || StringsKt.isBlank(poiId)) {
            String floorId = bramerelMapOptions.getFloorId();

            if (floorId == null || StringsKt.isBlank(floorId)) {
                String buildingId = bramerelMapOptions.getBuildingId();

                if (buildingId == null || StringsKt.isBlank(buildingId)) {
                    String venueId = bramerelMapOptions.getVenueId();

                    // Nothing is selected when bramerelMap is null or no id is present.
                    if (venueId != null && !StringsKt.isBlank(venueId) && bramerelMap != null) {
                        bramerelMap.selectVenueById(bramerelMapOptions.getVenueId());
                    }
                } else {
                    if (bramerelMap != null) {
                        bramerelMap.selectBuildingById(bramerelMapOptions.getBuildingId());
                    }
                }
            } else {
                if (bramerelMap != null) {
                    bramerelMap.selectFloorById(bramerelMapOptions.getFloorId());
                }
            }
        } else {
            // A new PoiSearch is made per call, and the floor selection and camera move happen in
            // the listener's callback, not in this method.
            PoiSearch poiSearch = PoiSearch.newInstance();
            // A null zoom is kept as null; the listener then keeps the camera's current zoom.
            Double zoomLevel = bramerelMapOptions.getZoomLevel();
            PoiDetailListener poiDetailListener = new PoiDetailListener(zoomLevel);
            poiSearch.setPoiSearchResultListener(poiDetailListener);
            DetailSearchOption option = new DetailSearchOption().id(poiId);
            poiSearch.searchPoiDetail(option);
        }
    }

    /**
     * Inner class, not static, so it reads mapboxMap and bramerelMap from the enclosing applier.
     */
    public final class PoiDetailListener extends PoiSearch.PoiSearchResultListenerAdapter {
        public final Double zoomLevel;

        public PoiDetailListener(Double zoomLevel) {
            this.zoomLevel = zoomLevel;
        }

        @Override
        public void onGetPoiDetailResult(@NonNull PoiDetailResult poiDetailResult) {
            PoiInfo poiInfo = poiDetailResult.getPoiInfo();

            // With no POI info in the result, neither the floor nor the camera changes.
            if (poiInfo == null) {
                return;
            }

            if (bramerelMap != null) {
                // The POI's floor is selected with mode 0 and no insets before the camera is
                // moved.
                bramerelMap.selectFloorById(poiInfo.getFloorId(), 0, null);
            }
            // Centers on the POI's latitude and longitude; if zoomLevel is null and the camera is
            // at zoom 17, the camera jumps to the POI at zoom 17, otherwise it uses the given
            // zoom.
            mapboxMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(poiInfo.getLocation().getLat().doubleValue(),
                poiInfo.getLocation().getLon().doubleValue()), zoomLevel == null ?
                mapboxMap.getCameraPosition().zoom : zoomLevel));
        }
    }
}
