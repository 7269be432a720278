/*
 * Wraps a venue search backend taken from the map service provider and passes nearby, bound,
 * detail and global keyword searches to it once the option's required fields are checked. Each
 * search has a form that reports through the listener set with setVenueSearchResultListener and a
 * form that takes a listener for that call. Both forms use the same one-callback interface. Every
 * method except destroy first throws IllegalStateException when the provider returned no backend.
 * destroy releases the backend once and ignores later calls.
 */
package com.bramerel.map.mapxusmap.api.services;

import com.bramerel.map.mapxusmap.api.map.BramerelMapContext;
import com.bramerel.map.mapxusmap.api.services.interfaces.IVenueSearch;
import com.bramerel.map.mapxusmap.api.services.model.BoundSearchOption;
import com.bramerel.map.mapxusmap.api.services.model.DetailSearchOption;
import com.bramerel.map.mapxusmap.api.services.model.GlobalSearchOption;
import com.bramerel.map.mapxusmap.api.services.model.NearbySearchOption;
import com.bramerel.map.mapxusmap.api.services.model.venue.VenueResult;

public class VenueSearch {

    /**
     * Message for the IllegalStateException raised when the provider gave no backend.
     */
    private static final String SEARCHER_NULL_INFO = "searcher is null, please call newInstance first.";

    /**
     * Ensures destroy releases the backend at most once.
     */
    private boolean destroyed = false;
    /**
     * Set once in the constructor; it can be null, and each search method checks for that before
     * use.
     */
    private final IVenueSearch venueSearchImpl;

    private VenueSearch(IVenueSearch venueSearchImpl) {
        this.venueSearchImpl = venueSearchImpl;
    }

    /**
     * 创建场馆搜索实例
     *
     * @return 场馆搜索实例
     */
    public static VenueSearch newInstance() {
        // A null backend is not rejected here; it is reported on the first method call.
        IVenueSearch venueSearch = BramerelMapContext.getMapServiceProvider().getVenueSearch();
        return new VenueSearch(venueSearch);
    }

    /**
     * 设置场馆搜索结果监听
     *
     * @param listener 监听器
     */
    public void setVenueSearchResultListener(VenueSearchResultListener listener) {
        // The backend check comes first, then the listener check.
        if (venueSearchImpl == null) {
            throw new IllegalStateException(SEARCHER_NULL_INFO);
        }
        if (listener == null) {
            throw new IllegalArgumentException("listener can not be null");
        }
        venueSearchImpl.setVenueSearchResultListener(listener);
    }

    /**
     * 获取当前位置周围的场馆
     * @param option
     * @return
     */
    public boolean searchNearby(NearbySearchOption option) {
        if (venueSearchImpl == null) {
            throw new IllegalStateException(SEARCHER_NULL_INFO);
        }
        // Both a location and a keyword are required for a nearby venue search.
        if (option.mLocation == null || option.mKeyword == null) {
            throw new IllegalArgumentException("option or location or keyword can not be null");
        }
        // Either a positive radius or a positive distance is enough. mRadius 0 with mDistance 200
        // is passed on; both at 0 or below makes the method return false with no search sent.
        if (option.mRadius > 0 || option.mDistance > 0) {
            return venueSearchImpl.searchNearby(option);
        }
        return false;
    }

    /**
     * 获取当前位置周围的场馆，回调方式
     * @param option
     * @param listener 监听器
     * @return
     */
    public boolean searchNearby(NearbySearchOption option, VenueSearchResultListener listener) {
        if (venueSearchImpl == null) {
            throw new IllegalStateException(SEARCHER_NULL_INFO);
        }
        if (option.mLocation == null || option.mKeyword == null) {
            throw new IllegalArgumentException("option or location or keyword can not be null");
        }
        // Same rule as above; when false is returned here, the listener is never passed to the
        // backend.
        if (option.mRadius > 0 || option.mDistance > 0) {
            return venueSearchImpl.searchNearby(option, listener);
        }
        return false;
    }

    /**
     * 获取当前地图范围内的场馆
     * @param option
     * @return
     */
    public boolean searchInBound(BoundSearchOption option) {
        if (venueSearchImpl == null) {
            throw new IllegalStateException(SEARCHER_NULL_INFO);
        }
        // Both a bound and a keyword are required.
        if (option.mBound == null || option.mKeyword == null) {
            throw new IllegalArgumentException("option or bound or keyword can not be null");
        }
        return venueSearchImpl.searchInBound(option);
    }

    /**
     * 获取当前地图范围内的场馆，回调方式
     * @param option
     * @param listener 监听器
     * @return
     */
    public boolean searchInBound(BoundSearchOption option, VenueSearchResultListener listener) {
        if (venueSearchImpl == null) {
            throw new IllegalStateException(SEARCHER_NULL_INFO);
        }
        if (option.mBound == null || option.mKeyword == null) {
            throw new IllegalArgumentException("option or bound or keyword can not be null");
        }
        return venueSearchImpl.searchInBound(option, listener);
    }

    /**
     * 根据场馆id查询场馆信息
     * @param option
     * @return
     */
    public boolean searchVenueDetail(DetailSearchOption option) {
        if (venueSearchImpl == null) {
            throw new IllegalStateException(SEARCHER_NULL_INFO);
        }
        // One of id or ids must be set; for example, ids set with id null passes.
        if (option.id == null && option.ids == null) {
            throw new IllegalArgumentException("option or id can not be null");
        }
        return venueSearchImpl.searchVenueDetail(option);
    }

    /**
     * 根据场馆id查询场馆信息，回调方式
     * @param option
     * @param listener 监听器
     * @return
     */
    public boolean searchVenueDetail(DetailSearchOption option, VenueSearchResultListener listener) {
        if (venueSearchImpl == null) {
            throw new IllegalStateException(SEARCHER_NULL_INFO);
        }
        if (option.id == null && option.ids == null) {
            throw new IllegalArgumentException("option or id can not be null");
        }
        return venueSearchImpl.searchVenueDetail(option, listener);
    }

    /**
     * Global search requires only a keyword; no location or bound is checked.
     */
    public boolean searchInGlobal(GlobalSearchOption option) {
        if (venueSearchImpl == null) {
            throw new IllegalStateException(SEARCHER_NULL_INFO);
        }
        if (option.mKeyword == null) {
            throw new IllegalArgumentException("option or bound or keyword can not be null");
        }
        return venueSearchImpl.searchInGlobal(option);
    }

    /**
     * Same keyword rule as the form above, with results sent to the given listener.
     */
    public boolean searchInGlobal(GlobalSearchOption option, VenueSearchResultListener listener) {
        if (venueSearchImpl == null) {
            throw new IllegalStateException(SEARCHER_NULL_INFO);
        }
        if (option.mKeyword == null) {
            throw new IllegalArgumentException("option or bound or keyword can not be null");
        }
        return venueSearchImpl.searchInGlobal(option, listener);
    }

    /**
     * One callback for every venue result kind, used both for the registered listener and for
     * per-call listeners.
     */
    public interface VenueSearchResultListener {
        void onGetVenueResult(VenueResult venueResult);
    }

    /**
     * 销毁场馆检索服务，使用完释放资源，重复调用无效
     */
    public void destroy() {
        // The first call sets the flag and destroys the backend; repeated calls do nothing, and
        // there is no backend check here.
        if (!destroyed) {
            destroyed = true;
            venueSearchImpl.destroy();
        }
    }
}
