/*
 * Implements the map facade by forwarding each call to shared collaborators: BramerelMapState
 * answers the getters, MapboxMapViewProvider redraws indoor content, BramerelCameraController
 * performs every select call and camera read, and two dispatchers hold listener registrations.
 * Location features depend on a LocationPlugin that only setLocationProvider creates, and
 * annotation features depend on a PointAnnotationLayerManager that only setUpAnnotationManager
 * creates. Until those setup calls run, the related methods silently do nothing and their getters
 * return null or 0, so callers must run setup first. onPause and onResume stop and restart
 * tracking only while the location component is enabled, and onDestroy disables it when location
 * permissions are granted and tears the annotation layer down.
 */
package com.bramerel.map.mapxusmap;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.graphics.Insets;

import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.bramerel.map.mapxusmap.api.map.BramerelMap;
import com.bramerel.map.mapxusmap.api.map.BramerelMapContext;
import com.bramerel.map.mapxusmap.api.map.interfaces.IBramerelMap;
import com.bramerel.map.mapxusmap.api.map.interfaces.IUiSettings;
import com.bramerel.map.mapxusmap.api.map.model.CameraPosition;
import com.bramerel.map.mapxusmap.api.map.model.IndoorBuilding;
import com.bramerel.map.mapxusmap.api.map.model.BramerelPointAnnotationOptions;
import com.bramerel.map.mapxusmap.api.map.model.Venue;
import com.bramerel.map.mapxusmap.api.map.model.overlay.BramerelPointAnnotation;
import com.bramerel.map.mapxusmap.api.services.model.building.FloorInfo;
import com.bramerel.map.mapxusmap.impl.MapboxMapViewProvider;
import com.bramerel.map.mapxusmap.model.BramerelMapState;
import com.bramerel.map.mapxusmap.positioning.IndoorLocationProvider;

import java.util.List;
import java.util.Map;

/**
 * Implementation of {@link IBramerelMap}.
 *
 */
public final class BramerelMapImpl implements IBramerelMap {

    /**
     * Map view handed to the camera controller, the location plugin and the annotation manager; it
     * is the only constructor argument not marked non-null.
     */
    public final MapView mapView;

    public final MapboxMap mapboxMap;

    /**
     * Returned as-is by getUiSettings; this class never changes it.
     */
    public final UiSettingsImpl uiSettings;

    /**
     * Null until the first setLocationProvider call; every location method checks it and does
     * nothing, or returns 0, while it is null.
     */
    public LocationPlugin locationManager;

    /**
     * Built in the constructor from the same provider, map, state and view this facade holds, so
     * selections it makes show up in mapState and therefore in this class's getters.
     */
    public final BramerelCameraController selectionController;


    /**
     * Holds the map click, long-click and indoor POI listeners; registrations are not stored in
     * this class.
     */
    public final MapListenerRegistry gestureListenerDispatcher;

    /**
     * Holds building, floor and central-building-collection listeners, and is also how the
     * annotation manager is subscribed to selection changes.
     */
    public final IndoorChangeDispatcher buildingListenerDispatcher;
    /**
     * Shared selection state that answers the getters; this class writes to it only in
     * isMaskNonSelectedSite and setFloorSwitchMode.
     */
    @NonNull
    public final BramerelMapState mapState;
    /**
     * Renders indoor content; the mask and floor-switch setters call selectIndoorFloor on it to
     * redraw the current floor after changing state.
     */
    public final MapboxMapViewProvider mapViewProvider;

    /**
     * The selector is not kept as a field; it only reaches the camera controller.
     * annotationLayerManager and locationManager stay null after construction.
     */
    public BramerelMapImpl(@NonNull MapboxMap mapboxMap,
                         MapView mapView,
                         @NonNull UiSettingsImpl uiSetting,
                         @NonNull MapboxMapViewProvider mapboxMapViewProvider,
                         @NonNull BuildingFloorSelector selector,
                         @NonNull BramerelMapState bramerelMapState,
                         @NonNull IndoorChangeDispatcher mapBuildingListenerDispatcher,
                         @NonNull MapListenerRegistry mapGestureListenerDispatcher) {
        this.mapboxMap = mapboxMap;
        this.mapView = mapView;
        this.uiSettings = uiSetting;
        this.mapViewProvider = mapboxMapViewProvider;
        this.mapState = bramerelMapState;
        this.buildingListenerDispatcher = mapBuildingListenerDispatcher;
        this.gestureListenerDispatcher = mapGestureListenerDispatcher;
        selectionController = new BramerelCameraController(selector, mapboxMapViewProvider, mapboxMap, bramerelMapState, mapView);
    }

    /**
     * Returns null rather than an empty list when setUpAnnotationManager has not run.
     */
    @Override
    public List<BramerelPointAnnotation> addBramerelPointAnnotations(List<BramerelPointAnnotationOptions> symbolMarkerOptionsList) {
        // The annotation manager is only available after it has been set up
        return annotationLayerManager != null ?
            annotationLayerManager.addAnnotations(symbolMarkerOptionsList) : null;
    }

    @Override
    @NonNull
    public IUiSettings getUiSettings() {
        return uiSettings;
    }

    /**
     * The flag is not stored here; isHiddenOutdoor reads its value from mapState instead.
     */
    @Override
    public void setHiddenOutdoor(boolean isHidden) {
        mapViewProvider.setIndoorVisibility(isHidden);
    }

    @Override
    public boolean isHiddenOutdoor() {
        return mapState.isHiddenOutdoor();
    }

    /**
     * Does nothing when the mask value is unchanged. With a building selected it reselects that
     * building's current floor so the new mask is redrawn; with none it passes the mask to
     * setIndoorEnabled, so switching from false to true with no building stores true and calls
     * setIndoorEnabled(true).
     */
    @Override
    public void isMaskNonSelectedSite(boolean isMask) {
        if (mapState.isMaskNonSelectedSite() != isMask) {
            mapState.setMaskNonSelectedSite(isMask);
            IndoorBuilding indoorBuilding = mapState.getIndoorBuilding();
            if (indoorBuilding != null) {
                mapViewProvider.selectIndoorFloor(indoorBuilding.getVenueId(), indoorBuilding.getBuildingId(),
                        mapState.getSelectedFloor());
            } else {
                mapViewProvider.setIndoorEnabled(isMask);
            }
        }
    }

    @Override
    public void setLocationProvider(@NonNull IndoorLocationProvider indoorLocationProvider) {
        // A new engine is built on every call, so calling this again replaces the engine the
        // plugin was using.
        IndoorLocationEngine indoorLocationEngine = new IndoorLocationEngine(indoorLocationProvider);
        indoorLocationEngine.stop();
        indoorLocationEngine.start();
        // Only the first call constructs the plugin, passing this facade to it; later calls reuse
        // it and give it the new engine and provider.
        if (locationManager != null) {
            locationManager.setIndoorLocationEngine(indoorLocationEngine);
            locationManager.attachProvider(indoorLocationProvider);
        } else {
            locationManager = new LocationPlugin(this, mapState, indoorLocationProvider, mapView, mapboxMap, indoorLocationEngine);
        }
    }

    /**
     * Ignored until setLocationProvider has run, so the provider must be set before location can
     * be enabled.
     */
    @Override
    public void setLocationEnabled(boolean isEnabled) {
        if (locationManager != null) {
            locationManager.setComponentEnabled(isEnabled);
        }
    }

    @Override
    public int getFollowUserMode() {
        // 0 is returned both before setLocationProvider and for whatever mode the plugin reports
        // as 0.
        return locationManager != null ? locationManager.getFollowMode() : 0;
    }

    /**
     * Dropped without error while no location provider is set.
     */
    @Override
    public void setFollowUserMode(int followMode) {
        if (locationManager != null) {
            locationManager.applyCameraMode(followMode);
        }
    }

    /**
     * Listeners added before setLocationProvider are discarded, not queued for later.
     */
    @Override
    public void addOnFollowUserModeChangedListener(BramerelMap.OnFollowUserModeChangedListener listener) {
        if (locationManager != null) {
            locationManager.addFollowListener(listener);
        }
    }

    @Override
    public void removeOnFollowUserModeChangedListener(BramerelMap.OnFollowUserModeChangedListener listener) {
        if (locationManager != null) {
            locationManager.removeFollowListener(listener);
        }
    }

    /**
     * Click listeners added before setUpAnnotationManager are discarded, not queued.
     */
    @Override
    public void addOnBramerelPointAnnotationClickListener(
        BramerelMap.OnBramerelPointAnnotationClickListener onBramerelPointAnnotationClickListener) {
        if (annotationLayerManager != null) {
            annotationLayerManager.addClickListener(onBramerelPointAnnotationClickListener);
        }
    }

    @Override
    public void removeOnBramerelPointAnnotationClickListener(
        BramerelMap.OnBramerelPointAnnotationClickListener onBramerelPointAnnotationClickListener) {
        if (annotationLayerManager != null) {
            annotationLayerManager.removeClickListener(onBramerelPointAnnotationClickListener);
        }
    }

    /**
     * Building and floor listeners go straight to the dispatcher, so unlike the location and
     * annotation methods they work in any call order.
     */
    @Override
    public void addOnBuildingChangeListener(BramerelMap.OnBuildingChangeListener indoorBuildingChangeListener) {
        buildingListenerDispatcher.addBuildingChangeListener(indoorBuildingChangeListener);
    }

    @Override
    public void removeOnBuildingChangeListener(BramerelMap.OnBuildingChangeListener indoorBuildingChangeListener) {
        buildingListenerDispatcher.removeBuildingChangeListener(indoorBuildingChangeListener);
    }

    @Override
    public void addOnFloorChangeListener(BramerelMap.OnFloorChangeListener indoorBuildingFloorChangeListener) {
        buildingListenerDispatcher.addFloorChangeListener(indoorBuildingFloorChangeListener);
    }

    @Override
    public void removeOnFloorChangeListener(BramerelMap.OnFloorChangeListener indoorBuildingFloorChangeListener) {
        buildingListenerDispatcher.removeFloorChangeListener(indoorBuildingFloorChangeListener);
    }

    @Override
    public void addOnFloorChangedListener(BramerelMap.OnFloorChangedListener indoorBuildingFloorChangedListener) {
        buildingListenerDispatcher.addFloorChangedListener(indoorBuildingFloorChangedListener);
    }

    @Override
    public void removeOnFloorChangedListener(BramerelMap.OnFloorChangedListener indoorBuildingFloorChangedListener) {
        buildingListenerDispatcher.removeFloorChangedListener(indoorBuildingFloorChangedListener);
    }

    @Override
    @Nullable
    public IndoorBuilding getCurrentIndoorBuilding() {
        return mapState.getIndoorBuilding();
    }

    @Override
    public void addOnCentralBuildingCollectionChangeListener(BramerelMap.OnCentralBuildingCollectionChangeListener onCentralBuildingCollectionChangeListener) {
        buildingListenerDispatcher.addCentralBuildingCollectionChangeListener(onCentralBuildingCollectionChangeListener);
    }

    @Override
    public void removeOnCentralBuildingCollectionChangeListener(BramerelMap.OnCentralBuildingCollectionChangeListener onCentralBuildingCollectionChangeListener) {
        buildingListenerDispatcher.removeCentralBuildingCollectionChangeListener(onCentralBuildingCollectionChangeListener);
    }

    /**
     * Both maps come straight from mapState and may be null.
     */
    @Override
    @Nullable
    public Map<String, IndoorBuilding> getBuildings() {
        return mapState.getAllBuildings();
    }

    @Override
    public Map<String, Venue> getVenues() {
        return mapState.getAllVenues();
    }

    @Override
    public String getSelectedVenueId() {
        return mapState.getVenueId();
    }

    @Override
    public String getSelectedBuildingId() {
        return mapState.getIndoorBuildingId();
    }

    /**
     * Returns only the floor code, or null when no floor is selected; getSelectedFloor returns the
     * whole FloorInfo from the same state.
     */
    @Override
    @Nullable
    public String getCurrentFloor() {
        FloorInfo floorInfo = mapState.getSelectedFloor();
        return floorInfo != null ? floorInfo.getCode() : null;
    }

    @Override
    @Nullable
    public FloorInfo getSelectedFloor() {
        return mapState.getSelectedFloor();
    }

    @Override
    @Nullable
    public CameraPosition getCameraPosition() {
        // Delegated to the camera controller and may be null.
        return selectionController.getCameraPosition();
    }

    @Override
    @Nullable
    public List<BramerelPointAnnotation> getBramerelPointAnnotations() {
        // Null before setUpAnnotationManager; getAllBramerelPointAnnotations returns the same
        // manager's keyed map instead of a list.
        return annotationLayerManager != null ? annotationLayerManager.getAnnotations() : null;
    }

    @Override
    @Nullable
    public Map<String, BramerelPointAnnotation> getAllBramerelPointAnnotations() {
        return annotationLayerManager != null ? annotationLayerManager.getAnnotationMap() : null;
    }

    /**
     * Each gesture add and remove pair forwards to the matching method of
     * gestureListenerDispatcher.
     */
    @Override
    public void addOnMapClickedListener(@NonNull BramerelMap.OnMapClickedListener onMapClickedListener) {
        gestureListenerDispatcher.addMapClickedListener(onMapClickedListener);
    }

    @Override
    public void removeOnMapClickedListener(@NonNull BramerelMap.OnMapClickedListener onMapClickedListener) {
        gestureListenerDispatcher.removeMapClickedListener(onMapClickedListener);
    }

    @Override
    public void addOnMapLongClickListener(@NonNull BramerelMap.OnMapLongClickListener onMapLongClickListener) {
        gestureListenerDispatcher.addMapLongClickListener(onMapLongClickListener);
    }

    @Override
    public void removeOnMapLongClickListener(@NonNull BramerelMap.OnMapLongClickListener onMapLongClickListener) {
        gestureListenerDispatcher.removeMapLongClickListener(onMapLongClickListener);
    }

    @Override
    public void addOnMapClickListener(@NonNull BramerelMap.OnMapClickListener onMapClickListener) {
        gestureListenerDispatcher.addMapClickListener(onMapClickListener);
    }

    @Override
    public void removeOnMapClickListener(@NonNull BramerelMap.OnMapClickListener onMapClickListener) {
        gestureListenerDispatcher.removeMapClickListener(onMapClickListener);
    }

    @Override
    public void addOnMapLongClickedListener(@NonNull BramerelMap.OnMapLongClickedListener onMapLongClickedListener) {
        gestureListenerDispatcher.addMapLongClickedListener(onMapLongClickedListener);
    }

    @Override
    public void removeOnMapLongClickedListener(@NonNull BramerelMap.OnMapLongClickedListener onMapLongClickedListener) {
        gestureListenerDispatcher.removeMapLongClickedListener(onMapLongClickedListener);
    }

    @Override
    public void addOnIndoorPoiClickListener(@NonNull BramerelMap.OnIndoorPoiClickListener indoorPoiClickListener) {
        gestureListenerDispatcher.addIndoorPoiClickListener(indoorPoiClickListener);
    }

    @Override
    public void removeOnIndoorPoiClickListener(@NonNull BramerelMap.OnIndoorPoiClickListener indoorPoiClickListener) {
        gestureListenerDispatcher.removeIndoorPoiClickListener(indoorPoiClickListener);
    }

    /**
     * The mode is always stored, but it is applied straight away only when a building is selected,
     * by reselecting that building's current floor.
     */
    @Override
    public void setFloorSwitchMode(int floorSwitchMode) {
        mapState.setFloorSwitchMode(floorSwitchMode);
        IndoorBuilding indoorBuilding = mapState.getIndoorBuilding();
        if (indoorBuilding != null) {
            mapViewProvider.selectIndoorFloor(indoorBuilding.getVenueId(), indoorBuilding.getBuildingId(),
                    mapState.getSelectedFloor());
        }
    }

    @Override
    public void selectVenueById(@NonNull String venueId) {
        // Each short select overload fills in mode 1 and null insets and calls its full overload.
        selectVenueById(venueId, 1, null);
    }

    @Override
    public void selectVenueById(@NonNull String venueId, int flyToMode, Insets arguments) {
        selectionController.moveToVenue(venueId, flyToMode, arguments);
    }

    @Override
    public void selectBuildingById(@NonNull String buildingId) {
        selectBuildingById(buildingId, 1, null);
    }

    @Override
    public void selectBuildingById(@NonNull String buildingId, int flyToMode, Insets arguments) {
        selectionController.moveToBuildingId(buildingId, flyToMode, arguments);
    }

    @Override
    public void selectBuilding(@NonNull String buildingId) {
        // Overloads without a floor pass an empty floor name; all four selectBuilding forms end in
        // moveToBuildingOrFloor.
        selectBuilding(buildingId, "", 1, null);
    }

    @Override
    public void selectBuilding(@NonNull String buildingId, int flyToMode, Insets arguments) {
        selectBuilding(buildingId, "", flyToMode, arguments);
    }

    @Override
    public void selectBuilding(@NonNull String buildingId, @NonNull String floorName) {
        selectBuilding(buildingId, floorName, 1, null);
    }

    @Override
    public void selectBuilding(@NonNull String buildingId, @NonNull String floorName, int flyToMode, Insets arguments) {
        selectionController.moveToBuildingOrFloor(buildingId, floorName, flyToMode, arguments);
    }

    @Override
    public void selectFloorById(@NonNull String floorId) {
        selectFloorById(floorId, 1, null);
    }

    @Override
    public void selectFloorById(@NonNull String floorId, int flyToMode, Insets arguments) {
        // Selects by floor id; selectFloor below selects by name, which is passed to the
        // controller as a floor code.
        selectionController.moveToFloorId(floorId, flyToMode, arguments);
    }

    @Override
    public void selectFloor(String floorName) {
        selectFloor(floorName, 1, null);
    }

    @Override
    public void selectFloor(String floorName, int flyToMode, Insets arguments) {
        selectionController.moveToFloorByCode(floorName, flyToMode, arguments);
    }

    /**
     * The show, hide and remove methods below do nothing before setUpAnnotationManager has run.
     */
    @Override
    public void showBramerelPointAnnotations(List<BramerelPointAnnotation> bramerelPointAnnotations) {
        if (annotationLayerManager != null) {
            annotationLayerManager.showAnnotations(bramerelPointAnnotations);
        }
    }

    @Override
    public void showBramerelPointAnnotation(BramerelPointAnnotation bramerelPointAnnotation) {
        if (annotationLayerManager != null) {
            annotationLayerManager.showAnnotation(bramerelPointAnnotation);
        }
    }

    @Override
    public void hideBramerelPointAnnotations(List<BramerelPointAnnotation> bramerelPointAnnotations) {
        if (annotationLayerManager != null) {
            annotationLayerManager.hideAnnotations(bramerelPointAnnotations);
        }
    }

    @Override
    public void hideBramerelPointAnnotation(BramerelPointAnnotation bramerelPointAnnotation) {
        if (annotationLayerManager != null) {
            annotationLayerManager.hideAnnotation(bramerelPointAnnotation);
        }
    }

    @Override
    public void removeBramerelPointAnnotations() {
        if (annotationLayerManager != null) {
            annotationLayerManager.removeAllAnnotations();
        }
    }

    @Override
    public void removeBramerelPointAnnotation(BramerelPointAnnotation symbolMarker) {
        if (annotationLayerManager != null) {
            annotationLayerManager.removeAnnotation(symbolMarker);
        }
    }

    @Override
    public BramerelPointAnnotation addBramerelPointAnnotation(BramerelPointAnnotationOptions symbolMarkerOptions) {
        // Returns null when no annotation manager exists yet.
        return annotationLayerManager != null ?
            annotationLayerManager.addAnnotation(symbolMarkerOptions) : null;
    }

    /**
     * Null until setUpAnnotationManager runs; every annotation method checks it before use.
     */
    public PointAnnotationLayerManager annotationLayerManager;

    /**
     * The manager is subscribed to floor-changed and building-change events before it is stored,
     * so it gets selection updates from then on; onDestroy removes both subscriptions.
     */
    public final void setUpAnnotationManager() {
        PointAnnotationLayerManager annotationLayerManager = new PointAnnotationLayerManager(mapboxMap, mapView);
        this.addOnFloorChangedListener(annotationLayerManager);
        this.addOnBuildingChangeListener(annotationLayerManager);
        this.annotationLayerManager = annotationLayerManager;
    }

    @Override
    public void onPause() {
        // Tracking is only paused when the component is enabled, so a disabled component stays
        // untouched.
        if (locationManager != null && locationManager.isComponentEnabled()) {
            locationManager.stopLocationTracking();
        }
    }

    @Override
    public void onResume() {
        if (locationManager != null && locationManager.isComponentEnabled()) {
            locationManager.startLocationTracking();
        }
    }

    @Override
    public void onDestroy() {
        // The location component is only disabled when both fine and coarse location permissions
        // are granted.
        if (ActivityCompat.checkSelfPermission(BramerelMapContext.getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
            ActivityCompat.checkSelfPermission(BramerelMapContext.getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            if (locationManager != null) {
                locationManager.setComponentEnabled(false);
            }
        }
        // Unsubscribing before destroy keeps later building or floor events from reaching a
        // destroyed manager.
        if (annotationLayerManager != null) {
            this.removeOnFloorChangedListener(annotationLayerManager);
            this.removeOnBuildingChangeListener(annotationLayerManager);
            annotationLayerManager.destroy();
        }
    }

    /**
     * Calls the plugin's updateLocationOnMap, not its stopLocationTracking, and only while the
     * location component is enabled.
     */
    public final void stopLocationTracking() {
        if (locationManager != null && locationManager.isComponentEnabled()) {
            locationManager.updateLocationOnMap();
        }

    }


}
