/*
 * Adds venue, building, floor and category filters to the bounded search options. Its setters,
 * including the ones overridden from BoundSearchOption, assign one field and return this typed as
 * PoiBoundSearchOption, so a chain can mix inherited and new filters in any order.
 */
package com.bramerel.map.mapxusmap.api.services.model;

import com.bramerel.map.mapxusmap.api.map.model.LatLngBounds;

public class PoiBoundSearchOption extends BoundSearchOption {
    /**
     * Unlike the inherited keyword, which starts as an empty string, these four filters start as
     * null until their setters are called.
     */
    public String mVenueId;
    public String mBuildingId;
    public String mFloorId;
    public String mCategory;


    @Override
    public PoiBoundSearchOption bound(LatLngBounds bounds) {
        this.mBound = bounds;
        return this;
    }

    @Override
    public PoiBoundSearchOption keyword(String keyword) {
        this.mKeyword = keyword;
        return this;
    }

    @Override
    public PoiBoundSearchOption pageCapacity(int pageCapacity) {
        this.mPageCapacity = pageCapacity;
        return this;
    }

    @Override
    public PoiBoundSearchOption pageNum(int pageNum) {
        this.mPageNum = pageNum;
        return this;
    }

    public PoiBoundSearchOption venueId(String venueId) {
        this.mVenueId = venueId;
        return this;
    }

    public PoiBoundSearchOption buildingId(String buildingId) {
        this.mBuildingId = buildingId;
        return this;
    }

    public PoiBoundSearchOption floorId(String floorId) {
        this.mFloorId = floorId;
        return this;
    }

    public PoiBoundSearchOption category(String category) {
        this.mCategory = category;
        return this;
    }
}
