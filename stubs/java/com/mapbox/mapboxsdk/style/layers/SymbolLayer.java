// Stand-in for MapLibre Android 10.x com.mapbox.mapboxsdk.style.layers.SymbolLayer (the real SDK renders through
// native libraries that cannot load under Robolectric): keeps its source, filter and the property values
// set on it; a getter gives back what was set (a value of null when nothing was).
package com.mapbox.mapboxsdk.style.layers;

import com.mapbox.mapboxsdk.style.expressions.Expression;
import com.mapbox.mapboxsdk.style.types.Formatted;
import com.mapbox.mapboxsdk.style.types.FormattedSection;

/**
 * Stores the layer's source, filter, property values and transitions through its Layer base, and
 * each getter or transition accessor here looks up its own fixed style key, such as "icon-color",
 * in that store.
 */
public class SymbolLayer extends Layer {
    public SymbolLayer(String layerId, String sourceId) {
        super(layerId, sourceId);
    }

    public SymbolLayer withSourceLayer(String sourceLayer) {
        setSourceLayer(sourceLayer);
        return this;
    }

    public SymbolLayer withFilter(Expression filter) {
        setFilter(filter);
        return this;
    }

    public SymbolLayer withProperties(PropertyValue<?>... properties) {
        setProperties(properties);
        return this;
    }

    /** A text-field set as a plain string reads back as Formatted, as in the real SDK. */
    public PropertyValue<Formatted> getTextField() {
        PropertyValue<?> value = getPropertyValue("text-field");
        return value.value instanceof String
                ? new PropertyValue<>("text-field", new Formatted(new FormattedSection((String) value.value)))
                : getPropertyValue("text-field");
    }

    public PropertyValue<Boolean> getIconAllowOverlap() {
        return getPropertyValue("icon-allow-overlap");
    }

    public PropertyValue<String> getIconAnchor() {
        return getPropertyValue("icon-anchor");
    }

    public PropertyValue<String> getIconColor() {
        return getPropertyValue("icon-color");
    }

    public PropertyValue<Float> getIconHaloBlur() {
        return getPropertyValue("icon-halo-blur");
    }

    public PropertyValue<String> getIconHaloColor() {
        return getPropertyValue("icon-halo-color");
    }

    public PropertyValue<Float> getIconHaloWidth() {
        return getPropertyValue("icon-halo-width");
    }

    public PropertyValue<Boolean> getIconIgnorePlacement() {
        return getPropertyValue("icon-ignore-placement");
    }

    public PropertyValue<String> getIconImage() {
        return getPropertyValue("icon-image");
    }

    public PropertyValue<Boolean> getIconKeepUpright() {
        return getPropertyValue("icon-keep-upright");
    }

    public PropertyValue<Float[]> getIconOffset() {
        return getPropertyValue("icon-offset");
    }

    public PropertyValue<Float> getIconOpacity() {
        return getPropertyValue("icon-opacity");
    }

    public PropertyValue<Boolean> getIconOptional() {
        return getPropertyValue("icon-optional");
    }

    public PropertyValue<Float> getIconPadding() {
        return getPropertyValue("icon-padding");
    }

    public PropertyValue<String> getIconPitchAlignment() {
        return getPropertyValue("icon-pitch-alignment");
    }

    public PropertyValue<Float> getIconRotate() {
        return getPropertyValue("icon-rotate");
    }

    public PropertyValue<String> getIconRotationAlignment() {
        return getPropertyValue("icon-rotation-alignment");
    }

    public PropertyValue<Float> getIconSize() {
        return getPropertyValue("icon-size");
    }

    public PropertyValue<String> getIconTextFit() {
        return getPropertyValue("icon-text-fit");
    }

    public PropertyValue<Float[]> getIconTextFitPadding() {
        return getPropertyValue("icon-text-fit-padding");
    }

    public PropertyValue<Float[]> getIconTranslate() {
        return getPropertyValue("icon-translate");
    }

    public PropertyValue<String> getIconTranslateAnchor() {
        return getPropertyValue("icon-translate-anchor");
    }

    public PropertyValue<Boolean> getSymbolAvoidEdges() {
        return getPropertyValue("symbol-avoid-edges");
    }

    public PropertyValue<String> getSymbolPlacement() {
        return getPropertyValue("symbol-placement");
    }

    public PropertyValue<Float> getSymbolSortKey() {
        return getPropertyValue("symbol-sort-key");
    }

    public PropertyValue<Float> getSymbolSpacing() {
        return getPropertyValue("symbol-spacing");
    }

    public PropertyValue<String> getSymbolZOrder() {
        return getPropertyValue("symbol-z-order");
    }

    public PropertyValue<Boolean> getTextAllowOverlap() {
        return getPropertyValue("text-allow-overlap");
    }

    public PropertyValue<String> getTextAnchor() {
        return getPropertyValue("text-anchor");
    }

    public PropertyValue<String> getTextColor() {
        return getPropertyValue("text-color");
    }

    public PropertyValue<String[]> getTextFont() {
        return getPropertyValue("text-font");
    }

    public PropertyValue<Float> getTextHaloBlur() {
        return getPropertyValue("text-halo-blur");
    }

    public PropertyValue<String> getTextHaloColor() {
        return getPropertyValue("text-halo-color");
    }

    public PropertyValue<Float> getTextHaloWidth() {
        return getPropertyValue("text-halo-width");
    }

    public PropertyValue<Boolean> getTextIgnorePlacement() {
        return getPropertyValue("text-ignore-placement");
    }

    public PropertyValue<String> getTextJustify() {
        return getPropertyValue("text-justify");
    }

    public PropertyValue<Boolean> getTextKeepUpright() {
        return getPropertyValue("text-keep-upright");
    }

    public PropertyValue<Float> getTextLetterSpacing() {
        return getPropertyValue("text-letter-spacing");
    }

    public PropertyValue<Float> getTextLineHeight() {
        return getPropertyValue("text-line-height");
    }

    public PropertyValue<Float> getTextMaxAngle() {
        return getPropertyValue("text-max-angle");
    }

    public PropertyValue<Float> getTextMaxWidth() {
        return getPropertyValue("text-max-width");
    }

    public PropertyValue<Float[]> getTextOffset() {
        return getPropertyValue("text-offset");
    }

    public PropertyValue<Float> getTextOpacity() {
        return getPropertyValue("text-opacity");
    }

    public PropertyValue<Boolean> getTextOptional() {
        return getPropertyValue("text-optional");
    }

    public PropertyValue<Float> getTextPadding() {
        return getPropertyValue("text-padding");
    }

    public PropertyValue<String> getTextPitchAlignment() {
        return getPropertyValue("text-pitch-alignment");
    }

    public PropertyValue<Float> getTextRadialOffset() {
        return getPropertyValue("text-radial-offset");
    }

    public PropertyValue<Float> getTextRotate() {
        return getPropertyValue("text-rotate");
    }

    public PropertyValue<String> getTextRotationAlignment() {
        return getPropertyValue("text-rotation-alignment");
    }

    public PropertyValue<Float> getTextSize() {
        return getPropertyValue("text-size");
    }

    public PropertyValue<String> getTextTransform() {
        return getPropertyValue("text-transform");
    }

    public PropertyValue<Float[]> getTextTranslate() {
        return getPropertyValue("text-translate");
    }

    public PropertyValue<String> getTextTranslateAnchor() {
        return getPropertyValue("text-translate-anchor");
    }

    public PropertyValue<String[]> getTextVariableAnchor() {
        return getPropertyValue("text-variable-anchor");
    }

    public PropertyValue<String[]> getTextWritingMode() {
        return getPropertyValue("text-writing-mode");
    }

    public TransitionOptions getIconColorTransition() {
        return getTransition("icon-color");
    }

    public void setIconColorTransition(TransitionOptions options) {
        setTransition("icon-color", options);
    }

    public TransitionOptions getIconHaloBlurTransition() {
        return getTransition("icon-halo-blur");
    }

    public void setIconHaloBlurTransition(TransitionOptions options) {
        setTransition("icon-halo-blur", options);
    }

    public TransitionOptions getIconHaloColorTransition() {
        return getTransition("icon-halo-color");
    }

    public void setIconHaloColorTransition(TransitionOptions options) {
        setTransition("icon-halo-color", options);
    }

    public TransitionOptions getIconHaloWidthTransition() {
        return getTransition("icon-halo-width");
    }

    public void setIconHaloWidthTransition(TransitionOptions options) {
        setTransition("icon-halo-width", options);
    }

    public TransitionOptions getIconOpacityTransition() {
        return getTransition("icon-opacity");
    }

    public void setIconOpacityTransition(TransitionOptions options) {
        setTransition("icon-opacity", options);
    }

    public TransitionOptions getIconTranslateTransition() {
        return getTransition("icon-translate");
    }

    public void setIconTranslateTransition(TransitionOptions options) {
        setTransition("icon-translate", options);
    }

    public TransitionOptions getTextColorTransition() {
        return getTransition("text-color");
    }

    public void setTextColorTransition(TransitionOptions options) {
        setTransition("text-color", options);
    }

    public TransitionOptions getTextHaloBlurTransition() {
        return getTransition("text-halo-blur");
    }

    public void setTextHaloBlurTransition(TransitionOptions options) {
        setTransition("text-halo-blur", options);
    }

    public TransitionOptions getTextHaloColorTransition() {
        return getTransition("text-halo-color");
    }

    public void setTextHaloColorTransition(TransitionOptions options) {
        setTransition("text-halo-color", options);
    }

    public TransitionOptions getTextHaloWidthTransition() {
        return getTransition("text-halo-width");
    }

    public void setTextHaloWidthTransition(TransitionOptions options) {
        setTransition("text-halo-width", options);
    }

    public TransitionOptions getTextOpacityTransition() {
        return getTransition("text-opacity");
    }

    public void setTextOpacityTransition(TransitionOptions options) {
        setTransition("text-opacity", options);
    }

    public TransitionOptions getTextTranslateTransition() {
        return getTransition("text-translate");
    }

    public void setTextTranslateTransition(TransitionOptions options) {
        setTransition("text-translate", options);
    }
}
