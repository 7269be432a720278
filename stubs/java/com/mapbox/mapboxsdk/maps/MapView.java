// Stand-in for MapLibre Android 10.x com.mapbox.mapboxsdk.maps.MapView (the real SDK renders through
// native libraries that cannot load under Robolectric). It draws nothing: it holds its MapboxMap, hands
// it to getMapAsync callbacks on the main looper, and calls its map-change listeners when the stand-in
// map loads a style or moves its camera (a "frame" is then rendered at once and the map is idle).
// A touch that is let go turns into a map click, or a long click once the long-press timeout passed.
package com.mapbox.mapboxsdk.maps;

import android.content.Context;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Owns the one MapboxMap it builds and the main-looper handler that map posts its work to, so
 * onDestroy, by clearing that handler, also drops pending style loads and camera callbacks. No
 * surface is created, and onStart, onStop and onDestroy are the only lifecycle methods that do
 * anything.
 */
public class MapView extends FrameLayout {
    private final MapboxMapOptions mapboxMapOptions;
    private final MapboxMap mapboxMap;
    final Handler handler = new Handler(Looper.getMainLooper());
    private boolean destroyed;
    private long downTime;

    private final List<OnDidFinishLoadingStyleListener> styleListeners = new CopyOnWriteArrayList<>();
    private final List<OnWillStartLoadingMapListener> willStartLoadingListeners = new CopyOnWriteArrayList<>();
    private final List<OnDidFinishLoadingMapListener> mapLoadedListeners = new CopyOnWriteArrayList<>();
    private final List<OnDidFinishRenderingFrameListener> frameListeners = new CopyOnWriteArrayList<>();
    private final List<OnDidFinishRenderingMapListener> mapRenderedListeners = new CopyOnWriteArrayList<>();
    private final List<OnDidBecomeIdleListener> idleListeners = new CopyOnWriteArrayList<>();

    public MapView(Context context) {
        this(context, MapboxMapOptions.createFromAttributes(context));
    }

    /**
     * The attributes and style are ignored here, unlike MapLibre, which reads XML attributes such
     * as camera and UI options into the map options.
     */
    public MapView(Context context, AttributeSet attrs) {
        this(context);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context);
    }

    public MapView(Context context, MapboxMapOptions options) {
        super(context);
        this.mapboxMapOptions = options;
        this.mapboxMap = new MapboxMap(this);
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
        mapboxMap.getLocationComponent().onStart();
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
        mapboxMap.getLocationComponent().onStop();
    }

    public void onDestroy() {
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        if (!destroyed) {
            handler.post(() -> callback.onMapReady(mapboxMap));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A drag still ends as a click here, because movement between down and up is not checked;
        // MapLibre does not report a pan as a click.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downTime = event.getEventTime();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            PointF point = new PointF(event.getX(), event.getY());
            if (event.getEventTime() - downTime >= ViewConfiguration.getLongPressTimeout()) {
                mapboxMap.notifyOnMapLongClickListeners(point);
            } else {
                mapboxMap.notifyOnMapClickListeners(point);
            }
        }
        return true;
    }

    public void addOnDidFinishLoadingStyleListener(OnDidFinishLoadingStyleListener listener) {
        styleListeners.add(listener);
    }

    public void addOnWillStartLoadingMapListener(OnWillStartLoadingMapListener listener) {
        willStartLoadingListeners.add(listener);
    }

    public void addOnDidFinishLoadingMapListener(OnDidFinishLoadingMapListener listener) {
        mapLoadedListeners.add(listener);
    }

    /** A stand-in style never fails to load, so this listener is never called. */
    public void addOnDidFailLoadingMapListener(OnDidFailLoadingMapListener listener) {
    }

    public void addOnDidFinishRenderingFrameListener(OnDidFinishRenderingFrameListener listener) {
        frameListeners.add(listener);
    }

    public void addOnDidFinishRenderingMapListener(OnDidFinishRenderingMapListener listener) {
        mapRenderedListeners.add(listener);
    }

    public void addOnDidBecomeIdleListener(OnDidBecomeIdleListener listener) {
        idleListeners.add(listener);
    }

    void notifyWillStartLoadingMap() {
        for (OnWillStartLoadingMapListener listener : willStartLoadingListeners) listener.onWillStartLoadingMap();
    }

    void notifyStyleLoaded() {
        for (OnDidFinishLoadingStyleListener listener : styleListeners) listener.onDidFinishLoadingStyle();
        for (OnDidFinishLoadingMapListener listener : mapLoadedListeners) listener.onDidFinishLoadingMap();
        notifyRendered();
    }

    void notifyRendered() {
        for (OnDidFinishRenderingFrameListener listener : frameListeners) listener.onDidFinishRenderingFrame(true);
        for (OnDidFinishRenderingMapListener listener : mapRenderedListeners) listener.onDidFinishRenderingMap(true);
        for (OnDidBecomeIdleListener listener : idleListeners) listener.onDidBecomeIdle();
    }

    public interface OnDidFinishLoadingStyleListener {
        void onDidFinishLoadingStyle();
    }

    public interface OnWillStartLoadingMapListener {
        void onWillStartLoadingMap();
    }

    public interface OnDidFinishLoadingMapListener {
        void onDidFinishLoadingMap();
    }

    public interface OnDidFailLoadingMapListener {
        void onDidFailLoadingMap(String errorMessage);
    }

    public interface OnDidFinishRenderingFrameListener {
        void onDidFinishRenderingFrame(boolean fully);
    }

    public interface OnDidFinishRenderingMapListener {
        void onDidFinishRenderingMap(boolean fully);
    }

    public interface OnDidBecomeIdleListener {
        void onDidBecomeIdle();
    }
}
