package com.bramerel.map.mapxusmap.api.services.interfaces;

import com.bramerel.map.mapxusmap.api.services.VenueSearch;
import com.bramerel.map.mapxusmap.api.services.model.BoundSearchOption;
import com.bramerel.map.mapxusmap.api.services.model.DetailSearchOption;
import com.bramerel.map.mapxusmap.api.services.model.GlobalSearchOption;
import com.bramerel.map.mapxusmap.api.services.model.NearbySearchOption;

/**
 * A true return only means the request was sent. Unlike the building and POI services, the
 * per-call listener and the one registered by setVenueSearchResultListener are the same type,
 * VenueSearch.VenueSearchResultListener. In-bound, global and nearby searches take the same option
 * classes as IBuildingSearch, so one option object can be passed to either service. destroy()
 * releases the service.
 */
public interface IVenueSearch {
    /**
     * 查询场馆详情
     *
     * @param detailSearchOption 场馆信息查询选项
     * @return true为搜索请求发送成功
     */
    boolean searchVenueDetail(DetailSearchOption detailSearchOption);

    /**
     * 查询场馆详情
     *
     * @param resultListener     场馆搜索结果监听
     * @param detailSearchOption 场馆信息查询选项
     * @return true为搜索请求发送成功
     */
    boolean searchVenueDetail(DetailSearchOption detailSearchOption, VenueSearch.VenueSearchResultListener resultListener);

    /**
     * 通过poi名字搜索场馆
     *
     * @param inBoundSearchOption in bound的搜索选项
     * @return true为搜索请求发送成功
     */
    boolean searchInBound(BoundSearchOption inBoundSearchOption);

    /**
     * 通过poi名字搜索场馆
     *
     * @param inBoundSearchOption in bound的搜索选项
     * @return true为搜索请求发送成功
     */
    boolean searchInBound(BoundSearchOption inBoundSearchOption, VenueSearch.VenueSearchResultListener resultListener);

    /**
     * 通过poi名字搜索场馆
     *
     * @param inGlobalSearchOption in global的搜索选项
     * @return true为搜索请求发送成功
     */
    boolean searchInGlobal(GlobalSearchOption inGlobalSearchOption);

    /**
     * 通过poi名字搜索场馆
     *
     * @param inGlobalSearchOption in global的搜索选项
     * @return true为搜索请求发送成功
     */
    boolean searchInGlobal(GlobalSearchOption inGlobalSearchOption, VenueSearch.VenueSearchResultListener resultListener);

    /**
     * 场馆查询
     *
     * @param nearbySearchOption nearby检索选项
     * @return true为搜索请求发送成功
     */
    boolean searchNearby(NearbySearchOption nearbySearchOption);

    /**
     * 场馆查询
     *
     * @param nearbySearchOption nearby检索选项
     * @return true为搜索请求发送成功
     */
    boolean searchNearby(NearbySearchOption nearbySearchOption, VenueSearch.VenueSearchResultListener resultListener);

    /**
     * 设置场馆请求结果监听者
     */
    void setVenueSearchResultListener(VenueSearch.VenueSearchResultListener venueSearchResultListener);

    /**
     * 销毁搜索服务
     */
    void destroy();
}
