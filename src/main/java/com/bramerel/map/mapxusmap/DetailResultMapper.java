/*
 * Turns the POI list returned for a detail search into a PoiDetailResult with status 0 that
 * carries both a single PoiInfo and the full list. It delivers that result to the per-call
 * listener and then to the PoiSearchImpl's shared listener. PoiSearchImpl creates one per detail
 * search, and PoiResponseCallback invokes it only with a non-null result.
 */
package com.bramerel.map.mapxusmap;

import com.bramerel.map.mapxusmap.api.services.PoiSearch;
import com.bramerel.map.mapxusmap.api.services.model.poi.PoiDetailResult;
import com.bramerel.map.mapxusmap.api.services.model.poi.PoiInfo;
import com.bramerel.map.mapxusmap.services.model.PoiInfoDataResult;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class DetailResultMapper extends Lambda<Unit> implements Function1<PoiInfoDataResult, Unit> {
    public final PoiSearch.PoiDetailResponseListener listener;
    public final PoiSearchImpl searchImpl;

    public DetailResultMapper(PoiSearch.PoiDetailResponseListener listener, PoiSearchImpl searchImpl) {
        super(1);
        this.listener = listener;
        this.searchImpl = searchImpl;
    }

    @Override
    public Unit invoke(PoiInfoDataResult poiInfoDataResult) {
        handleDetailResult(poiInfoDataResult);
        return Unit.INSTANCE;
    }

    public final void handleDetailResult(PoiInfoDataResult result) {
        PoiDetailResult poiDetailResult = new PoiDetailResult();
        poiDetailResult.status = 0;
        PoiInfo poiInfo;
        // A null result or a null pois list leaves poiInfo null. Otherwise poiInfo is the first of
        // the list.
        if (result != null) {
            List<PoiInfo> pois = result.getPois();
            poiInfo = pois != null ? (PoiInfo) CollectionsKt.firstOrNull(pois) : null;
        } else {
            poiInfo = null;
        }
        poiDetailResult.setPoiInfo(poiInfo);
        // The full list is kept as well, so a detail request for ids "p1,p2" exposes both POIs
        // through the list while poiInfo holds only the first.
        poiDetailResult.setPoiList(result != null ? result.getPois() : null);
        PoiSearch.PoiDetailResponseListener searchListener = listener;
        if (searchListener != null) {
            searchListener.onGetPoiDetailResult(poiDetailResult);
        }
        // Each listener is checked for null separately; when both are null the result is built and
        // then dropped.
        PoiSearch.PoiSearchResultListener resultListener = PoiSearchImpl.getResultListener(searchImpl);
        if (resultListener != null) {
            resultListener.onGetPoiDetailResult(poiDetailResult);
        }
    }

}
