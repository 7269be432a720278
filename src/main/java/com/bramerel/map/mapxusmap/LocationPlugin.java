/*
 * Connects an indoor location source to the Mapbox location component and keeps floor selection,
 * camera tracking and puck opacity in step with it. Construction registers a lazily built
 * IndoorLocationListener on the provider. When a MapView exists, it also activates the component
 * once the style is available, using a LocationEngineAdapter over the indoor engine. Camera
 * tracking changes are mapped back to followMode values and sent to follow listeners, while
 * applyCameraMode maps follow modes to camera modes. zoomToSelection and updateLocationOnMap share
 * locationLayers, which collectLayers fills with style layers whose ids start with LAYER_ID_PREFIX
 * and which activation clears.
 */
package com.bramerel.map.mapxusmap;

import android.text.TextUtils;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.location.LocationComponent;
import com.mapbox.mapboxsdk.location.LocationComponentActivationOptions;
import com.mapbox.mapboxsdk.location.LocationComponentOptions;
import com.mapbox.mapboxsdk.location.OnCameraTrackingChangedListener;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.style.layers.CircleLayer;
import com.mapbox.mapboxsdk.style.layers.Layer;
import com.mapbox.mapboxsdk.style.layers.PropertyFactory;
import com.bramerel.map.mapxusmap.api.map.BramerelMap;
import com.bramerel.map.mapxusmap.api.map.interfaces.IBramerelMap;
import com.bramerel.map.mapxusmap.api.map.model.IndoorBuilding;
import com.bramerel.map.mapxusmap.api.services.model.building.FloorInfo;
import com.bramerel.map.mapxusmap.model.BramerelMapState;
import com.bramerel.map.mapxusmap.positioning.IndoorLocation;
import com.bramerel.map.mapxusmap.positioning.IndoorLocationProvider;
import com.bramerel.map.mapxusmap.positioning.IndoorLocationProviderListener;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

public final class LocationPlugin {
  /**
   * Prefix of the location component's own layer ids; collectLayers uses it to pick out the layers
   * whose opacity is adjusted.
   */
  public static final String LAYER_ID_PREFIX = "mapbox-location";
  public static final String TAG = "LocationLayerPlugin";
  public static final double DEFAULT_ZOOM = 15.8;
  public static final Companion defaults = new Companion(null);
  public final IBramerelMap bramerelMap;
  public final BramerelMapState bramerelMapState;
  public final MapView mapView;
  public final MapboxMap mapboxMap;
  public final LocationComponent locationComponent;
  /**
   * Filled on demand by collectLayers and cleared on each activation; updateLocationOnMap changes
   * opacity only while it is non-empty.
   */
  public final CopyOnWriteArrayList<Layer> locationLayers;
  /**
   * addFollowListener keeps entries unique, and copy-on-write lets setFollowMode iterate while
   * listeners are added or removed.
   */
  public final CopyOnWriteArrayList<BramerelMap.OnFollowUserModeChangedListener> followListeners;
  /**
   * Lazy, so every registerListener call adds the same listener instance.
   */
  public final Lazy<IndoorLocationListener> indoorListener;
  /**
   * Read at activation and by updateLocationOnMap and the tracking methods;
   * setIndoorLocationEngine replaces it and re-points the component.
   */
  public IndoorLocationEngine indoorEngine;
  /**
   * The tracking listener sets 0, 2 or 8; applyCameraMode turns these into camera modes 8, 24 and
   * 32.
   */
  public int followMode;
  /**
   * True until the first location update that arrives while the component is enabled, which may
   * zoom in once and then clears it.
   */
  public boolean followPending;
  /**
   * Whether the last location lay inside the visible region when applyCameraMode last ran;
   * RefreshLocationAction zooms to DEFAULT_ZOOM when it did not.
   */
  public boolean locationVisible;
  /**
   * Null until the first update received while the component is enabled; applyCameraMode then
   * tests the point 0,0 instead.
   */
  public IndoorLocation lastLocation;

  public LocationPlugin(
      IBramerelMap bramerelMap,
      BramerelMapState bramerelMapState,
      IndoorLocationProvider indoorLocationProvider,
      MapView mapView,
      MapboxMap mapboxMap,
      IndoorLocationEngine indoorLocationEngine) {
    Intrinsics.checkNotNullParameter(bramerelMap, "bramerelMap");
    Intrinsics.checkNotNullParameter(bramerelMapState, "bramerelMapState");
    Intrinsics.checkNotNullParameter(indoorLocationProvider, "indoorLocationProvider");
    Intrinsics.checkNotNullParameter(mapboxMap, "mapboxMap");
    Intrinsics.checkNotNullParameter(indoorLocationEngine, "indoorLocationEngine");
    this.bramerelMap = bramerelMap;
    this.bramerelMapState = bramerelMapState;
    this.mapView = mapView;
    this.mapboxMap = mapboxMap;
    this.indoorEngine = indoorLocationEngine;
    LocationComponent locationComponent = this.mapboxMap.getLocationComponent();
    Intrinsics.checkNotNullExpressionValue(
        locationComponent, "mapboxMap.locationComponent");
    this.locationComponent = locationComponent;
    this.locationLayers = new CopyOnWriteArrayList<>();
    this.followListeners = new CopyOnWriteArrayList<>();
    // Starts at 2 to match camera mode 24, which activation sets, so the first tracking callback
    // reporting 24 causes no listener notification.
    this.followMode = 2;
    this.followPending = true;
    // creates the provider listener lazily on first use
    final class IndoorListenerFactory extends Lambda<IndoorLocationListener> implements Function0<IndoorLocationListener> {
      public IndoorListenerFactory() {
        super(0);
      }

      @Override // hc.Function0
      public final IndoorLocationListener invoke() {
        return new IndoorLocationListener(LocationPlugin.this);
      }
    }
    this.indoorListener = LazyKt.lazy(new IndoorListenerFactory());
    // Runs last because the style callback it may schedule reads locationComponent, indoorEngine
    // and locationLayers, which are all set by now.
    attachProvider(indoorLocationProvider);
  }

  public final void zoomToSelection(String buildingId, String floorCode, String floorId, Double zoom) {
    if (!this.locationComponent.isLocationComponentEnabled()) {
      return;
    }
    // With follow mode 0 the camera is left alone and the arguments are ignored; only the puck
    // opacity is refreshed against the selected floor.
    if (this.followMode == 0) {
      updateLocationOnMap();
      return;
    }
    // Floor selection runs in the animation callback, so it happens whether the zoom finishes or
    // is cancelled.
    CameraAnimationCallback cameraAnimationCallback =
        new CameraAnimationCallback(new SelectFloorAction(floorId, this, buildingId, floorCode));
    // Duration 0 makes the zoom immediate; a null zoom reuses the current camera zoom, so a camera
    // at 16.2 stays at 16.2.
    this.locationComponent.zoomWhileTracking(
        zoom != null ? zoom.doubleValue() : this.mapboxMap.getCameraPosition().zoom,
        0L,
        cameraAnimationCallback);
  }

  public static void zoomToSelectionFor$default(
      LocationPlugin locationPlugin,
      String buildingId,
      String floorCode,
      String floorId,
      Double zoom,
      int mask,
      Object unused) {
    // Only bit 8 is honoured: it discards the given zoom, so mask 8 with zoom 18.0 calls
    // zoomToSelection with null.
    if ((mask & 8) != 0) {
      zoom = null;
    }
    locationPlugin.zoomToSelection(buildingId, floorCode, floorId, zoom);
  }

  public final boolean isComponentEnabled() {
    boolean enabled;
    try {
      // Any RuntimeException from this query is swallowed and reported as disabled.
      enabled = this.locationComponent.isLocationComponentEnabled();
    } catch (RuntimeException e) {
      e.getMessage();
      enabled = false;
    }
    return enabled;
  }

  public final void updateLocationOnMap() {
    if (!this.locationComponent.isLocationComponentEnabled()) {
      return;
    }
    // Nothing changes when the engine has no current location.
    IndoorLocation indoorLocationCurrentLocation = this.indoorEngine.currentLocation();
    if (indoorLocationCurrentLocation != null) {
      if (this.locationLayers.isEmpty()) {
        // If getStyle calls back later rather than at once, the list is still empty at the next
        // check and this call changes nothing; a later call then uses the collected layers.
        this.mapboxMap.getStyle(style -> LocationPlugin.collectLayers(this, style));
      }
      if (!this.locationLayers.isEmpty()) {
        FloorInfo floorInfo = indoorLocationCurrentLocation.getFloorInfo();
        String key = null;
        // A floor id decides on its own: a match with the selected floor's id gives circle 0.15
        // and icon 1.0, while a mismatch or no selected floor dims to 0.05 and 0.3.
        String floorId = floorInfo != null ? floorInfo.getId() : null;
        if (floorId != null) {
          FloorInfo selectedFloor = this.bramerelMapState.getSelectedFloor();
          if (selectedFloor != null) {
            key = selectedFloor.getId();
          }
          if (Intrinsics.areEqual(floorId, key)) {
            setLayerOpacity(0.15f, 1.0f);
            return;
          } else {
            setLayerOpacity(0.05f, 0.3f);
            return;
          }
        }
        String floor = indoorLocationCurrentLocation.getFloor();
        String building = indoorLocationCurrentLocation.getBuilding();
        // Without a floor id, dimming needs non-empty building and floor codes, a building on the
        // map state, and a difference in building id or selected floor code.
        if (!TextUtils.isEmpty(building) && !TextUtils.isEmpty(floor)) {
          IndoorBuilding indoorBuilding = this.bramerelMapState.getIndoorBuilding();
          if (indoorBuilding != null) {
            if (!Intrinsics.areEqual(building, indoorBuilding.getBuildingId())) {
              setLayerOpacity(0.05f, 0.3f);
              return;
            }
            FloorInfo selectedFloor = this.bramerelMapState.getSelectedFloor();
            if (selectedFloor != null) {
              key = selectedFloor.getCode();
            }
            if (!Intrinsics.areEqual(floor, key)) {
              setLayerOpacity(0.05f, 0.3f);
              return;
            }
          }
        }
        // Reached when there is no floor id and either a code is empty, no building is set, or
        // both building and floor code match.
        setLayerOpacity(0.15f, 1.0f);
      }
    }
  }

  public final IndoorLocationProviderListener getIndoorListener() {
    return this.indoorListener.getValue();
  }

  public final MapView getMapView() {
    return this.mapView;
  }

  public final MapboxMap getMapboxMap() {
    return this.mapboxMap;
  }

  public final void registerListener(IndoorLocationProvider indoorLocationProvider) {
    // Every provider gets the same lazily created listener, so several providers feed one plugin.
    indoorLocationProvider.addListener(getIndoorListener());
  }

  public final IBramerelMap getBramerelMap() {
    return this.bramerelMap;
  }

  public final int getFollowMode() {
    return this.followMode;
  }

  public final void setFollowMode(int mode) {
    // Listeners hear only real changes, each with the new mode, and null entries are skipped.
    if (this.followMode != mode) {
      this.followMode = mode;
      Iterator<BramerelMap.OnFollowUserModeChangedListener> it = this.followListeners.iterator();
      while (it.hasNext()) {
        BramerelMap.OnFollowUserModeChangedListener next = it.next();
        if (next != null) {
          next.OnFollowUserModeChanged(this.followMode);
        }
      }
    }
  }

  public final void attachProvider(IndoorLocationProvider indoorLocationProvider) {
    Intrinsics.checkNotNullParameter(indoorLocationProvider, "indoorLocationProvider");
    registerListener(indoorLocationProvider);
    // Without a MapView the component is not activated here, because activation needs the view's
    // Context.
    if (this.mapView != null) {
      this.mapboxMap.getStyle(style -> LocationPlugin.activateComponent(this, style));
    }
  }

  public final void setComponentEnabled(boolean enabled) {
    try {
      // Any exception is swallowed, so the caller cannot tell whether the change took effect.
      this.locationComponent.setLocationComponentEnabled(enabled);
    } catch (Exception e) {
      e.getMessage();
    }
  }

  public final void setIndoorLocationEngine(IndoorLocationEngine indoorLocationEngine) {
    Intrinsics.checkNotNullParameter(indoorLocationEngine, "indoorLocationEngine");
    this.indoorEngine = indoorLocationEngine;
    // A new adapter is created, so callback listeners registered through the previous adapter are
    // not carried over; the compass source is switched too.
    this.locationComponent.setLocationEngine(new LocationEngineAdapter<>(indoorLocationEngine));
    this.locationComponent.setCompassEngine(indoorLocationEngine);
  }

  public final void addFollowListener(BramerelMap.OnFollowUserModeChangedListener onFollowUserModeChangedListener) {
    Intrinsics.checkNotNullParameter(onFollowUserModeChangedListener, "listener");
    // The contains check keeps each listener once, so it is notified once per mode change.
    if (!this.followListeners.contains(onFollowUserModeChangedListener)) {
      this.followListeners.add(onFollowUserModeChangedListener);
    }
  }

  public final void removeFollowListener(BramerelMap.OnFollowUserModeChangedListener onFollowUserModeChangedListener) {
    Intrinsics.checkNotNullParameter(onFollowUserModeChangedListener, "listener");
    this.followListeners.remove(onFollowUserModeChangedListener);
  }

  public final void startLocationTracking() {
    // Starts the component and the indoor engine together; stopLocationTracking stops both in the
    // same order.
    this.locationComponent.onStart();
    this.indoorEngine.start();
  }

  public final void stopLocationTracking() {
    this.locationComponent.onStop();
    this.indoorEngine.stop();
  }

  public static final void activateComponent(LocationPlugin locationPlugin, Style style) {
    Intrinsics.checkNotNullParameter(locationPlugin, "locationPlugin");
    Intrinsics.checkNotNullParameter(style, "style");
    // The default engine is switched off so locations come only from the indoor engine through the
    // adapter; stale state and accuracy animation are on, compass animation off.
    locationPlugin.locationComponent.activateLocationComponent(LocationComponentActivationOptions.builder(locationPlugin.mapView.getContext(), style).useDefaultLocationEngine(false).locationEngine(new LocationEngineAdapter<>(locationPlugin.indoorEngine)).locationComponentOptions(LocationComponentOptions.builder(locationPlugin.mapView.getContext()).compassAnimationEnabled(false).enableStaleState(true).accuracyAnimationEnabled(true).build()).build());
    locationPlugin.locationComponent.setCompassEngine(locationPlugin.indoorEngine);
    locationPlugin.locationComponent.setRenderMode(4);
    try {
      // Camera mode 24 pairs with the initial follow mode 2; if setting it throws, enabling the
      // component below is skipped as well.
      locationPlugin.locationComponent.setCameraMode(24);
      locationPlugin.locationComponent.setLocationComponentEnabled(true);
    } catch (Exception e) {
      e.getMessage();
    }
    locationPlugin.locationComponent.addOnCameraTrackingChangedListener(new OnCameraTrackingChangedListener() {
      // maps the camera mode back onto the follow mode; tracking modes also refresh the location
      @Override // com.mapbox.mapboxsdk.location.OnCameraTrackingChangedListener
      public void onCameraTrackingChanged(int cameraMode) {
        Function0 refreshLocation = new RefreshLocationAction(locationPlugin);
        // Only camera modes 24 and 32 keep following, as follow modes 2 and 8, and refresh the
        // location; 8, 16, 22, 34, 36 and any other mode end at follow mode 0.
        if (cameraMode != 8) {
          if (cameraMode != 16 && cameraMode != 22) {
            if (cameraMode == 24) {
              locationPlugin.setFollowMode(2);
              refreshLocation.invoke();
              return;
            }
            if (cameraMode == 32) {
              locationPlugin.setFollowMode(8);
              refreshLocation.invoke();
              return;
            }
            if (cameraMode != 34 && cameraMode != 36) {
              locationPlugin.setFollowMode(0);
              return;
            }
          }
          locationPlugin.setFollowMode(0);
          return;
        }
        locationPlugin.setFollowMode(0);
      }

      @Override // com.mapbox.mapboxsdk.location.OnCameraTrackingChangedListener
      public void onCameraTrackingDismissed() {
      }
    });
    // Clearing makes updateLocationOnMap collect layers again from the style just activated.
    locationPlugin.locationLayers.clear();
  }

  public static final void collectLayers(LocationPlugin locationPlugin, Style style) {
    Intrinsics.checkNotNullParameter(locationPlugin, "locationPlugin");
    Intrinsics.checkNotNullParameter(style, "style");
    Iterator<Layer> it = style.getLayers().iterator();
    while (it.hasNext()) {
      Layer next = it.next();
      String id = next.getId();
      Intrinsics.checkNotNullExpressionValue(id, "layer.id");
      // The match is case-sensitive, and layers are appended rather than replaced, so callers
      // collect only while the list is empty.
      if (StringsKt.startsWith(id, LAYER_ID_PREFIX, false)) {
        locationPlugin.locationLayers.add(next);
      }
    }
  }

  public static final void setLastLocation(LocationPlugin locationPlugin, IndoorLocation indoorLocation) {
    locationPlugin.lastLocation = indoorLocation;
  }

  public static final void setFollowPending(LocationPlugin locationPlugin, boolean pending) {
    locationPlugin.followPending = pending;
  }

  public static final boolean isFollowPending(LocationPlugin locationPlugin) {
    return locationPlugin.followPending;
  }

  public static final void zoomToSelectionFor(LocationPlugin locationPlugin, String buildingId, String floorCode, String floorId, Double zoom) {
    locationPlugin.zoomToSelection(buildingId, floorCode, floorId, zoom);
  }

  public static final IndoorLocation getLastLocation(LocationPlugin locationPlugin) {
    return locationPlugin.lastLocation;
  }

  public static final LocationComponent getLocationComponent(LocationPlugin locationPlugin) {
    return locationPlugin.locationComponent;
  }

  public static final boolean isLocationVisible(LocationPlugin locationPlugin) {
    return locationPlugin.locationVisible;
  }

  public final void setLayerOpacity(float circleOpacity, float iconOpacity) {
    // Circle layers take the circle opacity and every other collected layer the icon opacity; for
    // example a dimmed call sets 0.05 and 0.3.
    for (Layer layer : this.locationLayers) {
      if (layer instanceof CircleLayer) {
        layer.setProperties(PropertyFactory.circleOpacity(Float.valueOf(circleOpacity)));
      } else {
        layer.setProperties(PropertyFactory.iconOpacity(Float.valueOf(iconOpacity)));
      }
    }
  }

  public final void applyCameraMode(int followMode) {
    // The visibility check runs before any mode change and is recorded even when followMode
    // matches no camera mode.
    LatLngBounds latLngBounds = this.mapboxMap.getProjection().getVisibleRegion().latLngBounds;
    IndoorLocation indoorLocation = this.lastLocation;
    double latitude = indoorLocation != null ? indoorLocation.getLatitude() : 0.0d;
    this.locationVisible = latLngBounds.contains(new LatLng(latitude, indoorLocation != null ? indoorLocation.getLongitude() : 0.0d));
    // Follow mode 0 maps to camera 8, 2 to 24 and 8 to 32; any other value leaves the camera mode
    // unchanged, and exceptions from setCameraMode are swallowed.
    if (followMode == 0) {
      try {
        this.locationComponent.setCameraMode(8);
        return;
      } catch (Exception e) {
        e.getMessage();
        return;
      }
    }
    if (followMode != 2) {
      if (followMode != 8) {
        return;
      }
      try {
        this.locationComponent.setCameraMode(32);
        return;
      } catch (Exception e) {
        e.getMessage();
        return;
      }
    }
    try {
      this.locationComponent.setCameraMode(24);
    } catch (Exception e) {
      e.getMessage();
    }
  }

  public static final class Companion {
    public Companion() {
    }

    public Companion(DefaultConstructorMarker defaultConstructorMarker) {
      this();
    }
  }
}
