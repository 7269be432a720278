/*
 * Holds the state of an indoor map view as public mutable fields with accessors: the style URL,
 * the current and target building, venue and floor, display flags, the known buildings and venues,
 * and three maps keyed by ID. The state can be written to an Android Parcel and rebuilt from one.
 * writeToParcel emits the fields in a fixed order, with each map written as a count followed by
 * its entries, and the nested creator reads them back in that same order into LinkedHashMaps.
 * copy$default and the mask constructor use the same bit layout, one bit per field in declaration
 * order, to choose between a supplied value and either the current value or a default. equals and
 * hashCode cover all fifteen fields.
 */
package com.bramerel.map.mapxusmap.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.bramerel.map.mapxusmap.api.map.model.IndoorBuilding;
import com.bramerel.map.mapxusmap.api.map.model.Venue;
import com.bramerel.map.mapxusmap.api.services.model.building.FloorInfo;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.collections.MapsKt;

/**
 * Fields are public, so writes to them skip the setters and their null checks. The three cache
 * maps are final references, but their contents can still be changed in place through the getters.
 */
public final class BramerelMapState implements Parcelable {
    public static final int $stable = 8;

    /**
     * The indoor map style URL.
     */
    public String styleUrl;
    /**
     * The current indoor map building ID.
     */
    public String indoorBuildingId;
    /**
     * The current indoor map venue ID.
     */
    public String venueId;
    /**
     * The current indoor building.
     */
    public IndoorBuilding indoorBuilding;
    /**
     * The currently selected floor.
     */
    public FloorInfo selectedFloor;
    /**
     * The flag indicating if the outdoor mode is hidden.
     */
    public boolean isHiddenOutdoor;
    /**
     * The currently available indoor buildings.
     */
    public Map<String, ? extends IndoorBuilding> allBuildings;
    /**
     * The currently available indoor venues.
     */
    public Map<String, ? extends Venue> allVenues;
    /**
     * The mapping of venue ID to floor ordinal.
     */
    public final Map<String, String> venueIdToFloorOrdinalCache;
    /**
     * The mapping of building ID to floor ordinal.
     */
    public final Map<String, String> buildingIdToFloorOrdinalCache;
    /**
     * The mapping of building ID to overlapped building IDs.
     */
    public final Map<String, List<String>> buildingIdToOverlapBuildingId;
    /**
     * The target building ID.
     */
    public String targetBuildingId;
    /**
     * The mask non selected site flag.
     */
    public boolean isMaskNonSelectedSite;

    /**
     * The target floor id.
     */
    public String targetFloorId;
    /**
     * The floor switch mode, 101 by default.
     */
    public int floorSwitchMode;

    /**
     * Builds a state in which every field holds its default.
     */
    public BramerelMapState() {
        // The mask 32767 is 2^15 − 1, so all fifteen bits from 1 to 16384 are set and every
        // argument is replaced. The nulls passed for the non-null maps are replaced with defaults
        // before the primary constructor's checks run, and the 0 for floorSwitchMode becomes 101.
        this(null, null, null, null, null, false, null, null, null, null, null, null, false, null, 0, 32767, null);
    }

    /**
     * Throws if styleUrl or any of the five maps is null; the IDs, building, floor and target
     * fields may be null. Each map reference is stored as given without copying, so the caller and
     * this state share the same map objects.
     */
    public BramerelMapState(String styleUrl, String indoorBuildingId, String venueId, IndoorBuilding indoorBuilding, FloorInfo selectedFloor, boolean isHiddenOutdoor, Map<String, ? extends IndoorBuilding> allBuildings, Map<String, ? extends Venue> allVenues, Map<String, String> venueIdToFloorOrdinalCache, Map<String, String> buildingIdToFloorOrdinalCache, Map<String, List<String>> buildingIdToOverlapBuildingId, String targetBuildingId, boolean isMaskNonSelectedSite, String targetFloorId,int floorSwitchMode) {
        Intrinsics.checkNotNullParameter(styleUrl, "styleUrl");
        Intrinsics.checkNotNullParameter(allBuildings, "allBuildings");
        Intrinsics.checkNotNullParameter(allVenues, "allVenues");
        Intrinsics.checkNotNullParameter(venueIdToFloorOrdinalCache, "venueIdToFloorOrdinalCache");
        Intrinsics.checkNotNullParameter(buildingIdToFloorOrdinalCache, "buildingIdToFloorOrdinalCache");
        Intrinsics.checkNotNullParameter(buildingIdToOverlapBuildingId, "buildingIdToOverlapBuildingId");
        this.styleUrl = styleUrl;
        this.indoorBuildingId = indoorBuildingId;
        this.venueId = venueId;
        this.indoorBuilding = indoorBuilding;
        this.selectedFloor = selectedFloor;
        this.isHiddenOutdoor = isHiddenOutdoor;
        this.allBuildings = allBuildings;
        this.allVenues = allVenues;
        this.venueIdToFloorOrdinalCache = venueIdToFloorOrdinalCache;
        this.buildingIdToFloorOrdinalCache = buildingIdToFloorOrdinalCache;
        this.buildingIdToOverlapBuildingId = buildingIdToOverlapBuildingId;
        this.targetBuildingId = targetBuildingId;
        this.isMaskNonSelectedSite = isMaskNonSelectedSite;
        this.targetFloorId = targetFloorId;
        this.floorSwitchMode = floorSwitchMode;
    }

    /**
     * Android reads this static field by name when it rebuilds a BramerelMapState from a Parcel.
     */
    public static final Creator<BramerelMapState> CREATOR = new BramerelMapStateCreator();

    @Override
    public String toString() {
        // Prints every field in declaration order. Maps are printed through their own toString, so
        // large building or venue maps give long output.
        StringBuilder builder = new StringBuilder().append("BramerelMapState(styleUrl=").append(this.styleUrl).append(", indoorBuildingId=").append(this.indoorBuildingId).append(", venueId=").append(this.venueId).append(", indoorBuilding=").append(this.indoorBuilding).append(", selectedFloor=").append(this.selectedFloor).append(", isHiddenOutdoor=").append(this.isHiddenOutdoor).append(", allBuildings=").append(this.allBuildings).append(", allVenues=").append(this.allVenues).append(", venueIdToFloorOrdinalCache=").append(this.venueIdToFloorOrdinalCache).append(", buildingIdToFloorOrdinalCache=").append(this.buildingIdToFloorOrdinalCache).append(", buildingIdToOverlapBuildingId=").append(this.buildingIdToOverlapBuildingId).append(", targetBuildingId=").append(this.targetBuildingId).append(", isMaskNonSelectedSite=").append(this.isMaskNonSelectedSite).append(", targerFloorId=").append(this.targetFloorId).append(", floorSwitchMode=").append(this.floorSwitchMode).append(')');
        return builder.toString();
    }

    public final String getStyleUrl() {
        return this.styleUrl;
    }

    /**
     * Rejects null; a null styleUrl would also make hashCode fail, because hashCode calls
     * styleUrl.hashCode() without a null guard.
     */
    public final void setStyleUrl(String styleUrl) {
        Intrinsics.checkNotNullParameter(styleUrl, "<set-?>");
        this.styleUrl = styleUrl;
    }

    public final String getIndoorBuildingId() {
        return this.indoorBuildingId;
    }

    public final void setIndoorBuildingId(String indoorBuildingId) {
        this.indoorBuildingId = indoorBuildingId;
    }


    public final String getVenueId() {
        return this.venueId;
    }

    public final void setVenueId(String venueId) {
        this.venueId = venueId;
    }


    public final IndoorBuilding getIndoorBuilding() {
        return this.indoorBuilding;
    }

    public final void setIndoorBuilding(IndoorBuilding indoorBuilding) {
        this.indoorBuilding = indoorBuilding;
    }


    public final FloorInfo getSelectedFloor() {
        return this.selectedFloor;
    }

    public final void setSelectedFloor(FloorInfo selectedFloor) {
        this.selectedFloor = selectedFloor;
    }


    public final boolean isHiddenOutdoor() {
        return this.isHiddenOutdoor;
    }

    public final void setHiddenOutdoor(boolean hiddenOutdoor) {
        this.isHiddenOutdoor = hiddenOutdoor;
    }


    /**
     * The cast only narrows the wildcard type. It does no check at run time, so the map returned
     * is the stored object itself.
     */
    public final Map<String, IndoorBuilding> getAllBuildings() {
        return (Map<String, IndoorBuilding>) this.allBuildings;
    }

    /**
     * Rejects null. An empty map is allowed and is written to a parcel as a count of 0.
     */
    public final void setAllBuildings(Map<String, ? extends IndoorBuilding> allBuildings) {
        Intrinsics.checkNotNullParameter(allBuildings, "<set-?>");
        this.allBuildings = allBuildings;
    }


    public final Map<String, Venue> getAllVenues() {
        return (Map<String, Venue>) this.allVenues;
    }

    public final void setAllVenues(Map<String, ? extends Venue> allVenues) {
        Intrinsics.checkNotNullParameter(allVenues, "<set-?>");
        this.allVenues = allVenues;
    }


    /**
     * There is no setter for this map. The live map is returned, so writes through it change this
     * state and every copy that shares the same map.
     */
    public final Map<String, String> getVenueIdToFloorOrdinalCache() {
        return this.venueIdToFloorOrdinalCache;
    }

    /**
     * Returns the live map, in the same way as the venue cache getter.
     */
    public final Map<String, String> getBuildingIdToFloorOrdinalCache() {
        return this.buildingIdToFloorOrdinalCache;
    }

    /**
     * Returns the live map. Each value is a list of building IDs, and a value may be null after a
     * parcel round trip if a null list was written.
     */
    public final Map<String, List<String>> getBuildingIdToOverlapBuildingId() {
        return this.buildingIdToOverlapBuildingId;
    }


    public final String getTargetFloorId() {
        return this.targetFloorId;
    }

    public final void setTargetFloorId(String targetFloorId) {
        this.targetFloorId = targetFloorId;
    }

    public final String getTargetBuildingId() {
        return this.targetBuildingId;
    }

    public final void setTargetBuildingId(String targetBuildingId) {
        this.targetBuildingId = targetBuildingId;
    }

    public final boolean isMaskNonSelectedSite() {
        return this.isMaskNonSelectedSite;
    }

    public final void setMaskNonSelectedSite(boolean maskNonSelectedSite) {
        this.isMaskNonSelectedSite = maskNonSelectedSite;
    }

    public final int getFloorSwitchMode() {
        return this.floorSwitchMode;
    }

    public final void setFloorSwitchMode(int floorSwitchMode) {
        this.floorSwitchMode = floorSwitchMode;
    }

    /**
     * Checks the same six arguments as the primary constructor, then builds a new instance. Maps
     * are passed by reference, so a copy made with this state's own maps shares them with this
     * state.
     */
    public final BramerelMapState copy(String styleUrl, String indoorBuildingId, String venueId, IndoorBuilding indoorBuilding, FloorInfo selectedFloor, boolean isHiddenOutdoor, Map<String, ? extends IndoorBuilding> allBuildings, Map<String, ? extends Venue> allVenues, Map<String, String> venueIdToFloorOrdinalCache, Map<String, String> buildingIdToFloorOrdinalCache, Map<String, List<String>> buildingIdToOverlapBuildingId, String targetBuildingId, boolean isMaskNonSelectedSite, String targetFloorId, int floorSwitchMode) {
        Intrinsics.checkNotNullParameter(styleUrl, "styleUrl");
        Intrinsics.checkNotNullParameter(allBuildings, "allBuildings");
        Intrinsics.checkNotNullParameter(allVenues, "allVenues");
        Intrinsics.checkNotNullParameter(venueIdToFloorOrdinalCache, "venueIdToFloorOrdinalCache");
        Intrinsics.checkNotNullParameter(buildingIdToFloorOrdinalCache, "buildingIdToFloorOrdinalCache");
        Intrinsics.checkNotNullParameter(buildingIdToOverlapBuildingId, "buildingIdToOverlapBuildingId");
        return new BramerelMapState(styleUrl, indoorBuildingId, venueId, indoorBuilding, selectedFloor, isHiddenOutdoor, allBuildings, allVenues, venueIdToFloorOrdinalCache, buildingIdToFloorOrdinalCache, buildingIdToOverlapBuildingId, targetBuildingId, isMaskNonSelectedSite, targetFloorId,floorSwitchMode);
    }


    @Override
    public int describeContents() {
        // 0 marks that the parcel content holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Fields are written in a fixed order, and createFromParcel reads them in exactly the same
        // order. Adding, removing or reordering a write without the matching read shifts every
        // later value.
        Intrinsics.checkNotNullParameter(out, "out");
        out.writeString(this.styleUrl);
        out.writeString(this.indoorBuildingId);
        out.writeString(this.venueId);
        // A null building or floor is written as a null marker and read back as null.
        out.writeParcelable(this.indoorBuilding, flags);
        out.writeParcelable(this.selectedFloor, flags);
        // Booleans are stored as an int, 1 or 0. The reader maps any value other than 0 to true.
        out.writeInt(this.isHiddenOutdoor ? 1 : 0);

        // Each map is written as its size followed by that many key/value pairs. The reader uses
        // the size as the loop count, so the size and the entries written must match.
        out.writeInt(this.allBuildings.size());
        for (Map.Entry<String, ? extends IndoorBuilding> entry : this.allBuildings.entrySet()) {
            out.writeString(entry.getKey());
            out.writeParcelable(entry.getValue(), flags);
        }

        out.writeInt(this.allVenues.size());
        for (Map.Entry<String, ? extends Venue> entry : this.allVenues.entrySet()) {
            out.writeString(entry.getKey());
            out.writeParcelable(entry.getValue(), flags);
        }

        // Floor ordinal values are plain strings, so both key and value go through writeString.
        out.writeInt(this.venueIdToFloorOrdinalCache.size());
        for (Map.Entry<String, String> entry : this.venueIdToFloorOrdinalCache.entrySet()) {
            out.writeString(entry.getKey());
            out.writeString(entry.getValue());
        }

        out.writeInt(this.buildingIdToFloorOrdinalCache.size());
        for (Map.Entry<String, String> entry : this.buildingIdToFloorOrdinalCache.entrySet()) {
            out.writeString(entry.getKey());
            out.writeString(entry.getValue());
        }

        // Each value list is written with writeStringList, which records its own length, so lists
        // of any length need no extra count here.
        out.writeInt(this.buildingIdToOverlapBuildingId.size());
        for (Map.Entry<String, List<String>> entry : this.buildingIdToOverlapBuildingId.entrySet()) {
            out.writeString(entry.getKey());
            out.writeStringList(entry.getValue());
        }

        // The target and mode fields come last, after all the maps, and are read back last.
        out.writeString(this.targetBuildingId);
        out.writeInt(this.isMaskNonSelectedSite?1:0);
        out.writeString(this.targetFloorId);
        out.writeInt(this.floorSwitchMode);
    }

    /**
     * Rebuilds a state by reading the fields in the order writeToParcel wrote them, then passes
     * them to the primary constructor.
     */
    public static final class BramerelMapStateCreator implements Creator<BramerelMapState> {

        @Override
        public final BramerelMapState createFromParcel(Parcel parcel) {
            // Throws if the parcel is null.
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            // If a null styleUrl was written, it comes back as null and the primary constructor
            // then throws.
            String styleUrl = parcel.readString();
            String indoorBuildingId = parcel.readString();
            String venueId = parcel.readString();
            // The class loader of BramerelMapState is used to resolve the stored Parcelable
            // classes for the building, the floor and the map values.
            IndoorBuilding indoorBuilding = (IndoorBuilding)parcel.readParcelable(BramerelMapState.class.getClassLoader());
            FloorInfo selectedFloor = (FloorInfo)parcel.readParcelable(BramerelMapState.class.getClassLoader());
            // Any value other than 0 means true. This mirrors the 1/0 written for the flag.
            boolean isHiddenOutdoor = parcel.readInt() != 0;
            // The count sets both the initial capacity and the loop bound. A negative count makes
            // the LinkedHashMap constructor throw.
            int size = parcel.readInt();
            LinkedHashMap allBuildings = new LinkedHashMap(size);

            // The loop runs exactly size times. Insertion into a LinkedHashMap keeps the entries
            // in the order they were written, which matches the iteration order of the source map.
            for(int index = 0; index != size; ++index) {
                String key = parcel.readString();
                Parcelable building = parcel.readParcelable(BramerelMapState.class.getClassLoader());
                // The raw map holds each value as a Parcelable, and the constructor receives it as
                // a map of IndoorBuilding values without any check.
                allBuildings.put(key, building);
            }

            // The same index variable and count pattern is reused for each of the remaining maps.
            size = parcel.readInt();
            LinkedHashMap allVenues = new LinkedHashMap(size);

            int index;
            for(index = 0; index != size; ++index) {
                String key = parcel.readString();
                Parcelable venue = parcel.readParcelable(BramerelMapState.class.getClassLoader());
                allVenues.put(key, venue);
            }

            // Both caches are read back as new mutable LinkedHashMaps, so a rebuilt state never
            // shares a cache with the state that was written.
            size = parcel.readInt();
            LinkedHashMap<String, String> venueIdToFloorOrdinalCache = new LinkedHashMap<>(size);

            for(index = 0; index != size; ++index) {
                String key = parcel.readString();
                String value = parcel.readString();
                venueIdToFloorOrdinalCache.put(key, value);
            }

            size = parcel.readInt();
            LinkedHashMap<String, String> buildingIdToFloorOrdinalCache = new LinkedHashMap<>(size);

            for(index = 0; index != size; ++index) {
                String key = parcel.readString();
                String value = parcel.readString();
                buildingIdToFloorOrdinalCache.put(key, value);
            }

            size = parcel.readInt();
            LinkedHashMap<String, List<String>> buildingIdToOverlapBuildingId = new LinkedHashMap<>(size);

            for(index = 0; index != size; ++index) {
                String key = parcel.readString();
                // Reads the list written by writeStringList; a list written as null comes back as
                // null.
                ArrayList<String> values = parcel.createStringArrayList();
                buildingIdToOverlapBuildingId.put(key, values);
            }
            // These fields are read after all five maps, matching the write order.
            String targetBuildingId = parcel.readString();
            boolean isMaskNonSelectedSite = parcel.readInt() != 0;
            String targetFloorId = parcel.readString();
            int floorSwitchMode = parcel.readInt();
            // Argument order must match the primary constructor: 15 values, with floorSwitchMode
            // last.
            return new BramerelMapState(styleUrl, indoorBuildingId, venueId, indoorBuilding, selectedFloor, isHiddenOutdoor, allBuildings, allVenues, venueIdToFloorOrdinalCache, buildingIdToFloorOrdinalCache, buildingIdToOverlapBuildingId, targetBuildingId, isMaskNonSelectedSite, targetFloorId,floorSwitchMode);
        }

        @Override
        public final BramerelMapState[] newArray(int size) {
            // Slots start as null.
            return new BramerelMapState[size];
        }
    }

    /**
     * Each set bit of {@code mask}, in argument order, replaces that argument with its default value.
     */
    public BramerelMapState(String styleUrl, String indoorBuildingId, String venueId, IndoorBuilding indoorBuilding, FloorInfo selectedFloor, boolean isHiddenOutdoor, Map allBuildings, Map allVenues, Map venueIdToFloorOrdinalCache, Map buildingIdToFloorOrdinalCache, Map buildingIdToOverlapBuildingId, String targetBuildingId, boolean isMaskNonSelectedSite, String targetFloorId, int floorSwitchMode, int mask, DefaultConstructorMarker marker) {
        // Bit layout, one bit per argument in order: 1 styleUrl, 2 indoorBuildingId, 4 venueId, 8
        // indoorBuilding, 16 selectedFloor, 32 isHiddenOutdoor, 64 allBuildings, 128 allVenues,
        // 256 and 512 the two ordinal caches, 1024 overlap map, 2048 targetBuildingId, 4096
        // isMaskNonSelectedSite, 8192 targetFloorId, 16384 floorSwitchMode. Defaults are "" for
        // styleUrl, MapsKt.emptyMap() for the two model maps, a fresh LinkedHashMap for each cache so
        // instances never share a default cache, and 101 for floorSwitchMode.
        this((mask & 1) != 0 ? "" : styleUrl, (mask & 2) != 0 ? null : indoorBuildingId, (mask & 4) != 0 ? null : venueId, (mask & 8) != 0 ? null : indoorBuilding, (mask & 16) != 0 ? null : selectedFloor, (mask & 32) != 0 ? false : isHiddenOutdoor, (mask & 64) != 0 ? MapsKt.emptyMap() : allBuildings, (mask & 128) != 0 ? MapsKt.emptyMap() : allVenues, (mask & 256) != 0 ? new LinkedHashMap() : venueIdToFloorOrdinalCache, (mask & 512) != 0 ? new LinkedHashMap() : buildingIdToFloorOrdinalCache, (mask & 1024) != 0 ? new LinkedHashMap() : buildingIdToOverlapBuildingId, (mask & 2048) != 0 ? null : targetBuildingId, (mask & 4096) != 0 ? false : isMaskNonSelectedSite, (mask & 8192) != 0 ? null : targetFloorId,(mask&16384)!=0? 101:floorSwitchMode);
    }

    /**
     * Each set bit of {@code mask}, in argument order, keeps the current value of {@code state} instead of that argument.
     */
    public static BramerelMapState copy$default(BramerelMapState state, String styleUrl, String indoorBuildingId, String venueId, IndoorBuilding indoorBuilding, FloorInfo selectedFloor, boolean isHiddenOutdoor, Map allBuildings, Map allVenues, Map venueIdToFloorOrdinalCache, Map buildingIdToFloorOrdinalCache, Map buildingIdToOverlapBuildingId,String targetBuildingId,boolean isMaskNonSelectedSite,String targetFloorId,int floorSwitchMode, int mask, Object marker) {
        // Each set bit keeps the value from state, and each clear bit uses the argument. For
        // example, mask 32751 is 32767 without bit 16, so the result matches state except that
        // selectedFloor comes from the argument.
        if ((mask & 1) != 0) {
            styleUrl = state.styleUrl;
        }

        if ((mask & 2) != 0) {
            indoorBuildingId = state.indoorBuildingId;
        }

        if ((mask & 4) != 0) {
            venueId = state.venueId;
        }

        if ((mask & 8) != 0) {
            indoorBuilding = state.indoorBuilding;
        }

        if ((mask & 16) != 0) {
            selectedFloor = state.selectedFloor;
        }

        if ((mask & 32) != 0) {
            isHiddenOutdoor = state.isHiddenOutdoor;
        }

        // When bits 64 to 1024 are set, the new state gets state's map references, so the maps are
        // shared and not duplicated.
        if ((mask & 64) != 0) {
            allBuildings = state.allBuildings;
        }

        if ((mask & 128) != 0) {
            allVenues = state.allVenues;
        }

        if ((mask & 256) != 0) {
            venueIdToFloorOrdinalCache = state.venueIdToFloorOrdinalCache;
        }

        if ((mask & 512) != 0) {
            buildingIdToFloorOrdinalCache = state.buildingIdToFloorOrdinalCache;
        }

        if ((mask & 1024) != 0) {
            buildingIdToOverlapBuildingId = state.buildingIdToOverlapBuildingId;
        }

        if ((mask & 2048) != 0) {
            targetBuildingId = state.targetBuildingId;
        }

        if ((mask & 4096) != 0) {
            isMaskNonSelectedSite = state.isMaskNonSelectedSite;
        }

        if ((mask & 8192) != 0) {
            targetFloorId = state.targetFloorId;
        }

        if ((mask & 16384) != 0) {
            floorSwitchMode = state.floorSwitchMode;
        }

        // Routes through copy, so the null checks on styleUrl and the five maps still apply to
        // whichever values were chosen.
        return state.copy(styleUrl, indoorBuildingId, venueId, indoorBuilding, selectedFloor, isHiddenOutdoor, allBuildings, allVenues, venueIdToFloorOrdinalCache, buildingIdToFloorOrdinalCache, buildingIdToOverlapBuildingId, targetBuildingId,isMaskNonSelectedSite,targetFloorId,floorSwitchMode);
    }

    /**
     * The componentN accessors return the fields in constructor order, 1 for styleUrl through 15
     * for floorSwitchMode, which allows positional destructuring.
     */
    public final String component1() {
        return this.styleUrl;
    }

    public final String component2() {
        return this.indoorBuildingId;
    }

    public final String component3() {
        return this.venueId;
    }

    public final IndoorBuilding component4() {
        return this.indoorBuilding;
    }

    public final FloorInfo component5() {
        return this.selectedFloor;
    }

    public final boolean component6() {
        return this.isHiddenOutdoor;
    }

    /**
     * Uses the same unchecked narrowing as getAllBuildings.
     */
    public final Map<String, IndoorBuilding> component7() {
        return (Map<String, IndoorBuilding>) this.allBuildings;
    }

    public final Map<String, Venue> component8() {
        return (Map<String, Venue>) this.allVenues;
    }

    public final Map<String, String> component9() {
        return this.venueIdToFloorOrdinalCache;
    }

    public final Map<String, String> component10() {
        return this.buildingIdToFloorOrdinalCache;
    }

    public final Map<String, List<String>> component11() {
        return this.buildingIdToOverlapBuildingId;
    }

    public final String component12() {
        return this.targetBuildingId;
    }

    public final boolean component13() {
        return this.isMaskNonSelectedSite;
    }

    public final String component14(){return this.targetFloorId;}

    public final int component15() {return this.floorSwitchMode;}



    /**
     * Compares all fifteen fields in declaration order and returns false at the first difference.
     * Maps are compared by content through Map.equals, so two states holding equal but distinct
     * maps are equal.
     */
    @Override
    public boolean equals(Object other) {
        // The same instance is equal to itself without any field being compared.
        if (this == other) {
            return true;
        } else if (!(other instanceof BramerelMapState)) {
            return false;
        } else {
            BramerelMapState state = (BramerelMapState)other;
            // Intrinsics.areEqual treats two nulls as equal and otherwise calls equals, so
            // nullable fields compare without a null check.
            if (!Intrinsics.areEqual(this.styleUrl, state.styleUrl)) {
                return false;
            } else if (!Intrinsics.areEqual(this.indoorBuildingId, state.indoorBuildingId)) {
                return false;
            } else if (!Intrinsics.areEqual(this.venueId, state.venueId)) {
                return false;
            } else if (!Intrinsics.areEqual(this.indoorBuilding, state.indoorBuilding)) {
                return false;
            } else if (!Intrinsics.areEqual(this.selectedFloor, state.selectedFloor)) {
                return false;
            } else if (this.isHiddenOutdoor != state.isHiddenOutdoor) {
                return false;
            } else if (!Intrinsics.areEqual(this.allBuildings, state.allBuildings)) {
                return false;
            } else if (!Intrinsics.areEqual(this.allVenues, state.allVenues)) {
                return false;
            } else if (!Intrinsics.areEqual(this.venueIdToFloorOrdinalCache, state.venueIdToFloorOrdinalCache)) {
                return false;
            } else if (!Intrinsics.areEqual(this.buildingIdToFloorOrdinalCache, state.buildingIdToFloorOrdinalCache)) {
                return false;
            } else if (!Intrinsics.areEqual(this.buildingIdToOverlapBuildingId, state.buildingIdToOverlapBuildingId)) {
                return false;
            } else if (!Intrinsics.areEqual(this.targetBuildingId, state.targetBuildingId)) {
                return false;
            } else if (this.isMaskNonSelectedSite != state.isMaskNonSelectedSite) {
                return false;
            } else if (!Intrinsics.areEqual(this.targetFloorId, state.targetFloorId)) {
                return false;
            }else if(this.floorSwitchMode!=state.floorSwitchMode){
                return false;
            }
            return true;
        }
    }

    @Override
    public int hashCode() {
        // Uses the usual 31-multiplier fold over the same fields that equals compares, so states
        // that are equal get equal hashes. The arithmetic wraps on overflow.
        int result = this.styleUrl.hashCode() * 31;
        // A null nullable field adds 0 before the multiply by 31.
        result = (result + (this.indoorBuildingId == null ? 0 : this.indoorBuildingId.hashCode())) * 31;
        result = (result + (this.venueId == null ? 0 : this.venueId.hashCode())) * 31;
        result = (result + (this.indoorBuilding == null ? 0 : this.indoorBuilding.hashCode())) * 31;
        result = (result + (this.selectedFloor == null ? 0 : this.selectedFloor.hashCode())) * 31;
        // A true flag adds 1 and false adds 0.
        result = (result + (this.isHiddenOutdoor ? 1 : 0)) * 31;
        result = (result + this.allBuildings.hashCode()) * 31;
        result = (result + this.allVenues.hashCode()) * 31;
        result = (result + this.venueIdToFloorOrdinalCache.hashCode()) * 31;
        result = (result + this.buildingIdToFloorOrdinalCache.hashCode()) * 31;
        result = (result + this.buildingIdToOverlapBuildingId.hashCode()) * 31;
        result = (result + (this.targetBuildingId == null ? 0 : this.targetBuildingId.hashCode())) * 31;
        result = (result + (this.isMaskNonSelectedSite ? 1 : 0)) * 31;
        result = (result + (this.targetFloorId == null ? 0 : this.targetFloorId.hashCode())) * 31;
        // The last term is added without a final multiply. Integer.hashCode(101) is 101, so if
        // every earlier term were 0, the result would be exactly 101.
        result += Integer.hashCode(floorSwitchMode);
        return result;
    }
}
