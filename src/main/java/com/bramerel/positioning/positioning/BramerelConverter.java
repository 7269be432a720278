/*
 * Converts between the internal positioning types and the API types, copying fields one at a time
 * into newly built objects. Every method returns null for null input. toBramerelLocation calls
 * toBramerelFloor for the nested floor. It copies altitude, speed, bearing and accuracy only when
 * the source's matching has-flag is set.
 */
package com.bramerel.positioning.positioning;

import com.bramerel.positioning.positioning.api.BramerelFloor;
import com.bramerel.positioning.positioning.api.BramerelLocation;

public class BramerelConverter {

    /**
     * Builds a new BramerelFloor from the source's id, ordinal and code, and nothing else.
     */
    public static BramerelFloor toBramerelFloor(PositioningSource src) {
        if (src == null) {
            return null;
        }
        BramerelFloor floor = new BramerelFloor();
        floor.setId(src.getId());
        floor.setOrdinal(src.getOrdinal());
        floor.setCode(src.getCode());

        return floor;
    }

    public static BramerelLocation toBramerelLocation(LocationFix src) {
        if (src == null) {
            return null;
        }
        BramerelLocation location = new BramerelLocation();
        // A fix whose floor is null produces a location whose floor is null, because
        // toBramerelFloor returns null.
        location.setBramerelFloor(toBramerelFloor(src.getFloor()));
        location.setProvider(src.getProvider());
        location.setTime(src.getTime());
        location.setElapsedRealtimeNanos(src.getElapsedRealtimeNanos());
        location.setLatitude(src.getLatitude());
        location.setLongitude(src.getLongitude());
        // When a has-flag is false, the setter is never called and the target keeps whatever
        // default it was constructed with.
        if (src.hasAltitude()) {
            location.setAltitude(src.getAltitude());
        }
        if (src.hasSpeed()) {
            location.setSpeed(src.getSpeed());
        }
        if (src.hasBearing()) {
            location.setBearing(src.getBearing());
        }
        location.setExtras(src.getExtras());
        location.setBuildingId(src.getBuildingId());

        if (src.hasAccuracy()) {
            location.setAccuracy(src.getAccuracy());
        }
        return location;
    }

    /**
     * Inverse of toBramerelFloor: copies the same id, ordinal and code.
     */
    public static PositioningSource toFloorData(BramerelFloor src) {
        if (src == null) {
            return null;
        }
        PositioningSource floorData = new PositioningSource();
        floorData.setId(src.getId());
        floorData.setOrdinal(src.getOrdinal());
        floorData.setCode(src.getCode());

        return floorData;
    }
}
