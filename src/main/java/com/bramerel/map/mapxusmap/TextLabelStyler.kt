/*
 * Sets the text-field of every SymbolLayer whose id starts with "bramerel" to a coalesce over name
 * properties, so each label shows the first property in the list that has a value. The locale is
 * the given tag, or the device default when that is null or empty. applyTextField uses the given
 * style if there is one, and otherwise the map's current style; with neither, nothing is changed.
 */
package com.bramerel.map.mapxusmap

import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.maps.Style
import com.mapbox.mapboxsdk.style.expressions.Expression
import com.mapbox.mapboxsdk.style.layers.Layer
import com.mapbox.mapboxsdk.style.layers.PropertyFactory
import com.mapbox.mapboxsdk.style.layers.SymbolLayer
import java.util.Locale

/**
 * Points text-field on bramerel symbol layers at name properties chosen by locale.
 */
class TextLabelStyler(@JvmField val mapboxMap: MapboxMap) {

    fun applyTextField(locale: String?, style: Style? = null) {
        val layers = style?.layers ?: mapboxMap.style?.layers
        layers
            ?.asSequence()
            ?.filter(SymbolLayerPredicate)
            ?.forEach { layer ->
                val expressions = buildTextExpression(locale)
                layer.setProperties(
                    PropertyFactory.textField(Expression.coalesce(*expressions))
                )
            }
    }

    /**
     * Explicit tags match case-insensitively, and any other tag, including a bare "zh", uses the
     * default names. For the device locale, "zh" with country "CN" gives simplified Chinese, and
     * every other "zh" country gives traditional.
     */
    fun buildTextExpression(locale: String?): Array<Expression> = when {
        !locale.isNullOrEmpty() -> {
            when {
                locale.equals("en", ignoreCase = true) -> toExpressions(LocalizedExpressions.englishNames())
                locale.equals("zh-Hans", ignoreCase = true) -> toExpressions(LocalizedExpressions.simplifiedChineseNames())
                locale.equals("zh-Hant", ignoreCase = true) -> toExpressions(LocalizedExpressions.traditionalChineseNames())
                locale.equals("ja", ignoreCase = true) -> toExpressions(LocalizedExpressions.japaneseNames())
                locale.equals("ko", ignoreCase = true) -> toExpressions(LocalizedExpressions.koreanNames())
                else -> toExpressions(LocalizedExpressions.defaultNames())
            }
        }
        else -> {
            when (val lang = Locale.getDefault().language) {
                "en" -> toExpressions(LocalizedExpressions.englishNames())
                "zh" -> if (Locale.getDefault().country == "CN") {
                    toExpressions(LocalizedExpressions.simplifiedChineseNames())
                } else {
                    toExpressions(LocalizedExpressions.traditionalChineseNames())
                }
                "ja" -> toExpressions(LocalizedExpressions.japaneseNames())
                "ko" -> toExpressions(LocalizedExpressions.koreanNames())
                else -> toExpressions(LocalizedExpressions.defaultNames())
            }
        }
    }

    /**
     * Each property name becomes a get expression, so ["name:en", "name"] would give
     * coalesce(get("name:en"), get("name")).
     */
    fun toExpressions(names: Array<String>): Array<Expression> =
        names.map { Expression.get(it) }.toTypedArray()

    /**
     * Layers whose id does not start with "bramerel", or that are not SymbolLayers, are left
     * unchanged.
     */
    private object SymbolLayerPredicate : (Layer) -> Boolean {
        // Both conditions must hold for a layer to be restyled.
        override fun invoke(layer: Layer): Boolean =
            layer.id.startsWith("bramerel") && layer is SymbolLayer
    }
}
