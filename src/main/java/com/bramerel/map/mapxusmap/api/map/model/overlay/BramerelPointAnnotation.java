package com.bramerel.map.mapxusmap.api.map.model.overlay;

import android.graphics.Bitmap;

import com.bramerel.map.mapxusmap.api.map.interfaces.overlay.IBramerelPointAnnotation;
import com.bramerel.map.mapxusmap.api.map.model.LatLng;

/**
 * Represents a point annotation on a map.
 *
 * <p>
 * This class provides details about a BramerelMap point annotation, such as the annotation's id,
 * position, and associated object.
 */
public class BramerelPointAnnotation {
    /**
     * All state lives in this implementation and the wrapper keeps no copies. Wrappers over the
     * same implementation see each other's changes, and every getter reflects the latest setter
     * call.
     */
    private final IBramerelPointAnnotation pointAnnotationImpl;

    /**
     * Not null-checked. A null implementation fails with NullPointerException on the first getter
     * or setter.
     */
    public BramerelPointAnnotation(IBramerelPointAnnotation pointAnnotationImpl) {
        this.pointAnnotationImpl = pointAnnotationImpl;
    }

    /**
     * This method retrieves the unique identifier (ID) of the point annotation.
     *
     * @return Returns the unique ID associated with the point annotation.
     */
    public String getAnnotationId() {
        // The id comes from the implementation and cannot be changed through this class, which has
        // no setter for it.
        return pointAnnotationImpl.getId();
    }

    /**
     * This method retrieves the ID related to the building where the point annotation is located.
     *
     * @return Returns the building-associated ID.
     * @see BramerelPointAnnotationOptions#setBuildingId(String)
     * @deprecated This method is no longer in use.
     */
    @Deprecated
    public String getBuildingId() {
        // Deprecated but still forwarded, so a value set with setBuildingId is read back here.
        return pointAnnotationImpl.getBuildingId();
    }

    /**
     * This method retrieves the name or code associated with the floor where the point annotation is located.
     *
     * @return Returns the floor identifier, which could be a name or code.
     * @see BramerelPointAnnotationOptions#setFloor(String)
     * @deprecated This method is no longer in use.
     */
    @Deprecated
    public String getFloor() {
        return pointAnnotationImpl.getFloor();
    }

    /**
     * This method retrieves the ID of the floor where the point annotation is located.
     *
     * @return Returns the floor identifier for the point annotation.
     */
    public String getFloorId() {
        // Floor id is the non-deprecated way to place the annotation on a floor, in place of
        // setBuildingId and setFloor.
        return pointAnnotationImpl.getFloorId();
    }

    /**
     * Returns the drawable resource id of the icon that is displayed at the marker's location.
     *
     * @return the drawable resource id of the icon.
     * @see #getIconImage()
     * @see BramerelPointAnnotationOptions#setIcon(Integer)
     */
    public Integer getIcon() {
        // Boxed Integer. If the implementation returns null, unboxing it into an int throws
        // NullPointerException.
        return pointAnnotationImpl.getIcon();
    }

    /**
     * Returns the bitmap of the icon that is displayed at the marker's location.
     *
     * @return the bitmap of the icon.
     * @see #getIcon()
     * @see BramerelPointAnnotationOptions#setIconImage(Bitmap)
     */
    public Bitmap getIconImage() {
        // The resource id and the bitmap are separate properties here, and this class does not
        // make setting one clear the other.
        return pointAnnotationImpl.getIconImage();
    }

    /**
     * Returns the size of the icon that is displayed at the marker's location.
     *
     * @return Returns the size of the icon.
     * @see BramerelPointAnnotationOptions#setIconSize(Float)
     */
    public Float getIconSize() {
        // Boxed like getIcon, so check for null before unboxing.
        return pointAnnotationImpl.getIconSize();
    }

    /**
     * Layer id as reported by the implementation. This class offers no way to change it.
     */
    public String getBramerelPointAnnotationLayerId() {
        return pointAnnotationImpl.getBramerelPointAnnotationLayerId();
    }

    /**
     * Retrieves the object associated with this point annotation.
     *
     * @return The object associated with the BramerelPoint Annotation.
     * @see BramerelPointAnnotationOptions#setObject(Object)
     */
    public Object getObject() {
        // Returns whatever was stored with setObject. Its type is up to the caller, so cast with
        // care.
        return pointAnnotationImpl.getObject();
    }

    /**
     * Returns the position of the point annotation.
     *
     * @return Returns the position (latitude/longitude).
     * @see LatLng
     * @see BramerelPointAnnotationOptions#setPosition(LatLng)
     */
    public LatLng getPosition() {
        return pointAnnotationImpl.getPosition();
    }

    /**
     * This method returns the supplementary text of the point annotation.
     *
     * @return the supplementary text of the point annotation.
     * @see #getTitle()
     * @see BramerelPointAnnotationOptions#setSnippet(String)
     */
    public String getSnippet() {
        return pointAnnotationImpl.getSnippet();
    }

    /**
     * This method returns the title text of the point annotation.
     *
     * @return the title text of the point annotation.
     * @see BramerelPointAnnotationOptions#setTitle(String)
     */
    public String getTitle() {
        return pointAnnotationImpl.getTitle();
    }

    /**
     * This method is used to set the ID (identifier) of the building related to the point annotation.
     *
     * @param buildingId The ID of the building.
     * @see BramerelPointAnnotationOptions#setBuildingId(String)
     * @deprecated This method is no longer in use.
     */
    @Deprecated
    public void setBuildingId(String buildingId) {
        pointAnnotationImpl.setBuildingId(buildingId);
    }

    /**
     * This method is used to set the name or code of the floor related to the point annotation.
     *
     * @param floor The name or code of the floor.
     * @see BramerelPointAnnotationOptions#setFloor(String)
     * @deprecated This method is no longer in use.
     */
    @Deprecated
    public void setFloor(String floor) {
        pointAnnotationImpl.setFloor(floor);
    }

    /**
     * This method is used to set the floor ID of the point annotation.
     *
     * @param floorId The ID of the floor.
     */
    public void setFloorId(String floorId) {
        pointAnnotationImpl.setFloorId(floorId);
    }

    /**
     * Sets the icon image for this point annotation.
     *
     * @param icon The id of the DrawableRes for the point annotation.
     * @see #getIcon()
     * @see BramerelPointAnnotationOptions#setIcon(Integer)
     */
    public void setIcon(Integer icon) {
        // Passes the value through unchanged, and null is forwarded as-is.
        pointAnnotationImpl.setIcon(icon);
    }

    /**
     * Sets the BitmapImage for this point annotation.
     *
     * @param iconImage The bitmap of the point annotation.
     * @see #getIconImage()
     * @see BramerelPointAnnotationOptions#setIconImage(Bitmap)
     */
    public void setIconImage(Bitmap iconImage) {
        pointAnnotationImpl.setIconImage(iconImage);
    }

    /**
     * Sets the icon size for the point annotation.
     *
     * @param iconSize The size of point annotation.
     * @see #getIconSize()
     * @see BramerelPointAnnotationOptions#setIconSize(Float)
     */
    public void setIconSize(Float iconSize) {
        pointAnnotationImpl.setIconSize(iconSize);
    }

    /**
     * Sets the object associated with this point annotation.
     *
     * @param object The object associated with the marker.
     * @see #getObject()
     * @see BramerelPointAnnotationOptions#setObject(Object)
     */
    public void setObject(Object object) {
        pointAnnotationImpl.setObject(object);
    }

    /**
     * Sets the position of the point annotation.
     *
     * @param position The latitude and longitude coordinates of the marker.
     * @see #getPosition()
     * @see BramerelPointAnnotationOptions#setPosition(LatLng)
     */
    public void setPosition(LatLng position) {
        pointAnnotationImpl.setPosition(position);
    }

    /**
     * Sets the secondary text for the point annotation.
     *
     * @param snippet The supplementary text for the point annotation.
     * @see #getSnippet()
     * @see BramerelPointAnnotationOptions#setSnippet(String)
     */
    public void setSnippet(String snippet) {
        pointAnnotationImpl.setSnippet(snippet);
    }

    /**
     * Sets the title text of the point annotation.
     *
     * @param title The title text for the point annotation.
     * @see #getTitle()
     * @see BramerelPointAnnotationOptions#setTitle(String)
     */
    public void setTitle(String title) {
        pointAnnotationImpl.setTitle(title);
    }
}
