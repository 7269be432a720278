/*
 * Gathers the settings of a point annotation before it reaches the map, with the same fields as
 * IBramerelPointAnnotation apart from the id, the layer and the Symbol. Each field starts null and
 * is stored by reference exactly as given, with no checks, so a field that is never set, or is set
 * to null, reads back as null.
 */
package com.bramerel.map.mapxusmap.api.map.model;

import android.graphics.Bitmap;

/**
 * Options of a point annotation to add to the map. Each setter returns this for chaining.
 */
public class BramerelPointAnnotationOptions {
    private LatLng position;
    private Integer icon;
    private Bitmap iconImage;
    /**
     * Boxed Float, so an unset size reads as null rather than 0.
     */
    private Float iconSize;
    /**
     * buildingId and floor have only deprecated accessors; the accessors of floorId are not
     * deprecated.
     */
    private String buildingId;
    private String floor;
    private String floorId;
    private String title;
    private String snippet;
    /**
     * This class never reads it; getObject hands it back exactly as it was set.
     */
    private Object object;

    public LatLng getPosition() {
        return position;
    }

    public BramerelPointAnnotationOptions setPosition(LatLng position) {
        this.position = position;
        return this;
    }

    public Integer getIcon() {
        return icon;
    }

    /**
     * icon and iconImage are separate fields: setting one leaves the other unchanged, so both can
     * be set at once.
     */
    public BramerelPointAnnotationOptions setIcon(Integer icon) {
        this.icon = icon;
        return this;
    }

    public Bitmap getIconImage() {
        return iconImage;
    }

    public BramerelPointAnnotationOptions setIconImage(Bitmap iconImage) {
        this.iconImage = iconImage;
        return this;
    }

    public Float getIconSize() {
        return iconSize;
    }

    public BramerelPointAnnotationOptions setIconSize(Float iconSize) {
        this.iconSize = iconSize;
        return this;
    }

    @Deprecated
    public String getBuildingId() {
        return buildingId;
    }

    @Deprecated
    public BramerelPointAnnotationOptions setBuildingId(String buildingId) {
        this.buildingId = buildingId;
        return this;
    }

    @Deprecated
    public String getFloor() {
        return floor;
    }

    @Deprecated
    public BramerelPointAnnotationOptions setFloor(String floor) {
        this.floor = floor;
        return this;
    }

    public String getFloorId() {
        return floorId;
    }

    public BramerelPointAnnotationOptions setFloorId(String floorId) {
        this.floorId = floorId;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public BramerelPointAnnotationOptions setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getSnippet() {
        return snippet;
    }

    public BramerelPointAnnotationOptions setSnippet(String snippet) {
        this.snippet = snippet;
        return this;
    }

    public Object getObject() {
        return object;
    }

    public BramerelPointAnnotationOptions setObject(Object object) {
        this.object = object;
        return this;
    }
}
