/*
 * Adapts a Mapbox MapView to the MapViewProvider API and connects it to the indoor building and
 * floor layer. The constructor stores the options and calls init, which adds a fallback CJK font
 * and requests the MapboxMap asynchronously. When the map arrives, initComponents builds the
 * renderer, floor selector, map facade, indoor manager and text styler, and then a style is
 * applied from the options. Two anonymous listeners pass selection and click events from the
 * selector and indoor manager on to the renderer and the event dispatchers. All of these share
 * mapState and the indoorState/pendingIndoorState pair, and the styleLoaded flag decides when
 * ready callbacks fire.
 */
package com.bramerel.map.mapxusmap.impl;

import android.content.Context;
import android.text.TextUtils;

import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.MapboxMapOptions;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.maps.UiSettings;
import com.bramerel.map.mapxusmap.BuildingFloorSelectorListener;
import com.bramerel.map.mapxusmap.api.map.MapViewProvider;
import com.bramerel.map.mapxusmap.api.map.interfaces.IBramerelMap;
import com.bramerel.map.mapxusmap.api.map.interfaces.OnImplementBramerelMapReadyCallback;
import com.bramerel.map.mapxusmap.api.map.model.IndoorBuilding;
import com.bramerel.map.mapxusmap.api.map.model.LatLng;
import com.bramerel.map.mapxusmap.api.map.model.BramerelMapOptions;
import com.bramerel.map.mapxusmap.api.map.model.Poi;
import com.bramerel.map.mapxusmap.api.map.model.Venue;
import com.bramerel.map.mapxusmap.api.services.model.building.FloorInfo;
import com.bramerel.map.mapxusmap.HttpClientFactory;
import com.bramerel.map.mapxusmap.AttributionView;
import com.bramerel.map.mapxusmap.IndoorSelection;
import com.bramerel.map.mapxusmap.IndoorChangeDispatcher;
import com.bramerel.map.mapxusmap.UiSettingsImpl;
import com.bramerel.map.mapxusmap.MapListenerRegistry;
import com.bramerel.map.mapxusmap.IndoorMapManager;
import com.bramerel.map.mapxusmap.OfflineCacheManager;
import com.bramerel.map.mapxusmap.MapIndoorRenderer;
import com.bramerel.map.mapxusmap.TextLabelStyler;
import com.bramerel.map.mapxusmap.model.BramerelMapState;
import com.bramerel.map.mapxusmap.BramerelMapImpl;
import com.bramerel.map.mapxusmap.MapOptionsApplier;
import com.bramerel.map.mapxusmap.MapEventListener;
import com.bramerel.map.mapxusmap.BuildingFloorSelector;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public final class MapboxMapViewProvider extends MapViewProvider {

    public static final Companion Companion = new Companion();

    public static final int $stable = 8;

    /**
     * Zoom level below which onZoomChange clears an active building selection.
     */
    @Deprecated
    public static final double INDOOR_ZOOM_THRESHOLD = 14.0;

    @Deprecated
    public static final String TAG = "MapboxMapViewProvider";

    /**
     * Appended to, or used in place of, the MapView's local ideograph font family in
     * applyLocalIdeographFont.
     */
    @Deprecated
    public static final String FALLBACK_FONT_FAMILY = "Arial Unicode MS,Open Sans";

    /**
     * Sends building, floor, scene and building-list change events; the same instance is handed to
     * BramerelMapImpl.
     */
    public final IndoorChangeDispatcher buildingListener;
    /**
     * Receives the click, long-click and indoor POI events that mapClickListener forwards.
     */
    public final MapListenerRegistry clickListener;
    public final Context context;
    /**
     * Shared mutable state; the renderer, selector, indoor manager and facade are all built around
     * this one instance.
     */
    public final BramerelMapState mapState;
    public final MapView mapView;
    public final BramerelMapOptions bramerelMapOptions;
    /**
     * A copy-on-write list, so notifyMapReady walks a snapshot and a callback added during
     * notification does not disturb the loop.
     */
    public final CopyOnWriteArrayList<OnImplementBramerelMapReadyCallback> readyCallbacks;
    public final MapEventListener mapClickListener;
    public final BuildingFloorSelectorListener indoorSelectListener;
    /**
     * Currently selected building plus its floor code; null when no building is selected.
     */
    public IndoorSelection indoorState;
    /**
     * The selection that was current before the last onBuildingSelected; onFloorSelected compares
     * against it to decide whether anything changed.
     */
    public IndoorSelection pendingIndoorState;
    /**
     * Last non-null building selected; it is not cleared when the selection becomes null, so
     * onBuildingsChanged can still restore its floor.
     */
    public IndoorBuilding indoorBuilding;
    public BuildingFloorSelector selector;
    public IndoorMapManager buildingSwitcher;
    public MapboxMap mapboxMap;
    /**
     * False until the first style load after initComponents; it gates ready callbacks in
     * getImplMapAsync and onStyleLoaded.
     */
    public final AtomicBoolean styleLoaded;
    public MapIndoorRenderer styleController;
    public TextLabelStyler bramerelMapLocalization;
    public BramerelMapImpl bramerelMap;
    public OfflineCacheManager locationSource;

    /**
     * Most collaborators stay null until the MapboxMap is delivered and initComponents runs, so
     * methods that use them either null-check or must only be called after the map is ready.
     */
    public MapboxMapViewProvider(Context context, MapView mapView,
                                 BramerelMapOptions bramerelMapOptions) {
        super();
        this.context = context;
        this.mapView = mapView;
        this.bramerelMapOptions = bramerelMapOptions;
        this.readyCallbacks = new CopyOnWriteArrayList<>();
        this.clickListener = new MapListenerRegistry();
        this.buildingListener = new IndoorChangeDispatcher();
        // Starts with default state; floor switch mode and the mask flag are filled in later by
        // initComponents from the options.
        this.mapState = new BramerelMapState(null, null, null, null, null, false, null,
                null, null, null, null, null, false, null, 0, 32767, null);
        this.styleLoaded = new AtomicBoolean(false);
        // init runs before the two listener fields below are assigned, and initComponents passes
        // those fields on, so map setup must only complete after the constructor returns.
        init();
        this.indoorSelectListener = new BuildingFloorSelectorListener() {
            @Override
            public void onFloorSelected(int floor) {
                IndoorBuilding building;
                IndoorSelection indoorState = MapboxMapViewProvider.this.indoorState;
                if (indoorState != null && (building = indoorState.getBuilding()) != null && building.getFloorNames() != null) {
                    IndoorSelection currentState = MapboxMapViewProvider.this.indoorState;
                    IndoorBuilding selectedBuilding = currentState != null ? currentState.getBuilding() : null;
                    // The previous building id and floor code are read from pendingIndoorState
                    // before its floor code is overwritten below, so the comparison sees the old
                    // values.
                    IndoorSelection previousState = MapboxMapViewProvider.this.pendingIndoorState;
                    String previousFloorCode = previousState != null ? previousState.getFloorCode() : null;
                    String buildingId = (previousState != null && previousState.getBuilding() != null) ? previousState.getBuilding().getBuildingId() : null;
                    String floorCode = selectedBuilding.getFloorNames()[floor];
                    if (MapboxMapViewProvider.this.indoorState != null) {
                        MapboxMapViewProvider.this.indoorState.setFloorCode(floorCode);
                    }
                    if (MapboxMapViewProvider.this.pendingIndoorState != null) {
                        MapboxMapViewProvider.this.pendingIndoorState.setFloorCode(floorCode);
                    }
                    // Finds the FloorInfo whose code equals the chosen floor name; it stays null
                    // if none matches.
                    FloorInfo floorInfo = null;
                    Iterable<?> floors = selectedBuilding.getFloors();
                    if (floors != null) {
                        for (Object next : floors) {
                            if (Objects.equals(((FloorInfo) next).getCode(), floorCode)) {
                                floorInfo = (FloorInfo) next;
                                break;
                            }
                        }
                    }
                    String venueId = selectedBuilding.getVenueId();
                    String selectedBuildingId = selectedBuilding.getBuildingId();
                    // The renderer is updated on every call, even when the change check below
                    // finds nothing new.
                    MapboxMapViewProvider.this.selectIndoorFloor(venueId, selectedBuildingId, floorInfo);
                    // Events fire only on a real change: previous B1/"L1" and index 1 of
                    // ["L1","L2"] gives "L2", so it dispatches; choosing "L2" again then compares
                    // against the updated "L2" and does not.
                    if (!Objects.equals(buildingId, selectedBuilding.getBuildingId()) || !Objects.equals(previousFloorCode, floorCode)) {
                        MapboxMapViewProvider.this.mapState.setSelectedFloor(floorInfo);
                        BramerelMapImpl bramerelMapImpl = MapboxMapViewProvider.this.bramerelMap;
                        if (bramerelMapImpl != null) {
                            bramerelMapImpl.stopLocationTracking();
                        }
                        // The venue comes from mapState by venue id and may be null if that venue
                        // is not cached.
                        Venue venue = (Venue) MapboxMapViewProvider.this.mapState.getAllVenues().get(selectedBuilding.getVenueId());
                        // Floor and scene events need a matched floor, so an unmatched code only
                        // updates the renderer and the state.
                        if (floorInfo != null) {
                            MapboxMapViewProvider.this.buildingListener.dispatchFloorChange(venue, selectedBuilding, floorInfo);
                            MapboxMapViewProvider.this.buildingListener.dispatchIndoorSceneChange(venue, selectedBuilding, floorInfo);
                        }
                    }
                }
            }

            @Override
            public void onBuildingSelected(IndoorBuilding indoorBuilding) {
                // Saves the outgoing selection before it is replaced, so onFloorSelected can tell
                // a new building from the old one.
                MapboxMapViewProvider.this.pendingIndoorState = MapboxMapViewProvider.this.indoorState;
                if (indoorBuilding == null) {
                    MapboxMapViewProvider.this.indoorState = null;
                } else {
                    // A fresh selection starts with no floor code; the floor is set later by
                    // onFloorSelected.
                    MapboxMapViewProvider.this.indoorState = new IndoorSelection(indoorBuilding, null);
                    MapboxMapViewProvider.this.indoorBuilding = indoorBuilding;
                }
                IndoorSelection previousState = MapboxMapViewProvider.this.pendingIndoorState;
                String buildingId = (previousState != null && previousState.getBuilding() != null) ? previousState.getBuilding().getBuildingId() : null;
                IndoorSelection currentState = MapboxMapViewProvider.this.indoorState;
                String currentBuildingId = (currentState != null && currentState.getBuilding() != null) ? currentState.getBuilding().getBuildingId() : null;
                // Dispatches only when the building id differs, which includes moving to or from
                // no building; the argument may be null.
                if (!Objects.equals(buildingId, currentBuildingId)) {
                    MapboxMapViewProvider.this.buildingListener.dispatchBuildingChange(indoorBuilding);
                }
            }

            @Override
            public void onBuildingsChanged(List<? extends IndoorBuilding> indoorBuildings) {
                // 101: floors are matched across a venue by ordinal
                if (!MapboxMapViewProvider.this.mapState.isMaskNonSelectedSite() || MapboxMapViewProvider.this.mapState.getFloorSwitchMode() == 101) {
                    FloorInfo floorInfo = null;
                    if (MapboxMapViewProvider.this.indoorBuilding != null) {
                        // Looks up the remembered floor ordinal, stored as a string and keyed by
                        // venue id in mode 101, otherwise by building id.
                        String cachedOrdinal = MapboxMapViewProvider.this.mapState.getFloorSwitchMode() == 101 ? MapboxMapViewProvider.this.mapState.getVenueIdToFloorOrdinalCache().getOrDefault(MapboxMapViewProvider.this.indoorBuilding.getVenueId(), null) : MapboxMapViewProvider.this.mapState.getBuildingIdToFloorOrdinalCache().getOrDefault(MapboxMapViewProvider.this.indoorBuilding.getBuildingId(), null);
                        String venueId = MapboxMapViewProvider.this.indoorBuilding.getVenueId();
                        String buildingId = MapboxMapViewProvider.this.indoorBuilding.getBuildingId();
                        if (MapboxMapViewProvider.this.indoorBuilding != null) {
                            Iterable<?> floors = MapboxMapViewProvider.this.indoorBuilding.getFloors();
                            if (floors != null) {
                                for (Object next : floors) {
                                    // Compares the ordinal's string form to the cached value, so
                                    // ordinal 2 matches "2"; with no cached entry nothing matches
                                    // and floorInfo stays null.
                                    if (Objects.equals(String.valueOf(((FloorInfo) next).getOrdinal()), cachedOrdinal)) {
                                        floorInfo = (FloorInfo) next;
                                        break;
                                    }
                                }
                            }
                        }
                        MapboxMapViewProvider.this.selectIndoorFloor(venueId, buildingId, floorInfo);
                    } else {
                        // With no remembered building, empty ids and a null floor are passed so
                        // the renderer shows no indoor floor.
                        MapboxMapViewProvider.this.selectIndoorFloor("", "", null);
                    }
                }
                // The new building list is always dispatched, whether or not a floor was restored
                // above.
                MapboxMapViewProvider.this.buildingListener.dispatchBuildingsChange(indoorBuildings);
            }

            @Override
            public void onBuildingSwitch(IndoorBuilding indoorBuilding) {
                // Ignored until initComponents has created the indoor manager.
                if (MapboxMapViewProvider.this.buildingSwitcher != null) {
                    IndoorMapManager indoorMapManager = MapboxMapViewProvider.this.buildingSwitcher;
                    indoorMapManager.setCurrentBuilding(indoorBuilding);
                }
            }
        };
        // Attached to IndoorMapManager in initComponents; it forwards clicks to clickListener and
        // building events to the selector.
        this.mapClickListener = new MapEventListener() {
            @Override
            public void onMapClick(LatLng latLng, FloorInfo f, IndoorBuilding b, Venue v) {
                MapboxMapViewProvider.this.clickListener.dispatchMapClicked(latLng, f, b, v);
            }

            @Override
            public void onMapLongClick(LatLng latLng, FloorInfo f, IndoorBuilding b, Venue v) {
                MapboxMapViewProvider.this.clickListener.dispatchMapLongClicked(latLng, f, b, v);
            }

            // Venue list changes are deliberately not acted on here.
            @Override
            public void onVenuesChange(Collection<? extends Venue> venues) {
            }

            @Override
            public void onIndoorBuildingsChange(List<? extends IndoorBuilding> indoorBuildings) {
                // The selector receives the visible buildings, which in turn can drive
                // indoorSelectListener.onBuildingsChanged.
                MapboxMapViewProvider.this.selector.setBuildings(indoorBuildings);
            }

            @Override
            public void onIndoorBuildingChange(IndoorBuilding indoorBuilding) {
                MapboxMapViewProvider.this.selector.selectBuilding(indoorBuilding);
            }

            @Override
            public void onZoomChange(double zoom) {
                // Clears the building only below the threshold and only when one is selected: 13.5
                // clears it, 14.0 does not.
                if (zoom < MapboxMapViewProvider.INDOOR_ZOOM_THRESHOLD && MapboxMapViewProvider.this.indoorState != null) {
                    MapboxMapViewProvider.this.selector.selectBuilding((IndoorBuilding) null);
                }
            }

            @Override
            public void onIndoorPoiClick(Poi poi) {
                MapboxMapViewProvider.this.clickListener.dispatchIndoorPoiClick(poi);
            }

            @Override
            public void onMapClick(LatLng latLng, String venueId, String buildingId, String buildingCode) {
                MapboxMapViewProvider.this.clickListener.dispatchMapClick(latLng, venueId, buildingId, buildingCode);
            }

            @Override
            public void onMapLongClick(LatLng latLng, String venueId, String buildingId, String buildingCode) {
                MapboxMapViewProvider.this.clickListener.dispatchMapLongClick(latLng, venueId, buildingId, buildingCode);
            }
        };
    }

    public MapboxMapViewProvider(Context context, MapView mapView) {
        this(context, mapView, new BramerelMapOptions());
    }

    @Override
    public Integer getStyle() {
        // Always reports 0, whatever style was set.
        return 0;
    }

    @Override
    public void getImplMapAsync(OnImplementBramerelMapReadyCallback onMapReadyCallback) {
        // The callback stays registered; if the style is already loaded it is also invoked at
        // once, otherwise it waits for onStyleLoaded.
        addMapReadyCallback(onMapReadyCallback);
        if (this.styleLoaded.get()) {
            onMapReadyCallback.onBramerelMapReady(this.bramerelMap);
        }
    }

    @Override
    public void setBuildingAutoSwitch(boolean enabled) {
        // Does nothing before the map is ready, so the setting is not remembered for later.
        if (this.buildingSwitcher != null) {
            IndoorMapManager indoorMapManager = this.buildingSwitcher;
            indoorMapManager.setDefaultSelection(enabled);
        }
    }

    @Override
    public void setBuildingGestureSwitch(boolean enabled) {
        // Like setBuildingAutoSwitch, this has no effect until the indoor manager exists.
        if (this.buildingSwitcher != null) {
            IndoorMapManager indoorMapManager = this.buildingSwitcher;
            indoorMapManager.setClickEnabled(enabled);
        }
    }

    @Override
    public void setCustomStyle(String customStyle) {
        // Turns the custom style name into a URL; changeStyle skips the reload if that URL is
        // already current.
        changeStyle(HttpClientFactory.Companion.styleUrlForCustomStyle(customStyle, this.context));
    }

    @Override
    public void setLanguage(String language) {
        // Must only be called after initComponents, since the text styler is created there.
        this.bramerelMapLocalization.applyTextField(language, null);
    }

    @Override
    public void setStyle(Integer style) {
        // A null style throws NullPointerException when unboxed.
        applyStyle(style.intValue());
    }

    @Override
    public void init() {
        // The font is patched before the MapboxMap is requested.
        applyLocalIdeographFont(this.mapView);
        // Copies the hidden-outdoor flag into shared state so refreshIndoorState can apply it
        // after each style load.
        this.mapState.setHiddenOutdoor(this.bramerelMapOptions.isHiddenOutdoor());
        MapView mapView = this.mapView;
        if (mapView != null) {
            // Setup continues in onMapReady once Mapbox delivers the map.
            mapView.getMapAsync(mapboxMap -> onMapReady(this, mapboxMap));
        }
    }

    public static final void onMapReady(MapboxMapViewProvider provider, MapboxMap mapboxMap) {
        // The map must be stored first, because initComponents reads this field straight away.
        provider.mapboxMap = mapboxMap;
        provider.initComponents();
        // Style is applied after initComponents, so the style-loaded listener is already
        // registered and styleController and bramerelMap exist when the style-ready hook runs.
        provider.applyStyleFromOptions();
    }

    @Override
    public void onDestroy() {
        // Teardown runs in this order: cache manager, facade, map view, indoor manager, then
        // renderer; any part not yet built is skipped.
        if (this.locationSource != null) {
            OfflineCacheManager offlineCacheManager = this.locationSource;
            offlineCacheManager.destroy();
        }
        if (this.bramerelMap != null) {
            BramerelMapImpl bramerelMapImpl = this.bramerelMap;
            bramerelMapImpl.onDestroy();
        }
        MapView mapView = this.mapView;
        if (mapView != null) {
            mapView.onDestroy();
        }
        if (this.buildingSwitcher != null) {
            IndoorMapManager indoorMapManager = this.buildingSwitcher;
            indoorMapManager.shutdown();
        }
        if (this.styleController != null) {
            MapIndoorRenderer mapIndoorRenderer = this.styleController;
            mapIndoorRenderer.release();
        }
    }

    public final void applyStyleFromOptions() {
        // A custom style wins over a numeric style id; with neither set, style id 105 is used.
        if (this.bramerelMapOptions.getCustomStyle() != null) {
            String customStyle = this.bramerelMapOptions.getCustomStyle();
            setCustomStyle(customStyle);
        } else if (this.bramerelMapOptions.getStyle() != null) {
            Number style = this.bramerelMapOptions.getStyle();
            applyStyle(style.intValue());
        } else {
            applyStyle(105);
        }
    }

    public void applyStyle(int style) {
        // Resolves the numeric id to a style URL and hands it to changeStyle.
        changeStyle(HttpClientFactory.Companion.styleUrlForStyleId(style, this.context));
    }

    // Adds the fallback CJK font family to the MapView's private options via reflection.
    public final void applyLocalIdeographFont(MapView mapView) {
        Field field = null;
        // Any reflection or cast failure is caught and ignored, leaving the map options unchanged.
        try {
            if (mapView != null) {
                field = mapView.getClass().getDeclaredField("mapboxMapOptions");
            }
            if (field != null) {
                field.setAccessible(true);
            }
            if (field != null) {
                Object obj = field.get(mapView);
                if (obj != null) {
                    MapboxMapOptions mapboxMapOptions = (MapboxMapOptions) obj;
                    String localIdeographFontFamily = mapboxMapOptions.getLocalIdeographFontFamily();
                    // An empty family is replaced by the fallback; otherwise the fallback is
                    // appended, so "Noto Sans" becomes "Noto Sans,Arial Unicode MS,Open Sans".
                    if (TextUtils.isEmpty(localIdeographFontFamily)) {
                        mapboxMapOptions.localIdeographFontFamily(FALLBACK_FONT_FAMILY);
                    } else {
                        mapboxMapOptions.localIdeographFontFamily(localIdeographFontFamily + "," + FALLBACK_FONT_FAMILY);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    public final void setIndoorEnabled(boolean enabled) {
        if (this.styleController != null) {
            MapIndoorRenderer mapIndoorRenderer = this.styleController;
            // Does nothing until initComponents has created the renderer.
            mapIndoorRenderer.applyMaskExpressions(enabled, null, null);
        }
    }

    public final void initComponents() {
        OfflineCacheManager offlineCacheManager = new OfflineCacheManager(this.context);
        // Starts the offline cache version fetch as soon as the map is available.
        offlineCacheManager.fetchCacheVersion();
        this.locationSource = offlineCacheManager;
        Number floorSwitchMode = this.bramerelMapOptions.getFloorSwitchMode();
        // The floor switch mode in mapState changes only when the options set one; otherwise the
        // existing value stays.
        if (floorSwitchMode != null) {
            this.mapState.setFloorSwitchMode(floorSwitchMode.intValue());
        }
        this.mapState.setMaskNonSelectedSite(this.bramerelMapOptions.isMaskNonSelectedSite());
        // Reset so that the next style load counts as the first one and notifies the ready
        // callbacks.
        this.styleLoaded.set(false);
        MapboxMap mapboxMap = this.mapboxMap;
        UiSettings uiSettings = mapboxMap.getUiSettings();
        // The built-in attribution and logo are turned off and replaced by the AttributionView
        // added below.
        uiSettings.setAttributionEnabled(false);
        uiSettings.setLogoEnabled(false);
        AttributionView attributionView = new AttributionView(this.context);
        attributionView.addTo(this.mapView);
        this.mapboxMap.setMaxZoomPreference(22.0);
        this.mapboxMap.setMaxZoomPreference(22.0);
        this.styleController = new MapIndoorRenderer(this.mapboxMap, this.mapState);
        // The selector reports floor and building choices back through indoorSelectListener.
        this.selector = new BuildingFloorSelector(this.context, this.mapState, this.mapView, this.indoorSelectListener);
        // BramerelMapImpl needs selector and styleController, so both must be created before this
        // line.
        BramerelMapImpl bramerelMapImpl = new BramerelMapImpl(this.mapboxMap, this.mapView, new UiSettingsImpl(this.selector, attributionView, this.styleController), this, this.selector, this.mapState, this.buildingListener, this.clickListener);
        this.bramerelMap = bramerelMapImpl;
        // Applies the user's map options to both the raw map and the facade, after the facade
        // exists.
        MapOptionsApplier optionsApplier = new MapOptionsApplier(this.mapboxMap, bramerelMapImpl);
        optionsApplier.applyOptions(this.bramerelMapOptions);
        // IndoorMapManager feeds map clicks, zoom and building events into mapClickListener once
        // its listeners are registered.
        this.buildingSwitcher = new IndoorMapManager(this.mapView, this.mapboxMap, this.mapState, this.mapClickListener);
        IndoorMapManager indoorMapManager = this.buildingSwitcher;
        indoorMapManager.registerMapListeners();
        this.bramerelMapLocalization = new TextLabelStyler(this.mapboxMap);
        MapView mapView = this.mapView;
        if (mapView != null) {
            // Each style load calls onStyleLoaded; this listener is registered every time
            // initComponents runs.
            mapView.addOnDidFinishLoadingStyleListener(() -> onStyleLoaded(this));
        }
    }

    public static final void onStyleLoaded(MapboxMapViewProvider provider) {
        // Ready callbacks fire only on the first load after the flag is reset, while text fields
        // are re-applied on every style load.
        if (!provider.styleLoaded.get()) {
            provider.styleLoaded.set(true);
            provider.notifyMapReady(provider.bramerelMap);
        }
        // Null arguments re-apply the text fields to the labels of the newly loaded style.
        provider.bramerelMapLocalization.applyTextField(null, null);
    }

    public final void addMapReadyCallback(OnImplementBramerelMapReadyCallback callback) {
        this.readyCallbacks.add(callback);
    }

    public final void notifyMapReady(IBramerelMap map) {
        // Each registered callback receives the same map facade; callbacks are not removed after
        // notification.
        Iterator<OnImplementBramerelMapReadyCallback> iterator = this.readyCallbacks.iterator();
        while (iterator.hasNext()) {
            iterator.next().onBramerelMapReady(map);
        }
    }

    public final void changeStyle(String styleUrl) {
        String currentStyleUrl = this.mapState.getStyleUrl();
        // URLs are compared case-insensitively and two nulls count as equal, so "Dark.json" and
        // "dark.JSON" cause no reload.
        boolean sameStyle = styleUrl == null ? currentStyleUrl == null : styleUrl.equalsIgnoreCase(currentStyleUrl);
        if (!sameStyle) {
            this.mapState.setStyleUrl(styleUrl);
            if (this.mapboxMap != null) {
                if (this.styleController != null) {
                    MapIndoorRenderer mapIndoorRenderer = this.styleController;
                    // The outline layer is removed before switching, so it is not left over from
                    // the old style.
                    mapIndoorRenderer.removeOutlineLayer();
                }
                // The new style URL is only applied when the map exists; onStyleReady then
                // rebuilds the indoor state for the new style.
                this.mapboxMap.setStyle(styleUrl, it -> onStyleReady(this, it));
            }
        }
    }

    public static final void onStyleReady(MapboxMapViewProvider provider, Style it) {
        // Re-applies the indoor layers first, then has the facade call onDestroy and then
        // setUpAnnotationManager against the new style.
        provider.refreshIndoorState();
        BramerelMapImpl bramerelMapImpl = provider.bramerelMap;
        if (bramerelMapImpl != null) {
            bramerelMapImpl.onDestroy();
        }
        if (bramerelMapImpl != null) {
            bramerelMapImpl.setUpAnnotationManager();
        }
    }

    public final void refreshIndoorState() {
        MapIndoorRenderer mapIndoorRenderer = this.styleController;
        if (mapIndoorRenderer != null) {
            // The renderer is reset, then the hidden-outdoor flag is applied again to the freshly
            // loaded style.
            mapIndoorRenderer.reset();
        }
        MapIndoorRenderer renderer = this.styleController;
        if (renderer != null) {
            renderer.updateVisibility(this.mapState.isHiddenOutdoor(), true);
        }
        String buildingIdOrEmpty = "";
        // When a building is selected, its floor is found again by the stored floor code, and null
        // ids become empty strings before showFloor.
        if (this.indoorState != null && this.indoorState.getBuilding() != null) {
            String venueId = (this.indoorState == null || this.indoorState.getBuilding() == null) ? null : this.indoorState.getBuilding().getVenueId();
            if (venueId == null) {
                venueId = "";
            }
            String buildingId = (this.indoorState == null || this.indoorState.getBuilding() == null) ? null : this.indoorState.getBuilding().getBuildingId();
            if (buildingId != null) {
                buildingIdOrEmpty = buildingId;
            }
            FloorInfo floorInfo = null;
            if (this.indoorState != null && this.indoorState.getBuilding() != null) {
                Iterable<?> floors = this.indoorState.getBuilding().getFloors();
                if (floors != null) {
                    for (Object next : floors) {
                        if (Objects.equals(((FloorInfo) next).getCode(), this.indoorState != null ? this.indoorState.getFloorCode() : null)) {
                            floorInfo = (FloorInfo) next;
                            break;
                        }
                    }
                }
            }
            selectIndoorFloor(venueId, buildingIdOrEmpty, floorInfo);
            return;
        }
        // With no building selected, the renderer is told to show no indoor floor.
        selectIndoorFloor("", "", null);
    }

    public final void setIndoorVisibility(boolean visible) {
        MapIndoorRenderer mapIndoorRenderer = this.styleController;
        if (mapIndoorRenderer != null) {
            // Passes false as the second argument, where refreshIndoorState passes true.
            mapIndoorRenderer.updateVisibility(visible, false);
        }
    }

    public final void selectIndoorFloor(String venueId, String buildingId, FloorInfo floorInfo) {
        MapIndoorRenderer mapIndoorRenderer = this.styleController;
        if (mapIndoorRenderer != null) {
            // Every floor change in this class reaches the renderer through here; it is ignored
            // while the renderer is null.
            mapIndoorRenderer.showFloor(venueId, buildingId, floorInfo);
        }
    }

    /**
     * Has no members; the static Companion field holds its only instance.
     */
    public static final class Companion {
        private Companion() {
        }
    }
}
