/*
 * Wraps a building-search implementation taken from the map service provider and checks each
 * request before passing it on. Callers create an instance with newInstance. They then either pass
 * a BuildingResponseListener with each search, or register a BuildingSearchResultListener once and
 * use the overloads without a callback; destroy releases the delegate. Every search throws
 * IllegalStateException when there is no delegate and IllegalArgumentException when required
 * option fields are null. Otherwise a search returns the delegate's boolean, except that a nearby
 * search without a positive radius or distance returns false at once.
 */
package com.bramerel.map.mapxusmap.api.services;

import com.bramerel.map.mapxusmap.api.map.BramerelMapContext;
import com.bramerel.map.mapxusmap.api.services.interfaces.IBuildingSearch;
import com.bramerel.map.mapxusmap.api.services.model.BoundSearchOption;
import com.bramerel.map.mapxusmap.api.services.model.DetailSearchOption;
import com.bramerel.map.mapxusmap.api.services.model.GlobalSearchOption;
import com.bramerel.map.mapxusmap.api.services.model.NearbySearchOption;
import com.bramerel.map.mapxusmap.api.services.model.building.BuildingDetailResult;
import com.bramerel.map.mapxusmap.api.services.model.building.BuildingResult;

/**
 * building search
 */
public class BuildingSearch {

    /**
     * Message for the IllegalStateException thrown when the provider returned a null delegate.
     */
    private static final String SEARCHER_NULL_INFO = "searcher is null, please call newInstance first.";

    /**
     * Makes destroy idempotent, so only the first call reaches the delegate.
     */
    private boolean destroyed = false;
    private final IBuildingSearch buildingSearchImpl;

    private BuildingSearch(IBuildingSearch buildingSearchImpl) {
        this.buildingSearchImpl = buildingSearchImpl;
    }

    /**
     * used to create a searcher
     *
     * @return a searcher
     */
    public static BuildingSearch newInstance() {
        // The delegate comes from the map service provider held by BramerelMapContext, so that
        // context must be set up before this call. A null delegate is accepted here and is only
        // rejected when a method is used.
        IBuildingSearch buildingSearch = BramerelMapContext.getMapServiceProvider().getBuildingSearch();
        return new BuildingSearch(buildingSearch);
    }

    public void destroy() {
        if (!destroyed) {
            destroyed = true;
            // Release is delegated; the delegate reference itself is final and stays in place.
            buildingSearchImpl.destroy();
        }
    }

    /**
     * search building detail
     *
     * @param searchOption building search option
     * @return result
     */
    public boolean searchBuildingDetail(DetailSearchOption searchOption, BuildingResponseListener listener) {
        // buildingSearchImpl is final and set once, so this check fails only when newInstance got
        // null from the provider.
        if (buildingSearchImpl == null) {
            throw new IllegalStateException(SEARCHER_NULL_INFO);
        }
        // An option with either a single id or a list of ids passes; only the case where both are
        // null is rejected.
        if (searchOption.id == null && searchOption.ids == null) {
            throw new IllegalArgumentException("option or uid can not be null");
        }
        return buildingSearchImpl.searchBuildingDetail(searchOption, listener);
    }

    /**
     * search in bound building
     *
     * @param searchOption bound search option
     * @return result
     */
    public boolean searchInBound(BoundSearchOption searchOption, BuildingResponseListener listener) {
        if (buildingSearchImpl == null) {
            throw new IllegalStateException(SEARCHER_NULL_INFO);
        }
        if (searchOption.mBound == null || searchOption.mKeyword == null) {
            throw new IllegalArgumentException("option or bound or keyword can not be null");
        }
        return buildingSearchImpl.searchInBound(searchOption, listener);
    }

    /**
     * search in global
     *
     * @param searchOption global search option
     * @param listener     listener
     * @return result
     */
    public boolean searchInGlobal(GlobalSearchOption searchOption, BuildingResponseListener listener) {
        if (buildingSearchImpl == null) {
            throw new IllegalStateException(SEARCHER_NULL_INFO);
        }
        // A global search needs only a keyword.
        if (searchOption.mKeyword == null) {
            throw new IllegalArgumentException("option or bound or keyword can not be null");
        }
        return buildingSearchImpl.searchInGlobal(searchOption, listener);
    }

    /**
     * nearby search
     *
     * @param searchOption searchOption
     * @return result
     */
    public boolean searchNearby(NearbySearchOption searchOption, BuildingResponseListener listener) {
        if (buildingSearchImpl == null) {
            throw new IllegalStateException(SEARCHER_NULL_INFO);
        }
        if (searchOption.mLocation == null || searchOption.mKeyword == null) {
            throw new IllegalArgumentException("option or location or keyword can not be null");
        }
        // Example: radius 0 with distance 500 goes ahead, while radius 0 with distance 0 returns
        // false without calling the delegate or the listener.
        if (!(searchOption.mRadius > 0 || searchOption.mDistance > 0)) {
            return false;
        }
        return buildingSearchImpl.searchNearby(searchOption, listener);
    }

    /**
     * set building search result listener
     *
     * @param listener building search result listener
     */
    public void setBuildingSearchResultListener(BuildingSearchResultListener listener) {
        if (buildingSearchImpl == null) {
            throw new IllegalStateException(SEARCHER_NULL_INFO);
        }
        // Because null is rejected, a registered listener can be replaced through this method but
        // not cleared.
        if (listener == null) {
            throw new IllegalArgumentException("listener can not be null");
        }
        // Registration is forwarded to the delegate; this class keeps no reference to the
        // listener.
        buildingSearchImpl.setBuildingSearchResultListener(listener);
    }

    /**
     * search building detail
     *
     * @param option building search option
     * @return result
     */
    public boolean searchBuildingDetail(DetailSearchOption option) {
        if (buildingSearchImpl == null) {
            throw new IllegalStateException(SEARCHER_NULL_INFO);
        }
        // Here the option itself may not be null either, and id or ids must be set.
        if (option == null || (option.id == null && option.ids == null)) {
            throw new IllegalArgumentException("option or uid can not be null");
        }
        return buildingSearchImpl.searchBuildingDetail(option);
    }

    /**
     * search in bound building
     *
     * @param searchOption bound search option
     * @return result
     */
    public boolean searchInBound(BoundSearchOption searchOption) {
        if (buildingSearchImpl == null) {
            throw new IllegalStateException(SEARCHER_NULL_INFO);
        }
        if (searchOption == null || searchOption.mBound == null || searchOption.mKeyword == null) {
            throw new IllegalArgumentException("option or bound or keyword can not be null");
        }
        return buildingSearchImpl.searchInBound(searchOption);
    }

    /**
     * search in global
     *
     * @param searchOption global search option
     * @return result
     */
    public boolean searchInGlobal(GlobalSearchOption searchOption) {
        if (buildingSearchImpl == null) {
            throw new IllegalStateException(SEARCHER_NULL_INFO);
        }
        if (searchOption == null || searchOption.mKeyword == null) {
            throw new IllegalArgumentException("option or bound or keyword can not be null");
        }
        return buildingSearchImpl.searchInGlobal(searchOption);
    }

    /**
     * nearby search
     *
     * @param searchOption searchOption
     * @return result
     */
    public boolean searchNearby(NearbySearchOption searchOption) {
        if (buildingSearchImpl == null) {
            throw new IllegalStateException(SEARCHER_NULL_INFO);
        }
        if (searchOption == null || searchOption.mLocation == null || searchOption.mKeyword == null) {
            throw new IllegalArgumentException("option or location or keyword can not be null");
        }
        // Same early exit as the listener overload: with no positive radius or distance the
        // request is dropped and false is returned.
        if (!(searchOption.mRadius > 0 || searchOption.mDistance > 0)) {
            return false;
        }
        return buildingSearchImpl.searchNearby(searchOption);
    }

    /**
     * building search listener
     */
    public interface BuildingSearchResultListener {

        void onGetBuildingResult(BuildingResult result);

        void onGetBuildingDetailResult(BuildingDetailResult result);
    }

    /**
     * building search listener adapter
     */
    public static class BuildingSearchResultListenerAdapter implements BuildingSearchResultListener {

        /**
         * The empty bodies let a subclass override only the callback it needs.
         */
        @Override
        public void onGetBuildingResult(BuildingResult result) {
        }

        @Override
        public void onGetBuildingDetailResult(BuildingDetailResult result) {
        }
    }
    /**
     * building search listener
     */
    public interface BuildingResponseListener {
        /**
         * The per-call callback taken by every search overload that has a listener parameter,
         * including searchBuildingDetail; its one method receives a BuildingResult.
         */
        void onGetBuildingResult(BuildingResult result);

    }

}
