/*
 * Builder-style options for a paged POI search around a point, filtered by venue, building, floor,
 * ordinal, category and keyword, with a sort key; each setter assigns one field and returns this.
 */
package com.bramerel.map.mapxusmap.api.services.model;

import com.bramerel.map.mapxusmap.api.map.model.LatLng;

public class PoiNearbySearchOption extends PagingSearchOption {

    public String mVenueId;
    public String mBuildingId;
    public String mFloorId;
    public String mCategory;
    /**
     * An int, so it holds 0 rather than an unset value when ordinal() is never called.
     */
    public int mOrdinal;

    /**
     * Stored as given; sort() replaces this default with any string, null included.
     */
    public String mSort = "AbsoluteDistance";
    public LatLng mLocation = null;
    /**
     * Starts at -1; meterRadius() stores its argument unchanged, with no range check.
     */
    public int mMeterRadius = -1;
    public String mKeyword;

    public PoiNearbySearchOption venueId(String venueId) {
        this.mVenueId = venueId;
        return this;
    }

    public PoiNearbySearchOption buildingId(String buildingId) {
        this.mBuildingId = buildingId;
        return this;
    }

    public PoiNearbySearchOption floorId(String floorId) {
        this.mFloorId = floorId;
        return this;
    }

    public PoiNearbySearchOption category(String category) {
        this.mCategory = category;
        return this;
    }
    public PoiNearbySearchOption ordinal(int ordinal) {
        this.mOrdinal = ordinal;
        return this;
    }

    public PoiNearbySearchOption sort(String sort) {
        this.mSort = sort;
        return this;
    }

    public PoiNearbySearchOption location(LatLng location) {
        this.mLocation = location;
        return this;
    }

    public PoiNearbySearchOption meterRadius(int radius) {
        this.mMeterRadius = radius;
        return this;
    }

    public PoiNearbySearchOption keyword(String keyword) {
        this.mKeyword = keyword;
        return this;
    }
}
