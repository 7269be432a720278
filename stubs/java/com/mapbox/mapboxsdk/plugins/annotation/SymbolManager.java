// Stand-in for the MapLibre annotation plugin's com.mapbox.mapboxsdk.plugins.annotation.SymbolManager
// (the real plugin links against the native map SDK, which cannot load under Robolectric). Like the real
// one, it adds a GeoJSON source and a symbol layer to the style (below the given layer, if any), keeps its
// Symbols by id and writes them into that source as features, and, on a map click that hits one of them
// on its layer, calls its click listeners until one consumes the click.
package com.mapbox.mapboxsdk.plugins.annotation;

import androidx.collection.LongSparseArray;

import com.mapbox.geojson.Feature;
import com.mapbox.geojson.FeatureCollection;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.style.layers.PropertyFactory;
import com.mapbox.mapboxsdk.style.layers.SymbolLayer;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SymbolManager {
    private static long managerCount;

    private final MapboxMap mapboxMap;
    private final Style style;
    private final GeoJsonSource source;
    private final SymbolLayer layer;
    private final LongSparseArray<Symbol> annotations = new LongSparseArray<>();
    private final List<OnSymbolClickListener> clickListeners = new CopyOnWriteArrayList<>();
    private final MapboxMap.OnMapClickListener mapClickResolver = this::onMapClick;
    private long currentId;
    private Boolean iconAllowOverlap;
    private Boolean iconIgnorePlacement;
    private Boolean textAllowOverlap;
    private Boolean textIgnorePlacement;

    public SymbolManager(MapView mapView, MapboxMap mapboxMap, Style style) {
        this(mapView, mapboxMap, style, null);
    }

    /**
     * The MapView is ignored here. The real manager uses it for dragging symbols and to add its
     * source and layer again after a new style loads.
     */
    public SymbolManager(MapView mapView, MapboxMap mapboxMap, Style style, String belowLayerId) {
        this.mapboxMap = mapboxMap;
        this.style = style;
        long managerId = managerCount++;
        source = new GeoJsonSource("mapbox-android-symbol-source-" + managerId);
        layer = new SymbolLayer("mapbox-android-symbol-layer-" + managerId, source.getId());
        style.addSource(source);
        if (belowLayerId == null) {
            style.addLayer(layer);
        } else {
            style.addLayerBelow(layer, belowLayerId);
        }
        mapboxMap.addOnMapClickListener(mapClickResolver);
    }

    public String getLayerId() {
        return layer.getId();
    }

    public LongSparseArray<Symbol> getAnnotations() {
        return annotations;
    }

    public Symbol create(SymbolOptions options) {
        Symbol symbol = options.build(currentId++);
        annotations.put(symbol.getId(), symbol);
        updateSource();
        return symbol;
    }

    public void update(Symbol symbol) {
        if (annotations.containsKey(symbol.getId())) {
            annotations.put(symbol.getId(), symbol);
            updateSource();
        }
    }

    public void delete(Symbol symbol) {
        annotations.remove(symbol.getId());
        updateSource();
    }

    public void deleteAll() {
        annotations.clear();
        updateSource();
    }

    public void addClickListener(OnSymbolClickListener listener) {
        clickListeners.add(listener);
    }

    public void removeClickListener(OnSymbolClickListener listener) {
        clickListeners.remove(listener);
    }

    /** Removes the click handling, the layer and the source. */
    public void onDestroy() {
        mapboxMap.removeOnMapClickListener(mapClickResolver);
        style.removeLayer(layer);
        style.removeSource(source.getId());
    }

    /**
     * Only writes features. Unlike the real manager, it never binds the layer's icon properties to
     * each symbol's own values, so the layer keeps just what the setters below put on it.
     */
    private void updateSource() {
        List<Feature> features = new ArrayList<>();
        for (int i = 0; i < annotations.size(); i++) {
            features.add(annotations.valueAt(i).toFeature());
        }
        source.setGeoJson(FeatureCollection.fromFeatures(features));
    }

    private boolean onMapClick(LatLng point) {
        List<Feature> features = mapboxMap.queryRenderedFeatures(mapboxMap.getProjection().toScreenLocation(point), layer.getId());
        Symbol symbol = features.isEmpty() ? null : annotations.get(features.get(0).getNumberProperty("id").longValue());
        if (symbol != null) {
            for (OnSymbolClickListener listener : clickListeners) {
                if (listener.onAnnotationClick(symbol)) return true;
            }
        }
        return false;
    }

    public Boolean getIconAllowOverlap() {
        return iconAllowOverlap;
    }

    public void setIconAllowOverlap(Boolean value) {
        iconAllowOverlap = value;
        layer.setProperties(PropertyFactory.iconAllowOverlap(value));
    }

    public Boolean getIconIgnorePlacement() {
        return iconIgnorePlacement;
    }

    public void setIconIgnorePlacement(Boolean value) {
        iconIgnorePlacement = value;
        layer.setProperties(PropertyFactory.iconIgnorePlacement(value));
    }

    public Boolean getTextAllowOverlap() {
        return textAllowOverlap;
    }

    public void setTextAllowOverlap(Boolean value) {
        textAllowOverlap = value;
        layer.setProperties(PropertyFactory.textAllowOverlap(value));
    }

    public Boolean getTextIgnorePlacement() {
        return textIgnorePlacement;
    }

    public void setTextIgnorePlacement(Boolean value) {
        textIgnorePlacement = value;
        layer.setProperties(PropertyFactory.textIgnorePlacement(value));
    }
}
