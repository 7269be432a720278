/*
 * Extends InBuildingSearchOption with a category string, set through category, which returns this
 * for chaining.
 */
package com.bramerel.map.mapxusmap.api.services.model;

public class PoiInBuildingSearchOption extends InBuildingSearchOption {

    public String mCategory;

    public PoiInBuildingSearchOption category(String category) {
        this.mCategory = category;
        return this;
    }
}
