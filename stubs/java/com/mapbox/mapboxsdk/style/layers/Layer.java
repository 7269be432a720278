// Stand-in for MapLibre Android 10.x com.mapbox.mapboxsdk.style.layers.Layer (the real SDK renders
// through native libraries that cannot load under Robolectric). Draws nothing: it keeps the property
// values set on it by name (the last one set wins), its transitions and its zoom range.
package com.mapbox.mapboxsdk.style.layers;

import com.mapbox.mapboxsdk.style.expressions.Expression;

import java.util.HashMap;
import java.util.Map;

public abstract class Layer {
    private final String id;
    private final Map<String, PropertyValue<?>> properties = new HashMap<>();
    private final Map<String, TransitionOptions> transitions = new HashMap<>();
    private float minZoom = 0;
    private float maxZoom = 24;
    // Held here for the layer types that have them (the real Layer itself has no source or filter).
    private final String sourceId;
    private String sourceLayer;
    private Expression filter;

    Layer(String id, String sourceId) {
        this.id = id;
        this.sourceId = sourceId;
    }

    public String getSourceId() {
        return sourceId;
    }

    public String getSourceLayer() {
        return sourceLayer;
    }

    public void setSourceLayer(String sourceLayer) {
        this.sourceLayer = sourceLayer;
    }

    public void setFilter(Expression filter) {
        this.filter = filter;
    }

    public Expression getFilter() {
        return filter;
    }

    public void setProperties(PropertyValue<?>... properties) {
        for (PropertyValue<?> property : properties) {
            this.properties.put(property.name, property);
        }
    }

    public String getId() {
        return id;
    }

    public PropertyValue<String> getVisibility() {
        return getPropertyValue("visibility");
    }

    public float getMinZoom() {
        return minZoom;
    }

    public float getMaxZoom() {
        return maxZoom;
    }

    public void setMinZoom(float zoom) {
        this.minZoom = zoom;
    }

    public void setMaxZoom(float zoom) {
        this.maxZoom = zoom;
    }

    @SuppressWarnings("unchecked")
    <T> PropertyValue<T> getPropertyValue(String name) {
        PropertyValue<?> property = properties.get(name);
        return (PropertyValue<T>) (property != null ? property : new PropertyValue<>(name, null));
    }

    TransitionOptions getTransition(String name) {
        return transitions.get(name);
    }

    void setTransition(String name, TransitionOptions options) {
        transitions.put(name, options);
    }
}
