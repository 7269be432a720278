/*
 * Keeps five separate listener lists, one each for indoor POI clicks, map clicks, map long clicks
 * and the two "clicked" variants, and fans each event out to every listener in the matching list.
 * Click and long click come in two forms: one carries the floor and id strings, the other the
 * resolved FloorInfo, IndoorBuilding and Venue objects. Callers register with the add methods and
 * then call the matching dispatch method when an event arrives. No list is shared between event
 * kinds.
 */
package com.bramerel.map.mapxusmap;

import com.bramerel.map.mapxusmap.api.map.BramerelMap;
import com.bramerel.map.mapxusmap.api.map.model.IndoorBuilding;
import com.bramerel.map.mapxusmap.api.map.model.LatLng;
import com.bramerel.map.mapxusmap.api.map.model.Poi;
import com.bramerel.map.mapxusmap.api.map.model.Venue;
import com.bramerel.map.mapxusmap.api.services.model.building.FloorInfo;

import java.util.concurrent.CopyOnWriteArrayList;
import kotlin.jvm.internal.Intrinsics;

public final class MapListenerRegistry {

    /**
     * CopyOnWriteArrayList lets a listener add or remove listeners, itself included, while a
     * dispatch loop runs. The loop walks a snapshot, so a listener added during dispatch is first
     * called on the next event, and no ConcurrentModificationException is raised.
     */
    public final CopyOnWriteArrayList<BramerelMap.OnIndoorPoiClickListener> indoorPoiClickListeners =
            new CopyOnWriteArrayList<>();

    public final CopyOnWriteArrayList<BramerelMap.OnMapClickListener> mapClickListeners =
            new CopyOnWriteArrayList<>();

    public final CopyOnWriteArrayList<BramerelMap.OnMapLongClickListener> mapLongClickListeners =
            new CopyOnWriteArrayList<>();

    public final CopyOnWriteArrayList<BramerelMap.OnMapClickedListener> mapClickedListeners =
            new CopyOnWriteArrayList<>();

    public final CopyOnWriteArrayList<BramerelMap.OnMapLongClickedListener> mapLongClickedListeners =
            new CopyOnWriteArrayList<>();

    /**
     * Adding the same listener twice keeps both entries, so it is then called twice for each
     * event. A null listener is rejected by the Kotlin null check.
     */
    public final void addIndoorPoiClickListener(BramerelMap.OnIndoorPoiClickListener onIndoorPoiClickListener) {
        Intrinsics.checkNotNullParameter(onIndoorPoiClickListener, "onIndoorPoiClickListener");
        indoorPoiClickListeners.add(onIndoorPoiClickListener);
    }

    /**
     * Removes only the first matching entry; removing a listener that was never added leaves the
     * list unchanged.
     */
    public final void removeIndoorPoiClickListener(BramerelMap.OnIndoorPoiClickListener onIndoorPoiClickListener) {
        Intrinsics.checkNotNullParameter(onIndoorPoiClickListener, "onIndoorPoiClickListener");
        indoorPoiClickListeners.remove(onIndoorPoiClickListener);
    }

    /**
     * The poi is passed on without a check, so listeners may receive null.
     */
    public final void dispatchIndoorPoiClick(Poi poi) {
        for (BramerelMap.OnIndoorPoiClickListener listener : indoorPoiClickListeners) {
            if (listener != null) {
                listener.onIndoorPoiClick(poi);
            }
        }
    }

    public final void removeMapClickListener(BramerelMap.OnMapClickListener onMapClickListener) {
        Intrinsics.checkNotNullParameter(onMapClickListener, "onMapClickListener");
        mapClickListeners.remove(onMapClickListener);
    }

    public final void removeMapClickedListener(BramerelMap.OnMapClickedListener onMapClickedListener) {
        Intrinsics.checkNotNullParameter(onMapClickedListener, "onMapClickedListener");
        mapClickedListeners.remove(onMapClickedListener);
    }

    /**
     * The floorId, ngId and bramerelGId strings are passed through unchecked and may be null.
     */
    public final void dispatchMapClick(LatLng latLng, String floorId, String ngId, String bramerelGId) {
        for (BramerelMap.OnMapClickListener listener : mapClickListeners) {
            if (listener != null) {
                // latLng is checked inside the loop, so with no listeners a null latLng is
                // accepted silently. With at least one listener it throws before the first one is
                // called.
                Intrinsics.checkNotNull(latLng);
                listener.onMapClick(latLng, floorId, ngId, bramerelGId);
            }
        }
    }

    public final void removeMapLongClickListener(BramerelMap.OnMapLongClickListener onMapLongClickListener) {
        Intrinsics.checkNotNullParameter(onMapLongClickListener, "onMapLongClickListener");
        mapLongClickListeners.remove(onMapLongClickListener);
    }

    public final void dispatchMapLongClick(LatLng latLng, String floorId, String ngId, String bramerelGId) {
        for (BramerelMap.OnMapLongClickListener listener : mapLongClickListeners) {
            if (listener != null) {
                Intrinsics.checkNotNull(latLng);
                listener.onMapLongClick(latLng, floorId, ngId, bramerelGId);
            }
        }
    }

    public final void addMapClickListener(BramerelMap.OnMapClickListener onMapClickListener) {
        Intrinsics.checkNotNullParameter(onMapClickListener, "onMapClickListener");
        mapClickListeners.add(onMapClickListener);
    }

    /**
     * Works like dispatchMapClick but passes the resolved floor, building and venue objects, any
     * of which may be null since only latLng is checked.
     */
    public final void dispatchMapClicked(LatLng latLng, FloorInfo floor, IndoorBuilding building, Venue venue) {
        for (BramerelMap.OnMapClickedListener listener : mapClickedListeners) {
            if (listener != null) {
                Intrinsics.checkNotNull(latLng);
                listener.onMapClick(latLng, floor, building, venue);
            }
        }
    }

    public final void removeMapLongClickedListener(BramerelMap.OnMapLongClickedListener onMapLongClickedListener) {
        Intrinsics.checkNotNullParameter(onMapLongClickedListener, "onMapLongClickedListener");
        mapLongClickedListeners.remove(onMapLongClickedListener);
    }

    /**
     * Long-click counterpart of dispatchMapClicked; listeners receive the event through
     * onMapLongClick.
     */
    public final void dispatchMapLongClicked(LatLng latLng, FloorInfo floor, IndoorBuilding building, Venue venue) {
        for (BramerelMap.OnMapLongClickedListener listener : mapLongClickedListeners) {
            if (listener != null) {
                Intrinsics.checkNotNull(latLng);
                listener.onMapLongClick(latLng, floor, building, venue);
            }
        }
    }

    public final void addMapClickedListener(BramerelMap.OnMapClickedListener onMapClickedListener) {
        Intrinsics.checkNotNullParameter(onMapClickedListener, "onMapClickedListener");
        mapClickedListeners.add(onMapClickedListener);
    }

    public final void addMapLongClickListener(BramerelMap.OnMapLongClickListener onMapLongClickListener) {
        Intrinsics.checkNotNullParameter(onMapLongClickListener, "onMapLongClickListener");
        mapLongClickListeners.add(onMapLongClickListener);
    }

    public final void addMapLongClickedListener(BramerelMap.OnMapLongClickedListener onMapLongClickedListener) {
        Intrinsics.checkNotNullParameter(onMapLongClickedListener, "onMapLongClickedListener");
        mapLongClickedListeners.add(onMapLongClickedListener);
    }

    public static void ensureInit() {
    }

    public static void ensureRelease() {
    }
}
