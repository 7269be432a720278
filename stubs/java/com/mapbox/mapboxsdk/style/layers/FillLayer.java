// Stand-in for MapLibre Android 10.x com.mapbox.mapboxsdk.style.layers.FillLayer (the real SDK renders through
// native libraries that cannot load under Robolectric): keeps its source, filter and the property values
// set on it; a getter gives back what was set (a value of null when nothing was).
package com.mapbox.mapboxsdk.style.layers;

import com.mapbox.mapboxsdk.style.expressions.Expression;

public class FillLayer extends Layer {
    public FillLayer(String layerId, String sourceId) {
        super(layerId, sourceId);
    }

    public FillLayer withSourceLayer(String sourceLayer) {
        setSourceLayer(sourceLayer);
        return this;
    }

    public FillLayer withFilter(Expression filter) {
        setFilter(filter);
        return this;
    }

    public FillLayer withProperties(PropertyValue<?>... properties) {
        setProperties(properties);
        return this;
    }

    /**
     * An unset property gives a value of null here. The real layer reports the style-spec default
     * instead, such as true for fill-antialias or 1 for fill-opacity.
     */
    public PropertyValue<Boolean> getFillAntialias() {
        return getPropertyValue("fill-antialias");
    }

    public PropertyValue<String> getFillColor() {
        return getPropertyValue("fill-color");
    }

    public PropertyValue<Float> getFillOpacity() {
        return getPropertyValue("fill-opacity");
    }

    public PropertyValue<String> getFillOutlineColor() {
        return getPropertyValue("fill-outline-color");
    }

    public PropertyValue<String> getFillPattern() {
        return getPropertyValue("fill-pattern");
    }

    public PropertyValue<Float> getFillSortKey() {
        return getPropertyValue("fill-sort-key");
    }

    public PropertyValue<Float[]> getFillTranslate() {
        return getPropertyValue("fill-translate");
    }

    public PropertyValue<String> getFillTranslateAnchor() {
        return getPropertyValue("fill-translate-anchor");
    }

    /**
     * Null when no transition was set, whereas the real layer returns an options object read from
     * the map.
     */
    public TransitionOptions getFillColorTransition() {
        return getTransition("fill-color");
    }

    public void setFillColorTransition(TransitionOptions options) {
        setTransition("fill-color", options);
    }

    public TransitionOptions getFillOpacityTransition() {
        return getTransition("fill-opacity");
    }

    public void setFillOpacityTransition(TransitionOptions options) {
        setTransition("fill-opacity", options);
    }

    public TransitionOptions getFillOutlineColorTransition() {
        return getTransition("fill-outline-color");
    }

    public void setFillOutlineColorTransition(TransitionOptions options) {
        setTransition("fill-outline-color", options);
    }

    public TransitionOptions getFillPatternTransition() {
        return getTransition("fill-pattern");
    }

    public void setFillPatternTransition(TransitionOptions options) {
        setTransition("fill-pattern", options);
    }

    public TransitionOptions getFillTranslateTransition() {
        return getTransition("fill-translate");
    }

    public void setFillTranslateTransition(TransitionOptions options) {
        setTransition("fill-translate", options);
    }
}
