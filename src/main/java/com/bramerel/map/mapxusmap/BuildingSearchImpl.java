/*
 * Runs building searches against BuildingApi and reports outcomes to an optional per-call
 * BuildingResponseListener and to the shared resultListener. Each search method builds a Retrofit
 * call from remoteService(), wraps a local error handler and result handler, and passes them
 * through enqueueRequest to enqueueCall from CallTracker. The handlers go through the static
 * forward methods into the notify methods, which turn data or an ErrorBody into a BuildingResult
 * or a BuildingDetailResult. resultListener is read when an answer arrives, not when the search
 * starts, so destroy() or a new listener in between changes who is told.
 */
package com.bramerel.map.mapxusmap;

import com.bramerel.map.mapxusmap.api.services.BuildingSearch.BuildingResponseListener;
import com.bramerel.map.mapxusmap.api.services.BuildingSearch.BuildingSearchResultListener;
import com.bramerel.map.mapxusmap.api.services.interfaces.IBuildingSearch;
import com.bramerel.map.mapxusmap.api.services.model.BoundSearchOption;
import com.bramerel.map.mapxusmap.api.services.model.DetailSearchOption;
import com.bramerel.map.mapxusmap.api.services.model.GlobalSearchOption;
import com.bramerel.map.mapxusmap.api.services.model.NearbySearchOption;
import com.bramerel.map.mapxusmap.api.services.model.PagingSearchOption;
import com.bramerel.map.mapxusmap.api.services.model.SearchResult.ERRORNO;
import com.bramerel.map.mapxusmap.api.services.model.building.BuildingDetailResult;
import com.bramerel.map.mapxusmap.api.services.model.building.BuildingResult;
import com.bramerel.map.mapxusmap.api.services.model.building.IndoorBuildingInfo;
import com.bramerel.map.mapxusmap.services.model.ErrorBody;
import com.bramerel.map.mapxusmap.services.model.IndoorBuildingDataResult;
import com.bramerel.map.mapxusmap.services.model.MapServerResult;

import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;
import retrofit2.Call;

public final class BuildingSearchImpl extends CallTracker implements IBuildingSearch {
    public static final String TAG = "BuildingSearchImpl";
    public static final Companion Companion = new Companion(null);
    /**
     * Created on the first remoteService() call; Kotlin's default lazy runs the factory once and
     * then returns the same BuildingApi, so the map context only has to be ready by the first
     * search.
     */
    public final Lazy<BuildingApi> remoteServiceLazy = LazyKt.lazy(BuildingRemoteServiceFactory.INSTANCE);
    /**
     * Shared receiver for every search; the one-argument overloads and searchByFloorId refuse to
     * start without it, and destroy() sets it back to null.
     */
    public BuildingSearchResultListener resultListener;

    /**
     * Static bridges used by the local handler classes inside the search methods; each one
     * forwards its arguments unchanged to the matching notify method.
     */
    public static final /* synthetic */ void forwardBuildingList(BuildingSearchImpl buildingSearchImpl,
                                                                List<? extends IndoorBuildingInfo> list,
                                                                BuildingResponseListener buildingResponseListener) {
        buildingSearchImpl.notifyBuildingList(list, buildingResponseListener);
    }

    public static final /* synthetic */ void forwardError(BuildingSearchImpl buildingSearchImpl,
                                                          ErrorBody errorBody,
                                                          BuildingResponseListener buildingResponseListener) {
        buildingSearchImpl.notifyErrorResult(errorBody, buildingResponseListener);
    }

    public static final /* synthetic */ void forwardPagingResult(BuildingSearchImpl buildingSearchImpl,
                                                                 IndoorBuildingDataResult indoorBuildingDataResult,
                                                                 PagingSearchOption pagingSearchOption,
                                                                 BuildingResponseListener buildingResponseListener) {
        buildingSearchImpl.notifyPagingResult(indoorBuildingDataResult, pagingSearchOption, buildingResponseListener);
    }

    /**
     * If bit 0 of mask is set, the ErrorBody from getErrorBody() replaces the argument; marker is
     * not read. With mask 1 the passed errorBody is discarded, and with mask 0 it is kept.
     */
    public static /* synthetic */ void forwardErrorDefault(BuildingSearchImpl buildingSearchImpl,
                                                           ErrorBody errorBody,
                                                           BuildingResponseListener buildingResponseListener,
                                                           int mask,
                                                           Object marker) {
        if ((mask & 1) != 0) {
            errorBody = buildingSearchImpl.getErrorBody();
        }
        buildingSearchImpl.notifyErrorResult(errorBody, buildingResponseListener);
    }

    public static final /* synthetic */ void forwardRequestError(BuildingSearchImpl buildingSearchImpl,
                                                                 ErrorBody errorBody,
                                                                 BuildingResponseListener buildingResponseListener) {
        buildingSearchImpl.notifyRequestError(errorBody, buildingResponseListener);
    }

    /**
     * Follows the same default rule as forwardErrorDefault but ends in notifyRequestError, so
     * resultListener receives a detail-style error.
     */
    public static /* synthetic */ void forwardRequestErrorDefault(BuildingSearchImpl buildingSearchImpl,
                                                                  ErrorBody errorBody,
                                                                  BuildingResponseListener buildingResponseListener,
                                                                  int mask,
                                                                  Object marker) {
        if ((mask & 1) != 0) {
            errorBody = buildingSearchImpl.getErrorBody();
        }
        buildingSearchImpl.notifyRequestError(errorBody, buildingResponseListener);
    }

    /**
     * Gives onError to both BuildingResponseHandler and BuildingFailureHandler, so HTTP,
     * server-code and transport failures all reach one place; onResult only ever sees a non-null
     * result. name is kept in the failure handler.
     */
    public final <T> void enqueueRequest(String name,
                                         Call<MapServerResult<T>> call,
                                         Function1<? super ErrorBody, Unit> onError,
                                         Function1<? super T, Unit> onResult) {
        enqueueCall(call, new BuildingResponseHandler(onError, this, onResult), new BuildingFailureHandler(name, onError, this));
    }

    /**
     * Reports an unpaged list twice, in different shapes. The per-call listener gets a
     * BuildingResult whose page fields are 0 and whose total is the list size. resultListener gets
     * a BuildingDetailResult with the whole list and its first element. For three buildings the
     * total is 3 and the detail holds the first one. For a null list the total is 0 and the detail
     * is null, yet status stays 0.
     */
    public final void notifyBuildingList(List<? extends IndoorBuildingInfo> list, BuildingResponseListener buildingResponseListener) {
        if (buildingResponseListener != null) {
            BuildingResult buildingResult = new BuildingResult();
            buildingResult.status = 0;
            buildingResult.setCurrentPageCapacity(0);
            buildingResult.setCurrentPageNum(0);
            buildingResult.setTotalPageNum(0);
            buildingResult.setTotalNum(list == null ? 0 : list.size());
            buildingResult.setIndoorBuildingList((List) list);
            buildingResponseListener.onGetBuildingResult(buildingResult);
        }
        BuildingSearchResultListener buildingSearchResultListener = resultListener;
        if (buildingSearchResultListener == null) {
            return;
        }
        BuildingDetailResult buildingDetailResult = new BuildingDetailResult();
        buildingDetailResult.status = 0;
        buildingDetailResult.setIndoorBuildingInfo(list != null ? CollectionsKt.firstOrNull(list) : null);
        buildingDetailResult.setIndoorBuildingList((List) list);
        buildingSearchResultListener.onGetBuildingDetailResult(buildingDetailResult);
    }

    /**
     * Maps the server code to ERRORNO: 10 gives NETWORK_TIME_OUT, 11 gives NETWORK_ERROR, 10001
     * gives SEARCH_OPTION_ERROR, and any other code, such as 500, gives RESULT_NOT_FOUND. One
     * BuildingResult holds the raw code as status and errorBody.toString() as errorMessage, and it
     * goes to both listeners through onGetBuildingResult. errorBody must be non-null, because
     * getCode() is called on it first.
     */
    public final void notifyErrorResult(ErrorBody errorBody, BuildingResponseListener buildingResponseListener) {
        ERRORNO errorno;
        BuildingResult buildingResult = new BuildingResult();
        buildingResult.status = errorBody.getCode();
        int code = errorBody.getCode();
        if (code != 10) {
            if (code != 11) {
                errorno = code != 10001 ? ERRORNO.RESULT_NOT_FOUND : ERRORNO.SEARCH_OPTION_ERROR;
            } else {
                errorno = ERRORNO.NETWORK_ERROR;
            }
        } else {
            errorno = ERRORNO.NETWORK_TIME_OUT;
        }
        buildingResult.error = errorno;
        buildingResult.errorMessage = errorBody.toString();
        if (buildingResponseListener != null) {
            buildingResponseListener.onGetBuildingResult(buildingResult);
        }
        BuildingSearchResultListener buildingSearchResultListener = resultListener;
        if (buildingSearchResultListener == null) {
            return;
        }
        buildingSearchResultListener.onGetBuildingResult(buildingResult);
    }

    /**
     * Builds a paged BuildingResult from the option's page capacity and page number plus the
     * server total; totalPageNum comes from MathUtils.ceilDivide of the total by the capacity. A
     * null result gives a total of 0 and a null list while status stays 0, so an empty answer
     * reaches the listeners as a success. Both listeners receive the same object.
     */
    public final void notifyPagingResult(IndoorBuildingDataResult indoorBuildingDataResult, PagingSearchOption pagingSearchOption, BuildingResponseListener buildingResponseListener) {
        BuildingResult buildingResult = new BuildingResult();
        buildingResult.status = 0;
        buildingResult.setCurrentPageCapacity(pagingSearchOption.mPageCapacity);
        buildingResult.setCurrentPageNum(pagingSearchOption.mPageNum);
        buildingResult.setTotalPageNum(MathUtils.INSTANCE.ceilDivide(indoorBuildingDataResult == null ? 0 : indoorBuildingDataResult.getTotal(), pagingSearchOption.mPageCapacity));
        buildingResult.setTotalNum(indoorBuildingDataResult == null ? 0 : indoorBuildingDataResult.getTotal());
        buildingResult.setIndoorBuildingList(indoorBuildingDataResult == null ? null : indoorBuildingDataResult.getBuildings());
        if (buildingResponseListener != null) {
            buildingResponseListener.onGetBuildingResult(buildingResult);
        }
        BuildingSearchResultListener buildingSearchResultListener = resultListener;
        if (buildingSearchResultListener == null) {
            return;
        }
        buildingSearchResultListener.onGetBuildingResult(buildingResult);
    }

    /**
     * Uses the same code-to-ERRORNO mapping as notifyErrorResult, but resultListener gets a
     * BuildingDetailResult through onGetBuildingDetailResult, matching the success path of
     * notifyBuildingList. Each listener gets its own object. The detail and floor searches use
     * this path.
     */
    public final void notifyRequestError(ErrorBody errorBody, BuildingResponseListener buildingResponseListener) {
        ERRORNO errorno;
        if (buildingResponseListener != null) {
            BuildingResult buildingResult = new BuildingResult();
            buildingResult.status = errorBody.getCode();
            int code = errorBody.getCode();
            if (code != 10) {
                if (code != 11) {
                    errorno = code != 10001 ? ERRORNO.RESULT_NOT_FOUND : ERRORNO.SEARCH_OPTION_ERROR;
                } else {
                    errorno = ERRORNO.NETWORK_ERROR;
                }
            } else {
                errorno = ERRORNO.NETWORK_TIME_OUT;
            }
            buildingResult.error = errorno;
            buildingResult.errorMessage = errorBody.toString();
            buildingResponseListener.onGetBuildingResult(buildingResult);
        }
        BuildingSearchResultListener buildingSearchResultListener = resultListener;
        if (buildingSearchResultListener == null) {
            return;
        }
        BuildingDetailResult buildingDetailResult = new BuildingDetailResult();
        buildingDetailResult.status = errorBody.getCode();
        int code2 = errorBody.getCode();
        // The nested conditional gives the same four outcomes as the if chain above.
        buildingDetailResult.error = code2 != 10 ? code2 != 11 ? code2 != 10001 ? ERRORNO.RESULT_NOT_FOUND : ERRORNO.SEARCH_OPTION_ERROR : ERRORNO.NETWORK_ERROR : ERRORNO.NETWORK_TIME_OUT;
        buildingDetailResult.errorMessage = errorBody.toString();
        buildingSearchResultListener.onGetBuildingDetailResult(buildingDetailResult);
    }

    public final BuildingApi remoteService() {
        BuildingApi value = this.remoteServiceLazy.getValue();
        return value;
    }

    /**
     * Afterwards the one-argument searches and searchByFloorId return false until
     * setBuildingSearchResultListener is called again; calls already started are handed to
     * cancelAll() from CallTracker.
     */
    @Override
    public void destroy() {
        this.resultListener = null;
        cancelAll();
    }

    /**
     * When resultListener is null, the one-argument overloads return false and start nothing,
     * because they supply no per-call listener and a result would reach no one.
     */
    @Override
    public boolean searchBuildingDetail(DetailSearchOption detailSearchOption) {
        if (this.resultListener == null) {
            return false;
        }
        return searchBuildingDetail(detailSearchOption, null);
    }

    @Override
    public boolean searchInGlobal(GlobalSearchOption globalSearchOption) {
        if (this.resultListener == null) {
            return false;
        }
        return searchInGlobal(globalSearchOption, null);
    }

    @Override
    public boolean searchInBound(BoundSearchOption boundSearchOption) {
        if (this.resultListener == null) {
            return false;
        }
        return searchInBound(boundSearchOption, null);
    }

    @Override
    public boolean searchNearby(NearbySearchOption nearbySearchOption) {
        if (this.resultListener == null) {
            return false;
        }
        return searchNearby(nearbySearchOption, null);
    }

    @Override
    public boolean searchBuildingDetail(DetailSearchOption detailSearchOption, final BuildingResponseListener buildingResponseListener) {
        String id = detailSearchOption.id;
        // Without a single id, all ids are sent as a comma-separated list
        if (id == null) {
            // For example, ids a and b become "a,b"; ids must then be non-null, because
            // String.join throws NullPointerException on a null iterable.
            id = String.join(",", detailSearchOption.ids);
        }
        final class DetailErrorHandler extends Lambda implements Function1 {
            DetailErrorHandler() {
                super(1);
            }

            @Override
            public Object invoke(Object obj) {
                forwardRequestError(BuildingSearchImpl.this, (ErrorBody) obj, buildingResponseListener);
                return Unit.INSTANCE;
            }
        }
        final class DetailResultHandler extends Lambda implements Function1 {
            DetailResultHandler() {
                super(1);
            }

            @Override
            public Object invoke(Object obj) {
                IndoorBuildingDataResult result = (IndoorBuildingDataResult) obj;
                // A null result goes on as a null list, which notifyBuildingList reports as an
                // empty success.
                forwardBuildingList(BuildingSearchImpl.this, result != null ? result.getBuildings() : null, buildingResponseListener);
                return Unit.INSTANCE;
            }
        }
        enqueueRequest("searchBuildingDetail",
                remoteService().fetchBuildingById(id),
                new DetailErrorHandler(),
                new DetailResultHandler());
        return true;
    }

    @Override
    public boolean searchInGlobal(final GlobalSearchOption globalSearchOption, final BuildingResponseListener buildingResponseListener) {
        String keyword = globalSearchOption.mKeyword;
        // A keyword that is null, or for which isBlank holds, is sent as null.
        Call<MapServerResult<IndoorBuildingDataResult>> searchBuildings = remoteService().searchBuildings(keyword == null || StringsKt.isBlank(keyword) ? null : keyword, globalSearchOption.mPageCapacity, globalSearchOption.mPageNum);
        final class InGlobalErrorHandler extends Lambda implements Function1 {
            InGlobalErrorHandler() {
                super(1);
            }

            @Override
            public Object invoke(Object obj) {
                forwardError(BuildingSearchImpl.this, (ErrorBody) obj, buildingResponseListener);
                return Unit.INSTANCE;
            }
        }
        final class InGlobalResultHandler extends Lambda implements Function1 {
            InGlobalResultHandler() {
                super(1);
            }

            @Override
            public Object invoke(Object obj) {
                forwardPagingResult(BuildingSearchImpl.this, (IndoorBuildingDataResult) obj, globalSearchOption, buildingResponseListener);
                return Unit.INSTANCE;
            }
        }
        enqueueRequest("searchInGlobal",
                searchBuildings,
                new InGlobalErrorHandler(),
                new InGlobalResultHandler());
        return true;
    }

    @Override
    public boolean searchInBound(final BoundSearchOption boundSearchOption, final BuildingResponseListener buildingResponseListener) {
        String bounds = BoundsFormatter.format(boundSearchOption.mBound);
        String keyword = boundSearchOption.mKeyword;
        Call<MapServerResult<IndoorBuildingDataResult>> searchBuildingsByBbox = remoteService().searchBuildingsByBbox(keyword == null || StringsKt.isBlank(keyword) ? null : keyword, bounds, boundSearchOption.mPageCapacity, boundSearchOption.mPageNum);
        final class InBoundErrorHandler extends Lambda implements Function1 {
            InBoundErrorHandler() {
                super(1);
            }

            @Override
            public Object invoke(Object obj) {
                forwardError(BuildingSearchImpl.this, (ErrorBody) obj, buildingResponseListener);
                return Unit.INSTANCE;
            }
        }
        final class InBoundResultHandler extends Lambda implements Function1 {
            InBoundResultHandler() {
                super(1);
            }

            @Override
            public Object invoke(Object obj) {
                forwardPagingResult(BuildingSearchImpl.this, (IndoorBuildingDataResult) obj, boundSearchOption, buildingResponseListener);
                return Unit.INSTANCE;
            }
        }
        enqueueRequest("searchInBound",
                searchBuildingsByBbox,
                new InBoundErrorHandler(),
                new InBoundResultHandler());
        return true;
    }

    @Override
    public boolean searchNearby(final NearbySearchOption nearbySearchOption, final BuildingResponseListener buildingResponseListener) {
        String center = nearbySearchOption.mLocation.longitude + "," + nearbySearchOption.mLocation.latitude;
        Double resultDistance = nearbySearchOption.mDistance;
        if (resultDistance == null) {
            resultDistance = Double.valueOf((double) nearbySearchOption.mRadius);
        }
        String keyword = nearbySearchOption.mKeyword;
        Call<MapServerResult<IndoorBuildingDataResult>> searchBuildingsByCenter = remoteService().searchBuildingsByCenter(keyword == null || StringsKt.isBlank(keyword) ? null : keyword, center, resultDistance.doubleValue(), nearbySearchOption.mPageCapacity, nearbySearchOption.mPageNum);
        final class NearbyErrorHandler extends Lambda implements Function1 {
            NearbyErrorHandler() {
                super(1);
            }

            @Override
            public Object invoke(Object obj) {
                forwardError(BuildingSearchImpl.this, (ErrorBody) obj, buildingResponseListener);
                return Unit.INSTANCE;
            }
        }
        final class NearbyResultHandler extends Lambda implements Function1 {
            NearbyResultHandler() {
                super(1);
            }

            @Override
            public Object invoke(Object obj) {
                forwardPagingResult(BuildingSearchImpl.this, (IndoorBuildingDataResult) obj, nearbySearchOption, buildingResponseListener);
                return Unit.INSTANCE;
            }
        }
        enqueueRequest("searchNearby",
                searchBuildingsByCenter,
                new NearbyErrorHandler(),
                new NearbyResultHandler());
        return true;
    }

    /**
     * Looks up buildings by floor id and reports only to resultListener, passing null as the
     * per-call listener. resultListener is checked here at the start and again in the notify
     * methods when the answer comes, so a listener cleared in between receives nothing.
     */
    public final boolean searchByFloorId(String floorId) {
        if (this.resultListener == null) {
            return false;
        }
        final class FloorErrorHandler extends Lambda implements Function1 {
            FloorErrorHandler() {
                super(1);
            }

            @Override
            public Object invoke(Object obj) {
                forwardRequestError(BuildingSearchImpl.this, (ErrorBody) obj, null);
                return Unit.INSTANCE;
            }
        }
        final class FloorResultHandler extends Lambda implements Function1 {
            FloorResultHandler() {
                super(1);
            }

            @Override
            public Object invoke(Object obj) {
                IndoorBuildingDataResult result = (IndoorBuildingDataResult) obj;
                forwardBuildingList(BuildingSearchImpl.this, result != null ? result.getBuildings() : null, null);
                return Unit.INSTANCE;
            }
        }
        enqueueRequest("searchBuildingByFloorId",
                remoteService().fetchBuildingByFloorId(floorId),
                new FloorErrorHandler(),
                new FloorResultHandler());
        return true;
    }

    @Override
    public void setBuildingSearchResultListener(BuildingSearchResultListener buildingSearchResultListener) {
        this.resultListener = buildingSearchResultListener;
    }

    public static final class Companion {
        public Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
