/*
 * Wraps a POI search backend taken from the map service provider and passes each search to it
 * after checking the arguments. Instances come only from newInstance, which asks the provider for
 * the backend once and keeps it for the life of the object. Most searches come in two forms: one
 * that leaves results to the listener registered with setPoiSearchResultListener, and one that
 * takes a listener for that call. Every instance method first throws IllegalStateException if the
 * provider returned no backend. After the checks pass, each search returns the backend's boolean.
 */
package com.bramerel.map.mapxusmap.api.services;

import com.bramerel.map.mapxusmap.api.map.BramerelMapContext;
import com.bramerel.map.mapxusmap.api.services.interfaces.IPoiSearch;
import com.bramerel.map.mapxusmap.api.services.model.DetailSearchOption;
import com.bramerel.map.mapxusmap.api.services.model.PoiBoundSearchOption;
import com.bramerel.map.mapxusmap.api.services.model.PoiCategorySearchOption;
import com.bramerel.map.mapxusmap.api.services.model.PoiInBuildingSearchOption;
import com.bramerel.map.mapxusmap.api.services.model.PoiInSiteSearchOption;
import com.bramerel.map.mapxusmap.api.services.model.PoiNearbySearchOption;
import com.bramerel.map.mapxusmap.api.services.model.PoiOrientationSearchOption;
import com.bramerel.map.mapxusmap.api.services.model.poi.PoiCategoryResult;
import com.bramerel.map.mapxusmap.api.services.model.poi.PoiDetailResult;
import com.bramerel.map.mapxusmap.api.services.model.poi.PoiOrientationResult;
import com.bramerel.map.mapxusmap.api.services.model.poi.PoiResult;

public class PoiSearch {

    /**
     * Message for the IllegalStateException that every instance method throws when the provider
     * gave no backend; the error appears on the first call, not in newInstance.
     */
    private static final String SEARCHER_NULL_INFO = "searcher is null, please call newInstance first.";

    /**
     * Set by destroy so that the backend's destroy runs at most once; the search methods never
     * read it.
     */
    private boolean destroyed = false;
    /**
     * Backend that does the searching; it can be null if the provider had none, which is why each
     * method checks it before use.
     */
    private final IPoiSearch poiSearchImpl;

    /**
     * Private so that instances can only be made through newInstance.
     */
    private PoiSearch(IPoiSearch poiSearchImpl) {
        this.poiSearchImpl = poiSearchImpl;
    }

    /**
     * 创建poi搜索实例
     *
     * @return poi搜索实例
     */
    public static PoiSearch newInstance() {
        // The backend is resolved when the instance is created; a null result is not rejected
        // here.
        IPoiSearch poiSearch = BramerelMapContext.getMapServiceProvider().getPoiSearch();
        return new PoiSearch(poiSearch);
    }

    /**
     * 设置poi搜索结果监听
     *
     * @param listener 监听器，不能为null
     */
    public void setPoiSearchResultListener(PoiSearchResultListener listener) {
        // The state check comes before the argument check, so a missing backend is reported even
        // when the listener is also null.
        if (poiSearchImpl == null) {
            throw new IllegalStateException(SEARCHER_NULL_INFO);
        }
        if (listener == null) {
            throw new IllegalArgumentException("listener can not be null");
        }
        // The overloads that take no listener, such as searchPoiByOrientation(option), are
        // documented to report through the listener registered here.
        poiSearchImpl.setPoiSearchResultListener(listener);
    }

    /**
     * 获取场馆内的poi
     *
     * @param option
     * @return 是否成功
     */
    public boolean searchInSite(PoiInSiteSearchOption option) {
        if (poiSearchImpl == null) {
            throw new IllegalStateException(SEARCHER_NULL_INFO);
        }
        // The option is passed on unchanged, with none of its fields checked here.
        return poiSearchImpl.searchPoiInSite(option);
    }

    /**
     * 获取场馆内的poi,回调方式
     *
     * @param option  参数
     * @param listener 监听器
     * @return 是否成功
     */
    public boolean searchInSite(PoiInSiteSearchOption option, PoiResponseListener listener) {
        if (poiSearchImpl == null) {
            throw new IllegalStateException(SEARCHER_NULL_INFO);
        }
        return poiSearchImpl.searchPoiInSite(option, listener);
    }

    /**
     * 获取建筑内的poi
     *
     * @param option
     * @return 是否成功
     */
    @Deprecated
    public boolean searchInBuilding(PoiInBuildingSearchOption option) {
        if (poiSearchImpl == null) {
            throw new IllegalStateException(SEARCHER_NULL_INFO);
        }
        // A null option and a null building id both raise the same IllegalArgumentException.
        if (option == null || option.mBuildingId == null) {
            throw new IllegalArgumentException("option or buildingId can not be null");
        }
        return poiSearchImpl.searchPoiInBuilding(option);
    }

    /**
     * 获取建筑内的poi,回调方式
     *
     * @param option  参数
     * @param listener 监听器
     * @return 是否成功
     */
    @Deprecated
    public boolean searchInBuilding(PoiInBuildingSearchOption option, PoiResponseListener listener) {
        if (poiSearchImpl == null) {
            throw new IllegalStateException(SEARCHER_NULL_INFO);
        }
        if (option.mBuildingId == null) {
            throw new IllegalArgumentException("option or buildingId can not be null");
        }
        return poiSearchImpl.searchPoiInBuilding(option, listener);
    }

    /**
     * 获取屏幕边界内的poi
     *
     * @param option
     * @return 是否成功
     */
    public boolean searchInBound(PoiBoundSearchOption option) {
        if (poiSearchImpl == null) {
            throw new IllegalStateException(SEARCHER_NULL_INFO);
        }
        // A bound is required; a null option and a null bound share one message.
        if (option == null || option.mBound == null) {
            throw new IllegalArgumentException("option or bound can not be null");
        }
        return poiSearchImpl.searchInBound(option);
    }

    /**
     * 获取屏幕边界内的poi,回调方式
     *
     * @param option  参数
     * @param listener 监听器
     * @return 是否成功
     */
    public boolean searchInBound(PoiBoundSearchOption option, PoiResponseListener listener) {
        if (poiSearchImpl == null) {
            throw new IllegalStateException(SEARCHER_NULL_INFO);
        }
        if (option.mBound == null) {
            throw new IllegalArgumentException("option or bound can not be null");
        }
        return poiSearchImpl.searchInBound(option, listener);
    }

    /**
     * 获取选中位置周围内的poi
     *
     * @param option
     * @return 是否成功
     */
    public boolean searchNearby(PoiNearbySearchOption option) {
        if (poiSearchImpl == null) {
            throw new IllegalStateException(SEARCHER_NULL_INFO);
        }
        if (option == null || option.mLocation == null) {
            throw new IllegalArgumentException("option or location can not be null");
        }
        // The radius must be strictly positive. With mMeterRadius of 0 or -5 the method returns
        // false and sends no search; with 50 the option is passed on and the backend's result is
        // returned.
        if (option.mMeterRadius > 0) {
            return poiSearchImpl.searchNearby(option);
        }
        return false;
    }

    /**
     * 获取选中位置周围内的poi,回调方式
     *
     * @param option
     * @param listener 监听器
     * @return 是否成功
     */
    public boolean searchNearby(PoiNearbySearchOption option, PoiResponseListener listener) {
        if (poiSearchImpl == null) {
            throw new IllegalStateException(SEARCHER_NULL_INFO);
        }
        if (option.mLocation == null) {
            throw new IllegalArgumentException("option or location can not be null");
        }
        // Same radius rule as the form above; when false is returned here, the listener is never
        // handed to the backend.
        if (option.mMeterRadius > 0) {
            return poiSearchImpl.searchNearby(option, listener);
        }
        return false;
    }

    /**
     * 获取展馆内的poi分类
     *
     * @param option
     * @return 是否成功
     */
    public boolean searchPoiCategoryInSite(PoiCategorySearchOption option) {
        if (poiSearchImpl == null) {
            throw new IllegalStateException(SEARCHER_NULL_INFO);
        }
        // The category option is passed on without any field check.
        return poiSearchImpl.searchPoiCategoryInSite(option);
    }

    /**
     * 获取展馆内的poi分类,回调方式
     *
     * @param option
     * @param listener 监听器
     * @return 是否成功
     */
    public boolean searchPoiCategoryInSite(PoiCategorySearchOption option, PoiCategoriesResponseListener listener) {
        if (poiSearchImpl == null) {
            throw new IllegalStateException(SEARCHER_NULL_INFO);
        }
        return poiSearchImpl.searchPoiCategoryInSite(option, listener);
    }

    /**
     * 获取建筑内楼层poi分类
     *
     * @param option
     * @return 是否成功
     */
    @Deprecated
    public boolean searchPoiCategoryInBuilding(PoiCategorySearchOption option) {
        if (poiSearchImpl == null) {
            throw new IllegalStateException(SEARCHER_NULL_INFO);
        }
        // Unlike the site category search, this form requires a building id.
        if (option.mBuildingId == null) {
            throw new IllegalArgumentException("option or building id can not be null");
        }
        return poiSearchImpl.searchPoiCategoryInBuilding(option);
    }

    /**
     * 获取建筑内楼层poi分类,回调方式
     *
     * @param option
     * @param listener 监听器
     * @return 是否成功
     */
    @Deprecated
    public boolean searchPoiCategoryInBuilding(PoiCategorySearchOption option, PoiCategoriesResponseListener listener) {
        if (poiSearchImpl == null) {
            throw new IllegalStateException(SEARCHER_NULL_INFO);
        }
        if (option.mBuildingId == null) {
            throw new IllegalArgumentException("option or building id can not be null");
        }
        return poiSearchImpl.searchPoiCategoryInBuilding(option, listener);
    }

    /**
     * 获取某个mapxus poi详情
     *
     * @param option
     * @return 是否成功
     */
    public boolean searchPoiDetail(DetailSearchOption option) {
        if (poiSearchImpl == null) {
            throw new IllegalStateException(SEARCHER_NULL_INFO);
        }
        // && binds tighter than ||, so this throws when the option is null or when both id and ids
        // are null. One of them is enough: id set with ids null passes.
        if (option == null || option.id == null && option.ids == null) {
            throw new IllegalArgumentException("option or uid can not be null");
        }
        return poiSearchImpl.searchPoiDetail(option);
    }

    /**
     * 获取某个mapxus poi详情，回调方式
     *
     * @param option
     * @param listener 监听器
     * @return 是否成功
     */
    public boolean searchPoiDetail(DetailSearchOption option, PoiDetailResponseListener listener) {
        if (poiSearchImpl == null) {
            throw new IllegalStateException(SEARCHER_NULL_INFO);
        }
        // One of id or ids must be set, as in the listener-free form.
        if (option.id == null && option.ids == null) {
            throw new IllegalArgumentException("option or uid can not be null");
        }
        return poiSearchImpl.searchPoiDetail(option, listener);
    }

    /**
     * 根据方向查询poi，回调方式
     *
     * @param option
     * @param listener 监听器
     * @return 是否成功
     */
    public boolean searchPoiByOrientation(PoiOrientationSearchOption option, PoiOrientationResponseListener listener) {
        if (poiSearchImpl == null) {
            throw new IllegalStateException(SEARCHER_NULL_INFO);
        }
        // Orientation, latitude and longitude must all be non-null; the coordinates are read
        // through the getters of mIndoorLatLng.
        if (option.mOrientation == null || option.mIndoorLatLng.getLat() == null|| option.mIndoorLatLng.getLon() == null) {
            throw new IllegalArgumentException("option or orientation or current location can not be null");
        }
        return poiSearchImpl.searchByOrientation(option, listener);
    }

    /**
     * 根据方向查询poi，结果通过搜索结果监听返回
     *
     * @param option
     * @return 是否成功
     */
    public boolean searchPoiByOrientation(PoiOrientationSearchOption option) {
        if (poiSearchImpl == null) {
            throw new IllegalStateException(SEARCHER_NULL_INFO);
        }
        // Same rule as the callback form above, with an extra check that the option is not null.
        if (option == null || option.mOrientation == null || option.mIndoorLatLng.getLat() == null|| option.mIndoorLatLng.getLon() == null) {
            throw new IllegalArgumentException("option or orientation or current location can not be null");
        }
        return poiSearchImpl.searchByOrientation(option);
    }

    /**
     * 销毁POI检索服务，使用完释放资源，重复调用无效
     */
    public void destroy() {
        // Checking state first means destroy on an instance without a backend throws rather than
        // doing nothing.
        if (poiSearchImpl == null) {
            throw new IllegalStateException(SEARCHER_NULL_INFO);
        }
        // The first call sets the flag and destroys the backend; any later call skips both.
        if (!destroyed) {
            destroyed = true;
            poiSearchImpl.destroy();
        }
    }

    /**
     * poi搜索结果监听器
     */
    public interface PoiSearchResultListener {
        void onGetPoiResult(PoiResult poiResult);

        void onGetPoiDetailResult(PoiDetailResult poiDetailResult);

        void onPoiCategoriesResult(PoiCategoryResult poiCategoryResult);

        void onGetPoiByOrientationResult(PoiOrientationResult poiOrientationResult);
    }

    /**
     * Every callback has an empty body, so callers can subclass it and override only the results
     * they need.
     */
    public static class PoiSearchResultListenerAdapter implements PoiSearchResultListener {

        @Override
        public void onGetPoiResult(PoiResult poiResult) {
        }

        @Override
        public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
        }

        @Override
        public void onPoiCategoriesResult(PoiCategoryResult poiCategoryResult) {
        }

        @Override
        public void onGetPoiByOrientationResult(PoiOrientationResult poiOrientationResult) {
        }
    }

    /**
     * Listener for a single call, used by the searchInSite, searchInBuilding, searchInBound and
     * searchNearby overloads that take a listener.
     */
    public interface PoiResponseListener {
        void onGetPoiResult(PoiResult poiResult);
    }

    /**
     * Listener for a single call, used by both category searches.
     */
    public interface PoiCategoriesResponseListener {
        void onPoiCategoriesResult(PoiCategoryResult poiCategoryResult);
    }

    /**
     * Listener for a single call, used by searchPoiDetail.
     */
    public interface PoiDetailResponseListener {
        void onGetPoiDetailResult(PoiDetailResult poiDetailResult);
    }

    /**
     * Listener for a single call, used by searchPoiByOrientation.
     */
    public interface PoiOrientationResponseListener {
        void onGetPoiByOrientationResult(PoiOrientationResult poiOrientationResult);
    }

}
