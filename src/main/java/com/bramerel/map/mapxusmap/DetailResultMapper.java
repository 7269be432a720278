package com.bramerel.map.mapxusmap;

import com.bramerel.map.mapxusmap.api.services.PoiSearch;
import com.bramerel.map.mapxusmap.api.services.model.poi.PoiDetailResult;
import com.bramerel.map.mapxusmap.api.services.model.poi.PoiInfo;
import com.bramerel.map.mapxusmap.services.model.PoiInfoDataResult;

import java.util.List;

/**
 * Wraps a detail response in a PoiDetailResult with status 0. It goes to the per-call listener,
 * then to the shared one.
 */
public final class DetailResultMapper extends ic.n_2 implements hc.l_2<PoiInfoDataResult, vb.l_2> {
    public final PoiSearch.PoiDetailResponseListener listener;
    public final PoiSearchImpl searchImpl;

    public DetailResultMapper(PoiSearch.PoiDetailResponseListener listener, PoiSearchImpl searchImpl) {
        super(1);
        this.listener = listener;
        this.searchImpl = searchImpl;
    }

    @Override
    public vb.l_2 invoke(PoiInfoDataResult poiInfoDataResult) {
        handleDetailResult(poiInfoDataResult);
        return vb.l_2.a;
    }

    public final void handleDetailResult(PoiInfoDataResult result) {
        PoiDetailResult poiDetailResult = new PoiDetailResult();
        poiDetailResult.status = 0;
        PoiInfo poiInfo;
        // A null result or a null pois list leaves poiInfo null. Otherwise poiInfo comes from
        // wb.o_2.W0 over the list.
        if (result != null) {
            List<PoiInfo> pois = result.getPois();
            poiInfo = pois != null ? (PoiInfo) wb.o_2.W0(pois) : null;
        } else {
            poiInfo = null;
        }
        poiDetailResult.setPoiInfo(poiInfo);
        // The whole returned list is set as well as the single poiInfo. Callers that asked for
        // several ids can read every POI from it.
        poiDetailResult.setPoiList(result != null ? result.getPois() : null);
        PoiSearch.PoiDetailResponseListener searchListener = listener;
        if (searchListener != null) {
            searchListener.onGetPoiDetailResult(poiDetailResult);
        }
        PoiSearch.PoiSearchResultListener resultListener = PoiSearchImpl.getResultListener(searchImpl);
        if (resultListener != null) {
            resultListener.onGetPoiDetailResult(poiDetailResult);
        }
    }

}
