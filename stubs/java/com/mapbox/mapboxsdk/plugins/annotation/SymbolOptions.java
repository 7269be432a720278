// Stand-in for the MapLibre annotation plugin's com.mapbox.mapboxsdk.plugins.annotation.SymbolOptions (the
// real plugin links against the native map SDK, which cannot load under Robolectric): what a Symbol is
// created with.
package com.mapbox.mapboxsdk.plugins.annotation;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.geometry.LatLng;

public class SymbolOptions {
    private Point geometry;
    private Float iconSize;
    private String iconImage;
    private String iconAnchor;
    private Float iconOpacity;
    private JsonElement data;

    public SymbolOptions withLatLng(LatLng latLng) {
        geometry = Point.fromLngLat(latLng.getLongitude(), latLng.getLatitude());
        return this;
    }

    public SymbolOptions withIconSize(Float iconSize) {
        this.iconSize = iconSize;
        return this;
    }

    public SymbolOptions withIconImage(String iconImage) {
        this.iconImage = iconImage;
        return this;
    }

    public SymbolOptions withIconAnchor(String iconAnchor) {
        this.iconAnchor = iconAnchor;
        return this;
    }

    public SymbolOptions withIconOpacity(Float iconOpacity) {
        this.iconOpacity = iconOpacity;
        return this;
    }

    public SymbolOptions withData(JsonElement data) {
        this.data = data;
        return this;
    }

    Symbol build(long id) {
        if (geometry == null) {
            throw new RuntimeException("geometry field is required");
        }
        JsonObject properties = new JsonObject();
        properties.addProperty("icon-size", iconSize);
        properties.addProperty("icon-image", iconImage);
        properties.addProperty("icon-anchor", iconAnchor);
        properties.addProperty("icon-opacity", iconOpacity);
        Symbol symbol = new Symbol(id, properties, geometry);
        symbol.setData(data);
        return symbol;
    }
}
