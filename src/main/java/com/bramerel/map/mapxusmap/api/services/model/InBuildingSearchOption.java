/*
 * Builder-style options naming a building, keyword and floor for a paged search; each setter
 * stores its argument unchanged and returns this.
 */
package com.bramerel.map.mapxusmap.api.services.model;

public class InBuildingSearchOption extends PagingSearchOption {
    public String mBuildingId = "";
    public String mKeyword = "";
    /**
     * Deprecated floor value; floorId() sets the separate mFloorId, and both start as null while
     * building ID and keyword start empty.
     */
    @Deprecated
    public String mFloor = null;
    public String mFloorId = null;

    public InBuildingSearchOption buildingId(String buildingId) {
        this.mBuildingId = buildingId;
        return this;
    }

    @Deprecated
    public InBuildingSearchOption floor(String floor) {
        this.mFloor = floor;
        return this;
    }

    public InBuildingSearchOption floorId(String floorId) {
        this.mFloorId = floorId;
        return this;
    }

    public InBuildingSearchOption keyword(String keyword) {
        this.mKeyword = keyword;
        return this;
    }
}
