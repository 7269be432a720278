// Stand-in for MapLibre Android 10.x com.mapbox.mapboxsdk.style.layers.PropertyFactory (the real SDK
// renders through native libraries that cannot load under Robolectric): builds the named property values
// the code sets on layers. Colours given as ints are kept as "rgba(r, g, b, a)" strings, as the real one does.
package com.mapbox.mapboxsdk.style.layers;

import android.graphics.Color;

import com.mapbox.mapboxsdk.style.expressions.Expression;
import com.mapbox.mapboxsdk.style.types.Formatted;

import java.util.Locale;

/**
 * Pairs each style key, such as "fill-color", with the given literal or Expression in a plain
 * PropertyValue, and the int colour overloads first turn the colour into an rgba string through
 * colorToRgbaString. Unlike the real MapLibre factory, which returns its paint or layout
 * PropertyValue subclasses, every method here builds the base PropertyValue, so code that checks
 * for those subclasses sees neither.
 */
public class PropertyFactory {
    private PropertyFactory() {
    }

    private static String colorToRgbaString(int color) {
        return String.format(Locale.US, "rgba(%d, %d, %d, %.3f)", Color.red(color), Color.green(color), Color.blue(color),
                Color.alpha(color) / 255f);
    }

    public static PropertyValue<Float> circleOpacity(Float value) {
        return new PropertyValue<>("circle-opacity", value);
    }

    public static PropertyValue<Expression> circleOpacity(Expression value) {
        return new PropertyValue<>("circle-opacity", value);
    }

    public static PropertyValue<Boolean> fillAntialias(Boolean value) {
        return new PropertyValue<>("fill-antialias", value);
    }

    public static PropertyValue<Expression> fillAntialias(Expression value) {
        return new PropertyValue<>("fill-antialias", value);
    }

    public static PropertyValue<String> fillColor(int value) {
        return new PropertyValue<>("fill-color", colorToRgbaString(value));
    }

    public static PropertyValue<String> fillColor(String value) {
        return new PropertyValue<>("fill-color", value);
    }

    public static PropertyValue<Expression> fillColor(Expression value) {
        return new PropertyValue<>("fill-color", value);
    }

    public static PropertyValue<Float> fillOpacity(Float value) {
        return new PropertyValue<>("fill-opacity", value);
    }

    public static PropertyValue<Expression> fillOpacity(Expression value) {
        return new PropertyValue<>("fill-opacity", value);
    }

    public static PropertyValue<String> fillOutlineColor(int value) {
        return new PropertyValue<>("fill-outline-color", colorToRgbaString(value));
    }

    public static PropertyValue<String> fillOutlineColor(String value) {
        return new PropertyValue<>("fill-outline-color", value);
    }

    public static PropertyValue<Expression> fillOutlineColor(Expression value) {
        return new PropertyValue<>("fill-outline-color", value);
    }

    public static PropertyValue<String> fillPattern(String value) {
        return new PropertyValue<>("fill-pattern", value);
    }

    public static PropertyValue<Expression> fillPattern(Expression value) {
        return new PropertyValue<>("fill-pattern", value);
    }

    public static PropertyValue<Float> fillSortKey(Float value) {
        return new PropertyValue<>("fill-sort-key", value);
    }

    public static PropertyValue<Expression> fillSortKey(Expression value) {
        return new PropertyValue<>("fill-sort-key", value);
    }

    public static PropertyValue<Float[]> fillTranslate(Float[] value) {
        return new PropertyValue<>("fill-translate", value);
    }

    public static PropertyValue<Expression> fillTranslate(Expression value) {
        return new PropertyValue<>("fill-translate", value);
    }

    public static PropertyValue<String> fillTranslateAnchor(String value) {
        return new PropertyValue<>("fill-translate-anchor", value);
    }

    public static PropertyValue<Expression> fillTranslateAnchor(Expression value) {
        return new PropertyValue<>("fill-translate-anchor", value);
    }

    public static PropertyValue<Boolean> iconAllowOverlap(Boolean value) {
        return new PropertyValue<>("icon-allow-overlap", value);
    }

    public static PropertyValue<Expression> iconAllowOverlap(Expression value) {
        return new PropertyValue<>("icon-allow-overlap", value);
    }

    public static PropertyValue<String> iconAnchor(String value) {
        return new PropertyValue<>("icon-anchor", value);
    }

    public static PropertyValue<Expression> iconAnchor(Expression value) {
        return new PropertyValue<>("icon-anchor", value);
    }

    public static PropertyValue<String> iconColor(int value) {
        return new PropertyValue<>("icon-color", colorToRgbaString(value));
    }

    public static PropertyValue<String> iconColor(String value) {
        return new PropertyValue<>("icon-color", value);
    }

    public static PropertyValue<Expression> iconColor(Expression value) {
        return new PropertyValue<>("icon-color", value);
    }

    public static PropertyValue<Float> iconHaloBlur(Float value) {
        return new PropertyValue<>("icon-halo-blur", value);
    }

    public static PropertyValue<Expression> iconHaloBlur(Expression value) {
        return new PropertyValue<>("icon-halo-blur", value);
    }

    public static PropertyValue<String> iconHaloColor(int value) {
        return new PropertyValue<>("icon-halo-color", colorToRgbaString(value));
    }

    public static PropertyValue<String> iconHaloColor(String value) {
        return new PropertyValue<>("icon-halo-color", value);
    }

    public static PropertyValue<Expression> iconHaloColor(Expression value) {
        return new PropertyValue<>("icon-halo-color", value);
    }

    public static PropertyValue<Float> iconHaloWidth(Float value) {
        return new PropertyValue<>("icon-halo-width", value);
    }

    public static PropertyValue<Expression> iconHaloWidth(Expression value) {
        return new PropertyValue<>("icon-halo-width", value);
    }

    public static PropertyValue<Boolean> iconIgnorePlacement(Boolean value) {
        return new PropertyValue<>("icon-ignore-placement", value);
    }

    public static PropertyValue<Expression> iconIgnorePlacement(Expression value) {
        return new PropertyValue<>("icon-ignore-placement", value);
    }

    public static PropertyValue<String> iconImage(String value) {
        return new PropertyValue<>("icon-image", value);
    }

    public static PropertyValue<Expression> iconImage(Expression value) {
        return new PropertyValue<>("icon-image", value);
    }

    public static PropertyValue<Boolean> iconKeepUpright(Boolean value) {
        return new PropertyValue<>("icon-keep-upright", value);
    }

    public static PropertyValue<Expression> iconKeepUpright(Expression value) {
        return new PropertyValue<>("icon-keep-upright", value);
    }

    public static PropertyValue<Float[]> iconOffset(Float[] value) {
        return new PropertyValue<>("icon-offset", value);
    }

    public static PropertyValue<Expression> iconOffset(Expression value) {
        return new PropertyValue<>("icon-offset", value);
    }

    public static PropertyValue<Float> iconOpacity(Float value) {
        return new PropertyValue<>("icon-opacity", value);
    }

    public static PropertyValue<Expression> iconOpacity(Expression value) {
        return new PropertyValue<>("icon-opacity", value);
    }

    public static PropertyValue<Boolean> iconOptional(Boolean value) {
        return new PropertyValue<>("icon-optional", value);
    }

    public static PropertyValue<Expression> iconOptional(Expression value) {
        return new PropertyValue<>("icon-optional", value);
    }

    public static PropertyValue<Float> iconPadding(Float value) {
        return new PropertyValue<>("icon-padding", value);
    }

    public static PropertyValue<Expression> iconPadding(Expression value) {
        return new PropertyValue<>("icon-padding", value);
    }

    public static PropertyValue<String> iconPitchAlignment(String value) {
        return new PropertyValue<>("icon-pitch-alignment", value);
    }

    public static PropertyValue<Expression> iconPitchAlignment(Expression value) {
        return new PropertyValue<>("icon-pitch-alignment", value);
    }

    public static PropertyValue<Float> iconRotate(Float value) {
        return new PropertyValue<>("icon-rotate", value);
    }

    public static PropertyValue<Expression> iconRotate(Expression value) {
        return new PropertyValue<>("icon-rotate", value);
    }

    public static PropertyValue<String> iconRotationAlignment(String value) {
        return new PropertyValue<>("icon-rotation-alignment", value);
    }

    public static PropertyValue<Expression> iconRotationAlignment(Expression value) {
        return new PropertyValue<>("icon-rotation-alignment", value);
    }

    public static PropertyValue<Float> iconSize(Float value) {
        return new PropertyValue<>("icon-size", value);
    }

    public static PropertyValue<Expression> iconSize(Expression value) {
        return new PropertyValue<>("icon-size", value);
    }

    public static PropertyValue<String> iconTextFit(String value) {
        return new PropertyValue<>("icon-text-fit", value);
    }

    public static PropertyValue<Expression> iconTextFit(Expression value) {
        return new PropertyValue<>("icon-text-fit", value);
    }

    public static PropertyValue<Float[]> iconTextFitPadding(Float[] value) {
        return new PropertyValue<>("icon-text-fit-padding", value);
    }

    public static PropertyValue<Expression> iconTextFitPadding(Expression value) {
        return new PropertyValue<>("icon-text-fit-padding", value);
    }

    public static PropertyValue<Float[]> iconTranslate(Float[] value) {
        return new PropertyValue<>("icon-translate", value);
    }

    public static PropertyValue<Expression> iconTranslate(Expression value) {
        return new PropertyValue<>("icon-translate", value);
    }

    public static PropertyValue<String> iconTranslateAnchor(String value) {
        return new PropertyValue<>("icon-translate-anchor", value);
    }

    public static PropertyValue<Expression> iconTranslateAnchor(Expression value) {
        return new PropertyValue<>("icon-translate-anchor", value);
    }

    public static PropertyValue<Float> lineBlur(Float value) {
        return new PropertyValue<>("line-blur", value);
    }

    public static PropertyValue<Expression> lineBlur(Expression value) {
        return new PropertyValue<>("line-blur", value);
    }

    public static PropertyValue<String> lineCap(String value) {
        return new PropertyValue<>("line-cap", value);
    }

    public static PropertyValue<Expression> lineCap(Expression value) {
        return new PropertyValue<>("line-cap", value);
    }

    public static PropertyValue<String> lineColor(int value) {
        return new PropertyValue<>("line-color", colorToRgbaString(value));
    }

    public static PropertyValue<String> lineColor(String value) {
        return new PropertyValue<>("line-color", value);
    }

    public static PropertyValue<Expression> lineColor(Expression value) {
        return new PropertyValue<>("line-color", value);
    }

    public static PropertyValue<Float[]> lineDasharray(Float[] value) {
        return new PropertyValue<>("line-dasharray", value);
    }

    public static PropertyValue<Expression> lineDasharray(Expression value) {
        return new PropertyValue<>("line-dasharray", value);
    }

    public static PropertyValue<Float> lineGapWidth(Float value) {
        return new PropertyValue<>("line-gap-width", value);
    }

    public static PropertyValue<Expression> lineGapWidth(Expression value) {
        return new PropertyValue<>("line-gap-width", value);
    }

    public static PropertyValue<String> lineGradient(int value) {
        return new PropertyValue<>("line-gradient", colorToRgbaString(value));
    }

    public static PropertyValue<String> lineGradient(String value) {
        return new PropertyValue<>("line-gradient", value);
    }

    public static PropertyValue<Expression> lineGradient(Expression value) {
        return new PropertyValue<>("line-gradient", value);
    }

    public static PropertyValue<String> lineJoin(String value) {
        return new PropertyValue<>("line-join", value);
    }

    public static PropertyValue<Expression> lineJoin(Expression value) {
        return new PropertyValue<>("line-join", value);
    }

    public static PropertyValue<Float> lineMiterLimit(Float value) {
        return new PropertyValue<>("line-miter-limit", value);
    }

    public static PropertyValue<Expression> lineMiterLimit(Expression value) {
        return new PropertyValue<>("line-miter-limit", value);
    }

    public static PropertyValue<Float> lineOffset(Float value) {
        return new PropertyValue<>("line-offset", value);
    }

    public static PropertyValue<Expression> lineOffset(Expression value) {
        return new PropertyValue<>("line-offset", value);
    }

    public static PropertyValue<Float> lineOpacity(Float value) {
        return new PropertyValue<>("line-opacity", value);
    }

    public static PropertyValue<Expression> lineOpacity(Expression value) {
        return new PropertyValue<>("line-opacity", value);
    }

    public static PropertyValue<String> linePattern(String value) {
        return new PropertyValue<>("line-pattern", value);
    }

    public static PropertyValue<Expression> linePattern(Expression value) {
        return new PropertyValue<>("line-pattern", value);
    }

    public static PropertyValue<Float> lineRoundLimit(Float value) {
        return new PropertyValue<>("line-round-limit", value);
    }

    public static PropertyValue<Expression> lineRoundLimit(Expression value) {
        return new PropertyValue<>("line-round-limit", value);
    }

    public static PropertyValue<Float> lineSortKey(Float value) {
        return new PropertyValue<>("line-sort-key", value);
    }

    public static PropertyValue<Expression> lineSortKey(Expression value) {
        return new PropertyValue<>("line-sort-key", value);
    }

    public static PropertyValue<Float[]> lineTranslate(Float[] value) {
        return new PropertyValue<>("line-translate", value);
    }

    public static PropertyValue<Expression> lineTranslate(Expression value) {
        return new PropertyValue<>("line-translate", value);
    }

    public static PropertyValue<String> lineTranslateAnchor(String value) {
        return new PropertyValue<>("line-translate-anchor", value);
    }

    public static PropertyValue<Expression> lineTranslateAnchor(Expression value) {
        return new PropertyValue<>("line-translate-anchor", value);
    }

    public static PropertyValue<Float> lineWidth(Float value) {
        return new PropertyValue<>("line-width", value);
    }

    public static PropertyValue<Expression> lineWidth(Expression value) {
        return new PropertyValue<>("line-width", value);
    }

    public static PropertyValue<Boolean> symbolAvoidEdges(Boolean value) {
        return new PropertyValue<>("symbol-avoid-edges", value);
    }

    public static PropertyValue<Expression> symbolAvoidEdges(Expression value) {
        return new PropertyValue<>("symbol-avoid-edges", value);
    }

    public static PropertyValue<String> symbolPlacement(String value) {
        return new PropertyValue<>("symbol-placement", value);
    }

    public static PropertyValue<Expression> symbolPlacement(Expression value) {
        return new PropertyValue<>("symbol-placement", value);
    }

    public static PropertyValue<Float> symbolSortKey(Float value) {
        return new PropertyValue<>("symbol-sort-key", value);
    }

    public static PropertyValue<Expression> symbolSortKey(Expression value) {
        return new PropertyValue<>("symbol-sort-key", value);
    }

    public static PropertyValue<Float> symbolSpacing(Float value) {
        return new PropertyValue<>("symbol-spacing", value);
    }

    public static PropertyValue<Expression> symbolSpacing(Expression value) {
        return new PropertyValue<>("symbol-spacing", value);
    }

    public static PropertyValue<String> symbolZOrder(String value) {
        return new PropertyValue<>("symbol-z-order", value);
    }

    public static PropertyValue<Expression> symbolZOrder(Expression value) {
        return new PropertyValue<>("symbol-z-order", value);
    }

    public static PropertyValue<Boolean> textAllowOverlap(Boolean value) {
        return new PropertyValue<>("text-allow-overlap", value);
    }

    public static PropertyValue<Expression> textAllowOverlap(Expression value) {
        return new PropertyValue<>("text-allow-overlap", value);
    }

    public static PropertyValue<String> textAnchor(String value) {
        return new PropertyValue<>("text-anchor", value);
    }

    public static PropertyValue<Expression> textAnchor(Expression value) {
        return new PropertyValue<>("text-anchor", value);
    }

    public static PropertyValue<String> textColor(int value) {
        return new PropertyValue<>("text-color", colorToRgbaString(value));
    }

    public static PropertyValue<String> textColor(String value) {
        return new PropertyValue<>("text-color", value);
    }

    public static PropertyValue<Expression> textColor(Expression value) {
        return new PropertyValue<>("text-color", value);
    }

    public static PropertyValue<String> textField(String value) {
        return new PropertyValue<>("text-field", value);
    }

    public static PropertyValue<Formatted> textField(Formatted value) {
        return new PropertyValue<>("text-field", value);
    }

    public static PropertyValue<Expression> textField(Expression value) {
        return new PropertyValue<>("text-field", value);
    }

    public static PropertyValue<String[]> textFont(String[] value) {
        return new PropertyValue<>("text-font", value);
    }

    public static PropertyValue<Expression> textFont(Expression value) {
        return new PropertyValue<>("text-font", value);
    }

    public static PropertyValue<Float> textHaloBlur(Float value) {
        return new PropertyValue<>("text-halo-blur", value);
    }

    public static PropertyValue<Expression> textHaloBlur(Expression value) {
        return new PropertyValue<>("text-halo-blur", value);
    }

    public static PropertyValue<String> textHaloColor(int value) {
        return new PropertyValue<>("text-halo-color", colorToRgbaString(value));
    }

    public static PropertyValue<String> textHaloColor(String value) {
        return new PropertyValue<>("text-halo-color", value);
    }

    public static PropertyValue<Expression> textHaloColor(Expression value) {
        return new PropertyValue<>("text-halo-color", value);
    }

    public static PropertyValue<Float> textHaloWidth(Float value) {
        return new PropertyValue<>("text-halo-width", value);
    }

    public static PropertyValue<Expression> textHaloWidth(Expression value) {
        return new PropertyValue<>("text-halo-width", value);
    }

    public static PropertyValue<Boolean> textIgnorePlacement(Boolean value) {
        return new PropertyValue<>("text-ignore-placement", value);
    }

    public static PropertyValue<Expression> textIgnorePlacement(Expression value) {
        return new PropertyValue<>("text-ignore-placement", value);
    }

    public static PropertyValue<String> textJustify(String value) {
        return new PropertyValue<>("text-justify", value);
    }

    public static PropertyValue<Expression> textJustify(Expression value) {
        return new PropertyValue<>("text-justify", value);
    }

    public static PropertyValue<Boolean> textKeepUpright(Boolean value) {
        return new PropertyValue<>("text-keep-upright", value);
    }

    public static PropertyValue<Expression> textKeepUpright(Expression value) {
        return new PropertyValue<>("text-keep-upright", value);
    }

    public static PropertyValue<Float> textLetterSpacing(Float value) {
        return new PropertyValue<>("text-letter-spacing", value);
    }

    public static PropertyValue<Expression> textLetterSpacing(Expression value) {
        return new PropertyValue<>("text-letter-spacing", value);
    }

    public static PropertyValue<Float> textLineHeight(Float value) {
        return new PropertyValue<>("text-line-height", value);
    }

    public static PropertyValue<Expression> textLineHeight(Expression value) {
        return new PropertyValue<>("text-line-height", value);
    }

    public static PropertyValue<Float> textMaxAngle(Float value) {
        return new PropertyValue<>("text-max-angle", value);
    }

    public static PropertyValue<Expression> textMaxAngle(Expression value) {
        return new PropertyValue<>("text-max-angle", value);
    }

    public static PropertyValue<Float> textMaxWidth(Float value) {
        return new PropertyValue<>("text-max-width", value);
    }

    public static PropertyValue<Expression> textMaxWidth(Expression value) {
        return new PropertyValue<>("text-max-width", value);
    }

    public static PropertyValue<Float[]> textOffset(Float[] value) {
        return new PropertyValue<>("text-offset", value);
    }

    public static PropertyValue<Expression> textOffset(Expression value) {
        return new PropertyValue<>("text-offset", value);
    }

    public static PropertyValue<Float> textOpacity(Float value) {
        return new PropertyValue<>("text-opacity", value);
    }

    public static PropertyValue<Expression> textOpacity(Expression value) {
        return new PropertyValue<>("text-opacity", value);
    }

    public static PropertyValue<Boolean> textOptional(Boolean value) {
        return new PropertyValue<>("text-optional", value);
    }

    public static PropertyValue<Expression> textOptional(Expression value) {
        return new PropertyValue<>("text-optional", value);
    }

    public static PropertyValue<Float> textPadding(Float value) {
        return new PropertyValue<>("text-padding", value);
    }

    public static PropertyValue<Expression> textPadding(Expression value) {
        return new PropertyValue<>("text-padding", value);
    }

    public static PropertyValue<String> textPitchAlignment(String value) {
        return new PropertyValue<>("text-pitch-alignment", value);
    }

    public static PropertyValue<Expression> textPitchAlignment(Expression value) {
        return new PropertyValue<>("text-pitch-alignment", value);
    }

    public static PropertyValue<Float> textRadialOffset(Float value) {
        return new PropertyValue<>("text-radial-offset", value);
    }

    public static PropertyValue<Expression> textRadialOffset(Expression value) {
        return new PropertyValue<>("text-radial-offset", value);
    }

    public static PropertyValue<Float> textRotate(Float value) {
        return new PropertyValue<>("text-rotate", value);
    }

    public static PropertyValue<Expression> textRotate(Expression value) {
        return new PropertyValue<>("text-rotate", value);
    }

    public static PropertyValue<String> textRotationAlignment(String value) {
        return new PropertyValue<>("text-rotation-alignment", value);
    }

    public static PropertyValue<Expression> textRotationAlignment(Expression value) {
        return new PropertyValue<>("text-rotation-alignment", value);
    }

    public static PropertyValue<Float> textSize(Float value) {
        return new PropertyValue<>("text-size", value);
    }

    public static PropertyValue<Expression> textSize(Expression value) {
        return new PropertyValue<>("text-size", value);
    }

    public static PropertyValue<String> textTransform(String value) {
        return new PropertyValue<>("text-transform", value);
    }

    public static PropertyValue<Expression> textTransform(Expression value) {
        return new PropertyValue<>("text-transform", value);
    }

    public static PropertyValue<Float[]> textTranslate(Float[] value) {
        return new PropertyValue<>("text-translate", value);
    }

    public static PropertyValue<Expression> textTranslate(Expression value) {
        return new PropertyValue<>("text-translate", value);
    }

    public static PropertyValue<String> textTranslateAnchor(String value) {
        return new PropertyValue<>("text-translate-anchor", value);
    }

    public static PropertyValue<Expression> textTranslateAnchor(Expression value) {
        return new PropertyValue<>("text-translate-anchor", value);
    }

    public static PropertyValue<String[]> textVariableAnchor(String[] value) {
        return new PropertyValue<>("text-variable-anchor", value);
    }

    public static PropertyValue<Expression> textVariableAnchor(Expression value) {
        return new PropertyValue<>("text-variable-anchor", value);
    }

    public static PropertyValue<String[]> textWritingMode(String[] value) {
        return new PropertyValue<>("text-writing-mode", value);
    }

    public static PropertyValue<Expression> textWritingMode(Expression value) {
        return new PropertyValue<>("text-writing-mode", value);
    }

    public static PropertyValue<String> visibility(String value) {
        return new PropertyValue<>("visibility", value);
    }
}
