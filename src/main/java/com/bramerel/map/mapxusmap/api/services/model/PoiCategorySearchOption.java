/*
 * Options for looking up POI categories by venue, building or floor; it has no paging fields, and
 * each setter returns this for chaining.
 */
package com.bramerel.map.mapxusmap.api.services.model;

public class PoiCategorySearchOption {
    /**
     * Venue and building IDs start empty, while both floor fields start null.
     */
    public String mVenueId = "";
    public String mBuildingId = "";
    @Deprecated
    public String mFloor = null;
    public String mFloorId = null;

    public PoiCategorySearchOption buildingId(String buildingId) {
        mBuildingId = buildingId;
        return this;
    }

    @Deprecated
    public PoiCategorySearchOption floor(String floor) {
        mFloor = floor;
        return this;
    }

    public PoiCategorySearchOption floorId(String floorId) {
        this.mFloorId = floorId;
        return this;
    }

    public PoiCategorySearchOption venueId(String venueId) {
        this.mVenueId = venueId;
        return this;
    }
}
