// Stand-in for MapLibre Android 10.x com.mapbox.mapboxsdk.style.layers.CircleLayer (the real SDK renders through
// native libraries that cannot load under Robolectric): keeps its source, filter and the property values
// set on it; a getter gives back what was set (a value of null when nothing was).
package com.mapbox.mapboxsdk.style.layers;

import com.mapbox.mapboxsdk.style.expressions.Expression;

public class CircleLayer extends Layer {
    public CircleLayer(String layerId, String sourceId) {
        super(layerId, sourceId);
    }

    public CircleLayer withSourceLayer(String sourceLayer) {
        setSourceLayer(sourceLayer);
        return this;
    }

    public CircleLayer withFilter(Expression filter) {
        setFilter(filter);
        return this;
    }

    public CircleLayer withProperties(PropertyValue<?>... properties) {
        setProperties(properties);
        return this;
    }

}
