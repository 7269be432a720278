/*
 * Turns the category list from a successful category search into a PoiCategoryResult with status
 * 0. It delivers that result first to the listener given for that search, then to the
 * PoiSearchImpl's shared listener. PoiSearchImpl creates one per category search as its success
 * handler, and PoiResponseCallback invokes it with the response's result.
 */
package com.bramerel.map.mapxusmap;

import com.bramerel.map.mapxusmap.api.services.PoiSearch;
import com.bramerel.map.mapxusmap.api.services.model.poi.PoiCategoryInfo;
import com.bramerel.map.mapxusmap.api.services.model.poi.PoiCategoryResult;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class CategoriesResultMapper extends Lambda<Unit> implements Function1<List<? extends PoiCategoryInfo>, Unit> {
    public final PoiSearch.PoiCategoriesResponseListener listener;
    public final PoiSearchImpl searchImpl;

    public CategoriesResultMapper(PoiSearch.PoiCategoriesResponseListener listener, PoiSearchImpl searchImpl) {
        super(1);
        this.listener = listener;
        this.searchImpl = searchImpl;
    }

    @Override
    public Unit invoke(List<? extends PoiCategoryInfo> list) {
        handleCategoryResults(list);
        return Unit.INSTANCE;
    }

    public final void handleCategoryResults(List<? extends PoiCategoryInfo> result) {
        PoiCategoryResult poiCategoryResult = new PoiCategoryResult();
        poiCategoryResult.status = 0;
        poiCategoryResult.setPoiCategoryInfos((List) result);
        // Total is the list size, so three categories give total 3. A null list gives 0, though
        // PoiResponseCallback sends a null result to the error handler instead of here.
        poiCategoryResult.setTotal(result != null ? result.size() : 0);
        PoiSearch.PoiCategoriesResponseListener searchListener = listener;
        if (searchListener != null) {
            searchListener.onPoiCategoriesResult(poiCategoryResult);
        }
        // The shared listener is read when the result is delivered, not when the mapper is built,
        // so after PoiSearchImpl.destroy clears it only the per-call listener is notified.
        PoiSearch.PoiSearchResultListener resultListener = PoiSearchImpl.getResultListener(searchImpl);
        if (resultListener != null) {
            resultListener.onPoiCategoriesResult(poiCategoryResult);
        }
    }

}
