/*
 * Builder-style options for a paged keyword search with no area limit; the paging setters are
 * overridden so chains keep returning GlobalSearchOption.
 */
package com.bramerel.map.mapxusmap.api.services.model;

public class GlobalSearchOption extends PagingSearchOption {
    /**
     * Starts as an empty string and only becomes null if keyword(null) is passed.
     */
    public String mKeyword = "";

    @Override
    public GlobalSearchOption pageCapacity(int pageCapacity) {
        this.mPageCapacity = pageCapacity;
        return this;
    }

    @Override
    public GlobalSearchOption pageNum(int pageNum) {
        this.mPageNum = pageNum;
        return this;
    }

    public GlobalSearchOption keyword(String keyword) {
        this.mKeyword = keyword;
        return this;
    }
}
