/*
 * Holds the state of one point marker and mirrors property changes into a shared layer manager,
 * using a random UUID string created in the constructor as the key for every manager call. Each
 * property setter except setObject stores the value in a local field, then forwards it to the
 * manager only once setOriginal has attached a Symbol. Getters return those local fields, except
 * the layer id, which is read from the manager. The manager and this object are linked only
 * through that id.
 */
package com.bramerel.map.mapxusmap;

import android.graphics.Bitmap;

import com.mapbox.mapboxsdk.plugins.annotation.Symbol;
import com.bramerel.map.mapxusmap.api.map.interfaces.overlay.IBramerelPointAnnotation;
import com.bramerel.map.mapxusmap.api.map.model.LatLng;

import java.util.UUID;

import kotlin.jvm.internal.Intrinsics;

/**
 * Implementation of {@link IBramerelPointAnnotation} that delegates to {@link PointAnnotationLayerManager}.
 * Property changes are forwarded to the manager once the underlying {@link Symbol} has been attached.
 */
public final class BramerelPointAnnotationImpl implements IBramerelPointAnnotation {
    public LatLng position;
    /**
     * Stays null until setOriginal is called, and every forwarding setter checks whether it is
     * null before calling the manager.
     */
    public Symbol original;
    public Integer icon;
    public Bitmap iconImage;
    public Float iconSize;
    public String buildingId;
    public String floor;
    public String floorId;
    public String title;
    public String snippet;
    public Object userObject;
    public final PointAnnotationLayerManager annotationManager;
    /**
     * Fixed for the object's lifetime and passed as the first argument of each manager call, so
     * the manager can find the matching entry.
     */
    public final String id;

    public BramerelPointAnnotationImpl(PointAnnotationLayerManager annotationManager) {
        Intrinsics.checkNotNullParameter(annotationManager, "annotationManager");
        this.annotationManager = annotationManager;
        String uuid = UUID.randomUUID().toString();
        Intrinsics.checkNotNullExpressionValue(uuid, "randomUUID().toString()");
        id = uuid;
    }

    @Override
    public void setBuildingId(String buildingId) {
        this.buildingId = buildingId;
        // Before a Symbol is attached, the value is kept only in this field, and setOriginal
        // itself sends nothing to the manager.
        if (original != null) {
            annotationManager.setBuildingIdForPointAnnotation(id, buildingId);
        }
    }

    @Override
    public void setFloor(String floor) {
        this.floor = floor;
        if (original != null) {
            annotationManager.setFloorForPointAnnotation(id, floor);
        }
    }

    @Override
    public void setFloorId(String floorId) {
        this.floorId = floorId;
        if (original != null) {
            annotationManager.setFloorIdForPointAnnotation(id, floorId);
        }
    }

    @Override
    public void setIcon(Integer icon) {
        this.icon = icon;
        if (original != null) {
            annotationManager.setIconForPointAnnotation(id, icon);
        }
    }

    @Override
    public void setIconImage(Bitmap iconImage) {
        this.iconImage = iconImage;
        if (original != null) {
            annotationManager.setIconImageForPointAnnotation(id, iconImage);
        }
    }

    @Override
    public void setIconSize(Float iconSize) {
        this.iconSize = iconSize;
        if (original != null) {
            annotationManager.setIconSizeForPointAnnotation(id, iconSize);
        }
    }

    @Override
    public void setPosition(LatLng position) {
        // Unlike the other setters, this one rejects null, so a null position never reaches the
        // field or the manager.
        Intrinsics.checkNotNullParameter(position, "position");
        this.position = position;
        if (original != null) {
            // Builds a new Mapbox LatLng from only the latitude and longitude of the project's own
            // LatLng type.
            annotationManager.setCoordinateForPointAnnotation(id,
                    new com.mapbox.mapboxsdk.geometry.LatLng(position.getLatitude(), position.getLongitude()));
        }
    }

    @Override
    public void setSnippet(String snippet) {
        this.snippet = snippet;
        if (original != null) {
            annotationManager.setSnippetForPointAnnotation(id, snippet);
        }
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
        if (original != null) {
            annotationManager.setTitleForPointAnnotation(id, title);
        }
    }

    @Override
    public void setOriginal(Symbol symbol) {
        Intrinsics.checkNotNullParameter(symbol, "symbol");
        // From here on, later setter calls are forwarded to the manager, and calling it again
        // simply replaces the stored symbol.
        original = symbol;
    }

    @Override
    public Symbol getOriginal() {
        return original;
    }

    @Override
    public String getBuildingId() {
        return buildingId;
    }

    @Override
    public String getFloor() {
        return floor;
    }

    @Override
    public String getFloorId() {
        return floorId;
    }

    @Override
    public Integer getIcon() {
        return icon;
    }

    @Override
    public Bitmap getIconImage() {
        return iconImage;
    }

    @Override
    public Float getIconSize() {
        return iconSize;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getBramerelPointAnnotationLayerId() {
        // Read from the manager on each call rather than cached, so it always names the layer of
        // the manager given to the constructor.
        return annotationManager.getId();
    }

    @Override
    public Object getObject() {
        return userObject;
    }

    @Override
    public LatLng getPosition() {
        return position;
    }

    @Override
    public String getSnippet() {
        return snippet;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public void setObject(Object userObject) {
        // Kept only on this object and never forwarded, so the manager has no copy of the user
        // object.
        this.userObject = userObject;
    }
}
