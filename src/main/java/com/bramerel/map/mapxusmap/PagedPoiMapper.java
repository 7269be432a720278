/*
 * Builds a PoiResult for the paged POI searches from the returned POI list and total count plus
 * the page number and capacity of the request option. It delivers that result to the per-call
 * listener and then to the PoiSearchImpl's shared listener. PoiSearchImpl.enqueuePagedPoiSearch
 * pairs it with an error handler for the same listener.
 */
package com.bramerel.map.mapxusmap;

import com.bramerel.map.mapxusmap.api.services.PoiSearch;
import com.bramerel.map.mapxusmap.api.services.model.PagingSearchOption;
import com.bramerel.map.mapxusmap.api.services.model.poi.PoiInfo;
import com.bramerel.map.mapxusmap.api.services.model.poi.PoiResult;
import com.bramerel.map.mapxusmap.services.model.PoiInfoDataResult;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class PagedPoiMapper extends Lambda<Unit> implements Function1<PoiInfoDataResult, Unit> {
    public final PagingSearchOption option;
    public final PoiSearch.PoiResponseListener listener;
    public final PoiSearchImpl searchImpl;

    public PagedPoiMapper(PagingSearchOption option, PoiSearch.PoiResponseListener listener, PoiSearchImpl searchImpl) {
        super(1);
        this.option = option;
        this.listener = listener;
        this.searchImpl = searchImpl;
    }

    @Override
    public Unit invoke(PoiInfoDataResult poiInfoDataResult) {
        convertResult(poiInfoDataResult);
        return Unit.INSTANCE;
    }

    public final void convertResult(PoiInfoDataResult result) {
        PoiResult poiResult = new PoiResult();
        List<PoiInfo> poiInfoList = result != null ? result.getPois() : null;
        // Current page number and capacity echo the request option, not anything the server
        // returns, so they describe the page that was asked for.
        poiResult.setCurrentPageCapacity(option.mPageCapacity);
        poiResult.setCurrentPageNum(option.mPageNum);
        // Total pages come from MathUtils.ceilDivide applied to the server total and the requested
        // capacity. A null result counts as total 0, though PoiResponseCallback only calls here
        // with a non-null result.
        poiResult.setTotalPageNum(MathUtils.INSTANCE.ceilDivide(result != null ? result.getTotal() : 0, option.mPageCapacity));
        poiResult.setTotalNum(result != null ? result.getTotal() : 0);
        poiResult.setPoiInfo(poiInfoList);
        PoiSearch.PoiResponseListener searchListener = listener;
        if (searchListener != null) {
            searchListener.onGetPoiResult(poiResult);
        }
        // The shared listener is looked up through PoiSearchImpl.getResultListener at this point,
        // so it reflects any change made after the search started.
        PoiSearch.PoiSearchResultListener resultListener = PoiSearchImpl.getResultListener(searchImpl);
        if (resultListener != null) {
            resultListener.onGetPoiResult(poiResult);
        }
    }

}
