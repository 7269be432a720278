/*
 * Turns requests to show a venue, building or floor into a camera fit to that place's bounding
 * box, plus a building and floor selection handed to BuildingFloorSelector. Each entry point first
 * drops an empty or blank id. It then either works from buildings and venues already held in
 * BramerelMapState or starts an asynchronous detail search, whose listener carries on the same
 * path after the call has returned. Building requests converge on moveToBuilding, which resolves
 * the floor and hands off to moveCameraToBounds. The controller only reads BramerelMapState and
 * leaves selection to the selector.
 */
package com.bramerel.map.mapxusmap;

import android.text.TextUtils;

import com.mapbox.mapboxsdk.camera.CameraUpdate;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.bramerel.map.mapxusmap.api.map.model.CameraPosition;
import com.bramerel.map.mapxusmap.api.map.model.IndoorBuilding;
import com.bramerel.map.mapxusmap.api.map.model.Venue;
import com.bramerel.map.mapxusmap.api.services.BuildingSearch;
import com.bramerel.map.mapxusmap.api.services.VenueSearch;
import com.bramerel.map.mapxusmap.api.services.model.Bbox;
import com.bramerel.map.mapxusmap.api.services.model.DetailSearchOption;
import com.bramerel.map.mapxusmap.api.services.model.building.BuildingDetailResult;
import com.bramerel.map.mapxusmap.api.services.model.building.FloorInfo;
import com.bramerel.map.mapxusmap.api.services.model.building.IndoorBuildingInfo;
import com.bramerel.map.mapxusmap.api.services.model.venue.VenueInfo;
import com.bramerel.map.mapxusmap.api.services.model.venue.VenueResult;
import androidx.core.graphics.Insets;
import com.bramerel.map.mapxusmap.impl.MapboxMapViewProvider;
import com.bramerel.map.mapxusmap.model.BramerelMapState;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * Moves the map camera to venues, buildings and floors and selects the
 * matching building and floor.
 * Move modes: 0 selects without moving the camera, 1 animates, 2 moves at once.
 */
public final class BramerelCameraController {

    public static final Companion COMPANION = new Companion();

    public static final String TAG = "BramerelCamera";

    public final BuildingFloorSelector selector;
    public final MapboxMapViewProvider mapboxMapViewProvider;
    public final MapboxMap mapboxMap;
    public final BramerelMapState mapState;
    /**
     * May be null, since the constructor does not check it; moveCameraToBounds then goes ahead as
     * if the view were alive, and only a non-null destroyed view stops it.
     */
    public final MapView mapView;

    public BramerelCameraController(BuildingFloorSelector selector,
                                   MapboxMapViewProvider mapboxMapViewProvider,
                                   MapboxMap mapboxMap,
                                   BramerelMapState mapState,
                                   MapView mapView) {
        Intrinsics.checkNotNullParameter(selector, "selector");
        Intrinsics.checkNotNullParameter(mapboxMapViewProvider, "mapboxMapViewProvider");
        Intrinsics.checkNotNullParameter(mapboxMap, "mapboxMap");
        Intrinsics.checkNotNullParameter(mapState, "bramerelMapState");
        this.selector = selector;
        this.mapboxMapViewProvider = mapboxMapViewProvider;
        this.mapboxMap = mapboxMap;
        this.mapState = mapState;
        this.mapView = mapView;
    }

    // Hands a building detail search result back to moveToBuilding
    public final class BuildingDetailListener extends BuildingSearch.BuildingSearchResultListenerAdapter {
        /**
         * Carried unchanged from the request into the asynchronous callback; callers pass an empty
         * string when no floor was asked for.
         */
        public final String floorName;
        public final int moveMode;
        /**
         * May be null; moveToBuilding replaces null with Insets.NONE before the camera update is
         * built.
         */
        public final Insets zoomInsets;

        public BuildingDetailListener(String floorName, int moveMode, Insets zoomInsets) {
            Intrinsics.checkNotNullParameter(floorName, "floorName");
            this.floorName = floorName;
            this.moveMode = moveMode;
            this.zoomInsets = zoomInsets;
        }

        /**
         * Copies the result into a new IndoorBuilding because moveToBuilding reads venue id,
         * floors, building id, default floor, ground floor and bbox from that type. A result
         * without building info is dropped with no further callback. Building info missing its
         * floors, venue id, building id or bbox makes moveToBuilding throw NullPointerException.
         */
        @Override
        public void onGetBuildingDetailResult(BuildingDetailResult buildingDetailResult) {
            Intrinsics.checkNotNullParameter(buildingDetailResult, "buildingDetailResult");
            IndoorBuildingInfo buildingDetail = buildingDetailResult.getIndoorBuildingInfo();
            if (buildingDetail != null) {
                IndoorBuilding indoorBuilding = new IndoorBuilding();
                indoorBuilding.setVenueId(buildingDetail.getVenueId());
                indoorBuilding.setFloors(buildingDetail.getFloors());
                indoorBuilding.setBuildingId(buildingDetail.getBuildingId());
                indoorBuilding.setDefaultDisplayFloorId(buildingDetail.getDefaultDisplayFloorId());
                indoorBuilding.setGroundFloor(buildingDetail.getGroundFloor());
                indoorBuilding.setBbox(buildingDetail.getBbox());
                moveToBuilding(indoorBuilding, floorName, moveMode, zoomInsets);
            }
        }
    }

    public static final class Companion {
        public Companion() {}
    }

    /**
     * Looks the floor up by code among the floors of the building currently shown, then moves to
     * it by id with the same mode and insets. With no building shown, no floor list, no match, or
     * a match whose id is null, the call does nothing.
     */
    public final void moveToFloorByCode(String floorName, int moveMode, Insets zoomInsets) {
        Intrinsics.checkNotNullParameter(floorName, "floorName");
        Objects.toString(zoomInsets);
        IndoorBuilding currentBuilding = mapState.getIndoorBuilding();
        if (currentBuilding != null) {
            currentBuilding.getBuildingId();
        }
        Objects.toString(mapState.getSelectedFloor());
        if (TextUtils.isEmpty(floorName)) {
            return;
        }
        // The first floor whose code equals floorName exactly wins; for example, floors coded B1,
        // G and 1 with floorName "G" forward G's id to moveToFloorId.
        IndoorBuilding shownBuilding = mapState.getIndoorBuilding();
        if (shownBuilding != null) {
            List<FloorInfo> floors = shownBuilding.getFloors();
            if (floors != null) {
                FloorInfo floorInfo = null;
                Iterator<FloorInfo> iterator = floors.iterator();
                while (iterator.hasNext()) {
                    FloorInfo candidate = iterator.next();
                    if (Intrinsics.areEqual(candidate.getCode(), floorName)) {
                        floorInfo = candidate;
                        break;
                    }
                }
                if (floorInfo != null) {
                    String floorId = floorInfo.getId();
                    if (floorId != null) {
                        moveToFloorId(floorId, moveMode, zoomInsets);
                    }
                }
            }
        }
    }

    /**
     * Moves to a floor known only by id. Mode 0 skips the search and gives the selector only the
     * floor id, with building id and floor name empty. Other modes search for the building that
     * owns the floor and fit the camera to that building's bbox.
     */
    public final void moveToFloorId(String floorId, int moveMode, Insets zoomInsets) {
        Intrinsics.checkNotNullParameter(floorId, "floorId");
        Objects.toString(zoomInsets);
        IndoorBuilding currentBuilding = mapState.getIndoorBuilding();
        if (currentBuilding != null) {
            currentBuilding.getBuildingId();
        }
        Objects.toString(mapState.getSelectedFloor());
        // A blank id, including one made only of whitespace, ends the call with no effect.
        if ((!StringsKt.isBlank(floorId) ? floorId : null) != null) {
            if (moveMode == 0) {
                selectBuildingFloor("", "", floorId);
                return;
            }
            // The listener runs after the search returns, so the camera moves after this method
            // has returned. A null result, or one without building info, is ignored.
            BuildingSearchImpl buildingSearchImpl = new BuildingSearchImpl();
            buildingSearchImpl.setBuildingSearchResultListener(new BuildingSearch.BuildingSearchResultListenerAdapter() {
                @Override
                public void onGetBuildingDetailResult(BuildingDetailResult buildingDetailResult) {
                    if (buildingDetailResult != null) {
                        IndoorBuildingInfo indoorBuildingInfo = buildingDetailResult.getIndoorBuildingInfo();
                        if (indoorBuildingInfo != null) {
                            // The floor's ordinal, not its code, reaches moveCameraToBounds as
                            // floorCode and from there the selector. When the id is not among the
                            // returned floors, the ordinal falls back to "0".
                            String ordinal = FloorResolver.getOrdinalById(indoorBuildingInfo.getFloors(), floorId);
                            if (ordinal == null) {
                                ordinal = "0";
                            }
                            String buildingId = indoorBuildingInfo.getBuildingId();
                            // A missing building id or bbox in the result throws
                            // NullPointerException inside the callback.
                            Intrinsics.checkNotNullExpressionValue(buildingId, "buildingId");
                            Bbox bbox = indoorBuildingInfo.getBbox();
                            Intrinsics.checkNotNullExpressionValue(bbox, "bbox");
                            // Null insets become Insets.NONE, so the bounds are fitted with no
                            // padding.
                            moveCameraToBounds(ordinal, buildingId, bbox, moveMode,
                                    zoomInsets == null ? Insets.NONE : zoomInsets);
                        }
                    }
                }
            });
            buildingSearchImpl.searchByFloorId(floorId);
        }
    }

    /**
     * Moves to a venue's default building, or to the venue's own bbox when it has none. Mode 0
     * works only from venues already cached in BramerelMapState and does nothing for an unknown
     * id. Other modes fetch the venue detail first.
     */
    public final void moveToVenue(String venueId, int moveMode, Insets zoomInsets) {
        Intrinsics.checkNotNullParameter(venueId, "venueId");
        Objects.toString(zoomInsets);
        IndoorBuilding currentBuilding = mapState.getIndoorBuilding();
        if (currentBuilding != null) {
            currentBuilding.getBuildingId();
        }
        Objects.toString(mapState.getSelectedFloor());
        if (StringsKt.isBlank(venueId)) {
            return;
        }
        if (zoomInsets == null) {
            zoomInsets = Insets.NONE;
        }
        if (moveMode == 0) {
            Venue venue = mapState.getAllVenues().get(venueId);
            if (venue != null) {
                String defaultDisplayBuildingId = venue.getDefaultDisplayBuildingId();
                // Without a default display building, the first id in venueBuildingIds is used. An
                // empty array gives null, and the check below then throws NullPointerException.
                if (defaultDisplayBuildingId == null) {
                    String[] venueBuildingIds = venue.getVenueBuildingIds();
                    Intrinsics.checkNotNullExpressionValue(venueBuildingIds, "targetVenue.venueBuildingIds");
                    defaultDisplayBuildingId = ArraysKt.firstOrNull(venueBuildingIds);
                }
                Intrinsics.checkNotNullExpressionValue(defaultDisplayBuildingId, "targetBuildingId");
                // Mode 0 is passed on, so moveToBuildingId also resolves the building from the
                // cache and does nothing if the building is absent or has no floors.
                moveToBuildingId(defaultDisplayBuildingId, moveMode, zoomInsets);
                return;
            }
            return;
        }
        VenueSearch venueSearchNewInstance = VenueSearch.newInstance();
        // Copied into an effectively final local so the lambda can capture the insets after the
        // null replacement above.
        Insets venueZoomInsets = zoomInsets;
        venueSearchNewInstance.setVenueSearchResultListener(venueResult -> {
            Intrinsics.checkNotNullParameter(this, "this$0");
            Intrinsics.checkNotNullParameter(venueZoomInsets, "$zoomInsets");
            Intrinsics.checkNotNullParameter(venueResult, "venueResult");
            List<VenueInfo> venueInfoList = venueResult.getVenueInfoList();
            if (venueInfoList != null) {
                // Only the first venue in the result is used; a null or empty list ends the
                // callback with no effect.
                VenueInfo venueInfo = CollectionsKt.firstOrNull(venueInfoList);
                if (venueInfo != null) {
                    String defaultBuilding = venueInfo.getDefaultBuilding();
                    if (defaultBuilding != null) {
                        // With a default building the request becomes a building request, which
                        // for modes 1 and 2 starts a second search, for the building detail.
                        moveToBuildingId(defaultBuilding, moveMode, venueZoomInsets);
                        return;
                    }
                    // Without a default building the camera fits the venue bbox directly. Max
                    // latitude and longitude give the north-east corner, min values the
                    // south-west, and the insets become left, top, right and bottom padding. No
                    // building or floor is selected here, and building auto switch is left as it
                    // is.
                    CameraUpdate cameraUpdateNewLatLngBounds = CameraUpdateFactory.newLatLngBounds(
                            LatLngBounds.Companion.from(
                                    venueInfo.getBbox().getMaxLat().doubleValue(),
                                    venueInfo.getBbox().getMaxLon().doubleValue(),
                                    venueInfo.getBbox().getMinLat().doubleValue(),
                                    venueInfo.getBbox().getMinLon().doubleValue()
                            ),
                            venueZoomInsets.left, venueZoomInsets.top, venueZoomInsets.right, venueZoomInsets.bottom
                    );
                    // Mode 1 animates over 1800 ms and mode 2 jumps; any other mode leaves the
                    // camera where it is.
                    if (moveMode != 1) {
                        if (moveMode == 2) {
                            mapboxMap.moveCamera(cameraUpdateNewLatLngBounds);
                        }
                    } else {
                        mapboxMap.animateCamera(cameraUpdateNewLatLngBounds, 1800);
                    }
                }
            }
        });
        DetailSearchOption detailSearchOptionId = new DetailSearchOption().id(venueId);
        venueSearchNewInstance.searchVenueDetail(detailSearchOptionId);
    }

    /**
     * Bearing, tilt and zoom are copied from the Mapbox camera, and the target is converted by
     * LatLngConverter or left null. Floor code and floor id come from the floor selected in
     * BramerelMapState; both are null when no floor is selected.
     */
    public final CameraPosition getCameraPosition() {
        com.mapbox.mapboxsdk.camera.CameraPosition cameraPosition = mapboxMap.getCameraPosition();
        Intrinsics.checkNotNullExpressionValue(cameraPosition, "mapboxMap.cameraPosition");
        CameraPosition.Builder builderTilt = new CameraPosition.Builder()
                .bearing(cameraPosition.bearing)
                .target(cameraPosition.target != null ? LatLngConverter.toBramerelLatLng(cameraPosition.target) : null)
                .tilt(cameraPosition.tilt)
                .zoom(cameraPosition.zoom);
        FloorInfo selectedFloor = mapState.getSelectedFloor();
        String code = selectedFloor != null ? selectedFloor.getCode() : null;
        CameraPosition.Builder builderFloor = builderTilt.floor(code);
        CameraPosition.Builder builderFloorId = builderFloor
                .floorId(selectedFloor != null ? selectedFloor.getId() : null);
        String indoorBuildingId = mapState.getIndoorBuildingId();
        // A missing building id becomes an empty string rather than null in the returned position.
        if (indoorBuildingId == null) {
            indoorBuildingId = "";
        }
        CameraPosition cameraPositionBuild = builderFloorId.buildingId(indoorBuildingId).build();
        Intrinsics.checkNotNullExpressionValue(cameraPositionBuild, "Builder()\n              …\n                .build()");
        return cameraPositionBuild;
    }

    /**
     * Moves to a building by id with no specific floor, so moveToBuilding picks the floor by its
     * default rules. Mode 0 uses only the cached building and does nothing when the building is
     * not cached or its floor list is null; there is no fallback search.
     */
    public final void moveToBuildingId(String buildingId, int moveMode, Insets zoomInsets) {
        Intrinsics.checkNotNullParameter(buildingId, "buildingId");
        Objects.toString(zoomInsets);
        IndoorBuilding currentBuilding = mapState.getIndoorBuilding();
        if (currentBuilding != null) {
            currentBuilding.getBuildingId();
        }
        Objects.toString(mapState.getSelectedFloor());
        if (StringsKt.isBlank(buildingId)) {
            return;
        }
        if (moveMode == 0) {
            IndoorBuilding indoorBuilding = mapState.getAllBuildings().get(buildingId);
            if (indoorBuilding != null) {
                if (indoorBuilding.getFloors() != null) {
                    moveToBuilding(indoorBuilding, "", moveMode, zoomInsets);
                    return;
                }
                return;
            }
            return;
        }
        // Modes other than 0 always fetch the building detail, even when the building is already
        // cached; the empty floorName asks for the default floor.
        BuildingSearchImpl buildingSearchImpl = new BuildingSearchImpl();
        buildingSearchImpl.setBuildingSearchResultListener(new BuildingDetailListener("", moveMode, zoomInsets));
        DetailSearchOption detailSearchOptionId = new DetailSearchOption().id(buildingId);
        Intrinsics.checkNotNullExpressionValue(detailSearchOptionId, "DetailSearchOption().id(buildingId)");
        buildingSearchImpl.searchBuildingDetail(detailSearchOptionId);
    }

    /**
     * Resolves the floor to show and fits the camera to the building's bbox.
     * FloorResolver.resolveFloorCode receives the requested floorName, the floors, an ordinal
     * cached for this building or venue, the default display floor id, the venue's default display
     * ordinal and the ground floor. venueId, floors, buildingId and bbox must be non-null, or
     * NullPointerException is thrown before the camera moves.
     */
    public final void moveToBuilding(IndoorBuilding indoorBuilding, String floorName, int moveMode, Insets zoomInsets) {
        String venueId = indoorBuilding.getVenueId();
        Intrinsics.checkNotNullExpressionValue(venueId, "indoorBuilding.venueId");
        List<FloorInfo> floors = indoorBuilding.getFloors();
        Intrinsics.checkNotNull(floors);
        String buildingId = indoorBuilding.getBuildingId();
        Intrinsics.checkNotNullExpressionValue(buildingId, "indoorBuilding.buildingId");
        String strResolveDefaultFloorId = resolveDefaultFloorId(venueId, floors, buildingId);
        String defaultDisplayFloorId = indoorBuilding.getDefaultDisplayFloorId();
        String defaultDisplayOrdinal = null;
        // The venue's default display ordinal is used only in floor switch mode 101 and only when
        // the venue is cached. A blank ordinal becomes null; a non-blank one is passed on.
        if (mapState.getFloorSwitchMode() == 101) {
            Venue venue = mapState.getAllVenues().get(indoorBuilding.getVenueId());
            if (venue != null && (defaultDisplayOrdinal = venue.getDefaultDisplayOrdinal()) != null && !(!StringsKt.isBlank(defaultDisplayOrdinal))) {
                defaultDisplayOrdinal = null;
            }
        }
        String resolvedFloorCode = FloorResolver.resolveFloorCode(
                floorName, floors, strResolveDefaultFloorId, defaultDisplayFloorId, defaultDisplayOrdinal,
                indoorBuilding.getGroundFloor());
        Objects.toString(indoorBuilding.getBbox());
        Bbox bbox = indoorBuilding.getBbox();
        Intrinsics.checkNotNullExpressionValue(bbox, "indoorBuilding.bbox");
        // Null insets become Insets.NONE because moveCameraToBounds reads the four padding values
        // directly.
        if (zoomInsets == null) {
            zoomInsets = Insets.NONE;
        }
        moveCameraToBounds(resolvedFloorCode, buildingId, bbox, moveMode, zoomInsets);
    }

    /**
     * Moves to a building and optionally a named floor, preferring building data already in
     * BramerelMapState. The cache is used only while some building is shown. If the shown
     * building's id matches, that building is used; otherwise allBuildings is searched, but only
     * when it holds more than one building. With nothing shown, nothing found, or no floor list,
     * the building detail is fetched instead. A null floorName is passed on as an empty string.
     */
    public final void moveToBuildingOrFloor(String buildingId, String floorName, int moveMode, Insets zoomInsets) {
        Intrinsics.checkNotNullParameter(buildingId, "buildingId");
        Objects.toString(zoomInsets);
        IndoorBuilding currentBuilding = mapState.getIndoorBuilding();
        if (currentBuilding != null) {
            currentBuilding.getBuildingId();
        }
        Objects.toString(mapState.getSelectedFloor());
        // This check uses isEmpty rather than isBlank, so an id made of spaces goes on to the
        // cache lookup and the search.
        if (TextUtils.isEmpty(buildingId)) {
            return;
        }
        IndoorBuilding indoorBuilding = mapState.getIndoorBuilding();
        IndoorBuilding targetBuilding = null;
        if (indoorBuilding != null) {
            IndoorBuilding shownBuilding = mapState.getIndoorBuilding();
            if (Intrinsics.areEqual(buildingId, shownBuilding != null ? shownBuilding.getBuildingId() : null)) {
                targetBuilding = mapState.getIndoorBuilding();
            } else if (mapState.getAllBuildings().size() > 1) {
                targetBuilding = mapState.getAllBuildings().get(buildingId);
            }
        }
        if (targetBuilding != null && targetBuilding.getFloors() != null) {
            moveToBuilding(targetBuilding, floorName == null ? "" : floorName, moveMode, zoomInsets);
        } else {
            BuildingSearchImpl buildingSearchImpl = new BuildingSearchImpl();
            buildingSearchImpl.setBuildingSearchResultListener(new BuildingDetailListener(floorName == null ? "" : floorName, moveMode, zoomInsets));
            DetailSearchOption detailSearchOptionId = new DetailSearchOption().id(buildingId);
            Intrinsics.checkNotNullExpressionValue(detailSearchOptionId, "DetailSearchOption().id(buildingId)");
            buildingSearchImpl.searchBuildingDetail(detailSearchOptionId);
        }
    }

    /**
     * Shared final step of the building and floor moves: it selects the building and floor, then
     * fits the bbox inside the insets. A non-null destroyed MapView ends the call before anything
     * is selected. Mode 0 selects only. Modes 1 and 2 turn building auto switch off, select, then
     * animate over 1800 ms or jump. Any other mode value does nothing.
     */
    public final void moveCameraToBounds(String floorCode, String buildingId, Bbox bbox, int moveMode, Insets zoomInsets) {
        MapView mapView = this.mapView;
        if (mapView != null && mapView.isDestroyed()) {
            return;
        }
        // Building auto switch is turned off while the camera moves and back on once it stops
        MapboxMap.CancelableCallback autoSwitchCallback = new MapboxMap.CancelableCallback() {
            @Override
            public void onCancel() {
                mapboxMapViewProvider.setBuildingAutoSwitch(true);
            }

            @Override
            public void onFinish() {
                mapboxMapViewProvider.setBuildingAutoSwitch(true);
            }
        };
        CameraUpdate cameraUpdateNewLatLngBounds = CameraUpdateFactory.newLatLngBounds(
                LatLngBounds.Companion.from(
                        bbox.getMaxLat().doubleValue(),
                        bbox.getMaxLon().doubleValue(),
                        bbox.getMinLat().doubleValue(),
                        bbox.getMinLon().doubleValue()
                ),
                zoomInsets.left,
                zoomInsets.top,
                zoomInsets.right,
                zoomInsets.bottom
        );
        if (moveMode != 0) {
            if (moveMode != 1) {
                if (moveMode == 2) {
                    // Auto switch is off before the selection is made and before the move starts.
                    // The callback, on finish or cancel, is the only place in this class that
                    // turns it back on.
                    mapboxMapViewProvider.setBuildingAutoSwitch(false);
                    selectBuildingFloor(buildingId, floorCode, null);
                    mapboxMap.moveCamera(cameraUpdateNewLatLngBounds, autoSwitchCallback);
                }
            } else {
                mapboxMapViewProvider.setBuildingAutoSwitch(false);
                selectBuildingFloor(buildingId, floorCode, null);
                mapboxMap.animateCamera(cameraUpdateNewLatLngBounds, 1800, autoSwitchCallback);
            }
        } else {
            selectBuildingFloor(buildingId, floorCode, null);
        }
    }

    /**
     * Returns a cached floor ordinal, not a floor id. In floor switch mode 101 the cache is keyed
     * by venue id, otherwise by building id. The cached value is returned only when
     * FloorResolver.hasOrdinal reports it among the given floors; otherwise the result is null.
     */
    public final String resolveDefaultFloorId(String venueId, List<? extends FloorInfo> floors, String buildingId) {
        if (mapState.getFloorSwitchMode() == 101) {
            String cachedOrdinal = mapState.getVenueIdToFloorOrdinalCache().get(venueId);
            if (cachedOrdinal != null && FloorResolver.hasOrdinal(floors, cachedOrdinal)) {
                return cachedOrdinal;
            }
            return null;
        }
        String cachedOrdinal = mapState.getBuildingIdToFloorOrdinalCache().get(buildingId);
        if (cachedOrdinal != null && FloorResolver.hasOrdinal(floors, cachedOrdinal)) {
            return cachedOrdinal;
        }
        return null;
    }

    /**
     * Only place where this class passes a selection to the selector. moveToFloorId's mode 0
     * passes an empty building id and name with a floor id, while moveCameraToBounds passes a null
     * floor id.
     */
    public final void selectBuildingFloor(String buildingId, String floorName, String floorId) {
        selector.select(buildingId, floorName, floorId);
    }
}
