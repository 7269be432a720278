/*
 * Extends the in-building options with a venue ID, overriding each setter so chains keep returning
 * InSiteSearchOption.
 */
package com.bramerel.map.mapxusmap.api.services.model;

public class InSiteSearchOption extends InBuildingSearchOption {
    public String mVenueId = "";
    /**
     * These fields hide the same-named fields of InBuildingSearchOption; the setters here write
     * only these copies, so a read through an InBuildingSearchOption reference sees the parent's
     * copies instead.
     */
    public String mBuildingId = "";
    public String mKeyword = "";
    @Deprecated
    public String mFloor = null;
    public String mFloorId = null;

    @Override
    public InSiteSearchOption buildingId(String buildingId) {
        this.mBuildingId = buildingId;
        return this;
    }

    @Deprecated
    @Override
    public InSiteSearchOption floor(String floor) {
        this.mFloor = floor;
        return this;
    }

    @Override
    public InSiteSearchOption floorId(String floorId) {
        this.mFloorId = floorId;
        return this;
    }

    @Override
    public InSiteSearchOption keyword(String keyword) {
        this.mKeyword = keyword;
        return this;
    }

    public InSiteSearchOption venueId(String venueId) {
        this.mVenueId = venueId;
        return this;
    }
}
