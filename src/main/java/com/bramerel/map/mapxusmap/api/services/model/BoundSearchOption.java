/*
 * Builder-style options for a keyword search limited to a LatLngBounds area; each setter assigns
 * one field and returns this so calls can be chained.
 */
package com.bramerel.map.mapxusmap.api.services.model;

import com.bramerel.map.mapxusmap.api.map.model.LatLngBounds;

public class BoundSearchOption extends PagingSearchOption {
    public LatLngBounds mBound = null;
    public String mKeyword = "";

    /**
     * Narrows the return type to BoundSearchOption so a chain can continue with bound() and
     * keyword().
     */
    @Override
    public BoundSearchOption pageCapacity(int pageCapacity) {
        this.mPageCapacity = pageCapacity;
        return this;
    }

    @Override
    public BoundSearchOption pageNum(int pageNum) {
        this.mPageNum = pageNum;
        return this;
    }

    public BoundSearchOption bound(LatLngBounds bound) {
        this.mBound = bound;
        return this;
    }

    public BoundSearchOption keyword(String keyword) {
        this.mKeyword = keyword;
        return this;
    }
}
