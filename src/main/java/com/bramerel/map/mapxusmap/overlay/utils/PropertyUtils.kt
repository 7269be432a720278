/*
 * Builds Mapbox style properties for the route layers. The opacity expressions read each feature's
 * "key" property, set by FeatureUtils.addLocationInfo. Features keyed "outdoor" or the given
 * levelId stay fully opaque, and every other feature falls back to the supplied opacity. Line
 * color is picked from the numeric "lineColorType" property.
 */
package com.bramerel.map.mapxusmap.overlay.utils

import com.mapbox.mapboxsdk.style.expressions.Expression
import com.mapbox.mapboxsdk.style.expressions.Expression.stop
import com.mapbox.mapboxsdk.style.layers.LineLayer
import com.mapbox.mapboxsdk.style.layers.Property
import com.mapbox.mapboxsdk.style.layers.PropertyFactory
import com.mapbox.mapboxsdk.style.layers.PropertyValue

internal object PropertyUtils {
    private fun getIconOpacityProperty(
        levelId: String,
        opacity: Float
    ) = PropertyFactory.iconOpacity(getLayerOpacityExpression(levelId, opacity))

    /**
     * The match fallback applies whenever "key" equals neither stop. For example, with levelId
     * "L2" and opacity 0.3, features keyed "L2" or "outdoor" draw at 1.0 and features keyed "L1"
     * draw at 0.3.
     */
    private fun getLayerOpacityExpression(levelId: String, opacity: Float): Expression? {
        return Expression.match( Expression.get("key"), Expression.literal(opacity),
            stop("outdoor", 1.0f),
            stop(levelId, 1.0f)
        )
    }

    /**
     * Styles a supplementary route line as a round-capped dashed line of width 8. The visible flag
     * switches layout visibility rather than opacity.
     */
    fun LineLayer.generatedSupplementProperties(visible:Boolean): LineLayer {
        return withProperties(
            PropertyFactory.lineWidth(8f),
            PropertyFactory.lineColor(-0x69696a),
            PropertyFactory.lineCap(Property.LINE_CAP_ROUND),
            PropertyFactory.visibility(if(visible) Property.VISIBLE else Property.NONE),
            PropertyFactory.lineDasharray(arrayOf(1f,2f))
        )
    }

    /**
     * Any lineColorType other than 0, 1 or 2, or a missing one, falls back to lineColor.
     */
    fun getLineColorExpression(lineColor: Int, altColor: Int, doorColor: Int): Expression? {
        return Expression.match( Expression.get("lineColorType"), Expression.color(lineColor),
            stop(0, Expression.color(altColor)),
            stop(1, Expression.color(lineColor)),
            stop(2, Expression.color(doorColor))
        )
    }

    /**
     * With hideSupplementLine set, lines on other levels disappear entirely; otherwise they dim to
     * 0.3.
     */
    fun getLineLayerOpacityProperty(levelId: String,hideSupplementLine:Boolean): PropertyValue<Expression?> {
        val opacity = if(hideSupplementLine){
            0f
        }else{
            0.3f
        }
        return PropertyFactory.lineOpacity(getLayerOpacityExpression(levelId, opacity))
    }

    /**
     * Connector icons on other levels are hidden completely, while getStartEndLayerOpacityProperty
     * only dims start and end markers to 0.3.
     */
    fun getConnectorLayerOpacityProperty(levelId: String) : PropertyValue<Expression?>? {
       return getIconOpacityProperty(levelId,0f)
    }

    fun getStartEndLayerOpacityProperty(levelId: String) : PropertyValue<Expression?>? {
        return getIconOpacityProperty(levelId,0.3f)
    }

    fun getSymbolLayerOpacityProperty(levelId: String,hideSupplementLine:Boolean) : PropertyValue<Expression?>? {
        val opacity = if(hideSupplementLine){
            0f
        }else{
            0.3f
        }
        return PropertyFactory.iconOpacity(getLayerOpacityExpression(levelId,opacity))
    }
}
