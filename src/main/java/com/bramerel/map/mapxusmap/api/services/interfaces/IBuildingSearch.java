package com.bramerel.map.mapxusmap.api.services.interfaces;

import com.bramerel.map.mapxusmap.api.services.BuildingSearch;
import com.bramerel.map.mapxusmap.api.services.model.BoundSearchOption;
import com.bramerel.map.mapxusmap.api.services.model.DetailSearchOption;
import com.bramerel.map.mapxusmap.api.services.model.GlobalSearchOption;
import com.bramerel.map.mapxusmap.api.services.model.NearbySearchOption;

/**
 * A true return only means the request was sent, not that results came back. Each query has two
 * forms, one with a per-call BuildingSearch.BuildingResponseListener and one without.
 * setBuildingSearchResultListener registers a different type,
 * BuildingSearch.BuildingSearchResultListener. Both searchBuildingDetail forms also return
 * boolean. destroy() releases the search service, so call it after the last request whose result
 * is still wanted.
 */
public interface IBuildingSearch {

    /**
     * 通过poi名字搜索建筑物
     *
     * @param boundSearchOption in bound的搜索选项
     * @return true为搜索请求发送成功
     */
    boolean searchInBound(BoundSearchOption boundSearchOption);

    /**
     * 通过poi名字搜索建筑物
     *
     * @param boundSearchOption    in bound的搜索选项
     * @param buildingResultListener 建筑搜索结果的监听
     * @return true为搜索请求发送成功
     */
    boolean searchInBound(BoundSearchOption boundSearchOption, BuildingSearch.BuildingResponseListener buildingResultListener);

    /**
     * 通过poi名字搜索建筑物
     *
     * @param globalSearchOption in global的搜索选项
     * @return true为搜索请求发送成功
     */
    boolean searchInGlobal(GlobalSearchOption globalSearchOption);

    /**
     * 通过poi名字搜索建筑物
     *
     * @param globalSearchOption    in global的搜索选项
     * @param buildingResultListener 建筑搜索结果监听
     * @return true为搜索请求发送成功
     */
    boolean searchInGlobal(GlobalSearchOption globalSearchOption, BuildingSearch.BuildingResponseListener buildingResultListener);

    /**
     * 建筑物查询
     *
     * @param nearbySearchOption nearby检索选项
     * @return true为搜索请求发送成功
     */
    boolean searchNearby(NearbySearchOption nearbySearchOption);

    /**
     * 建筑物查询
     *
     * @param nearbySearchOption     nearby检索选项
     * @param buildingResultListener 建筑搜索结果监听
     * @return true为搜索请求发送成功
     */
    boolean searchNearby(NearbySearchOption nearbySearchOption, BuildingSearch.BuildingResponseListener buildingResultListener);

    /**
     * 发起建筑查询
     *
     * @param detailSearchOption 建筑详情选项
     */
    boolean searchBuildingDetail(DetailSearchOption detailSearchOption);


    /**
     * 发起建筑查询
     *
     * @param detailSearchOption 建筑详情选项
     */
    boolean searchBuildingDetail(DetailSearchOption detailSearchOption, BuildingSearch.BuildingResponseListener buildingResultListener);

    /**
     * 设置建筑搜索请求结果监听者
     */
    void setBuildingSearchResultListener(BuildingSearch.BuildingSearchResultListener buildingSearchResultListener);

    /**
     * 销毁搜索服务
     */
    void destroy();
}
