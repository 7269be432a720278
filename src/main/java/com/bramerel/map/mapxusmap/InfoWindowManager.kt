/*
 * Shows one info bubble above a tapped marker. It renders a layout into a bitmap, registers that
 * bitmap as a style image under a fixed id and places a symbol that uses it. The symbol manager
 * and style are only set once the map style loads, so earlier calls do nothing through the
 * null-safe calls. currentAnnotationId records which marker's bubble is open. showInfoWindow
 * toggles the bubble for the same id, and hideInfoWindow and dismissIfShowing close it.
 */
package com.bramerel.map.mapxusmap

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.mapbox.mapboxsdk.maps.MapView
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.maps.Style
import com.mapbox.mapboxsdk.plugins.annotation.Symbol
import com.mapbox.mapboxsdk.plugins.annotation.SymbolManager
import com.mapbox.mapboxsdk.plugins.annotation.SymbolOptions
import com.bramerel.map.mapxusmap.api.map.BramerelMapContext
import com.bramerel.map.mapxusmap.impl.view.BubbleLayout

class InfoWindowManager(mapView: MapView?, mapboxMap: MapboxMap) {
    private var symbolManager: SymbolManager? = null
    private var style: Style? = null
    /**
     * An empty value means no bubble is shown, and hideInfoWindow uses this as its guard.
     */
    private var currentAnnotationId = ""

    init {
        // With a null mapView no symbol manager is ever created, so every later call does nothing.
        mapView?.let { view ->
            mapboxMap.getStyle { loadedStyle ->
                style = loadedStyle
                SymbolManager(view, mapboxMap, loadedStyle).run {
                    val manager = this
                    // These settings keep the bubble drawn even where it collides with other icons
                    // or labels.
                    manager.iconAllowOverlap = true
                    manager.iconIgnorePlacement = true
                    this@InfoWindowManager.symbolManager = manager
                }
            }
        }
    }

    fun hideInfoWindow() {
        if (!TextUtils.isEmpty(currentAnnotationId)) {
            symbolManager?.deleteAll()
            style?.run {
                if (this.isFullyLoaded) {
                    // The image is removed only when the style is fully loaded and actually holds
                    // it.
                    if (style?.getImage("bramerel_info_window_icon_id") != null) {
                        style?.removeImage("bramerel_info_window_icon_id")
                    }
                }
            }
            currentAnnotationId = ""
        }
    }

    fun showInfoWindow(
        symbol: Symbol,
        markerProperties: JsonObject,
        idElement: JsonElement
    ) {
        val title = markerProperties.get("bramerel_annotation_title_id")?.run {
            if (this.isJsonNull) null else this.asString
        }

        val snippet = markerProperties.get("bramerel_annotation_snippet_id")?.run {
            if (this.isJsonNull) null else this.asString
        }
        // A marker with neither a title nor a snippet gets no bubble and leaves any open bubble in
        // place.
        if (title == null && snippet == null) {
            return
        }
        // A different marker first hides the old bubble, which frees the fixed image id, and only
        // then adds its own bitmap.
        if (currentAnnotationId != idElement.asString) {
            hideInfoWindow()
            style?.addImage("bramerel_info_window_icon_id", createInfoWindowBitmap(title, snippet))
            symbolManager?.create(
                SymbolOptions()
                    .withIconImage("bramerel_info_window_icon_id")
                    .withIconAnchor("bottom")
                    .withLatLng(symbol.latLng)
            )
            // An iconSize of 0 or a failed read counts as 1. The vertical offset is then -35 for
            // size 1 and -70 for size 2.
            val size = try {
                if (symbol.iconSize != 0f) symbol.iconSize else 1f
            } catch (e: Exception) {
                e.message
                1f
            }

            style?.let { s -> symbolManager?.let { m -> LayerUtils.setIconOffsetByZoom(s, m.layerId, -3f, -35f * size) } }
            currentAnnotationId = idElement.asString
        } else {
            // Repeat click then hide
            hideInfoWindow()
        }
    }

    fun dismissIfShowing(annotationId: String) {
        if (currentAnnotationId == annotationId) {
            hideInfoWindow()
        }
    }

    fun createInfoWindowBitmap(title: String?, subtitle: String?): Bitmap {

        val frameLayout = LayoutInflater.from(BramerelMapContext.getContext())
            .inflate(R.layout.bramerel_infowindow_content, null) as BubbleLayout
        val titleTv = frameLayout.findViewById<TextView>(R.id.infowindow_title)
        val subtitleTv = frameLayout.findViewById<TextView>(R.id.infowindow_description)
        titleTv.text = title
        subtitleTv.text = subtitle
        val widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        val heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        frameLayout.measure(widthSpec, heightSpec)
        val measuredWidth = frameLayout.measuredWidth.toFloat()

        // This centres the arrow: for a bubble 200 px wide it sits at 95.
        frameLayout.setArrowPosition(measuredWidth / 2 - 5)

        val measuredHeight = frameLayout.measuredHeight
        frameLayout.layout(0, 0, measuredWidth.toInt(), measuredHeight)
        val bitmap = Bitmap.createBitmap(
            measuredWidth.toInt(),
            measuredHeight,
            Bitmap.Config.ARGB_8888
        )
        // Clearing to transparent keeps the area outside the bubble shape see-through on the map.
        bitmap.eraseColor(Color.TRANSPARENT)
        val canvas = Canvas(bitmap)
        frameLayout.draw(canvas)
        return bitmap
    }

    /**
     * This deletes every symbol from the manager but leaves currentAnnotationId and the style
     * image unchanged.
     */
    fun removeAllAnnotations() {
        symbolManager?.deleteAll()
    }

    fun destroy(){
        symbolManager?.onDestroy()
    }

    /**
     * Returns null until the style has loaded and the symbol manager exists.
     */
    fun getLayerId(): String? = symbolManager?.layerId
}
