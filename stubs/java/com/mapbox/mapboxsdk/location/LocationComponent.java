// Stand-in for MapLibre Android 10.x com.mapbox.mapboxsdk.location.LocationComponent (the real SDK
// renders through native libraries that cannot load under Robolectric; the real constructor takes the
// map's internal camera transform, this one the map). It keeps its activation options, camera and render
// modes, engines and the last location. While enabled and started it listens to its location engine;
// a location (from the engine or forceLocationUpdate) moves its point in the "mapbox-location-source",
// drawn by the foreground (symbol) and accuracy (circle) layers it adds to the style, and in a tracking
// camera mode moves the camera target there. Like the real one, it throws until it is activated.
package com.mapbox.mapboxsdk.location;

import android.location.Location;
import android.os.Looper;

import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.location.engine.LocationEngine;
import com.mapbox.mapboxsdk.location.engine.LocationEngineCallback;
import com.mapbox.mapboxsdk.location.engine.LocationEngineRequest;
import com.mapbox.mapboxsdk.location.engine.LocationEngineResult;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.style.layers.CircleLayer;
import com.mapbox.mapboxsdk.style.layers.Layer;
import com.mapbox.mapboxsdk.style.layers.Property;
import com.mapbox.mapboxsdk.style.layers.PropertyFactory;
import com.mapbox.mapboxsdk.style.layers.SymbolLayer;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class LocationComponent {
    private static final String SOURCE_ID = "mapbox-location-source";
    private static final String[] LAYER_IDS = {"mapbox-location-accuracy-layer", "mapbox-location-foreground-layer"};
    /** CameraMode.NONE; the tracking modes are TRACKING (24), TRACKING_COMPASS (32), TRACKING_GPS (34), TRACKING_GPS_NORTH (36). */
    private static final int CAMERA_MODE_NONE = 8;

    private final MapboxMap mapboxMap;
    private final LocationEngineRequest request = new LocationEngineRequest.Builder(1000).build();
    private final List<OnCameraTrackingChangedListener> trackingListeners = new CopyOnWriteArrayList<>();
    private final LocationEngineCallback<LocationEngineResult> engineCallback = new LocationEngineCallback<LocationEngineResult>() {
        @Override
        public void onSuccess(LocationEngineResult result) {
            updateLocation(result.getLastLocation());
        }

        @Override
        public void onFailure(Exception exception) {
        }
    };
    private LocationComponentActivationOptions options;
    private boolean enabled;
    private boolean started = true;
    private int cameraMode = CAMERA_MODE_NONE;
    private int renderMode = 18;
    private LocationEngine locationEngine;
    private CompassEngine compassEngine;
    private Location lastLocation;

    public LocationComponent(MapboxMap mapboxMap) {
        this.mapboxMap = mapboxMap;
    }

    /** The given engine is used; the default one (Android's location services) is not built. */
    public void activateLocationComponent(LocationComponentActivationOptions options) {
        this.options = options;
        setLocationEngine(options.locationEngine());
        addLocationLayers(options.style());
        showLayers(options.style());
    }

    public boolean isLocationComponentActivated() {
        return options != null;
    }

    private void checkActivationState() {
        if (options == null) {
            throw new LocationComponentNotInitializedException();
        }
    }

    public void setLocationComponentEnabled(boolean isEnabled) {
        checkActivationState();
        enabled = isEnabled;
        updateEngineListening();
        showLayers(mapboxMap.getStyle());
    }

    public boolean isLocationComponentEnabled() {
        checkActivationState();
        return enabled;
    }

    /** Listeners hear of a change of mode only; a tracking mode moves the camera to the last location. */
    public void setCameraMode(int cameraMode) {
        checkActivationState();
        if (this.cameraMode != cameraMode) {
            this.cameraMode = cameraMode;
            for (OnCameraTrackingChangedListener listener : trackingListeners) listener.onCameraTrackingChanged(cameraMode);
        }
        followLocation();
    }

    public int getCameraMode() {
        checkActivationState();
        return cameraMode;
    }

    public void setRenderMode(int renderMode) {
        checkActivationState();
        this.renderMode = renderMode;
    }

    public int getRenderMode() {
        checkActivationState();
        return renderMode;
    }

    public void zoomWhileTracking(double zoomLevel) {
        zoomWhileTracking(zoomLevel, 750, null);
    }

    /** As in the real SDK, this is cancelled unless the component is enabled and a camera mode tracks. */
    public void zoomWhileTracking(double zoomLevel, long animationDuration, MapboxMap.CancelableCallback callback) {
        checkActivationState();
        if (!enabled || cameraMode == CAMERA_MODE_NONE) {
            if (callback != null) callback.onCancel();
            return;
        }
        mapboxMap.animateCamera(CameraUpdateFactory.zoomTo(zoomLevel), (int) animationDuration, callback);
    }

    public void forceLocationUpdate(Location location) {
        checkActivationState();
        updateLocation(location);
    }

    public void setLocationEngine(LocationEngine locationEngine) {
        checkActivationState();
        if (this.locationEngine != null) {
            this.locationEngine.removeLocationUpdates(engineCallback);
        }
        this.locationEngine = locationEngine;
        updateEngineListening();
    }

    public LocationEngine getLocationEngine() {
        checkActivationState();
        return locationEngine;
    }

    public void setCompassEngine(CompassEngine compassEngine) {
        checkActivationState();
        this.compassEngine = compassEngine;
    }

    public CompassEngine getCompassEngine() {
        checkActivationState();
        return compassEngine;
    }

    public Location getLastKnownLocation() {
        checkActivationState();
        return lastLocation;
    }

    public void addOnCameraTrackingChangedListener(OnCameraTrackingChangedListener listener) {
        trackingListeners.add(listener);
    }

    public void onStart() {
        started = true;
        updateEngineListening();
    }

    public void onStop() {
        started = false;
        updateEngineListening();
    }

    /** Called by the map when a style has loaded: an activated component adds its layers to it. */
    public void onFinishLoadingStyle() {
        if (options != null) {
            addLocationLayers(mapboxMap.getStyle());
            showLayers(mapboxMap.getStyle());
        }
    }

    private void updateEngineListening() {
        if (locationEngine == null) {
            return;
        }
        if (enabled && started) {
            locationEngine.requestLocationUpdates(request, engineCallback, Looper.getMainLooper());
            locationEngine.getLastLocation(engineCallback);
        } else {
            locationEngine.removeLocationUpdates(engineCallback);
        }
    }

    private void addLocationLayers(Style style) {
        if (style == null || style.getSource(SOURCE_ID) != null) {
            return;
        }
        style.addSource(new GeoJsonSource(SOURCE_ID));
        style.addLayer(new CircleLayer(LAYER_IDS[0], SOURCE_ID));
        style.addLayer(new SymbolLayer(LAYER_IDS[1], SOURCE_ID));
    }

    private void showLayers(Style style) {
        for (String id : LAYER_IDS) {
            Layer layer = style != null ? style.getLayer(id) : null;
            if (layer != null) layer.setProperties(PropertyFactory.visibility(enabled ? Property.VISIBLE : Property.NONE));
        }
    }

    private void updateLocation(Location location) {
        if (location == null) {
            return;
        }
        lastLocation = location;
        Style style = mapboxMap.getStyle();
        GeoJsonSource source = style != null ? style.getSourceAs(SOURCE_ID) : null;
        if (source != null) {
            source.setGeoJson(Point.fromLngLat(location.getLongitude(), location.getLatitude()));
        }
        followLocation();
    }

    private void followLocation() {
        if (enabled && lastLocation != null && (cameraMode == 24 || cameraMode == 32 || cameraMode == 34 || cameraMode == 36)) {
            mapboxMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(lastLocation)));
        }
    }
}
