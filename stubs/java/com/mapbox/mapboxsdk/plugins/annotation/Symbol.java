// Stand-in for the MapLibre annotation plugin's com.mapbox.mapboxsdk.plugins.annotation.Symbol (the real
// plugin links against the native map SDK, which cannot load under Robolectric): one point annotation,
// its properties kept as the JSON properties of its feature. Changes show once SymbolManager.update runs.
package com.mapbox.mapboxsdk.plugins.annotation;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.geometry.LatLng;

public class Symbol {
    private final long id;
    private final JsonObject jsonObject;
    private Point geometry;
    private JsonElement data;

    Symbol(long id, JsonObject jsonObject, Point geometry) {
        this.id = id;
        this.jsonObject = jsonObject;
        this.geometry = geometry;
        jsonObject.addProperty("id", id);
    }

    public long getId() {
        return id;
    }

    public Point getGeometry() {
        return geometry;
    }

    public void setLatLng(LatLng latLng) {
        geometry = Point.fromLngLat(latLng.getLongitude(), latLng.getLatitude());
    }

    public LatLng getLatLng() {
        return new LatLng(geometry.latitude(), geometry.longitude());
    }

    public Float getIconSize() {
        return floatProperty("icon-size");
    }

    public void setIconSize(Float value) {
        jsonObject.addProperty("icon-size", value);
    }

    public String getIconImage() {
        return stringProperty("icon-image");
    }

    public void setIconImage(String value) {
        jsonObject.addProperty("icon-image", value);
    }

    public String getIconAnchor() {
        return stringProperty("icon-anchor");
    }

    public void setIconAnchor(String value) {
        jsonObject.addProperty("icon-anchor", value);
    }

    public Float getIconOpacity() {
        return floatProperty("icon-opacity");
    }

    public void setIconOpacity(Float value) {
        jsonObject.addProperty("icon-opacity", value);
    }

    public JsonElement getData() {
        return data;
    }

    public void setData(JsonElement data) {
        this.data = data;
    }

    Feature toFeature() {
        return Feature.fromGeometry(geometry, jsonObject);
    }

    private Float floatProperty(String name) {
        JsonElement value = jsonObject.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsFloat();
    }

    private String stringProperty(String name) {
        JsonElement value = jsonObject.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }
}
