/*
 * Runs POI searches against a remote API and reports each outcome to listeners. Every search turns
 * its option into a Retrofit call on the lazily built PoiApi, then hands it to enqueueSearch with
 * an error handler and a result mapper bound to the caller's listener. PoiResponseCallback or
 * FailureCallback later routes the outcome to the mapper or to one of the deliver*Error methods.
 * Each delivery goes to the per-call listener and then to the shared resultListener. The
 * one-argument search overloads need setPoiSearchResultListener first, and destroy clears that
 * listener and cancels tracked calls.
 */
package com.bramerel.map.mapxusmap;

import com.bramerel.map.mapxusmap.api.services.PoiSearch;
import com.bramerel.map.mapxusmap.api.services.interfaces.IPoiSearch;
import com.bramerel.map.mapxusmap.api.services.model.DetailSearchOption;
import com.bramerel.map.mapxusmap.api.services.model.PagingSearchOption;
import com.bramerel.map.mapxusmap.api.services.model.PoiBoundSearchOption;
import com.bramerel.map.mapxusmap.api.services.model.PoiCategorySearchOption;
import com.bramerel.map.mapxusmap.api.services.model.PoiInBuildingSearchOption;
import com.bramerel.map.mapxusmap.api.services.model.PoiInSiteSearchOption;
import com.bramerel.map.mapxusmap.api.services.model.PoiNearbySearchOption;
import com.bramerel.map.mapxusmap.api.services.model.PoiOrientationSearchOption;
import com.bramerel.map.mapxusmap.api.services.model.SearchResult;
import com.bramerel.map.mapxusmap.api.services.model.poi.PoiCategoryInfo;
import com.bramerel.map.mapxusmap.api.services.model.poi.PoiCategoryResult;
import com.bramerel.map.mapxusmap.api.services.model.poi.PoiDetailResult;
import com.bramerel.map.mapxusmap.api.services.model.poi.PoiInfo;
import com.bramerel.map.mapxusmap.api.services.model.poi.PoiOrientationResult;
import com.bramerel.map.mapxusmap.api.services.model.poi.PoiResult;
import com.bramerel.map.mapxusmap.services.model.ErrorBody;
import com.bramerel.map.mapxusmap.services.model.MapServerResult;
import com.bramerel.map.mapxusmap.services.model.PoiInfoDataResult;

import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;
import retrofit2.Call;

public final class PoiSearchImpl extends CallTracker implements IPoiSearch {
    public static final String TAG = "PoiSearchImpl";
    public static final Companion Companion = new Companion();
    /**
     * Holds the PoiApi client. ServiceFactory builds it on the first getPoiRemoteService call, and
     * the same client serves every later search of this instance.
     */
    public final Lazy poiRemoteServiceLazy = LazyKt.lazy(ServiceFactory.INSTANCE);

    /**
     * Shared listener that receives every success and error in addition to any per-call listener.
     * It is null until setPoiSearchResultListener runs and null again after destroy.
     */
    public PoiSearch.PoiSearchResultListener resultListener;

    /**
     * Static accessor the package-level result mappers use to read resultListener at the moment
     * they deliver, so they see its current value.
     */
    public static final PoiSearch.PoiSearchResultListener getResultListener(PoiSearchImpl searchImpl) {
        return searchImpl.resultListener;
    }

    @Override
    public void destroy() {
        // The listener is cleared before the inherited cancelAll runs, so any callback that still
        // arrives afterwards can reach only its per-call listener.
        this.resultListener = null;
        this.cancelAll();
    }

    @Override
    public boolean searchNearby(PoiNearbySearchOption option) {
        Intrinsics.checkNotNullParameter(option, "option");
        // One-argument overloads report only through resultListener. Without it nothing is
        // enqueued and false is returned; with it, the two-argument form runs with a null per-call
        // listener. The other one-argument overloads below follow the same rule.
        if (resultListener == null) {
            return false;
        }
        return searchNearby(option, null);
    }

    @Override
    public boolean searchPoiInSite(PoiInSiteSearchOption option) {
        Intrinsics.checkNotNullParameter(option, "option");
        if (resultListener == null) {
            return false;
        }
        return searchPoiInSite(option, null);
    }

    @Override
    public boolean searchPoiCategoryInBuilding(PoiCategorySearchOption option) {
        Intrinsics.checkNotNullParameter(option, "option");
        // No listener check is made here because the site variant performs it, so the building and
        // site category searches behave the same way.
        return searchPoiCategoryInSite(option);
    }

    @Override
    public boolean searchPoiInBuilding(PoiInBuildingSearchOption option) {
        Intrinsics.checkNotNullParameter(option, "option");
        if (resultListener == null) {
            return false;
        }
        return searchPoiInBuilding(option, null);
    }

    @Override
    public boolean searchPoiCategoryInSite(PoiCategorySearchOption option) {
        Intrinsics.checkNotNullParameter(option, "option");
        if (resultListener == null) {
            return false;
        }
        // The two-argument form always returns true, so returning true directly gives the same
        // result.
        searchPoiCategoryInSite(option, null);
        return true;
    }

    @Override
    public boolean searchPoiDetail(DetailSearchOption option) {
        Intrinsics.checkNotNullParameter(option, "option");
        if (resultListener == null) {
            return false;
        }
        return searchPoiDetail(option, null);
    }

    @Override
    public boolean searchInBound(PoiBoundSearchOption option) {
        Intrinsics.checkNotNullParameter(option, "option");
        if (resultListener == null) {
            return false;
        }
        return searchInBound(option, null);
    }

    @Override
    public boolean searchByOrientation(PoiOrientationSearchOption option) {
        Intrinsics.checkNotNullParameter(option, "option");
        if (resultListener == null) {
            return false;
        }
        return searchByOrientation(option, null);
    }

    @Override
    public void setPoiSearchResultListener(PoiSearch.PoiSearchResultListener resultListener) {
        // A null listener fails the Kotlin null check, so the field can be cleared only through
        // destroy.
        Intrinsics.checkNotNullParameter(resultListener, "listener");
        this.resultListener = resultListener;
    }

    @Override
    public boolean searchNearby(PoiNearbySearchOption option, PoiSearch.PoiResponseListener listener) {
        Intrinsics.checkNotNullParameter(option, "option");
        Call<MapServerResult<PoiInfoDataResult>> call;
        final String sortValue;
        // Worked example: with mSort "ActualDistance", longitude 114.1, latitude 22.3 and mOrdinal
        // 2, sortValue is "114.1,22.3,2". Any other sort, null included, gives "114.1,22.3".
        // Longitude always comes first, and mSort is still sent as its own argument alongside this
        // value.
        if (Intrinsics.areEqual(option.mSort, "ActualDistance")) {
            sortValue = option.mLocation.longitude + "," + option.mLocation.latitude + "," + option.mOrdinal;
        } else {
            sortValue = option.mLocation.longitude + "," + option.mLocation.latitude;
        }
        // Each optional string is sent as null when it is null or when isBlank returns true for
        // it. Every string option in this class uses the same rule. The argument order must match
        // PoiApi.searchPoisNearby.
        call = getPoiRemoteService().searchPoisNearby(option.mCategory == null || StringsKt.isBlank(option.mCategory) ? null : option.mCategory,
                option.mKeyword == null || StringsKt.isBlank(option.mKeyword) ? null : option.mKeyword,
                sortValue,
                option.mVenueId == null || StringsKt.isBlank(option.mVenueId) ? null : option.mVenueId,
                option.mBuildingId == null || StringsKt.isBlank(option.mBuildingId) ? null : option.mBuildingId,
                option.mFloorId == null || StringsKt.isBlank(option.mFloorId) ? null : option.mFloorId,
                option.mSort, option.mMeterRadius, option.mPageCapacity, option.mPageNum);
        // Paged searches attach PagedPoiMapper, which needs this option's page number and capacity
        // to fill the paging fields of the result.
        enqueuePagedPoiSearch("searchNearby", call, listener, option);
        // Two-argument searches return true without checking any listener. If both the per-call
        // listener and resultListener are null at delivery, the result is built and then dropped.
        return true;
    }

    @Override
    public boolean searchPoiInSite(PoiInSiteSearchOption option, PoiSearch.PoiResponseListener listener) {
        Intrinsics.checkNotNullParameter(option, "option");
        Call<MapServerResult<PoiInfoDataResult>> call;
        // Here venueId comes before keyword, unlike in searchPoisNearby. The order must match
        // PoiApi.searchPoisInVenue: all of these are positional strings, so a swap would still
        // compile.
        call = getPoiRemoteService().searchPoisInVenue(option.mCategory == null || StringsKt.isBlank(option.mCategory) ? null : option.mCategory,
                option.mVenueId == null || StringsKt.isBlank(option.mVenueId) ? null : option.mVenueId,
                option.mKeyword == null || StringsKt.isBlank(option.mKeyword) ? null : option.mKeyword,
                option.mBuildingId == null || StringsKt.isBlank(option.mBuildingId) ? null : option.mBuildingId,
                option.mFloorId == null || StringsKt.isBlank(option.mFloorId) ? null : option.mFloorId,
                option.mPageCapacity, option.mPageNum);
        enqueuePagedPoiSearch("searchPoiInSite", call, listener, option);
        return true;
    }

    @Override
    public boolean searchPoiCategoryInBuilding(PoiCategorySearchOption option, PoiSearch.PoiCategoriesResponseListener listener) {
        Intrinsics.checkNotNullParameter(option, "option");
        // Building and site category searches share one request path, and the option's floor name
        // decides which endpoint is used.
        return searchPoiCategoryInSite(option, listener);
    }

    @Override
    public boolean searchPoiCategoryInSite(PoiCategorySearchOption option, PoiSearch.PoiCategoriesResponseListener listener) {
        Intrinsics.checkNotNullParameter(option, "option");
        Call<MapServerResult<List<PoiCategoryInfo>>> call;
        // A null or blank floor name selects getPoiCategoriesV2 with the venue, building and floor
        // ids. A non-blank floor name, say "L2", selects getPoiCategories with only the building
        // id and that name, so any venueId or floorId on the option is not sent.
        if (option.mFloor == null || StringsKt.isBlank(option.mFloor)) {
            call = getPoiRemoteService().getPoiCategoriesV2(
                    // VenueId
                    option.mVenueId == null || StringsKt.isBlank(option.mVenueId) ? null : option.mVenueId,
                    // BuildingId
                    option.mBuildingId == null || StringsKt.isBlank(option.mBuildingId) ? null : option.mBuildingId,
                    // FloorId
                    option.mFloorId == null || StringsKt.isBlank(option.mFloorId) ? null : option.mFloorId
            );
        } else {
            call = getPoiRemoteService().getPoiCategories(
                    // BuildingId
                    option.mBuildingId == null || StringsKt.isBlank(option.mBuildingId) ? null : option.mBuildingId,
                    // Floor
                    option.mFloor == null || StringsKt.isBlank(option.mFloor) ? null : option.mFloor);
        }
        // Both handlers share the listener, so success and failure alike arrive through
        // onPoiCategoriesResult.
        enqueueSearch("searchPoiCategoryInSite", call,
                new CategoriesErrorHandler(listener),
                new CategoriesResultMapper(listener, this));
        return true;
    }

    @Override
    public boolean searchPoiDetail(DetailSearchOption option, PoiSearch.PoiDetailResponseListener listener) {
        Intrinsics.checkNotNullParameter(option, "option");
        String poiId = option.id;
        // A non-null id takes precedence over ids. Otherwise ids must be non-null, since
        // String.join throws NullPointerException on a null collection. For example, ids ["p1",
        // "p2"] become "p1,p2", fetched by one getPoiById call.
        if (poiId == null) {
            poiId = String.join(",", option.ids);
        }
        // The response has the same PoiInfoDataResult shape as the paged searches, but
        // DetailResultMapper reads only its pois list, not its total.
        Call<MapServerResult<PoiInfoDataResult>> call = getPoiRemoteService().getPoiById(poiId);
        enqueueSearch("searchPoiDetail", call,
                new DetailErrorHandler(listener),
                new DetailResultMapper(listener, this));
        return true;
    }

    @Override
    public boolean searchInBound(PoiBoundSearchOption option, PoiSearch.PoiResponseListener listener) {
        Intrinsics.checkNotNullParameter(option, "option");
        // BoundsFormatter.format turns the option's bound into the bbox string passed as the sixth
        // argument.
        String searchBound = BoundsFormatter.format(option.mBound);
        Call<MapServerResult<PoiInfoDataResult>> call = getPoiRemoteService()
                .searchPoisInBbox(option.mCategory == null || StringsKt.isBlank(option.mCategory) ? null : option.mCategory,
                        option.mKeyword == null || StringsKt.isBlank(option.mKeyword) ? null : option.mKeyword,
                        option.mVenueId == null || StringsKt.isBlank(option.mVenueId) ? null : option.mVenueId,
                        option.mBuildingId == null || StringsKt.isBlank(option.mBuildingId) ? null : option.mBuildingId,
                        option.mFloorId == null || StringsKt.isBlank(option.mFloorId) ? null : option.mFloorId,
                        searchBound, option.mPageCapacity, option.mPageNum);
        enqueuePagedPoiSearch("searchInBound", call, listener, option);
        return true;
    }

    @Override
    public boolean searchPoiInBuilding(PoiInBuildingSearchOption option, PoiSearch.PoiResponseListener listener) {
        Intrinsics.checkNotNullParameter(option, "option");
        Call<MapServerResult<PoiInfoDataResult>> call;

        // A null or blank floor name sends the search through searchPoisInVenue with venueId fixed
        // to null and with the floor id. A non-blank floor name uses searchPois with the building
        // id and floor name, and mFloorId is not sent.
        if (option.mFloor == null || StringsKt.isBlank(option.mFloor)) {
            call = getPoiRemoteService().searchPoisInVenue(option.mCategory == null || StringsKt.isBlank(option.mCategory) ? null : option.mCategory,
                    null,
                    option.mKeyword == null || StringsKt.isBlank(option.mKeyword) ? null : option.mKeyword,
                    option.mBuildingId == null || StringsKt.isBlank(option.mBuildingId) ? null : option.mBuildingId,
                    option.mFloorId == null || StringsKt.isBlank(option.mFloorId) ? null : option.mFloorId,
                    option.mPageCapacity, option.mPageNum);
        } else {
            call = getPoiRemoteService()
                    .searchPois(option.mCategory == null || StringsKt.isBlank(option.mCategory) ? null : option.mCategory,
                            option.mKeyword == null || StringsKt.isBlank(option.mKeyword) ? null : option.mKeyword,
                            // BuildingId
                            option.mBuildingId == null || StringsKt.isBlank(option.mBuildingId) ? null : option.mBuildingId,
                            // Floor
                            option.mFloor == null || StringsKt.isBlank(option.mFloor) ? null : option.mFloor,
                            option.mPageCapacity, option.mPageNum);
        }
        enqueuePagedPoiSearch("searchPoiInBuilding", call, listener, option);
        return true;
    }

    @Override
    public boolean searchByOrientation(PoiOrientationSearchOption option, PoiSearch.PoiOrientationResponseListener listener) {
        Intrinsics.checkNotNullParameter(option, "option");
        Call<MapServerResult<List<PoiInfo>>> call;
        // Builds "lon,lat", so longitude 114.1 and latitude 22.3 give "114.1,22.3". mIndoorLatLng
        // is dereferenced here, so the option must carry a non-null mIndoorLatLng.
        String location = option.mIndoorLatLng.getLon() + "," + option.mIndoorLatLng.getLat();
        // Branches on the floor name. With no floor name, the floor id goes to
        // getOrientationPois. Otherwise the floor name goes to getOrientationPoisByFloor.
        // mOrientation and mMeterRadius are unboxed with intValue, so neither may be null. A null
        // mSearchType is sent as "Point".
        if (option.mIndoorLatLng == null || option.mIndoorLatLng.getFloor() == null || StringsKt.isBlank(option.mIndoorLatLng.getFloor())) {
            call = getPoiRemoteService().getOrientationPois(option.mOrientation.intValue(),
                    // BuildingId
                    option.mIndoorLatLng == null || option.mIndoorLatLng.getBuildingId() == null || StringsKt.isBlank(option.mIndoorLatLng.getBuildingId()) ? null : option.mIndoorLatLng.getBuildingId(),
                    // FloorId
                    option.mIndoorLatLng == null || option.mIndoorLatLng.getFloorId() == null || StringsKt.isBlank(option.mIndoorLatLng.getFloorId()) ? null : option.mIndoorLatLng.getFloorId(),
                    location, option.mMeterRadius.intValue(), option.mSearchType == null ? "Point" : option.mSearchType);
        } else {
            call = getPoiRemoteService().getOrientationPoisByFloor(option.mOrientation.intValue(),
                    // BuildingId
                    option.mIndoorLatLng == null || option.mIndoorLatLng.getBuildingId() == null || StringsKt.isBlank(option.mIndoorLatLng.getBuildingId()) ? null : option.mIndoorLatLng.getBuildingId(),
                    // Floor
                    option.mIndoorLatLng == null || option.mIndoorLatLng.getFloor() == null || StringsKt.isBlank(option.mIndoorLatLng.getFloor()) ? null : option.mIndoorLatLng.getFloor(),
                    location, option.mMeterRadius.intValue(), option.mSearchType == null ? "Point" : option.mSearchType);
        }
        // Orientation results carry a plain list, so OrientationResultMapper fills no paging
        // fields.
        enqueueSearch("searchByOrientation", call,
                new OrientationErrorHandler(listener),
                new OrientationResultMapper(listener, this));
        return true;
    }

    public final PoiApi getPoiRemoteService() {
        // The first call runs ServiceFactory.invoke, and later calls return the stored client. The
        // null check that follows throws if the factory yields null, so a null client cannot reach
        // a search.
        Object value = poiRemoteServiceLazy.getValue();
        Intrinsics.checkNotNullExpressionValue(value, "<get-poiRemoteService>(...)");
        return (PoiApi) value;
    }

    public final void enqueuePagedPoiSearch(String searchName, Call<MapServerResult<PoiInfoDataResult>> call,
                                            PoiSearch.PoiResponseListener listener, PagingSearchOption option) {
        // Used by four paged searches: nearby, in site, in bound and in building. Both handlers
        // are bound to the same listener, so success and error both reach onGetPoiResult.
        enqueueSearch(searchName, call, new PoiErrorHandler(listener),
                new PagedPoiMapper(option, listener, this));
    }

    public final <T> void enqueueSearch(String searchName, Call<MapServerResult<T>> call,
                                        Function1<? super ErrorBody, Unit> onError,
                                        Function1<? super T, Unit> onSuccess) {
        // One onError instance goes to both callbacks, so an HTTP error status, a non-zero server
        // code, a missing result and a thrown exception all end in the same deliver*Error method.
        // searchName reaches only FailureCallback.
        enqueueCall(call, new PoiResponseCallback<T>(onError, this, onSuccess), new FailureCallback<T>(searchName, onError, this));
    }

    public static final class Companion {
        public Companion() {
        }
    }

    /**
     * The four static dispatch methods forward to the matching deliver*Error method, and they are
     * what the inner error handlers call.
     */
    public static final void dispatchPoiError(PoiSearchImpl poiSearchImpl, ErrorBody errorBody, PoiSearch.PoiResponseListener poiResponseListener) {
        poiSearchImpl.deliverPoiError(errorBody, poiResponseListener);
    }

    public static final void dispatchDetailError(PoiSearchImpl poiSearchImpl, ErrorBody errorBody, PoiSearch.PoiDetailResponseListener poiDetailResponseListener) {
        poiSearchImpl.deliverDetailError(errorBody, poiDetailResponseListener);
    }

    public static final void dispatchOrientationError(PoiSearchImpl poiSearchImpl, ErrorBody errorBody, PoiSearch.PoiOrientationResponseListener poiOrientationResponseListener) {
        poiSearchImpl.deliverOrientationError(errorBody, poiOrientationResponseListener);
    }

    public static final void dispatchCategoriesError(PoiSearchImpl poiSearchImpl, ErrorBody errorBody, PoiSearch.PoiCategoriesResponseListener poiCategoriesResponseListener) {
        poiSearchImpl.deliverCategoriesError(errorBody, poiCategoriesResponseListener);
    }

    public static void dispatchPoiError$default(PoiSearchImpl poiSearchImpl, ErrorBody errorBody, PoiSearch.PoiResponseListener poiResponseListener, int i, Object obj) {
        // When bit 0 of the mask is set, the given errorBody is replaced by getErrorBody() before
        // delivery, and the trailing Object parameter is not read. The three methods below follow
        // the same rule for their own result types.
        if ((i & 1) != 0) {
            errorBody = poiSearchImpl.getErrorBody();
        }
        poiSearchImpl.deliverPoiError(errorBody, poiResponseListener);
    }

    public static void dispatchDetailError$default(PoiSearchImpl poiSearchImpl, ErrorBody errorBody, PoiSearch.PoiDetailResponseListener poiDetailResponseListener, int i, Object obj) {
        if ((i & 1) != 0) {
            errorBody = poiSearchImpl.getErrorBody();
        }
        poiSearchImpl.deliverDetailError(errorBody, poiDetailResponseListener);
    }

    public static void dispatchOrientationError$default(PoiSearchImpl poiSearchImpl, ErrorBody errorBody, PoiSearch.PoiOrientationResponseListener poiOrientationResponseListener, int i, Object obj) {
        if ((i & 1) != 0) {
            errorBody = poiSearchImpl.getErrorBody();
        }
        poiSearchImpl.deliverOrientationError(errorBody, poiOrientationResponseListener);
    }

    public static void dispatchCategoriesError$default(PoiSearchImpl poiSearchImpl, ErrorBody errorBody, PoiSearch.PoiCategoriesResponseListener poiCategoriesResponseListener, int i, Object obj) {
        if ((i & 1) != 0) {
            errorBody = poiSearchImpl.getErrorBody();
        }
        poiSearchImpl.deliverCategoriesError(errorBody, poiCategoriesResponseListener);
    }

    /**
     * An inner, not static, class, so handleError reaches the enclosing search through
     * PoiSearchImpl.this. It carries the per-call listener of one paged search into
     * deliverPoiError.
     */
    private final class PoiErrorHandler extends Lambda<Unit> implements Function1<ErrorBody, Unit> {
        private final PoiSearch.PoiResponseListener listener;

        PoiErrorHandler(PoiSearch.PoiResponseListener listener) {
            super(1);
            this.listener = listener;
        }

        @Override
        public Unit invoke(ErrorBody errorBody) {
            handleError(errorBody);
            return Unit.INSTANCE;
        }

        private final void handleError(ErrorBody errorBody) {
            // A null error body fails this check before any listener is called.
            Intrinsics.checkNotNullParameter(errorBody, "errorBody");
            dispatchPoiError(PoiSearchImpl.this, errorBody, listener);
        }
    }

    public final void deliverPoiError(ErrorBody errorBody, PoiSearch.PoiResponseListener listener) {
        PoiResult poiResult = new PoiResult();
        poiResult.status = errorBody.getCode();
        // Code 10 maps to NETWORK_TIME_OUT, 11 to NETWORK_ERROR, and 10001 or 1000400 to
        // SEARCH_OPTION_ERROR. Any other code, such as 500, maps to RESULT_NOT_FOUND. status keeps
        // the raw code and errorMessage the ErrorBody's string form.
        poiResult.error = errorBody.getCode() == 10 ? SearchResult.ERRORNO.NETWORK_TIME_OUT :
                errorBody.getCode() == 11 ? SearchResult.ERRORNO.NETWORK_ERROR :
                        errorBody.getCode() == 10001 || errorBody.getCode() == 1000400 ?
                                SearchResult.ERRORNO.SEARCH_OPTION_ERROR : SearchResult.ERRORNO.RESULT_NOT_FOUND;
        poiResult.errorMessage = errorBody.toString();
        PoiSearch.PoiResponseListener responseListener = listener;
        if (responseListener != null) {
            responseListener.onGetPoiResult(poiResult);
        }
        // The shared listener is called even after the per-call listener has handled the result,
        // so an object registered both ways is notified twice.
        PoiSearch.PoiSearchResultListener searchResultListener = this.resultListener;
        if (searchResultListener != null) {
            searchResultListener.onGetPoiResult(poiResult);
        }
    }

    public final void deliverDetailError(ErrorBody errorBody, PoiSearch.PoiDetailResponseListener listener) {
        PoiDetailResult poiDetailResult = new PoiDetailResult();
        poiDetailResult.status = errorBody.getCode();
        // Same mapping as in deliverPoiError except that 1000400 is not listed, so here it falls
        // through to RESULT_NOT_FOUND. Orientation and category errors map codes the same way as
        // this method.
        poiDetailResult.error = errorBody.getCode() == 10 ? SearchResult.ERRORNO.NETWORK_TIME_OUT :
                errorBody.getCode() == 11 ? SearchResult.ERRORNO.NETWORK_ERROR :
                        errorBody.getCode() == 10001 ? SearchResult.ERRORNO.SEARCH_OPTION_ERROR : SearchResult.ERRORNO.RESULT_NOT_FOUND;
        poiDetailResult.errorMessage = errorBody.toString();
        PoiSearch.PoiDetailResponseListener responseListener = listener;
        if (responseListener != null) {
            responseListener.onGetPoiDetailResult(poiDetailResult);
        }
        PoiSearch.PoiSearchResultListener searchResultListener = this.resultListener;
        if (searchResultListener != null) {
            searchResultListener.onGetPoiDetailResult(poiDetailResult);
        }
    }

    public final void deliverOrientationError(ErrorBody errorBody, PoiSearch.PoiOrientationResponseListener listener) {
        PoiOrientationResult poiOrientationResult = new PoiOrientationResult();
        poiOrientationResult.status = errorBody.getCode();
        poiOrientationResult.error = errorBody.getCode() == 10 ? SearchResult.ERRORNO.NETWORK_TIME_OUT :
                errorBody.getCode() == 11 ? SearchResult.ERRORNO.NETWORK_ERROR :
                        errorBody.getCode() == 10001 ? SearchResult.ERRORNO.SEARCH_OPTION_ERROR : SearchResult.ERRORNO.RESULT_NOT_FOUND;
        poiOrientationResult.errorMessage = errorBody.toString();
        PoiSearch.PoiOrientationResponseListener responseListener = listener;
        if (responseListener != null) {
            responseListener.onGetPoiByOrientationResult(poiOrientationResult);
        }
        PoiSearch.PoiSearchResultListener searchResultListener = this.resultListener;
        if (searchResultListener != null) {
            searchResultListener.onGetPoiByOrientationResult(poiOrientationResult);
        }
    }

    public final void deliverCategoriesError(ErrorBody errorBody, PoiSearch.PoiCategoriesResponseListener listener) {
        PoiCategoryResult poiCategoryResult = new PoiCategoryResult();
        poiCategoryResult.status = errorBody.getCode();
        poiCategoryResult.error = errorBody.getCode() == 10 ? SearchResult.ERRORNO.NETWORK_TIME_OUT :
                errorBody.getCode() == 11 ? SearchResult.ERRORNO.NETWORK_ERROR :
                        errorBody.getCode() == 10001 ? SearchResult.ERRORNO.SEARCH_OPTION_ERROR : SearchResult.ERRORNO.RESULT_NOT_FOUND;
        poiCategoryResult.errorMessage = errorBody.toString();
        PoiSearch.PoiCategoriesResponseListener responseListener = listener;
        if (responseListener != null) {
            responseListener.onPoiCategoriesResult(poiCategoryResult);
        }
        PoiSearch.PoiSearchResultListener searchResultListener = this.resultListener;
        if (searchResultListener != null) {
            searchResultListener.onPoiCategoriesResult(poiCategoryResult);
        }
    }

    /**
     * Same pattern as PoiErrorHandler; it carries a categories listener into
     * deliverCategoriesError.
     */
    private final class CategoriesErrorHandler extends Lambda<Unit> implements Function1<ErrorBody, Unit> {
        private final PoiSearch.PoiCategoriesResponseListener listener;

        CategoriesErrorHandler(PoiSearch.PoiCategoriesResponseListener listener) {
            super(1);
            this.listener = listener;
        }

        @Override
        public Unit invoke(ErrorBody errorBody) {
            handleError(errorBody);
            return Unit.INSTANCE;
        }

        private final void handleError(ErrorBody errorBody) {
            Intrinsics.checkNotNullParameter(errorBody, "errorBody");
            dispatchCategoriesError(PoiSearchImpl.this, errorBody, listener);
        }
    }

    /**
     * Carries a detail listener into deliverDetailError and is created once per searchPoiDetail
     * call.
     */
    private final class DetailErrorHandler extends Lambda<Unit> implements Function1<ErrorBody, Unit> {
        private final PoiSearch.PoiDetailResponseListener listener;

        DetailErrorHandler(PoiSearch.PoiDetailResponseListener listener) {
            super(1);
            this.listener = listener;
        }

        @Override
        public Unit invoke(ErrorBody errorBody) {
            handleError(errorBody);
            return Unit.INSTANCE;
        }

        private final void handleError(ErrorBody errorBody) {
            Intrinsics.checkNotNullParameter(errorBody, "errorBody");
            dispatchDetailError(PoiSearchImpl.this, errorBody, listener);
        }
    }

    /**
     * Carries an orientation listener into deliverOrientationError and is created once per
     * searchByOrientation call.
     */
    private final class OrientationErrorHandler extends Lambda<Unit> implements Function1<ErrorBody, Unit> {
        private final PoiSearch.PoiOrientationResponseListener listener;

        OrientationErrorHandler(PoiSearch.PoiOrientationResponseListener listener) {
            super(1);
            this.listener = listener;
        }

        @Override
        public Unit invoke(ErrorBody errorBody) {
            handleError(errorBody);
            return Unit.INSTANCE;
        }

        private final void handleError(ErrorBody errorBody) {
            Intrinsics.checkNotNullParameter(errorBody, "errorBody");
            dispatchOrientationError(PoiSearchImpl.this, errorBody, listener);
        }
    }

}
