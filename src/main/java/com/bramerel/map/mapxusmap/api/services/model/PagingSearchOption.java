package com.bramerel.map.mapxusmap.api.services.model;

/**
 * Paging of a search: mPageCapacity results per page (sent as offset), page mPageNum (sent as
 * page, counted from 1).
 */
public class PagingSearchOption {
    public int mPageCapacity = 10;
    public int mPageNum = 1;

    public PagingSearchOption pageCapacity(int pageCapacity) {
        this.mPageCapacity = pageCapacity;
        return this;
    }

    public PagingSearchOption pageNum(int pageNum) {
        this.mPageNum = pageNum;
        return this;
    }
}
