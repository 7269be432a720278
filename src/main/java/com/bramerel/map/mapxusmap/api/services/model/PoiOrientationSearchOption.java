/*
 * Collects an orientation query for POIs through chained setters; each field stays null until its
 * setter is called.
 */
package com.bramerel.map.mapxusmap.api.services.model;

/**
 * POIs seen from mIndoorLatLng towards mOrientation (degrees) within mMeterRadius metres.
 * mSearchType is sent as distanceSearchType.
 */
public class PoiOrientationSearchOption {
    public IndoorLatLng mIndoorLatLng;
    /**
     * Boxed Integers, so an unset orientation or radius reads as null; the setters take int, so
     * once a value is set it can't be put back to null.
     */
    public Integer mOrientation;
    public Integer mMeterRadius;
    public String mSearchType;

    public PoiOrientationSearchOption indoorLatLng(IndoorLatLng indoorLatLng) {
        this.mIndoorLatLng = indoorLatLng;
        return this;
    }

    public PoiOrientationSearchOption orientation(int orientation) {
        this.mOrientation = orientation;
        return this;
    }

    public PoiOrientationSearchOption meterRadius(int meterRadius) {
        this.mMeterRadius = meterRadius;
        return this;
    }

    public PoiOrientationSearchOption searchType(String searchType) {
        this.mSearchType = searchType;
        return this;
    }
}
