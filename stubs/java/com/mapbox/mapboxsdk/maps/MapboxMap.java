// Stand-in for MapLibre Android 10.x com.mapbox.mapboxsdk.maps.MapboxMap (the real SDK renders through
// native libraries that cannot load under Robolectric). It draws nothing and keeps the state the code
// sets and reads back: camera (zoom limits and target bounds applied), style, UI settings, location
// component and listeners. A camera change takes effect at once; its callback's onFinish, the camera-idle
// listeners and the view's render listeners follow on the main looper. A style loads on the main looper
// too, then calls its callback, the getStyle waiters and the view's style listeners, in the real order.
// queryRenderedFeatures reads the GeoJSON sources of the visible layers (see FeatureQuery).
package com.mapbox.mapboxsdk.maps;

import android.graphics.PointF;
import android.graphics.RectF;

import com.mapbox.android.gestures.MoveGestureDetector;
import com.mapbox.android.gestures.RotateGestureDetector;
import com.mapbox.android.gestures.StandardScaleGestureDetector;
import com.mapbox.geojson.Feature;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdate;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.location.LocationComponent;
import com.mapbox.mapboxsdk.style.expressions.Expression;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Camera state lives only in cameraPosition, and every zoom-limit setter, bounds setter and camera
 * call passes it through constrain, so the limits hold after each change. The most recent setStyle
 * wins: a load posted for an earlier style finds style != loading and does nothing, and that
 * earlier callback is never called because styleLoadedCallback was overwritten.
 */
public final class MapboxMap {
    private final MapView mapView;
    private final UiSettings uiSettings = new UiSettings();
    private final Projection projection;
    private final LocationComponent locationComponent;
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 0, 0, 0);
    private double minZoom = 0;
    private double maxZoom = 25.5;
    private LatLngBounds cameraTargetBounds;
    private Style style;
    private Style.OnStyleLoaded styleLoadedCallback;
    private final List<Style.OnStyleLoaded> awaitingStyleGetters = new ArrayList<>();

    private final List<OnCameraIdleListener> cameraIdleListeners = new CopyOnWriteArrayList<>();
    private final List<OnMoveListener> moveListeners = new CopyOnWriteArrayList<>();
    private final List<OnRotateListener> rotateListeners = new CopyOnWriteArrayList<>();
    private final List<OnScaleListener> scaleListeners = new CopyOnWriteArrayList<>();
    private final List<OnMapClickListener> mapClickListeners = new CopyOnWriteArrayList<>();
    private final List<OnMapLongClickListener> mapLongClickListeners = new CopyOnWriteArrayList<>();

    MapboxMap(MapView mapView) {
        this.mapView = mapView;
        this.projection = new Projection(this, mapView.getResources().getDisplayMetrics().density);
        this.locationComponent = new LocationComponent(this);
    }

    public void getStyle(Style.OnStyleLoaded onStyleLoaded) {
        if (style != null && style.isFullyLoaded()) {
            onStyleLoaded.onStyleLoaded(style);
        } else {
            awaitingStyleGetters.add(onStyleLoaded);
        }
    }

    /** Null until a style has finished loading. */
    public Style getStyle() {
        return style != null && style.isFullyLoaded() ? style : null;
    }

    public void setStyle(String uri) {
        setStyle(new Style.Builder().fromUri(uri), null);
    }

    public void setStyle(String uri, Style.OnStyleLoaded callback) {
        setStyle(new Style.Builder().fromUri(uri), callback);
    }

    public void setStyle(Style.Builder builder) {
        setStyle(builder, null);
    }

    public void setStyle(Style.Builder builder, Style.OnStyleLoaded callback) {
        if (style != null) {
            style.clear();
        }
        Style loading = new Style(builder);
        style = loading;
        styleLoadedCallback = callback;
        mapView.notifyWillStartLoadingMap();
        mapView.handler.post(() -> {
            if (style == loading) {
                loading.onDidFinishLoadingStyle();
                onFinishLoadingStyle();
            }
        });
    }

    private void onFinishLoadingStyle() {
        locationComponent.onFinishLoadingStyle();
        Style.OnStyleLoaded callback = styleLoadedCallback;
        styleLoadedCallback = null;
        if (callback != null) {
            callback.onStyleLoaded(style);
        }
        List<Style.OnStyleLoaded> waiting = new ArrayList<>(awaitingStyleGetters);
        awaitingStyleGetters.clear();
        for (Style.OnStyleLoaded onStyleLoaded : waiting) {
            onStyleLoaded.onStyleLoaded(style);
        }
        mapView.notifyStyleLoaded();
    }

    public void setMinZoomPreference(double minZoom) {
        this.minZoom = minZoom;
        cameraPosition = constrain(cameraPosition);
    }

    public double getMinZoomLevel() {
        return minZoom;
    }

    public void setMaxZoomPreference(double maxZoom) {
        this.maxZoom = maxZoom;
        cameraPosition = constrain(cameraPosition);
    }

    public double getMaxZoomLevel() {
        return maxZoom;
    }

    public void setLatLngBoundsForCameraTarget(LatLngBounds bounds) {
        this.cameraTargetBounds = bounds;
        cameraPosition = constrain(cameraPosition);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Projection getProjection() {
        return projection;
    }

    public LocationComponent getLocationComponent() {
        return locationComponent;
    }

    public float getWidth() {
        return mapView.getWidth();
    }

    public float getHeight() {
        return mapView.getHeight();
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public void moveCamera(CameraUpdate update) {
        moveCamera(update, null);
    }

    public void moveCamera(CameraUpdate update, CancelableCallback callback) {
        changeCamera(update, callback);
    }

    public void easeCamera(CameraUpdate update) {
        changeCamera(update, null);
    }

    public void easeCamera(CameraUpdate update, CancelableCallback callback) {
        changeCamera(update, callback);
    }

    public void animateCamera(CameraUpdate update) {
        changeCamera(update, null);
    }

    public void animateCamera(CameraUpdate update, CancelableCallback callback) {
        changeCamera(update, callback);
    }

    /**
     * durationMs is ignored and the camera jumps at once, while MapLibre animates over that time.
     */
    public void animateCamera(CameraUpdate update, int durationMs) {
        changeCamera(update, null);
    }

    public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        changeCamera(update, callback);
    }

    /** The animations of the real map are not played: the camera jumps to its end position. */
    private void changeCamera(CameraUpdate update, CancelableCallback callback) {
        CameraPosition position = update.getCameraPosition(this);
        if (position != null) {
            cameraPosition = constrain(position);
        }
        // Each change posts its own onFinish, so a second change made before the looper runs does
        // not cancel the first; in MapLibre the interrupted animation's callback gets onCancel
        // instead.
        mapView.handler.post(() -> {
            if (callback != null) {
                callback.onFinish();
            }
            for (OnCameraIdleListener listener : cameraIdleListeners) listener.onCameraIdle();
            mapView.notifyRendered();
        });
    }

    private CameraPosition constrain(CameraPosition position) {
        LatLng target = position.target;
        if (cameraTargetBounds != null && target != null && !cameraTargetBounds.contains(target)) {
            target = new LatLng(Math.max(cameraTargetBounds.latitudeSouth, Math.min(cameraTargetBounds.latitudeNorth, target.getLatitude())),
                    Math.max(cameraTargetBounds.longitudeWest, Math.min(cameraTargetBounds.longitudeEast, target.getLongitude())));
        }
        return new CameraPosition(target, Math.max(minZoom, Math.min(maxZoom, position.zoom)), position.tilt, position.bearing);
    }

    public void addOnCameraIdleListener(OnCameraIdleListener listener) {
        cameraIdleListeners.add(listener);
    }

    public void removeOnCameraIdleListener(OnCameraIdleListener listener) {
        cameraIdleListeners.remove(listener);
    }

    /** Gestures are not recognised by the stand-in: move, rotate and scale listeners are only kept. */
    public void addOnMoveListener(OnMoveListener listener) {
        moveListeners.add(listener);
    }

    public void addOnRotateListener(OnRotateListener listener) {
        rotateListeners.add(listener);
    }

    public void addOnScaleListener(OnScaleListener listener) {
        scaleListeners.add(listener);
    }

    public void addOnMapClickListener(OnMapClickListener listener) {
        mapClickListeners.add(listener);
    }

    public void removeOnMapClickListener(OnMapClickListener listener) {
        mapClickListeners.remove(listener);
    }

    public void addOnMapLongClickListener(OnMapLongClickListener listener) {
        mapLongClickListeners.add(listener);
    }

    public void removeOnMapLongClickListener(OnMapLongClickListener listener) {
        mapLongClickListeners.remove(listener);
    }

    /** Listeners are called in the order they were added, until one consumes the click. */
    boolean notifyOnMapClickListeners(PointF point) {
        LatLng latLng = projection.fromScreenLocation(point);
        for (OnMapClickListener listener : mapClickListeners) {
            if (listener.onMapClick(latLng)) return true;
        }
        return false;
    }

    boolean notifyOnMapLongClickListeners(PointF point) {
        LatLng latLng = projection.fromScreenLocation(point);
        for (OnMapLongClickListener listener : mapLongClickListeners) {
            if (listener.onMapLongClick(latLng)) return true;
        }
        return false;
    }

    public List<Feature> queryRenderedFeatures(PointF coordinates, String... layerIds) {
        return queryRenderedFeatures(coordinates, null, layerIds);
    }

    public List<Feature> queryRenderedFeatures(PointF coordinates, Expression filter, String... layerIds) {
        return queryRenderedFeatures(new RectF(coordinates.x, coordinates.y, coordinates.x, coordinates.y), filter, layerIds);
    }

    public List<Feature> queryRenderedFeatures(RectF coordinates, String... layerIds) {
        return queryRenderedFeatures(coordinates, null, layerIds);
    }

    public List<Feature> queryRenderedFeatures(RectF coordinates, Expression filter, String... layerIds) {
        return new FeatureQuery(this, getStyle()).query(coordinates, filter, layerIds);
    }

    public interface CancelableCallback {
        void onCancel();

        void onFinish();
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnMoveListener {
        void onMoveBegin(MoveGestureDetector detector);

        void onMove(MoveGestureDetector detector);

        void onMoveEnd(MoveGestureDetector detector);
    }

    public interface OnRotateListener {
        void onRotateBegin(RotateGestureDetector detector);

        void onRotate(RotateGestureDetector detector);

        void onRotateEnd(RotateGestureDetector detector);
    }

    public interface OnScaleListener {
        void onScaleBegin(StandardScaleGestureDetector detector);

        void onScale(StandardScaleGestureDetector detector);

        void onScaleEnd(StandardScaleGestureDetector detector);
    }

    public interface OnMapClickListener {
        boolean onMapClick(LatLng point);
    }

    public interface OnMapLongClickListener {
        boolean onMapLongClick(LatLng point);
    }
}
