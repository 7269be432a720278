/*
 * Turns the POI list from an orientation search into a PoiOrientationResult with status 0. It
 * delivers that result to the per-call listener and then to the PoiSearchImpl's shared listener.
 * PoiSearchImpl.searchByOrientation creates it as the success handler, and PoiResponseCallback
 * calls it with the response's result.
 */
package com.bramerel.map.mapxusmap;

import com.bramerel.map.mapxusmap.api.services.PoiSearch;
import com.bramerel.map.mapxusmap.api.services.model.poi.PoiInfo;
import com.bramerel.map.mapxusmap.api.services.model.poi.PoiOrientationResult;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class OrientationResultMapper extends Lambda<Unit> implements Function1<List<? extends PoiInfo>, Unit> {
    public final PoiSearch.PoiOrientationResponseListener listener;
    public final PoiSearchImpl searchImpl;

    public OrientationResultMapper(PoiSearch.PoiOrientationResponseListener listener, PoiSearchImpl searchImpl) {
        super(1);
        this.listener = listener;
        this.searchImpl = searchImpl;
    }

    @Override
    public Unit invoke(List<? extends PoiInfo> list) {
        handleOrientationResults(list);
        return Unit.INSTANCE;
    }

    public final void handleOrientationResults(List<? extends PoiInfo> result) {
        PoiOrientationResult poiOrientationResult = new PoiOrientationResult();
        poiOrientationResult.status = 0;
        // The list is stored as it arrives, with no total count and no reordering; unlike the
        // categories mapper, nothing else is derived from it.
        poiOrientationResult.setPoiOrientationInfos((List) result);
        PoiSearch.PoiOrientationResponseListener searchListener = listener;
        if (searchListener != null) {
            searchListener.onGetPoiByOrientationResult(poiOrientationResult);
        }
        // The shared listener is read at delivery time, so a destroy between request and response
        // leaves only the per-call listener to notify.
        PoiSearch.PoiSearchResultListener resultListener = PoiSearchImpl.getResultListener(searchImpl);
        if (resultListener != null) {
            resultListener.onGetPoiByOrientationResult(poiOrientationResult);
        }
    }

}
