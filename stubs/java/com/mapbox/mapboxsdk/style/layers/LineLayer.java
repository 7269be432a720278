// Stand-in for MapLibre Android 10.x com.mapbox.mapboxsdk.style.layers.LineLayer (the real SDK renders through
// native libraries that cannot load under Robolectric): keeps its source, filter and the property values
// set on it; a getter gives back what was set (a value of null when nothing was).
package com.mapbox.mapboxsdk.style.layers;

import com.mapbox.mapboxsdk.style.expressions.Expression;

public class LineLayer extends Layer {
    public LineLayer(String layerId, String sourceId) {
        super(layerId, sourceId);
    }

    public LineLayer withSourceLayer(String sourceLayer) {
        setSourceLayer(sourceLayer);
        return this;
    }

    public LineLayer withFilter(Expression filter) {
        setFilter(filter);
        return this;
    }

    public LineLayer withProperties(PropertyValue<?>... properties) {
        setProperties(properties);
        return this;
    }

    /**
     * An unset property gives a value of null here. The real layer reports the style-spec default
     * instead, such as 1 for line-width and line-opacity, "butt" for line-cap and "miter" for
     * line-join.
     */
    public PropertyValue<Float> getLineBlur() {
        return getPropertyValue("line-blur");
    }

    public PropertyValue<String> getLineCap() {
        return getPropertyValue("line-cap");
    }

    public PropertyValue<String> getLineColor() {
        return getPropertyValue("line-color");
    }

    public PropertyValue<Float[]> getLineDasharray() {
        return getPropertyValue("line-dasharray");
    }

    public PropertyValue<Float> getLineGapWidth() {
        return getPropertyValue("line-gap-width");
    }

    public PropertyValue<String> getLineGradient() {
        return getPropertyValue("line-gradient");
    }

    public PropertyValue<String> getLineJoin() {
        return getPropertyValue("line-join");
    }

    public PropertyValue<Float> getLineMiterLimit() {
        return getPropertyValue("line-miter-limit");
    }

    public PropertyValue<Float> getLineOffset() {
        return getPropertyValue("line-offset");
    }

    public PropertyValue<Float> getLineOpacity() {
        return getPropertyValue("line-opacity");
    }

    public PropertyValue<String> getLinePattern() {
        return getPropertyValue("line-pattern");
    }

    public PropertyValue<Float> getLineRoundLimit() {
        return getPropertyValue("line-round-limit");
    }

    public PropertyValue<Float> getLineSortKey() {
        return getPropertyValue("line-sort-key");
    }

    public PropertyValue<Float[]> getLineTranslate() {
        return getPropertyValue("line-translate");
    }

    public PropertyValue<String> getLineTranslateAnchor() {
        return getPropertyValue("line-translate-anchor");
    }

    public PropertyValue<Float> getLineWidth() {
        return getPropertyValue("line-width");
    }

    /**
     * Null when no transition was set, whereas the real layer returns an options object read from
     * the map.
     */
    public TransitionOptions getLineBlurTransition() {
        return getTransition("line-blur");
    }

    public void setLineBlurTransition(TransitionOptions options) {
        setTransition("line-blur", options);
    }

    public TransitionOptions getLineColorTransition() {
        return getTransition("line-color");
    }

    public void setLineColorTransition(TransitionOptions options) {
        setTransition("line-color", options);
    }

    public TransitionOptions getLineDasharrayTransition() {
        return getTransition("line-dasharray");
    }

    public void setLineDasharrayTransition(TransitionOptions options) {
        setTransition("line-dasharray", options);
    }

    public TransitionOptions getLineGapWidthTransition() {
        return getTransition("line-gap-width");
    }

    public void setLineGapWidthTransition(TransitionOptions options) {
        setTransition("line-gap-width", options);
    }

    public TransitionOptions getLineOffsetTransition() {
        return getTransition("line-offset");
    }

    public void setLineOffsetTransition(TransitionOptions options) {
        setTransition("line-offset", options);
    }

    public TransitionOptions getLineOpacityTransition() {
        return getTransition("line-opacity");
    }

    public void setLineOpacityTransition(TransitionOptions options) {
        setTransition("line-opacity", options);
    }

    public TransitionOptions getLinePatternTransition() {
        return getTransition("line-pattern");
    }

    public void setLinePatternTransition(TransitionOptions options) {
        setTransition("line-pattern", options);
    }

    public TransitionOptions getLineTranslateTransition() {
        return getTransition("line-translate");
    }

    public void setLineTranslateTransition(TransitionOptions options) {
        setTransition("line-translate", options);
    }

    public TransitionOptions getLineWidthTransition() {
        return getTransition("line-width");
    }

    public void setLineWidthTransition(TransitionOptions options) {
        setTransition("line-width", options);
    }
}
