/*
 * Runs venue searches against the remote venue service and reports each outcome to a single
 * registered result listener. Every search method builds a Retrofit call from its option, and
 * enqueuePagedSearch hands that call to the inherited enqueueCall together with a response handler
 * and a failure callback. On success the venue list becomes a VenueResult with paging fields, and
 * venue data is copied onto each building. Every failure goes through notifyError. The listener
 * field is read when each response arrives, so replacing it or calling destroy affects calls
 * already in flight.
 */
package com.bramerel.map.mapxusmap;

import com.bramerel.map.mapxusmap.api.map.model.LatLngBounds;
import com.bramerel.map.mapxusmap.api.services.VenueSearch;
import com.bramerel.map.mapxusmap.api.services.interfaces.IVenueSearch;
import com.bramerel.map.mapxusmap.api.services.model.BoundSearchOption;
import com.bramerel.map.mapxusmap.api.services.model.DetailSearchOption;
import com.bramerel.map.mapxusmap.api.services.model.GlobalSearchOption;
import com.bramerel.map.mapxusmap.api.services.model.NearbySearchOption;
import com.bramerel.map.mapxusmap.api.services.model.PagingSearchOption;
import com.bramerel.map.mapxusmap.api.services.model.SearchResult;
import com.bramerel.map.mapxusmap.api.services.model.building.IndoorBuildingInfo;
import com.bramerel.map.mapxusmap.api.services.model.venue.VenueInfo;
import com.bramerel.map.mapxusmap.api.services.model.venue.VenueResult;
import com.bramerel.map.mapxusmap.services.model.ErrorBody;
import com.bramerel.map.mapxusmap.services.model.MapServerResult;
import com.bramerel.map.mapxusmap.services.model.VenueDataResult;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;
import retrofit2.Call;
import retrofit2.Response;

public final class VenueSearchImpl extends CallTracker implements IVenueSearch {

    public static final String TAG = "VenueSearchImpl";

    public static final Companion Companion = new Companion(null);

    /**
     * Read at response time, not when a search starts, so a listener set before a response arrives
     * receives that response. While it is null, results and errors alike are dropped.
     */
    public VenueSearch.VenueSearchResultListener resultListener;

    /**
     * Kotlin's lazy, in its default synchronized mode, builds the service once on the first search
     * and reuses it for this instance.
     */
    public final Lazy venueRemoteServiceLazy = LazyKt.lazy(VenueRemoteServiceFactory.instance);

    /**
     * Static accessors used by the response handler and the failure callback to reach this
     * instance's listener and error path.
     */
    public static final VenueSearch.VenueSearchResultListener getResultListener(VenueSearchImpl owner) {
        return owner.resultListener;
    }

    public static final void notifyError(VenueSearchImpl owner, ErrorBody errorBody) {
        owner.notifyError(errorBody);
    }

    // Falls back to the default error body when bit 0 of the mask is set
    public static void notifyErrorWithDefault(VenueSearchImpl owner, ErrorBody errorBody, int mask, Object marker) {
        // With mask 1, which every caller in this class passes, the null errorBody argument is
        // replaced by getErrorBody(). The marker is ignored.
        owner.notifyError((mask & 1) != 0 ? owner.getErrorBody() : errorBody);
    }

    /**
     * Builds an error result from the ErrorBody and reports it only when a listener is set.
     */
    public final void notifyError(ErrorBody errorBody) {
        // The VenueResult carries the raw server code as status and a mapped ERRORNO as error.
        VenueResult venueResult = new VenueResult();
        venueResult.status = errorBody.getCode();
        int code = errorBody.getCode();
        // Code 10 gives NETWORK_TIME_OUT, 11 gives NETWORK_ERROR and 10001 gives
        // SEARCH_OPTION_ERROR. Every other code, for example 404, gives RESULT_NOT_FOUND, while
        // status still holds 404.
        venueResult.error = code != 10 ? code != 11 ? code != 10001 ? SearchResult.ERRORNO.RESULT_NOT_FOUND : SearchResult.ERRORNO.SEARCH_OPTION_ERROR : SearchResult.ERRORNO.NETWORK_ERROR : SearchResult.ERRORNO.NETWORK_TIME_OUT;
        // errorMessage is the ErrorBody's toString, not a separate message field.
        venueResult.errorMessage = errorBody.toString();
        VenueSearch.VenueSearchResultListener resultListener = this.resultListener;
        if (resultListener != null) {
            resultListener.onGetVenueResult(venueResult);
        }
    }

    public final VenueApi getVenueRemoteService() {
        // Triggers the lazy build on first access; the non-null check comes before the cast to
        // VenueApi.
        Object value = this.venueRemoteServiceLazy.getValue();
        Intrinsics.checkNotNullExpressionValue(value, "<get-venueRemoteService>(...)");
        return (VenueApi) value;
    }

    @Override // com.bramerel.map.mapxusmap.api.services.interfaces.IVenueSearch
    public boolean searchNearby(NearbySearchOption nearbySearchOption) {
        Intrinsics.checkNotNullParameter(nearbySearchOption, "option");
        if (this.resultListener == null) {
            return false;
        }
        return searchNearby(nearbySearchOption, null);
    }

    @Override // com.bramerel.map.mapxusmap.api.services.interfaces.IVenueSearch
    public void setVenueSearchResultListener(VenueSearch.VenueSearchResultListener venueSearchResultListener) {
        this.resultListener = venueSearchResultListener;
    }

    @Override // com.bramerel.map.mapxusmap.api.services.interfaces.IVenueSearch
    public boolean searchInBound(BoundSearchOption boundSearchOption) {
        Intrinsics.checkNotNullParameter(boundSearchOption, "option");
        if (this.resultListener == null) {
            return false;
        }
        return searchInBound(boundSearchOption, null);
    }

    @Override // com.bramerel.map.mapxusmap.api.services.interfaces.IVenueSearch
    public boolean searchInGlobal(GlobalSearchOption globalSearchOption) {
        Intrinsics.checkNotNullParameter(globalSearchOption, "option");
        if (this.resultListener == null) {
            return false;
        }
        return searchInGlobal(globalSearchOption, null);
    }

    @Override // com.bramerel.map.mapxusmap.api.services.interfaces.IVenueSearch
    public boolean searchVenueDetail(DetailSearchOption detailSearchOption) {
        Intrinsics.checkNotNullParameter(detailSearchOption, "option");
        if (this.resultListener == null) {
            return false;
        }
        return searchVenueDetail(detailSearchOption, null);
    }

    @Override // com.bramerel.map.mapxusmap.api.services.interfaces.IVenueSearch
    public boolean searchVenueDetail(DetailSearchOption detailSearchOption, VenueSearch.VenueSearchResultListener venueSearchResultListener) {
        Intrinsics.checkNotNullParameter(detailSearchOption, "option");
        // A single id takes precedence over the list. Otherwise the ids are joined with commas, so
        // ["v1","v2"] becomes "v1,v2", and a null list throws from the Kotlin null check.
        String ids = detailSearchOption.id;
        if (ids == null) {
            List<String> list = detailSearchOption.ids;
            Intrinsics.checkNotNullExpressionValue(list, "option.ids");
            ids = String.join(",", list);
        }
        // Passing a null option leaves the paging fields of the result unset.
        enqueuePagedSearch(null, "searchVenueDetail", getVenueRemoteService().fetchVenueById(ids));
        return true;
    }

    @Override // com.bramerel.map.mapxusmap.api.services.interfaces.IVenueSearch
    public boolean searchInBound(BoundSearchOption boundSearchOption, VenueSearch.VenueSearchResultListener venueSearchResultListener) {
        Intrinsics.checkNotNullParameter(boundSearchOption, "option");
        // mBound must be non-null, or the Kotlin check throws.
        LatLngBounds latLngBounds = boundSearchOption.mBound;
        Intrinsics.checkNotNullExpressionValue(latLngBounds, "option.mBound");
        String format = BoundsFormatter.format(latLngBounds);
        String keyword = boundSearchOption.mKeyword;
        // A null or blank keyword such as "  " becomes null, so Retrofit omits the keywords
        // parameter. The page capacity is sent as offset and the page number as page.
        Call<MapServerResult<VenueDataResult>> searchVenuesByBbox = getVenueRemoteService().searchVenuesByBbox(keyword == null || StringsKt.isBlank(keyword) ? null : keyword, format, boundSearchOption.mPageCapacity, boundSearchOption.mPageNum);
        // The bound option is passed along so that the result gets its paging fields.
        enqueuePagedSearch(boundSearchOption, "searchInBound", searchVenuesByBbox);
        return true;
    }

    @Override // com.bramerel.map.mapxusmap.api.services.interfaces.IVenueSearch
    public boolean searchInGlobal(GlobalSearchOption globalSearchOption, VenueSearch.VenueSearchResultListener venueSearchResultListener) {
        Intrinsics.checkNotNullParameter(globalSearchOption, "option");
        String keyword = globalSearchOption.mKeyword;
        String keywordOrNull = keyword == null || StringsKt.isBlank(keyword) ? null : keyword;
        // The global search sends no location, only the keyword and paging values.
        Call<MapServerResult<VenueDataResult>> searchVenues = getVenueRemoteService().searchVenues(keywordOrNull, globalSearchOption.mPageCapacity, globalSearchOption.mPageNum);
        enqueuePagedSearch(globalSearchOption, "searchInGlobal", searchVenues);
        return true;
    }

    @Override // com.bramerel.map.mapxusmap.api.services.interfaces.IVenueSearch
    public boolean searchNearby(NearbySearchOption nearbySearchOption, VenueSearch.VenueSearchResultListener venueSearchResultListener) {
        Intrinsics.checkNotNullParameter(nearbySearchOption, "option");
        // Longitude comes first: longitude 114.1 and latitude 22.3 give "114.1,22.3", using Java's
        // default double-to-string form.
        String center = nearbySearchOption.mLocation.longitude + "," + nearbySearchOption.mLocation.latitude;
        Double distance = nearbySearchOption.mDistance;
        // mDistance, when set, takes precedence over mRadius; with mDistance null and mRadius 500,
        // the request sends distance 500.0.
        if (distance == null) {
            distance = Double.valueOf(nearbySearchOption.mRadius);
        }
        String keyword = nearbySearchOption.mKeyword;
        String keywordOrNull = keyword == null || StringsKt.isBlank(keyword) ? null : keyword;
        Call<MapServerResult<VenueDataResult>> searchVenuesByCenter = getVenueRemoteService().searchVenuesByCenter(keywordOrNull, center, distance.doubleValue(), nearbySearchOption.mPageCapacity, nearbySearchOption.mPageNum);
        enqueuePagedSearch(nearbySearchOption, "searchNearby", searchVenuesByCenter);
        return true;
    }

    /**
     * The option is null for detail searches, and searchName goes only to the failure callback.
     */
    public final void enqueuePagedSearch(PagingSearchOption option, String searchName, Call<MapServerResult<VenueDataResult>> call) {
        // Turns a completed call into a VenueResult for the listener, or reports an error
        final class ResponseHandler extends Lambda implements Function2 {
            /**
             * Handles both successful and non-2xx responses; the separate Throwable path goes to
             * VenueSearchFailureCallback.
             */
            public final void onResponse(Call<MapServerResult<VenueDataResult>> call,
                    Response<MapServerResult<VenueDataResult>> response) {
                try {
                    Intrinsics.checkNotNullParameter(call, "<anonymous parameter 0>");
                    Intrinsics.checkNotNullParameter(response, "response");
                    // When response.isSuccessful() is false, the body in response.errorBody() is
                    // parsed and reported through the code mapping in notifyError.
                    if (response.isSuccessful()) {
                        // The body may be null even for a 2xx response; each null case below ends
                        // in the default error.
                        MapServerResult<VenueDataResult> serverResult = response.body();
                        Intrinsics.checkNotNullExpressionValue(String.format(" require venue return:%s", Arrays.copyOf(new Object[]{serverResult}, 1)),
                                "format(format, *args)");
                        // A nonzero server code, a null body, a null result and a null or empty
                        // venue list all report getErrorBody().
                        if (serverResult != null && serverResult.getCode() != 0) {
                            VenueSearchImpl.notifyErrorWithDefault(VenueSearchImpl.this, null, 1, null);
                        } else {
                            VenueDataResult result;
                            if (serverResult != null) {
                                result = serverResult.getResult();
                            } else {
                                result = null;
                            }
                            if (result != null) {
                                List<VenueInfo> venues = result.getVenues();
                                if (venues == null || venues.isEmpty()) {
                                    VenueSearchImpl.notifyErrorWithDefault(VenueSearchImpl.this, null, 1, null);
                                } else {
                                    VenueResult venueResult = new VenueResult();
                                    // Status 0 marks success, matching the server code 0 checked
                                    // above.
                                    venueResult.status = 0;
                                    venueResult.setVenueInfoList(venues);
                                    // Detail searches pass no option, so their result keeps
                                    // default paging fields and only the total count is set.
                                    if (option != null) {
                                        venueResult.setCurrentPageCapacity(option.mPageCapacity);
                                        venueResult.setCurrentPageNum(option.mPageNum);
                                        // The total page count is MathUtils.ceilDivide of the
                                        // server total by the page capacity, while the current
                                        // page fields repeat the request.
                                        venueResult.setTotalPageNum(MathUtils.INSTANCE.ceilDivide(result.getTotal(), option.mPageCapacity));
                                    }
                                    venueResult.setTotalNum(result.getTotal());
                                    Iterable venueInfoList = venueResult.getVenueInfoList();
                                    Intrinsics.checkNotNullExpressionValue(venueInfoList, "venueInfoList");
                                    // Copy the venue's address, names and location fields onto each of its buildings
                                    for (VenueInfo venue : (Iterable<VenueInfo>) venueInfoList) {
                                        // A venue whose building list is null throws from the
                                        // Kotlin null check here, after venueResult is built but
                                        // before the listener is called.
                                        Iterable buildings = venue.getBuildings();
                                        Intrinsics.checkNotNullExpressionValue(buildings, "venue.buildings");
                                        for (IndoorBuildingInfo building : (Iterable<IndoorBuildingInfo>) buildings) {
                                            // The buildings are changed in place on the objects
                                            // returned by getVenueInfoList, before the listener
                                            // sees the result.
                                            building.setAddressDefault(venue.getAddress());
                                            building.setAddressCn(venue.getAddressCn());
                                            building.setAddressZh(venue.getAddressZh());
                                            building.setAddressEn(venue.getAddressEn());
                                            building.setAddressJa(venue.getAddressJa());
                                            building.setAddressKo(venue.getAddressKo());
                                            building.setType(venue.getType());
                                            building.setVenueId(venue.getId());
                                            building.setCountry(venue.getCountry());
                                            building.setRegion(venue.getRegion());
                                            building.setVenueNameDefault(venue.getVenueName());
                                            building.setVenueNameCn(venue.getVenueNameCn());
                                            building.setVenueNameZh(venue.getVenueNameZh());
                                            building.setVenueNameEn(venue.getVenueNameEn());
                                            building.setVenueNameJa(venue.getVenueNameJa());
                                            building.setVenueNameKo(venue.getVenueNameKo());
                                        }
                                    }
                                    // The listener is read only at this point, so a destroy before
                                    // now drops the result.
                                    VenueSearch.VenueSearchResultListener listener = VenueSearchImpl.getResultListener(VenueSearchImpl.this);
                                    if (listener != null) {
                                        listener.onGetVenueResult(venueResult);
                                    }
                                }
                            } else {
                                VenueSearchImpl.notifyErrorWithDefault(VenueSearchImpl.this, null, 1, null);
                            }
                        }
                    } else {
                        ErrorBody errorBody = ErrorBodyParser.INSTANCE.parseErrorBody(response.errorBody());
                        Objects.toString(errorBody);
                        VenueSearchImpl.notifyError(VenueSearchImpl.this, errorBody);
                    }
                } catch (Throwable thrown) {
                    // Rethrows any throwable from the handler unchanged, without wrapping it in a
                    // checked-exception wrapper.
                    throw sneakyThrow(thrown);
                }
            }

            public ResponseHandler() {
                // Arity 2, for the call and the response that invoke unpacks.
                super(2);
            }

            @Override
            public Object invoke(Object o, Object o1) {
                onResponse((Call) o, (Response) o1);
                return Unit.INSTANCE;
            }

            private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        }
        // searchName is stored on the failure callback, and both callbacks refer back to this
        // instance.
        enqueueCall(call, new ResponseHandler(), new VenueSearchFailureCallback(searchName, this));
    }

    @Override
    public void destroy() {
        // Clearing the listener means that any response or failure still arriving is dropped,
        // since every reporting path checks it for null.
        this.resultListener = null;
        cancelAll();
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
