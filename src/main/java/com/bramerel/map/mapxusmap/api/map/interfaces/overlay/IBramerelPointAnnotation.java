/*
 * Exposes one point annotation through getters and setters: its id and the id of its annotation
 * layer, the Mapbox plugin Symbol it is drawn as, its building, floor and floor id, an Integer
 * icon or a Bitmap iconImage with a Float size, its position, title, snippet and an attached
 * Object. Only the id and the layer id have no setter.
 */
package com.bramerel.map.mapxusmap.api.map.interfaces.overlay;

import android.graphics.Bitmap;

import com.mapbox.mapboxsdk.plugins.annotation.Symbol;
import com.bramerel.map.mapxusmap.api.map.model.LatLng;

/**
 * A point annotation on the map, backed by a symbol once it has been drawn.
 */
public interface IBramerelPointAnnotation {
    String getId();

    String getBramerelPointAnnotationLayerId();

    Symbol getOriginal();

    void setOriginal(Symbol symbol);

    String getBuildingId();

    void setBuildingId(String buildingId);

    String getFloor();

    void setFloor(String floor);

    String getFloorId();

    void setFloorId(String floorId);

    Integer getIcon();

    void setIcon(Integer icon);

    Bitmap getIconImage();

    void setIconImage(Bitmap iconImage);

    Float getIconSize();

    void setIconSize(Float iconSize);

    Object getObject();

    void setObject(Object object);

    LatLng getPosition();

    void setPosition(LatLng position);

    String getSnippet();

    void setSnippet(String snippet);

    String getTitle();

    void setTitle(String title);
}
