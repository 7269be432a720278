/*
 * Adds a POI category filter to the in-site search options.
 */
package com.bramerel.map.mapxusmap.api.services.model;

public class PoiInSiteSearchOption extends InSiteSearchOption{

    public String mCategory;

    public InBuildingSearchOption category(String category) {
        this.mCategory = category;
        return this;
    }
}
