/*
 * Builds and adjusts Mapbox style layers. It copies symbol, line and fill layers into new layers
 * whose id gains "-front", reads and writes layer source ids and filters through reflection, and
 * builds expressions for POI icon offsets and building outline colour and opacity. Each copy
 * function reads every property it knows from the original and skips unset ones. For each set
 * property it reapplies either the expression or the literal value, then carries over transitions,
 * filter and zoom range. The copies are returned without being added to a style, so the caller
 * decides where they go in the layer stack. The reflective helpers catch every exception and fall
 * back to null or to doing nothing, and the object keeps no mutable state between calls.
 */
package com.bramerel.map.mapxusmap

import android.graphics.Color
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.maps.Style
import com.mapbox.mapboxsdk.style.expressions.Expression
import com.mapbox.mapboxsdk.style.layers.FillLayer
import com.mapbox.mapboxsdk.style.layers.Layer
import com.mapbox.mapboxsdk.style.layers.LineLayer
import com.mapbox.mapboxsdk.style.layers.PropertyFactory
import com.mapbox.mapboxsdk.style.layers.PropertyValue
import com.mapbox.mapboxsdk.style.layers.SymbolLayer
import com.mapbox.mapboxsdk.style.types.Formatted

/**
 * Layer utils
 */
object LayerUtils {

    const val TAG = "LayerUtils"

    /**
     * Copies a symbol layer into a new layer with the id suffix "-front"
     */
    fun toFrontSymbolLayer(symbolLayer: SymbolLayer): SymbolLayer {
        // The copy's id is the original id plus "-front", so a layer "poi-labels" yields
        // "poi-labels-front". Copying the same layer twice gives two layers with one id, so only
        // one such copy can be in a style at a time.
        val frontId = symbolLayer.id + "-front"
        // The copy reads the same source and source layer, so it renders the same features as the
        // original. It is not attached to any style here and only renders once the caller adds it.
        val newLayer = SymbolLayer(frontId, symbolLayer.sourceId).withSourceLayer(symbolLayer.sourceLayer)
        // This pattern repeats for every property below. A getter returns a PropertyValue whose
        // isNull is true when the original never set that property, and such properties are
        // skipped so the copy keeps the style default. A set value is copied as its expression
        // when isExpression is true. Otherwise the literal is cast to the type the matching
        // PropertyFactory overload takes, and a literal of another type would make that cast throw
        // ClassCastException.
        symbolLayer.iconAllowOverlap.takeIf { it.isNull.not() }?.let { p ->
            newLayer.setProperties(
                if (p.isExpression) PropertyFactory.iconAllowOverlap(p.expression)
                else PropertyFactory.iconAllowOverlap(p.value as Boolean)
            )
        }

        // Anchor, alignment, text-fit, placement and z-order properties carry their literal as a
        // keyword string, hence the String casts in those blocks.
        symbolLayer.iconAnchor.takeIf { it.isNull.not() }?.let { p ->
            newLayer.setProperties(
                if (p.isExpression) PropertyFactory.iconAnchor(p.expression)
                else PropertyFactory.iconAnchor(p.value as String)
            )
        }


        // The placement and overlap flags are Booleans, so their literals are cast to Boolean
        // before choosing the overload.
        symbolLayer.iconIgnorePlacement.takeIf { it.isNull.not() }?.let { p ->
            newLayer.setProperties(
                if (p.isExpression) PropertyFactory.iconIgnorePlacement(p.expression)
                else PropertyFactory.iconIgnorePlacement(p.value as Boolean)
            )
        }


        // The image literal is a name, copied as is, so the copy looks up the same image name in
        // whatever style it is added to.
        symbolLayer.iconImage.takeIf { it.isNull.not() }?.let { p ->
            newLayer.setProperties(
                if (p.isExpression) PropertyFactory.iconImage(p.expression)
                else PropertyFactory.iconImage(p.value as String)
            )
        }

        // Offset and translate literals are Float arrays of x then y. iconTextFitPadding below is
        // cast the same way but holds four values.
        symbolLayer.iconOffset.takeIf { it.isNull.not() }?.let { p ->
            newLayer.setProperties(
                if (p.isExpression) PropertyFactory.iconOffset(p.expression)
                else PropertyFactory.iconOffset(p.value as Array<Float>)
            )
        }


        // iconOptional is copied as well, so the copy keeps the same rule for whether a symbol may
        // show without its icon.
        symbolLayer.iconOptional.takeIf { it.isNull.not() }?.let { p ->
            newLayer.setProperties(
                if (p.isExpression) PropertyFactory.iconOptional(p.expression)
                else PropertyFactory.iconOptional(p.value as Boolean)
            )
        }
        symbolLayer.iconPadding.takeIf { it.isNull.not() }
            ?.let { p ->
                newLayer.setProperties(
                    if (p.isExpression) PropertyFactory.iconPadding(p.expression)
                    else PropertyFactory.iconPadding(p.value as Float)
                )
            }

        // Pitch and rotation alignment keep the original's keyword or expression, so the copy
        // tilts and turns with the map exactly as the original does.
        symbolLayer.iconPitchAlignment.takeIf { it.isNull.not() }?.let { p ->
            newLayer.setProperties(
                if (p.isExpression) PropertyFactory.iconPitchAlignment(p.expression)
                else PropertyFactory.iconPitchAlignment(p.value as String)
            )
        }
        symbolLayer.iconRotate.takeIf { it.isNull.not() }?.let { p ->
            newLayer.setProperties(
                if (p.isExpression) PropertyFactory.iconRotate(p.expression)
                else PropertyFactory.iconRotate(p.value as Float)
            )
        }

        symbolLayer.iconRotationAlignment.takeIf { it.isNull.not() }?.let { p ->
            newLayer.setProperties(
                if (p.isExpression) PropertyFactory.iconRotationAlignment(p.expression)
                else PropertyFactory.iconRotationAlignment(p.value as String)
            )
        }

        // A data-driven or zoom-driven size arrives here as an expression and is copied unchanged,
        // so size curves carry over, not just one value.
        symbolLayer.iconSize.takeIf { it.isNull.not() }?.let { p ->
            newLayer.setProperties(
                if (p.isExpression) PropertyFactory.iconSize(p.expression)
                else PropertyFactory.iconSize(p.value as Float)
            )
        }

        symbolLayer.iconTextFit.takeIf { it.isNull.not() }?.let { p ->
            newLayer.setProperties(
                if (p.isExpression) PropertyFactory.iconTextFit(p.expression)
                else PropertyFactory.iconTextFit(p.value as String)
            )
        }

        symbolLayer.iconTextFitPadding.takeIf { it.isNull.not() }?.let { p ->
            newLayer.setProperties(
                if (p.isExpression) PropertyFactory.iconTextFitPadding(p.expression)
                else PropertyFactory.iconTextFitPadding(p.value as Array<Float>)
            )
        }
        symbolLayer.iconKeepUpright.takeIf { it.isNull.not() }?.let { p ->
            newLayer.setProperties(
                if (p.isExpression) PropertyFactory.iconKeepUpright(p.expression)
                else PropertyFactory.iconKeepUpright(p.value as Boolean)
            )
        }
        symbolLayer.textKeepUpright.takeIf { it.isNull.not() }?.let { p ->
            newLayer.setProperties(
                if (p.isExpression) PropertyFactory.textKeepUpright(p.expression)
                else PropertyFactory.textKeepUpright(p.value as Boolean)
            )
        }
        symbolLayer.textMaxAngle.takeIf { it.isNull.not() }
            ?.let { p ->
                newLayer.setProperties(
                    if (p.isExpression) PropertyFactory.textMaxAngle(p.expression)
                    else PropertyFactory.textMaxAngle(p.value as Float)
                )
            }

        // Max width and max angle are single Floats, cast explicitly to pick the Float overloads.
        symbolLayer.textMaxWidth.takeIf { it.isNull.not() }
            ?.let { p ->
                newLayer.setProperties(
                    if (p.isExpression) PropertyFactory.textMaxWidth(p.expression)
                    else PropertyFactory.textMaxWidth(p.value as Float)
                )
            }

        symbolLayer.symbolAvoidEdges.takeIf { it.isNull.not() }?.let { p ->
            newLayer.setProperties(
                if (p.isExpression) PropertyFactory.symbolAvoidEdges(p.expression)
                else PropertyFactory.symbolAvoidEdges(p.value as Boolean)
            )
        }

        symbolLayer.symbolPlacement.takeIf { it.isNull.not() }?.let { p ->
            newLayer.setProperties(
                if (p.isExpression) PropertyFactory.symbolPlacement(p.expression)
                else PropertyFactory.symbolPlacement(p.value as String)
            )
        }
        // The sort key is copied, so features inside the copy keep the same relative drawing order
        // as in the original.
        symbolLayer.symbolSortKey.takeIf { it.isNull.not() }?.let { p ->
            newLayer.setProperties(
                if (p.isExpression) PropertyFactory.symbolSortKey(p.expression)
                else PropertyFactory.symbolSortKey(p.value as Float)
            )
        }



        symbolLayer.symbolSpacing.takeIf { it.isNull.not() }?.let { p ->
            newLayer.setProperties(
                if (p.isExpression) PropertyFactory.symbolSpacing(p.expression)
                else PropertyFactory.symbolSpacing(p.value as Float)
            )
        }

        symbolLayer.symbolZOrder.takeIf { it.isNull.not() }?.let { p ->
            newLayer.setProperties(
                if (p.isExpression) PropertyFactory.symbolZOrder(p.expression)
                else PropertyFactory.symbolZOrder(p.value as String)
            )
        }

        // No cast is needed here: the text field getter is typed with Formatted, so the plain
        // value selects the Formatted overload of textField.
        symbolLayer.textField.takeIf { it.isNull.not() }?.let { p ->
            newLayer.setProperties(
                if (p.isExpression) PropertyFactory.textField(p.expression)
                else PropertyFactory.textField(p.value)
            )
        }

        // Several blocks from here pass p.value without a cast, because the getter's generic type
        // already matches a PropertyFactory overload, such as Boolean for textAllowOverlap and
        // Float for textSize.
        symbolLayer.textAllowOverlap.takeIf { it.isNull.not() }?.let { p ->
            newLayer.setProperties(
                if (p.isExpression) PropertyFactory.textAllowOverlap(p.expression)
                else PropertyFactory.textAllowOverlap(p.value)
            )
        }

        symbolLayer.textAnchor.takeIf { it.isNull.not() }?.let { p ->
            newLayer.setProperties(
                if (p.isExpression) PropertyFactory.textAnchor(p.expression)
                else PropertyFactory.textAnchor(p.value)
            )
        }

        // Font stacks are string arrays, so the literal is cast to Array<String>.
        symbolLayer.textFont.takeIf { it.isNull.not() }?.let { p ->
            newLayer.setProperties(
                if (p.isExpression) PropertyFactory.textFont(p.expression)
                else PropertyFactory.textFont(p.value as Array<String>)
            )
        }

        symbolLayer.textSize.takeIf { it.isNull.not() }?.let { p ->
            newLayer.setProperties(
                if (p.isExpression) PropertyFactory.textSize(p.expression)
                else PropertyFactory.textSize(p.value)
            )
        }

        symbolLayer.textIgnorePlacement.takeIf { it.isNull.not() }?.let { p ->
            newLayer.setProperties(
                if (p.isExpression) PropertyFactory.textIgnorePlacement(p.expression)
                else PropertyFactory.textIgnorePlacement(p.value)
            )
        }

        symbolLayer.textJustify.takeIf { it.isNull.not() }?.let { p ->
            newLayer.setProperties(
                if (p.isExpression) PropertyFactory.textJustify(p.expression)
                else PropertyFactory.textJustify(p.value)
            )
        }

        symbolLayer.textLetterSpacing.takeIf { it.isNull.not() }?.let { p ->
            newLayer.setProperties(
                if (p.isExpression) PropertyFactory.textLetterSpacing(p.expression)
                else PropertyFactory.textLetterSpacing(p.value)
            )
        }

        symbolLayer.textLineHeight.takeIf { it.isNull.not() }?.let { p ->
            newLayer.setProperties(
                if (p.isExpression) PropertyFactory.textLineHeight(p.expression)
                else PropertyFactory.textLineHeight(p.value)
            )
        }

        symbolLayer.textOffset.takeIf { it.isNull.not() }?.let { p ->
            newLayer.setProperties(
                if (p.isExpression) PropertyFactory.textOffset(p.expression)
                else PropertyFactory.textOffset(p.value as Array<Float>)
            )
        }

        symbolLayer.textOptional.takeIf { it.isNull.not() }?.let { p ->
            newLayer.setProperties(
                if (p.isExpression) PropertyFactory.textOptional(p.expression)
                else PropertyFactory.textOptional(p.value)
            )
        }

        symbolLayer.textPadding.takeIf { it.isNull.not() }?.let { p ->
            newLayer.setProperties(
                if (p.isExpression) PropertyFactory.textPadding(p.expression)
                else PropertyFactory.textPadding(p.value)
            )
        }

        symbolLayer.textPitchAlignment.takeIf { it.isNull.not() }?.let { p ->
            newLayer.setProperties(
                if (p.isExpression) PropertyFactory.textPitchAlignment(p.expression)
                else PropertyFactory.textPitchAlignment(p.value)
            )
        }

        // Radial offset is a single Float, unlike textOffset's two-value array, so no array cast
        // is used.
        symbolLayer.textRadialOffset.takeIf { it.isNull.not() }?.let { p ->
            newLayer.setProperties(
                if (p.isExpression) PropertyFactory.textRadialOffset(p.expression)
                else PropertyFactory.textRadialOffset(p.value)
            )
        }

        symbolLayer.textRotate.takeIf { it.isNull.not() }?.let { p ->
            newLayer.setProperties(
                if (p.isExpression) PropertyFactory.textRotate(p.expression)
                else PropertyFactory.textRotate(p.value)
            )
        }

        symbolLayer.textRotationAlignment.takeIf { it.isNull.not() }?.let { p ->
            newLayer.setProperties(
                if (p.isExpression) PropertyFactory.textRotationAlignment(p.expression)
                else PropertyFactory.textRotationAlignment(p.value)
            )
        }

        symbolLayer.textTransform.takeIf { it.isNull.not() }?.let { p ->
            newLayer.setProperties(
                if (p.isExpression) PropertyFactory.textTransform(p.expression)
                else PropertyFactory.textTransform(p.value)
            )
        }

        // Variable anchors and writing modes are lists of keywords, so both literals are cast to
        // String arrays.
        symbolLayer.textVariableAnchor.takeIf { it.isNull.not() }?.let { p ->
            newLayer.setProperties(
                if (p.isExpression) PropertyFactory.textVariableAnchor(p.expression)
                else PropertyFactory.textVariableAnchor(p.value as Array<String>)
            )
        }

        symbolLayer.textWritingMode.takeIf { it.isNull.not() }?.let { p ->
            newLayer.setProperties(
                if (p.isExpression) PropertyFactory.textWritingMode(p.expression)
                else PropertyFactory.textWritingMode(p.value as Array<String>)
            )
        }

        // Paint properties start here. Colour literals are cast to String, the colour-string form
        // these getters return.
        symbolLayer.iconColor.takeIf { it.isNull.not() }?.let { p ->
            newLayer.setProperties(
                if (p.isExpression) PropertyFactory.iconColor(p.expression)
                else PropertyFactory.iconColor(p.value as String)
            )
        }

        symbolLayer.iconHaloBlur.takeIf { it.isNull.not() }?.let { p ->
            newLayer.setProperties(
                if (p.isExpression) PropertyFactory.iconHaloBlur(p.expression)
                else PropertyFactory.iconHaloBlur(p.value)
            )
        }

        symbolLayer.iconHaloColor.takeIf { it.isNull.not() }?.let { p ->
            newLayer.setProperties(
                if (p.isExpression) PropertyFactory.iconHaloColor(p.expression)
                else PropertyFactory.iconHaloColor(p.value as String)
            )
        }

        symbolLayer.iconHaloWidth.takeIf { it.isNull.not() }?.let { p ->
            newLayer.setProperties(
                if (p.isExpression) PropertyFactory.iconHaloWidth(p.expression)
                else PropertyFactory.iconHaloWidth(p.value)
            )
        }

        // Opacity, halo width and halo blur literals are Floats and go straight into their
        // overloads.
        symbolLayer.iconOpacity.takeIf { it.isNull.not() }?.let { p ->
            newLayer.setProperties(
                if (p.isExpression) PropertyFactory.iconOpacity(p.expression)
                else PropertyFactory.iconOpacity(p.value)
            )
        }

        symbolLayer.iconTranslate.takeIf { it.isNull.not() }?.let { p ->
            newLayer.setProperties(
                if (p.isExpression) PropertyFactory.iconTranslate(p.expression)
                else PropertyFactory.iconTranslate(p.value as Array<Float>)
            )
        }

        symbolLayer.iconTranslateAnchor.takeIf { it.isNull.not() }?.let { p ->
            newLayer.setProperties(
                if (p.isExpression) PropertyFactory.iconTranslateAnchor(p.expression)
                else PropertyFactory.iconTranslateAnchor(p.value)
            )
        }

        symbolLayer.textColor.takeIf { it.isNull.not() }?.let { p ->
            newLayer.setProperties(
                if (p.isExpression) PropertyFactory.textColor(p.expression)
                else PropertyFactory.textColor(p.value as String)
            )
        }

        symbolLayer.textHaloBlur.takeIf { it.isNull.not() }?.let { p ->
            newLayer.setProperties(
                if (p.isExpression) PropertyFactory.textHaloBlur(p.expression)
                else PropertyFactory.textHaloBlur(p.value)
            )
        }

        symbolLayer.textHaloColor.takeIf { it.isNull.not() }?.let { p ->
            newLayer.setProperties(
                if (p.isExpression) PropertyFactory.textHaloColor(p.expression)
                else PropertyFactory.textHaloColor(p.value as String)
            )
        }

        symbolLayer.textHaloWidth.takeIf { it.isNull.not() }?.let { p ->
            newLayer.setProperties(
                if (p.isExpression) PropertyFactory.textHaloWidth(p.expression)
                else PropertyFactory.textHaloWidth(p.value)
            )
        }

        symbolLayer.textOpacity.takeIf { it.isNull.not() }?.let { p ->
            newLayer.setProperties(
                if (p.isExpression) PropertyFactory.textOpacity(p.expression)
                else PropertyFactory.textOpacity(p.value)
            )
        }

        symbolLayer.textTranslate.takeIf { it.isNull.not() }?.let { p ->
            newLayer.setProperties(
                if (p.isExpression) PropertyFactory.textTranslate(p.expression)
                else PropertyFactory.textTranslate(p.value as Array<Float>)
            )
        }

        symbolLayer.textTranslateAnchor.takeIf { it.isNull.not() }?.let { p ->
            newLayer.setProperties(
                if (p.isExpression) PropertyFactory.textTranslateAnchor(p.expression)
                else PropertyFactory.textTranslateAnchor(p.value)
            )
        }
        // Visibility has no expression branch. It is read and reapplied only as a plain string.
        symbolLayer.visibility.takeIf { it.isNull.not() }?.let { p ->
            newLayer.setProperties(
                PropertyFactory.visibility(p.value as String)
            )
        }
        // Transition settings exist only for paint properties, so the twelve transitions are
        // copied one by one after the values. They are assigned whether or not the original ever
        // set them.
        newLayer.iconColorTransition = symbolLayer.iconColorTransition
        newLayer.iconHaloBlurTransition = symbolLayer.iconHaloBlurTransition
        newLayer.iconHaloColorTransition = symbolLayer.iconHaloColorTransition
        newLayer.iconHaloWidthTransition = symbolLayer.iconHaloWidthTransition
        newLayer.iconOpacityTransition = symbolLayer.iconOpacityTransition
        newLayer.iconTranslateTransition = symbolLayer.iconTranslateTransition
        newLayer.textColorTransition = symbolLayer.textColorTransition
        newLayer.textHaloBlurTransition = symbolLayer.textHaloBlurTransition
        newLayer.textHaloColorTransition = symbolLayer.textHaloColorTransition
        newLayer.textHaloWidthTransition = symbolLayer.textHaloWidthTransition
        newLayer.textOpacityTransition = symbolLayer.textOpacityTransition
        newLayer.textTranslateTransition = symbolLayer.textTranslateTransition
        // The filter is copied only when the original has one. Without it the copy matches all
        // features in its source layer.
        symbolLayer.filter?.let {
            newLayer.setFilter(it)
        }
        // Copying both zoom bounds keeps the copy visible over exactly the same zoom range as the
        // original.
        newLayer.maxZoom = symbolLayer.maxZoom
        newLayer.minZoom = symbolLayer.minZoom
        return newLayer
    }

    /**
     * Gets source id via reflection, or null if the layer has none
     */
    fun getSourceId(layer: Layer): String? {
        try {
            // The parameter is typed as the base Layer, so the public no-argument getSourceId is
            // looked up on the runtime class. A class without that method throws
            // NoSuchMethodException, and a null return fails the non-null String cast. Both are
            // caught, so the method returns null in either case.
            return layer.javaClass.getMethod("getSourceId").invoke(layer) as String
        } catch (e: Exception) {
        }
        return null
    }

    /**
     * Sets the opacity of the building fill and line layers
     */
    fun setBuildingLayerOpacity(layer: Layer, expression: Expression) {
        val id = layer.id
        // The ids are matched ignoring case. Because "bramerel-building-line-color" also starts with
        // "bramerel-building-line", the layer type decides the branch. A fill layer under either
        // prefix gets fill opacity. A line layer reaches the second branch only when its id
        // carries the longer prefix.
        if (id.startsWith("bramerel-building-line", ignoreCase = true) && layer is FillLayer) {
            // The caller's expression is used unchanged, so it may vary with zoom or feature data.
            // Layers of any other type or id are left as they are.
            layer.setProperties(
                PropertyFactory.fillOpacity(expression)
            )
        } else if (id.startsWith("bramerel-building-line-color", ignoreCase = true) && layer is LineLayer) {
            layer.setProperties(
                PropertyFactory.lineOpacity(expression)
            )
        }
    }

    /**
     * Copies a line layer into a new layer with the id suffix "-front"
     */
    fun toFrontLineLayer(lineLayer: LineLayer): LineLayer {
        val frontId = lineLayer.id + "-front"
        // As with the symbol copy, the copy uses the same source and source layer. The same rule
        // of skipping unset values and choosing the expression or a cast literal repeats below.
        val newLayer = LineLayer(frontId, lineLayer.sourceId).withSourceLayer(lineLayer.sourceLayer)
        // Cap and join literals are keyword strings, so both are cast to String.
        lineLayer.lineCap.takeIf { it.isNull.not() }?.let { p ->
            newLayer.setProperties(
                if (p.isExpression) PropertyFactory.lineCap(p.expression)
                else PropertyFactory.lineCap(p.value as String)
            )
        }

        lineLayer.lineJoin.takeIf { it.isNull.not() }?.let { p ->
            newLayer.setProperties(
                if (p.isExpression) PropertyFactory.lineJoin(p.expression)
                else PropertyFactory.lineJoin(p.value as String)
            )
        }

        // Miter and round limits are single Floats, cast explicitly for the Float overloads.
        lineLayer.lineMiterLimit.takeIf { it.isNull.not() }?.let { p ->
            newLayer.setProperties(
                if (p.isExpression) PropertyFactory.lineMiterLimit(p.expression)
                else PropertyFactory.lineMiterLimit(p.value as Float)
            )
        }
        lineLayer.lineRoundLimit.takeIf { it.isNull.not() }?.let { p ->
            newLayer.setProperties(
                if (p.isExpression) PropertyFactory.lineRoundLimit(p.expression)
                else PropertyFactory.lineRoundLimit(p.value as Float)
            )
        }
        lineLayer.lineSortKey.takeIf { it.isNull.not() }?.let { p ->
            newLayer.setProperties(
                if (p.isExpression) PropertyFactory.lineSortKey(p.expression)
                else PropertyFactory.lineSortKey(p.value as Float)
            )
        }
        lineLayer.lineBlur.takeIf { it.isNull.not() }?.let { p ->
            newLayer.setProperties(
                if (p.isExpression) PropertyFactory.lineBlur(p.expression)
                else PropertyFactory.lineBlur(p.value as Float)
            )
        }

        lineLayer.lineColor.takeIf { it.isNull.not() }?.let { p ->
            newLayer.setProperties(
                if (p.isExpression) PropertyFactory.lineColor(p.expression)
                else PropertyFactory.lineColor(p.value as String)
            )
        }

        // The dash array literal is a Float array of alternating dash and gap lengths.
        lineLayer.lineDasharray.takeIf { it.isNull.not() }?.let { p ->
            newLayer.setProperties(
                if (p.isExpression) PropertyFactory.lineDasharray(p.expression)
                else PropertyFactory.lineDasharray(p.value as Array<Float>)
            )
        }
        lineLayer.lineGapWidth.takeIf { it.isNull.not() }?.let { p ->
            newLayer.setProperties(
                if (p.isExpression) PropertyFactory.lineGapWidth(p.expression)
                else PropertyFactory.lineGapWidth(p.value as Float)
            )
        }
        // Only an expression value is copied for the gradient. A set non-expression value leaves
        // the copy without a gradient.
        lineLayer.lineGradient.takeIf { it.isNull.not() }?.let { p ->
            if (p.isExpression) {
                newLayer.setProperties(PropertyFactory.lineGradient(p.expression))
            }
        }

        lineLayer.lineOffset.takeIf { it.isNull.not() }?.let { p ->
            newLayer.setProperties(
                if (p.isExpression) PropertyFactory.lineOffset(p.expression)
                else PropertyFactory.lineOffset(p.value as Float)
            )
        }
        lineLayer.lineOpacity.takeIf { it.isNull.not() }?.let { p ->
            newLayer.setProperties(
                if (p.isExpression) PropertyFactory.lineOpacity(p.expression)
                else PropertyFactory.lineOpacity(p.value as Float)
            )
        }
        // A pattern literal is an image name, so the copy looks up the same image name in its
        // style.
        lineLayer.linePattern.takeIf { it.isNull.not() }?.let { p ->
            newLayer.setProperties(
                if (p.isExpression) PropertyFactory.linePattern(p.expression)
                else PropertyFactory.linePattern(p.value as String)
            )
        }

        lineLayer.lineTranslate.takeIf { it.isNull.not() }?.let { p ->
            newLayer.setProperties(
                if (p.isExpression) PropertyFactory.lineTranslate(p.expression)
                else PropertyFactory.lineTranslate(p.value as Array<Float>)
            )
        }

        lineLayer.lineTranslateAnchor.takeIf { it.isNull.not() }?.let { p ->
            newLayer.setProperties(
                if (p.isExpression) PropertyFactory.lineTranslateAnchor(p.expression)
                else PropertyFactory.lineTranslateAnchor(p.value as String)
            )
        }

        // Width and gap width are copied separately, so a cased line built from both keeps its
        // shape in the copy.
        lineLayer.lineWidth.takeIf { it.isNull.not() }?.let { p ->
            newLayer.setProperties(
                if (p.isExpression) PropertyFactory.lineWidth(p.expression)
                else PropertyFactory.lineWidth(p.value as Float)
            )
        }

        // As in the symbol copy, visibility is carried over only as a plain string.
        lineLayer.visibility.takeIf { it.isNull.not() }?.let { p ->
            newLayer.setProperties(
                PropertyFactory.visibility(p.value as String)
            )
        }
        // These nine paint transitions are carried over. Layout properties such as cap, join and
        // the limits have no transition to copy.
        newLayer.lineBlurTransition = lineLayer.lineBlurTransition
        newLayer.lineColorTransition = lineLayer.lineColorTransition
        newLayer.lineDasharrayTransition = lineLayer.lineDasharrayTransition
        newLayer.lineGapWidthTransition = lineLayer.lineGapWidthTransition
        newLayer.lineOffsetTransition = lineLayer.lineOffsetTransition
        newLayer.lineOpacityTransition = lineLayer.lineOpacityTransition
        newLayer.linePatternTransition = lineLayer.linePatternTransition
        newLayer.lineTranslateTransition = lineLayer.lineTranslateTransition
        newLayer.lineWidthTransition = lineLayer.lineWidthTransition
        // The filter is copied only when present. Without one the copy draws every line feature of
        // its source layer.
        lineLayer.filter?.let {
            newLayer.setFilter(it)
        }
        newLayer.maxZoom = lineLayer.maxZoom
        newLayer.minZoom = lineLayer.minZoom
        return newLayer
    }

    /**
     * Copies a fill layer into a new layer with the id suffix "-front"
     */
    fun toFrontFillLayer(fillLayer: FillLayer): FillLayer {
        val frontId = fillLayer.id + "-front"
        // The copy targets the same source and source layer. Only the fill properties below carry
        // over, plus visibility, transitions, filter and zoom range.
        val newLayer = FillLayer(frontId, fillLayer.sourceId).withSourceLayer(fillLayer.sourceLayer)
        fillLayer.fillSortKey.takeIf { it.isNull.not() }?.let { p ->
            newLayer.setProperties(
                if (p.isExpression) PropertyFactory.fillSortKey(p.expression)
                else PropertyFactory.fillSortKey(p.value as Float)
            )
        }
        fillLayer.fillAntialias.takeIf { it.isNull.not() }?.let { p ->
            newLayer.setProperties(
                if (p.isExpression) PropertyFactory.fillAntialias(p.expression)
                else PropertyFactory.fillAntialias(p.value as Boolean)
            )
        }
        // fillColor's getter is already typed for the String overload, so its literal goes in
        // without a cast.
        fillLayer.fillColor.takeIf { it.isNull.not() }?.let { p ->
            newLayer.setProperties(
                if (p.isExpression) PropertyFactory.fillColor(p.expression)
                else PropertyFactory.fillColor(p.value)
            )
        }
        fillLayer.fillOpacity.takeIf { it.isNull.not() }?.let { p ->
            newLayer.setProperties(
                if (p.isExpression) PropertyFactory.fillOpacity(p.expression)
                else PropertyFactory.fillOpacity(p.value as Float)
            )
        }
        fillLayer.fillOutlineColor.takeIf { it.isNull.not() }?.let { p ->
            newLayer.setProperties(
                if (p.isExpression) PropertyFactory.fillOutlineColor(p.expression)
                else PropertyFactory.fillOutlineColor(p.value as String)
            )
        }
        // A fill pattern literal is an image name. Like the other values it is copied only when
        // set.
        fillLayer.fillPattern.takeIf { it.isNull.not() }?.let { p ->
            newLayer.setProperties(
                if (p.isExpression) PropertyFactory.fillPattern(p.expression)
                else PropertyFactory.fillPattern(p.value as String)
            )
        }
        // The translate literal is a two-Float x then y array, and its anchor below is a keyword
        // string.
        fillLayer.fillTranslate.takeIf { it.isNull.not() }?.let { p ->
            newLayer.setProperties(
                if (p.isExpression) PropertyFactory.fillTranslate(p.expression)
                else PropertyFactory.fillTranslate(p.value as Array<Float>)
            )
        }
        fillLayer.fillTranslateAnchor.takeIf { it.isNull.not() }?.let { p ->
            newLayer.setProperties(
                if (p.isExpression) PropertyFactory.fillTranslateAnchor(p.expression)
                else PropertyFactory.fillTranslateAnchor(p.value as String)
            )
        }
        fillLayer.visibility.takeIf { it.isNull.not() }?.let { p ->
            newLayer.setProperties(
                PropertyFactory.visibility(p.value as String)
            )
        }
        // Five paint transitions are copied. fillAntialias and fillSortKey have no transition.
        newLayer.fillColorTransition = fillLayer.fillColorTransition
        newLayer.fillOpacityTransition = fillLayer.fillOpacityTransition
        newLayer.fillOutlineColorTransition = fillLayer.fillOutlineColorTransition
        newLayer.fillPatternTransition = fillLayer.fillPatternTransition
        newLayer.fillTranslateTransition = fillLayer.fillTranslateTransition
        // The filter is copied only when present, so an unfiltered original yields an unfiltered
        // copy.
        fillLayer.filter?.let {
            newLayer.setFilter(it)
        }
        newLayer.maxZoom = fillLayer.maxZoom
        newLayer.minZoom = fillLayer.minZoom
        return newLayer
    }

    /**
     * Gets the ids of the symbol layers whose id starts with "m"
     */
    fun getSymbolLayerIds(bramerelMap: MapboxMap?): Array<String> {
        bramerelMap?.style?.layers?.let {
            // Keeps layers that are SymbolLayer instances and whose id starts with a lowercase
            // "m"; the match is case-sensitive. Order follows style.layers, so ids "m-poi" and
            // "Mlabel" give only "m-poi".
            val bramerel = it.filter { layer -> layer.id.startsWith("m") && layer is SymbolLayer }
            return bramerel.map { symbolLayer -> symbolLayer.id }.toTypedArray()

        }
        // Reached when the map, its style or its layer list is null, so callers always get an
        // array, possibly empty.
        return emptyArray()
    }

    /**
     * Gets filter via reflection, or null if the layer has none
     */
    fun getFilter(layer: Layer): Expression? {
        try {
            // This uses the same reflective lookup as getSourceId, but the cast allows null. A
            // layer whose getter returns null and a layer with no getFilter both yield null.
            return layer.javaClass
                .getMethod("getFilter")
                .invoke(layer) as Expression?
        } catch (e: Exception) {
        }
        return null
    }

    /**
     * Sets filter via reflection; layers without a filter are ignored
     */
    fun setFilter(layer: Layer, expression: Expression?) {
        try {
            // This needs a public setFilter(Expression) on the runtime class. On a missing method
            // or a failing call the exception is caught and the layer stays unchanged.
            layer.javaClass
                .getMethod("setFilter", Expression::class.java)
                .invoke(layer, expression)
        } catch (e: Exception) {
        }
    }

    /**
     * Set poi symbol offset; from zoom 18 the icon is moved up by 5
     */
    fun setIconOffsetByZoom(style: Style, layerId: String, def: Float, offset: Float) {
        // Nothing is changed when the style has no layer with this id.
        val symbolLayer = style.getLayerAs<SymbolLayer>(layerId)
        // This is a step on zoom. Below 18 the offset is [def, offset], and from 18 on the second
        // component becomes offset - 5. For example, def 0 and offset 2 give [0, 2] until zoom 18
        // and [0, -3] from there. The new expression replaces any offset the layer had.
        symbolLayer?.setProperties(
            PropertyFactory.iconOffset(
                Expression.step(
                    Expression.zoom(),
                    Expression.literal(arrayOf(def, offset)),
                    Expression.stop(18, arrayOf(def, offset - 5f))
                )
            )
        )
    }

    /**
     * Build building color expression
     */
    fun buildBuildingColorExpression(
        buildingId: String,
        lineColor: Expression
    ): Expression {
        // Matches on each feature's "ref:building" property. A feature whose value equals
        // buildingId gets lineColor. Every other feature, including one without the property,
        // falls to the transparent default, so only the chosen building is drawn in colour.
        return Expression.match(
            Expression.get("ref:building"),
            Expression.color(Color.TRANSPARENT),
            Expression.stop(buildingId, lineColor)
        )

    }


}
