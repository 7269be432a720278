/*
 * Builder-style options for a paged search within a distance of a point, with an optional keyword;
 * every setter stores its argument and returns this.
 */
package com.bramerel.map.mapxusmap.api.services.model;

import com.bramerel.map.mapxusmap.api.map.model.LatLng;

public class NearbySearchOption extends PagingSearchOption {
    /**
     * Null until location() is called.
     */
    public LatLng mLocation = null;
    /**
     * Null until distance() is called; the deprecated mRadius is a separate int starting at -1,
     * and radius() never changes mDistance.
     */
    public Double mDistance;
    @Deprecated
    public int mRadius = -1;
    public String mKeyword = "";

    @Override
    public NearbySearchOption pageCapacity(int pageCapacity) {
        this.mPageCapacity = pageCapacity;
        return this;
    }

    @Override
    public NearbySearchOption pageNum(int pageNum) {
        this.mPageNum = pageNum;
        return this;
    }

    @Deprecated
    public NearbySearchOption radius(int radius) {
        this.mRadius = radius;
        return this;
    }

    public NearbySearchOption distance(Double distance) {
        this.mDistance = distance;
        return this;
    }

    public NearbySearchOption location(LatLng location) {
        this.mLocation = location;
        return this;
    }

    public NearbySearchOption keyword(String keyword) {
        this.mKeyword = keyword;
        return this;
    }
}
