package com.bramerel.map.mapxusmap.api.services.interfaces;

import com.bramerel.map.mapxusmap.api.services.PoiSearch;
import com.bramerel.map.mapxusmap.api.services.model.DetailSearchOption;
import com.bramerel.map.mapxusmap.api.services.model.PoiBoundSearchOption;
import com.bramerel.map.mapxusmap.api.services.model.PoiCategorySearchOption;
import com.bramerel.map.mapxusmap.api.services.model.PoiInBuildingSearchOption;
import com.bramerel.map.mapxusmap.api.services.model.PoiInSiteSearchOption;
import com.bramerel.map.mapxusmap.api.services.model.PoiNearbySearchOption;
import com.bramerel.map.mapxusmap.api.services.model.PoiOrientationSearchOption;

/**
 * A true return only means the request was sent; results arrive through asynchronous callbacks.
 * The listener type depends on the query. Name, nearby and bound searches use PoiResponseListener.
 * Detail uses PoiDetailResponseListener, category queries use PoiCategoriesResponseListener, and
 * orientation search uses PoiOrientationResponseListener. setPoiSearchResultListener takes yet
 * another type, PoiSearch.PoiSearchResultListener. The building-scoped name and category searches
 * are deprecated, and the site-scoped methods are not. Both category methods take
 * PoiCategorySearchOption, which is not a paging option, so category queries carry no page
 * settings. searchNearby here takes PoiNearbySearchOption, which does not extend
 * NearbySearchOption, so the building and venue nearby options cannot be passed in. destroy()
 * releases the service.
 */
public interface IPoiSearch {

    /**
     * 通过poi名字在场馆内搜 Poi
     *
     * @param poiInSiteSearchOption poi场馆内搜索选项
     * @return true为搜索请求发送成功
     */
    boolean searchPoiInSite(PoiInSiteSearchOption poiInSiteSearchOption);

    /**
     * 通过poi名字在场馆内搜 Poi
     *
     * @param poiInSiteSearchOption poi场馆内搜索选项
     * @param resultListener        异步回调
     * @return true为搜索请求发送成功
     */
    boolean searchPoiInSite(PoiInSiteSearchOption poiInSiteSearchOption, PoiSearch.PoiResponseListener resultListener);


    /**
     * 通过poi名字在楼层内搜 Poi
     *
     * @param poiInBuildingSearchOption poi楼层内搜索选项
     */
    @Deprecated
    boolean searchPoiInBuilding(PoiInBuildingSearchOption poiInBuildingSearchOption);

    /**
     * 通过poi名字在楼层内搜 Poi
     *
     * @param poiInBuildingSearchOption poi楼层内搜索选项
     * @param resultListener            异步回调
     */
    @Deprecated
    boolean searchPoiInBuilding(PoiInBuildingSearchOption poiInBuildingSearchOption, PoiSearch.PoiResponseListener resultListener);

    /**
     * 通过poi id查询poi详情
     *
     * @param detailSearchOption poi详情选项
     * @return true为搜索请求发送成功
     */
    boolean searchPoiDetail(DetailSearchOption detailSearchOption);

    /**
     * 通过poi id查询poi详情
     *
     * @param detailSearchOption    poi详情选项
     * @param detailPoiResponseListener 异步回调
     * @return true为搜索请求发送成功
     */
    boolean searchPoiDetail(DetailSearchOption detailSearchOption, PoiSearch.PoiDetailResponseListener detailPoiResponseListener);


    /**
     * 在场馆内查询poi分类
     *
     * @param categorySearchOption poi分类查询选项
     * @return true为搜索请求发送成功
     */
    boolean searchPoiCategoryInSite(PoiCategorySearchOption categorySearchOption);

    /**
     * 在场馆内查询poi分类
     *
     * @param categorySearchOption       poi分类查询选项
     * @param detailPoiCategoriesResponseListener 异步回调
     * @return true为搜索请求发送成功
     */
    boolean searchPoiCategoryInSite(PoiCategorySearchOption categorySearchOption, PoiSearch.PoiCategoriesResponseListener detailPoiCategoriesResponseListener);


    /**
     * 在建筑内查询poi分类
     *
     * @param categorySearchOption poi分类查询选项
     * @return true为搜索请求发送成功
     */
    @Deprecated
    boolean searchPoiCategoryInBuilding(PoiCategorySearchOption categorySearchOption);

    /**
     * 在建筑内查询poi分类
     *
     * @param categorySearchOption       poi分类查询选项
     * @param detailPoiCategoriesResponseListener 异步回调
     * @return true为搜索请求发送成功
     */
    @Deprecated
    boolean searchPoiCategoryInBuilding(PoiCategorySearchOption categorySearchOption, PoiSearch.PoiCategoriesResponseListener detailPoiCategoriesResponseListener);

    /**
     * 附近POI检索
     *
     * @param imdfPlaceParameterSearchOption nearby检索选项
     * @return true为搜索请求发送成功
     */
    boolean searchNearby(PoiNearbySearchOption imdfPlaceParameterSearchOption);

    /**
     * 附近POI检索
     *
     * @param imdfPlaceParameterSearchOption nearby检索选项
     * @param placeResponseListener         异步回调信息
     * @return true为搜索请求发送成功
     */
    boolean searchNearby(PoiNearbySearchOption imdfPlaceParameterSearchOption, PoiSearch.PoiResponseListener placeResponseListener);


    /**
     * in bound poi检索
     *
     * @param imdfPlaceParameterSearchOption in bound poi检索选项
     * @return true为搜索请求发送成功
     */
    boolean searchInBound(PoiBoundSearchOption imdfPlaceParameterSearchOption);

    /**
     * in bound POI检索
     *
     * @param imdfPlaceParameterSearchOption in bound POI检索选项
     * @param placeResponseListener         异步回调信息
     * @return true为搜索请求发送成功
     */
    boolean searchInBound(PoiBoundSearchOption imdfPlaceParameterSearchOption, PoiSearch.PoiResponseListener placeResponseListener);


    /**
     * in direction poi检索
     *
     * @param imdfPlaceParameterSearchOption in direction poi检索选项
     * @return true为搜索请求发送成功
     */
    boolean searchByOrientation(PoiOrientationSearchOption imdfPlaceParameterSearchOption);

    /**
     * in direction poi检索
     *
     * @param imdfPlaceParameterSearchOption in direction poi检索选项
     * @param placeResponseListener         异步回调信息
     * @return true为搜索请求发送成功
     */
    boolean searchByOrientation(PoiOrientationSearchOption imdfPlaceParameterSearchOption, PoiSearch.PoiOrientationResponseListener placeResponseListener);

    /**
     * 设置poi搜索请求结果监听者
     */
    void setPoiSearchResultListener(PoiSearch.PoiSearchResultListener poiSearchResultListener);

    /**
     * 销毁搜索服务
     */
    void destroy();
}
