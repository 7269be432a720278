package com.bramerel.map.mapxusmap.api.map;

import com.bramerel.map.mapxusmap.api.map.interfaces.IBramerelMap;
import com.bramerel.map.mapxusmap.api.map.model.CameraPosition;
import com.bramerel.map.mapxusmap.api.map.model.IndoorBuilding;
import com.bramerel.map.mapxusmap.api.map.model.LatLng;
import com.bramerel.map.mapxusmap.api.map.model.BramerelPointAnnotationOptions;
import com.bramerel.map.mapxusmap.api.map.model.Poi;
import com.bramerel.map.mapxusmap.api.map.model.Venue;
import com.bramerel.map.mapxusmap.api.map.model.overlay.BramerelPointAnnotation;
import com.bramerel.map.mapxusmap.api.services.model.building.FloorInfo;
import com.bramerel.map.mapxusmap.positioning.IndoorLocationProvider;

import androidx.core.graphics.Insets;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Thin facade over IBramerelMap: every call is forwarded to the delegate. Listener add/remove calls
 * and the two display toggles catch and print failures, so they never throw to the caller and give
 * no sign that they failed. Getters, selection, location, annotation and lifecycle calls catch
 * nothing, so whatever the delegate throws reaches the caller.
 */
public final class BramerelMap {
    /**
     * Built on the first successful getBramerelUiSettings call and reused after that. It stays null
     * until then, and also after a failed attempt.
     */
    private BramerelUiSettings bramerelUiSettings;
    /**
     * Assigned once and never replaced. The constructor does not check for null. With a null
     * delegate the guarded methods only print a NullPointerException, while the unguarded ones
     * throw it.
     */
    private final IBramerelMap bramerelMap;

    /**
     * The only state kept per wrapper is the cached UI settings object. Listeners, selection and
     * annotations are read from or written to the delegate on each call.
     */
    public BramerelMap(IBramerelMap bramerelMap) {
        this.bramerelMap = bramerelMap;
    }

    /**
     * Listener of click on the indoor map.
     */
    @Deprecated
    public interface OnMapClickListener {
        /**
         * Called when the map is clicked at a point where the indoor exterior exists.
         *
         * @param latLng     The location of the Map view that was tapped.
         * @param venueId    The venue id of click position
         * @param buildingId The building id of click position
         * @param floorId    The floor id of click position
         */
        @Deprecated
        void onMapClick(LatLng latLng, String venueId, String buildingId, String floorId);
    }

    /**
     * This interface registers a callback triggered when a specific user point has been tapped on the map.
     * Note: For more details on how to set this please refer to {@link OnBramerelPointAnnotationClickListener#OnBramerelPointAnnotationClick(BramerelPointAnnotation)}
     *
     * @param listener The callback that is triggered when a specific user point has been tapped on the map
     */
    public void addOnBramerelPointAnnotationClickListener(OnBramerelPointAnnotationClickListener listener) {
        // A failure is printed and dropped, so the caller cannot tell whether the registration
        // took effect.
        try {
            bramerelMap.addOnBramerelPointAnnotationClickListener(listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes a callback triggered when a specific user point has been tapped on the map.
     *
     * @param listener The callback to remove
     */
    public void removeOnBramerelPointAnnotationClickListener(OnBramerelPointAnnotationClickListener listener) {
        // A failure here is only printed, so the listener may still be registered without the
        // caller knowing.
        try {
            bramerelMap.removeOnBramerelPointAnnotationClickListener(listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Interface for specific user point annotation tap.
     */
    public interface OnBramerelPointAnnotationClickListener {
        /***
         * Callback when user clicked a point annotation on the map.
         * @param bramerelPointAnnotation the point annotation on the clicked position
         */
        void OnBramerelPointAnnotationClick(BramerelPointAnnotation bramerelPointAnnotation);
    }

    /**
     * This interface registers a callback triggered when a specific indoor poi has been tapped on the map.
     * Note: For more details on how to set this please refer to {@link OnIndoorPoiClickListener#onIndoorPoiClick(Poi)}
     *
     * @param listener The callback that is triggered when a specific indoor poi has been tapped on the map
     */
    public void addOnIndoorPoiClickListener(OnIndoorPoiClickListener listener) {
        try {
            bramerelMap.addOnIndoorPoiClickListener(listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes a callback triggered when a specific indoor poi has been tapped on the map.
     *
     * @param listener The callback to remove
     */
    public void removeOnIndoorPoiClickListener(OnIndoorPoiClickListener listener) {
        try {
            bramerelMap.removeOnIndoorPoiClickListener(listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Interface to handle a click on an indoor POI
     */
    public interface OnIndoorPoiClickListener {

        /**
         * Called when the map is clicked at a point where the indoor exterior exists.
         *
         * @param poi Poi information on the clicked position
         */
        void onIndoorPoiClick(Poi poi);
    }

    /**
     * Listener of long click on the indoor map.
     */
    @Deprecated
    public interface OnMapLongClickListener {
        /**
         * Called when the map is long clicked at a point where the indoor exterior exists.
         * The <tt>latLng</tt> parameter will indicate the location of the Map view which was tapped.
         *
         * @param latLng The location of the Map view that was tapped.
         */
        @Deprecated
        void onMapLongClick(LatLng latLng, String venueId, String buildingId, String floorId);
    }

    /**
     * <p>This interface registers a callback triggered when the user has tapped on the map. </p>
     *
     * @param listener The callback that is triggered when the user has tapped on the map
     */
    public void addOnMapClickedListener(OnMapClickedListener listener) {
        // This is registered through a separate delegate method from the deprecated
        // OnMapClickListener. Remove it with removeOnMapClickedListener, not
        // removeOnMapClickListener.
        try {
            bramerelMap.addOnMapClickedListener(listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Listener for click event.
     */
    public interface OnMapClickedListener {
        /**
         * Called when the map is clicked at a point where the venue or building or floor exterior exists.
         *
         * @param latLng          The location of the Map view that was tapped.
         * @param floorInfo       Information of the clicked floor
         * @param indoorBuilding  Information of the clicked indoor building .
         * @param venueInfo       Information of the clicked venue
         */
        void onMapClick(LatLng latLng, FloorInfo floorInfo, IndoorBuilding indoorBuilding, Venue venueInfo);
    }

    /**
     * This interface registers a callback triggered when the user has long-tapped on the map.
     *
     * @param listener The callback that is triggered when the user has long-tapped on the map
     */
    public void addOnMapLongClickedListener(OnMapLongClickedListener listener) {
        // Its remover is removeOnMapLongClickListener(OnMapLongClickedListener), whose name lacks
        // the "ed". This class has no removeOnMapLongClickedListener.
        try {
            bramerelMap.addOnMapLongClickedListener(listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Listener for long click event.
     */
    public interface OnMapLongClickedListener {
        /**
         * Called when the map is long clicked at a point where the venue or building or floor exterior exists.
         * The <tt>latLng</tt> parameter will indicate the location of the Map view which was tapped.
         *
         * @param latLng          The location of the Map view that was tapped.
         * @param floorInfo       Information of the long clicked floor
         * @param indoorBuilding  Information of the long clicked indoor building
         * @param venueInfo       Information of the long clicked venue
         */
        void onMapLongClick(LatLng latLng, FloorInfo floorInfo, IndoorBuilding indoorBuilding, Venue venueInfo);
    }

    /**
     * Listener for follow user mode change.
     */
    public interface OnFollowUserModeChangedListener {
        /**
         * Called when the follow user mode has changed.
         *
         * @param followUserMode The new follow user mode
         */
        void OnFollowUserModeChanged(int followUserMode);
    }

    /**
     * Gets the current position of the camera.
     *
     * @return The current position of the camera.
     */
    public CameraPosition getCameraPosition() {
        return bramerelMap.getCameraPosition();
    }


    /**
     * Use {@link #getSelectedBuildingId()}. Gets the current indoor building.
     *
     * @return The current indoor building.
     */
    @Deprecated
    public IndoorBuilding getCurrentIndoorBuilding() {
        // Migration changes the type: this returns an IndoorBuilding, while getSelectedBuildingId
        // returns only the id String.
        return bramerelMap.getCurrentIndoorBuilding();
    }

    /**
     * Use {@link #getSelectedFloor()}. Get the current floor id
     *
     * @return The current floor id
     */
    @Deprecated
    public String getCurrentFloor() {
        // Migration changes the type the other way: this returns a floor id String, while
        // getSelectedFloor returns a FloorInfo.
        return bramerelMap.getCurrentFloor();
    }

    /**
     * Get buildings information from current center building collection in the memory.
     *
     * @return A map of all buildings in the memory, while key is their building id, value is information of the corresponding building.
     */
    public Map<String, IndoorBuilding> getBuildings() {
        // The delegate's map is returned as is. This class neither copies nor wraps it.
        return bramerelMap.getBuildings();
    }

    /**
     * Get venues information from current center building collection in the memory.
     *
     * @return A map contains information of all venues in the memory, while key is id of corresponding venue
     */
    public Map<String, Venue> getVenues() {
        return bramerelMap.getVenues();
    }

    /**
     * Sets a callback that's invoked when the building of the map changes.
     *
     * @param listener The callback that's invoked when the building of the map changes.
     */
    public void addOnBuildingChangeListener(OnBuildingChangeListener listener) {
        try {
            bramerelMap.addOnBuildingChangeListener(listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes a callback that's invoked when the building of the map changes.
     *
     * @param listener The callback to remove.
     */
    public void removeOnBuildingChangeListener(OnBuildingChangeListener listener) {
        try {
            bramerelMap.removeOnBuildingChangeListener(listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Listener for building change.
     */
    public interface OnBuildingChangeListener {
        /**
         * Called when the displayed indoor building has changed.
         *
         * @param indoorBuilding The newly indoor building.
         */
        void onBuildingChange(IndoorBuilding indoorBuilding);
    }

    /**
     * This interface registers a callback triggered when the selected venue or indoor building has changed.
     *
     * @param listener The callback that is triggered when the selected venue or indoor building has changed
     */
    public void addOnCentralBuildingCollectionChangeListener(OnCentralBuildingCollectionChangeListener listener) {
        try {
            bramerelMap.addOnCentralBuildingCollectionChangeListener(listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes a callback triggered when the selected venue or indoor building has changed.
     *
     * @param listener The callback to remove
     */
    public void removeOnCentralBuildingCollectionChangeListener(OnCentralBuildingCollectionChangeListener listener) {
        try {
            bramerelMap.removeOnCentralBuildingCollectionChangeListener(listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Notifies when the selected venue or indoor building has changed.
     */
    public interface OnCentralBuildingCollectionChangeListener {
        /**
         * <p>
         * Called when the selected venue or indoor building has changed.
         *
         * @param indoorBuildings A <tt>Collection</tt> consists of {@link IndoorBuilding} list
         */
        void onCentralBuildingCollectionChange(Collection<IndoorBuilding> indoorBuildings);
    }

    /**
     * Sets a callback that's invoked when the display floor changed.
     * Use addOnFloorChangedListener.
     *
     * @param listener The callback that's invoked when the display floor changed.
     */
    @Deprecated
    public void addOnFloorChangeListener(OnFloorChangeListener listener) {
        // The deprecated floor listener has its own add/remove pair. A class implementing both
        // OnFloorChangeListener and OnFloorChangedListener gets two onFloorChange overloads, told
        // apart only by their parameter lists.
        try {
            bramerelMap.addOnFloorChangeListener(listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes a callback that's invoked when the display floor changed.
     * Use removeOnFloorChangedListener.
     *
     * @param listener The callback to remove.
     */
    @Deprecated
    public void removeOnFloorChangeListener(OnFloorChangeListener listener) {
        try {
            bramerelMap.removeOnFloorChangeListener(listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * Set a callback for OnFloorChange event
     * @param onFloorChangeListenerV2 Called when floor change.
     */

    public void addOnFloorChangedListener(OnFloorChangedListener onFloorChangeListenerV2) {
        // The parameter name says V2, but its type is OnFloorChangedListener. Remove it with
        // removeOnFloorChangedListener.
        try {
            bramerelMap.addOnFloorChangedListener(onFloorChangeListenerV2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * Remove a callback for OnFloorChange event
     * @param listener The callback to remove.
     */
    public void removeOnFloorChangedListener(OnFloorChangedListener listener) {
        try {
            bramerelMap.removeOnFloorChangedListener(listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Listener for floor change.
     */
    @Deprecated
    public interface OnFloorChangeListener {
        /**
         * Called when the indoor floor has changed.
         *
         * @param indoorBuilding The indoor building changed to.
         * @param floorId        The floor id that changed to.
         */
        @Deprecated
        void onFloorChange(IndoorBuilding indoorBuilding, String floorId);
    }

    /**
     * <p>Listener for floor change.</p>
     */
    public interface OnFloorChangedListener {
        /**
         * <p>Called when the indoor floor has changed.</p>
         *
         * @param venueInfo    The venue of the floor
         * @param buildingInfo The building of the floor
         * @param floorInfo    Information of changed floor
         */
        void onFloorChange(Venue venueInfo, IndoorBuilding buildingInfo, FloorInfo floorInfo);
    }

    /**
     * Use {@link #selectFloorById(String)}/{@link BramerelMap#selectFloorById(String, int, Insets)}. Display the floor as same as the specified name if exist.
     *
     * @param name Name fo the indoor floor
     */
    @Deprecated
    public void selectFloor(String name) {
        bramerelMap.selectFloor(name);
    }

    /**
     * <p>Set a floor as selected state by its identifier. </p>
     *
     * @param floorId The target floor identifier
     */

    public void selectFloorById(String floorId) {
        bramerelMap.selectFloorById(floorId);
    }

    /**
     * <p>Set venue as selected state by its identifier.</p>
     *
     * @param venueId The target venue identifier
     */
    public void selectVenueById(String venueId) {
        bramerelMap.selectVenueById(venueId);
    }

    /**
     * <p>Removes a listener that is triggered when the follow user mode has changed.</p>
     *
     * @param listener Listener that is triggered when the follow user mode has changed.
     */
    public void removeOnFollowUserModeChangedListener(OnFollowUserModeChangedListener listener) {
        try {
            bramerelMap.removeOnFollowUserModeChangedListener(listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * <p>Sets a listener that is triggered when the follow user mode has changed.</p>
     *
     * @param listener Listener that is triggered when the follow user mode has changed.
     */
    public void addOnFollowUserModeChangedListener(OnFollowUserModeChangedListener listener) {
        try {
            bramerelMap.addOnFollowUserModeChangedListener(listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Use {@link #addOnMapClickedListener(OnMapClickedListener)}.
     * Sets a callback that's invoked when the map is tapped at a point where the indoor exterior exists.
     *
     * @param listener The callback that's invoked when the map is tapped.
     */
    @Deprecated
    public void addOnMapClickListener(OnMapClickListener listener) {
        try {
            bramerelMap.addOnMapClickListener(listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Use {@link #removeOnMapClickedListener(OnMapClickedListener)}.
     * Removes a callback that's invoked when the map is tapped at a point where the indoor exterior exists.
     *
     * @param listener The callback that's invoked when the map is tapped.
     */
    @Deprecated
    public void removeOnMapClickListener(OnMapClickListener listener) {
        try {
            bramerelMap.removeOnMapClickListener(listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * <p>Removes a listener that is triggered when the user has tapped on the map. </p>
     *
     * @param listener The callback that is triggered when the user has tapped on the map
     */
    public void removeOnMapClickedListener(OnMapClickedListener listener) {
        try {
            bramerelMap.removeOnMapClickedListener(listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Use {@link #addOnMapLongClickedListener(OnMapLongClickedListener)}.
     * Sets a callback that's invoked when the map is long pressed at a point where the indoor exterior exists.
     *
     * @param listener The callback that's invoked when the map is long pressed.
     */
    @Deprecated
    public void addOnMapLongClickListener(OnMapLongClickListener listener) {
        try {
            bramerelMap.addOnMapLongClickListener(listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Set whether only hidden outdoor information or show all information.
     *
     * @param hiddenOutdoor Whether only indoor information will be displayed on the map.
     */
    public void setHiddenOutdoor(boolean hiddenOutdoor) {
        bramerelMap.setHiddenOutdoor(hiddenOutdoor);
    }

    /**
     * Check if only hidden outdoor information or show the outdoor information.
     *
     * @return true if only hidden outdoor information.
     */
    public boolean isHiddenOutdoor() {
        return bramerelMap.isHiddenOutdoor();
    }

    /**
     * Use {@link #removeOnMapLongClickListener(OnMapLongClickedListener)}.
     * Removes a callback that's invoked when the map is long pressed at a point where the indoor exterior exists.
     *
     * @param listener The callback that's invoked when the map is long pressed.
     */
    @Deprecated
    public void removeOnMapLongClickListener(OnMapLongClickListener listener) {
        // The deprecated and current removers share this name and differ only by parameter type.
        // Neither listener type extends the other, so a call with a bare null does not compile
        // without a cast.
        try {
            bramerelMap.removeOnMapLongClickListener(listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * <p>Remove a listener that is triggered when the user has long-tapped on the map.</p>
     *
     * @param listener The callback that is triggered when the user has long-tapped on the map
     */
    public void removeOnMapLongClickListener(OnMapLongClickedListener listener) {
        // Overload resolution on OnMapLongClickedListener routes this to the delegate's
        // removeOnMapLongClickedListener, not its removeOnMapLongClickListener.
        try {
            bramerelMap.removeOnMapLongClickedListener(listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Use <tt>{@link #selectBuildingById(String)}</tt>. Sets the indoor building with a specified name to be displayed on the map.
     *
     * @param name The name of the indoor building.
     */
    @Deprecated
    public void selectBuilding(String name) {
        bramerelMap.selectBuilding(name);
    }

    /**
     * Sets the indoor building with a specified identifier to be displayed on the map.
     *
     * @param buildingId The indoor building id.
     */
    public void selectBuildingById(String buildingId) {
        bramerelMap.selectBuildingById(buildingId);
    }

    /**
     * <p>Use <tt>{@link #selectVenueById(String, int, Insets)}</tt>. Sets the indoor building with a specified name to be displayed on the map.</p>
     *
     * @param venueId    The target venue identifier
     * @param buildingId The target building identifier
     * @param duration   The duration change map to specific location
     * @param callback   The cancellable callback of map move
     */
    @Deprecated
    public void selectBuilding(String venueId, String buildingId, int duration, Insets callback) {
        // In the selectBuilding overloads the first String changes meaning. It is a building name
        // in the one- and three-argument forms, and a venue id in the two- and four-argument
        // forms.
        bramerelMap.selectBuilding(venueId, buildingId, duration, callback);
    }

    /**
     * <p>Use <tt>{@link #selectVenueById(String, int, Insets)}</tt>. Sets the indoor venue and building with specified identifiers to be displayed on the map.</p>
     *
     * @param venueId    The target venue identifier
     * @param buildingId The target building identifier
     */
    @Deprecated
    public void selectBuilding(String venueId, String buildingId) {
        bramerelMap.selectBuilding(venueId, buildingId);
    }

    /**
     * Use <tt>{@link #selectBuildingById(String, int, Insets)}</tt>.
     * Sets the visible indoor building with a specified name to be displayed on the map, and move map camera to the specific position.
     *
     * @param name     The name of the indoor building.
     * @param duration The duration change map to specific location.
     * @param callback The cancellable callback of map move
     */
    @Deprecated
    public void selectBuilding(String name, int duration, Insets callback) {
        // This differs from the four-argument form only by the missing venue id.
        // selectBuilding("A", 300, cb) treats "A" as a name.
        bramerelMap.selectBuilding(name, duration, callback);
    }

    /**
     * <p>Sets the visible indoor building with a specified identifier to be displayed on the map, and move map camera to the specific position.</p>
     *
     * @param buildingId The indoor building id.
     * @param duration   The duration change map to specific location.
     * @param callback   The cancellable callback of map move
     */
    public void selectBuildingById(String buildingId, int duration, Insets callback) {
        bramerelMap.selectBuildingById(buildingId, duration, callback);
    }

    /**
     * Use {@link #selectFloorById(String, int, Insets)}.
     * Display the floor as same as the specified name if exist and move the map camera to specific location.
     *
     * @param name     The name of the floor.
     * @param duration The duration change map to specific location
     * @param callback The cancellable callback of map move
     */
    @Deprecated
    public void selectFloor(String name, int duration, Insets callback) {
        bramerelMap.selectFloor(name, duration, callback);
    }

    /**
     * <p>Set a floor as selected state by its identifier and move the map camera to specific location.</p>
     *
     * @param floorId  The target floor identifier
     * @param duration The duration change map to specific location
     * @param callback The cancellable callback of map move
     */
    public void selectFloorById(String floorId, int duration, Insets callback) {
        bramerelMap.selectFloorById(floorId, duration, callback);
    }

    /**
     * <p>Set venue as selected state by its identifier and move the map camera to specific location.</p>
     * Got to see {@link BramerelUiSettings#setSelectorPosition(int) setSelectorPosition} to configure the position to display the buildings selector.
     *
     * @param venueId    The target venue identifier
     * @param duration   The duration change map to specific location
     * @param callback   The cancellable callback of map move
     */
    public void selectVenueById(String venueId, int duration, Insets callback) {
        bramerelMap.selectVenueById(venueId, duration, callback);
    }

    /**
     * Draw a mask on the map outside the selected building boundary.
     *
     * @param enable true if draw mask.
     */
    public void isMaskNonSelectedSite(boolean enable) {
        // This catches Throwable, not Exception as the listener methods do, so Errors raised by
        // the delegate are swallowed too. Despite the "is" prefix, it sets state and returns
        // nothing.
        try {
            bramerelMap.isMaskNonSelectedSite(enable);
        } catch (Throwable err) {
            err.printStackTrace();
        }
    }

    /***
     * Set Floor Switch mode
     * @param openOnFloorSelect the floor switch mode
     */
    public void setFloorSwitchMode(int openOnFloorSelect) {
        // The same Throwable rule applies. The int is passed through without a range check, so
        // which values take effect is decided by the delegate.
        try {
            bramerelMap.setFloorSwitchMode(openOnFloorSelect);
        } catch (Throwable err) {
            err.printStackTrace();
        }
    }

    /**
     * To enable and disable showing user location.
     *
     * @param enabled true to show user location.
     */
    public void setLocationEnabled(boolean enabled) {
        bramerelMap.setLocationEnabled(enabled);
    }


    /**
     * Sets the indoor location provider
     *
     * @param provider Indoor location provider, to get current indoor location.
     */
    public void setLocationProvider(IndoorLocationProvider provider) {
        bramerelMap.setLocationProvider(provider);
    }

    /**
     * Use this to add a bramerel point annotation.
     *
     * @param options The options for this bramerel point annotation.
     * @return A BramerelPointAnnotation object with the specified options, which has been added to the map.
     */
    public BramerelPointAnnotation addBramerelPointAnnotation(BramerelPointAnnotationOptions options) {
        // Keep the returned object. Show, hide and remove take that annotation, not the options
        // used to create it.
        return bramerelMap.addBramerelPointAnnotation(options);
    }

    /**
     * Use this to batch add bramerel point annotations.
     *
     * @param options List of BramerelPointAnnotationOptions
     * @return List of BramerelPointAnnotation
     */
    public List<BramerelPointAnnotation> addBramerelPointAnnotations(List<BramerelPointAnnotationOptions> options) {
        return bramerelMap.addBramerelPointAnnotations(options);
    }

    /**
     * Show the bramerel point annotation from the map.
     *
     * @param bramerelPointAnnotation A BramerelPointAnnotation object to be displayed on the map.
     */
    public void showBramerelPointAnnotation(BramerelPointAnnotation bramerelPointAnnotation) {
        bramerelMap.showBramerelPointAnnotation(bramerelPointAnnotation);
    }

    /**
     * Show bramerel point annotations from the map.
     *
     * @param bramerelPointAnnotations A list of BramerelPointAnnotation objects to be displayed on the map.
     */
    public void showBramerelPointAnnotations(List<BramerelPointAnnotation> bramerelPointAnnotations) {
        bramerelMap.showBramerelPointAnnotations(bramerelPointAnnotations);
    }

    /**
     * Hide the bramerel point annotation from the map.
     *
     * @param bramerelPointAnnotation A BramerelPointAnnotation object to be hidden from the map.
     */
    public void hideBramerelPointAnnotation(BramerelPointAnnotation bramerelPointAnnotation) {
        bramerelMap.hideBramerelPointAnnotation(bramerelPointAnnotation);
    }

    /**
     * hide bramerel point annotations from the map.
     *
     * @param bramerelPointAnnotations A list of BramerelPointAnnotation objects to be hidden from the map.
     */
    public void hideBramerelPointAnnotations(List<BramerelPointAnnotation> bramerelPointAnnotations) {
        bramerelMap.hideBramerelPointAnnotations(bramerelPointAnnotations);
    }

    /**
     * @param followUserMode The follow user mode to set.
     */
    public void setFollowUserMode(int followUserMode) {
        // Passed through without a range check. This uses the same int values that
        // getFollowUserMode returns and OnFollowUserModeChanged receives.
        bramerelMap.setFollowUserMode(followUserMode);
    }

    /***
     * Get the follow user mode.
     * @return mode
     */
    public int getFollowUserMode() {
        return bramerelMap.getFollowUserMode();
    }

    /**
     * Get visible bramerel point annotations on the map.
     *
     * @return list of visible BramerelPointAnnotations.
     */
    public List<BramerelPointAnnotation> getBramerelPointAnnotations() {
        // This returns a List, while the deprecated getAllBramerelPointAnnotations returns a Map
        // keyed by String. This class does not define what that key is.
        return bramerelMap.getBramerelPointAnnotations();
    }

    /**
     * To get Bramerel Ui Settings
     *
     * @return BramerelUiSettings
     */
    public BramerelUiSettings getBramerelUiSettings() {
        // Not synchronized. Once the field is set, every call returns the same wrapper.
        try {
            if (bramerelUiSettings != null) {
                return bramerelUiSettings;
            }
            // The wrapper keeps the IUiSettings reference it is given here. It is not rebuilt if
            // the delegate later hands out a different one.
            bramerelUiSettings = new BramerelUiSettings(bramerelMap.getUiSettings());
            return bramerelUiSettings;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /***
     * Get selected building id
     * @return the selected building id
     */
    public String getSelectedBuildingId() {
        return bramerelMap.getSelectedBuildingId();
    }

    /***
     * Get selected venue
     * @return the selected venue
     */

    public String getSelectedVenueId() {
        return bramerelMap.getSelectedVenueId();
    }

    /***
     * Get selected Floor
     * @return the selected floor
     */
    public FloorInfo getSelectedFloor() {
        return bramerelMap.getSelectedFloor();
    }

    /**
     * Gets all bramerel point annotations from the map.
     *
     * @return Map of BramerelPointAnnotations
     */
    @Deprecated
    public Map<String, BramerelPointAnnotation> getAllBramerelPointAnnotations() {
        return bramerelMap.getAllBramerelPointAnnotations();
    }


    /**
     * Remove bramerel point annotation from the map.
     *
     * @param bramerelPointAnnotation BramerelPointAnnotation object to be removed from the map.
     */
    public void removeBramerelPointAnnotation(BramerelPointAnnotation bramerelPointAnnotation) {
        bramerelMap.removeBramerelPointAnnotation(bramerelPointAnnotation);
    }


    /**
     * Remove bramerel point annotations from the map.
     */
    public void removeBramerelPointAnnotations() {
        // Unlike removeBramerelPointAnnotation, this takes no argument and applies to all
        // annotations.
        bramerelMap.removeBramerelPointAnnotations();
    }


    /**
     * Called to inform the map component that the host Activity has resumed.
     */
    public void onResume() {
        // Not guarded, so a delegate exception propagates into the host's onResume.
        bramerelMap.onResume();
    }

    /**
     * Called to inform the map component that the host Activity has paused.
     */
    public void onPause() {
        // Not guarded, so a delegate exception propagates into the host's onPause.
        bramerelMap.onPause();
    }
}
