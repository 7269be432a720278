/*
 * Declares the operations a map view offers to callers: adding, hiding, showing and removing point
 * annotations; reading the camera position, UI settings and selection state; choosing a location
 * provider and follow-user mode; selecting buildings, venues and floors by id; registering
 * listeners for map, floor, building and annotation events; and forwarding the host's resume,
 * pause and destroy lifecycle calls. Annotation handles come back from the add methods and are the
 * same type the hide, show and remove methods accept. Several older name-based methods remain as
 * deprecated overloads beside their id-based replacements.
 */
package com.bramerel.map.mapxusmap.api.map.interfaces;

import com.bramerel.map.mapxusmap.api.map.BramerelMap;
import com.bramerel.map.mapxusmap.api.map.model.CameraPosition;
import com.bramerel.map.mapxusmap.api.map.model.IndoorBuilding;
import com.bramerel.map.mapxusmap.api.map.model.BramerelPointAnnotationOptions;
import com.bramerel.map.mapxusmap.api.map.model.Venue;
import com.bramerel.map.mapxusmap.api.map.model.overlay.BramerelPointAnnotation;
import com.bramerel.map.mapxusmap.api.services.model.building.FloorInfo;
import com.bramerel.map.mapxusmap.positioning.IndoorLocationProvider;

import androidx.core.graphics.Insets;

import java.util.List;
import java.util.Map;

/**
 * Every listener type referred to here is nested in BramerelMap, so implementations and callers
 * depend on that class as well as on this interface.
 */
public interface IBramerelMap {

    /**
     * 在地图上添加标注
     * @param bramerelPointAnnotationOption
     */
    BramerelPointAnnotation addBramerelPointAnnotation(BramerelPointAnnotationOptions bramerelPointAnnotationOption);

    /**
     * Batch form of addBramerelPointAnnotation.
     */
    List<BramerelPointAnnotation> addBramerelPointAnnotations(List<BramerelPointAnnotationOptions> bramerelPointAnnotationOption);

    /**
     * 获取用户加到地图上的标注
     */
    List<BramerelPointAnnotation> getBramerelPointAnnotations();

    /**
     * 删除锚点
     * @param bramerelPointAnnotation
     */
    void removeBramerelPointAnnotation(BramerelPointAnnotation bramerelPointAnnotation);

    /**
     * 如果只是临时隐藏，then showBramerelPointAnnotations 就可以该标注
     * @param bramerelPointAnnotations
     */
    void hideBramerelPointAnnotation(BramerelPointAnnotation bramerelPointAnnotations);
    /**
     * List forms of hide and show. Hidden annotations stay added and can be shown again, unlike
     * ones passed to removeBramerelPointAnnotation.
     */
    void hideBramerelPointAnnotations(List<BramerelPointAnnotation> bramerelPointAnnotations);
    /**
     * Takes an annotation handle of the kind returned by addBramerelPointAnnotation or
     * getBramerelPointAnnotations, and is the single-item counterpart of
     * hideBramerelPointAnnotation.
     */
    void showBramerelPointAnnotation(BramerelPointAnnotation bramerelPointAnnotation);
    void showBramerelPointAnnotations(List<BramerelPointAnnotation> bramerelPointAnnotations);
    /**
     *
     * 移除地图上的MapxusPointAnnotations
     */
    void removeBramerelPointAnnotations();

    /**
     * 获取地图状态，比如中心点，层级等
     */
    CameraPosition getCameraPosition();

    IUiSettings getUiSettings();

    /**
     * The provider and the enabled flag are set through separate calls, so either one can be
     * changed without passing the other.
     */
    void setLocationProvider(IndoorLocationProvider locationProvider);

    void setLocationEnabled(boolean locationEnabled);

    /**
     * Returns a FloorInfo object, whereas the deprecated getCurrentFloor returns only a String.
     */
    FloorInfo getSelectedFloor();

    /**
     * 是否隐藏室外地图
     */
    boolean isHiddenOutdoor();
    /**
     * 设置是否隐藏室外地图
     */
    void setHiddenOutdoor(boolean hiddenOutdoor);

    /**
     * 如果选中就遮罩，如果不选中就不遮罩
     * @param hadMask
     */
    void isMaskNonSelectedSite(boolean hadMask);

    /**
     * The deprecated selectBuilding overloads take the same buildingId, mode and callback
     * arguments as selectBuildingById, and two of them also take a floor given as a plain String
     * rather than an id.
     */
    @Deprecated
    void selectBuilding(String buildingId);

    @Deprecated
    void selectBuilding(String buildingId, int mode, Insets callback);

    @Deprecated
    void selectBuilding(String buildingId, String floor);

    @Deprecated
    void selectBuilding(String buildingId, String floor, int mode, Insets callback);

    /**
     * 使用指定的建筑id选择建筑
     *
     * @param buildingId 需要选择的建筑id
     */
    void selectBuildingById(String buildingId);

    /**
     * 使用指定的建筑id选择建筑
     *
     * @param buildingId 需要选择的建筑id
     * @param mode       切换楼层策略
     * @param callback   选择楼层的异步任务完成后的回调函数
     */
    void selectBuildingById(String buildingId, int mode, Insets callback);

    /**
     * 使用venueId选择venue
     *
     * @param venueId 需要选择的venueId
     */
    void selectVenueById(String venueId);

    /**
     * 使用venueId选择venue
     *
     * @param venueId  需要选择的venueId
     * @param mode     切换楼层策略
     * @param callback 选择楼层的异步任务完成后的回调函数
     */
    void selectVenueById(String venueId, int mode, Insets callback);

    /**
     * 使用指定的楼层id选择楼层
     *
     * @param floorId 需要选择的楼层id
     */
    void selectFloorById(String floorId);

    /**
     * 使用指定的楼层id选择楼层
     *
     * @param floorId  需要选择的楼层id
     * @param mode     切换楼层策略
     * @param callback 选择楼层的异步任务完成后的回调函数
     */
    void selectFloorById(String floorId, int mode, Insets callback);

    /**
     * 设置切换楼层策略
     */
    void setFloorSwitchMode(int mode);

    /**
     * Each add method below has a matching remove method that takes the same callback type, so a
     * caller needs to keep the callback reference it registered in order to remove it later.
     */
    void addOnBuildingChangeListener(BramerelMap.OnBuildingChangeListener callback);

    void removeOnBuildingChangeListener(BramerelMap.OnBuildingChangeListener callback);

    void addOnCentralBuildingCollectionChangeListener(BramerelMap.OnCentralBuildingCollectionChangeListener callback);

    void removeOnCentralBuildingCollectionChangeListener(BramerelMap.OnCentralBuildingCollectionChangeListener callback);

    /**
     * Deprecated floor-change registration; addOnFloorChangedListener takes the newer
     * OnFloorChangedListener type.
     */
    @Deprecated
    void addOnFloorChangeListener(BramerelMap.OnFloorChangeListener callback);

    @Deprecated
    void removeOnFloorChangeListener(BramerelMap.OnFloorChangeListener callback);

    void addOnFloorChangedListener(BramerelMap.OnFloorChangedListener callback);

    void removeOnFloorChangedListener(BramerelMap.OnFloorChangedListener callback);

    void addOnFollowUserModeChangedListener(BramerelMap.OnFollowUserModeChangedListener callback);

    void removeOnFollowUserModeChangedListener(BramerelMap.OnFollowUserModeChangedListener callback);

    void addOnIndoorPoiClickListener(BramerelMap.OnIndoorPoiClickListener callback);

    void removeOnIndoorPoiClickListener(BramerelMap.OnIndoorPoiClickListener callback);

    /**
     * Deprecated; addOnMapClickedListener is the current registration for map clicks and uses its
     * own OnMapClickedListener type.
     */
    @Deprecated
    void addOnMapClickListener(BramerelMap.OnMapClickListener callback);

    @Deprecated
    void removeOnMapClickListener(BramerelMap.OnMapClickListener callback);

    void addOnMapClickedListener(BramerelMap.OnMapClickedListener callback);

    void removeOnMapClickedListener(BramerelMap.OnMapClickedListener callback);

    /**
     * Deprecated; the long-click counterpart is addOnMapLongClickedListener with
     * OnMapLongClickedListener.
     */
    @Deprecated
    void addOnMapLongClickListener(BramerelMap.OnMapLongClickListener callback);

    @Deprecated
    void removeOnMapLongClickListener(BramerelMap.OnMapLongClickListener callback);

    void addOnMapLongClickedListener(BramerelMap.OnMapLongClickedListener callback);

    void removeOnMapLongClickedListener(BramerelMap.OnMapLongClickedListener callback);

    /**
     * Registers a callback for clicks on annotations that were added through
     * addBramerelPointAnnotation or addBramerelPointAnnotations.
     */
    void addOnBramerelPointAnnotationClickListener(BramerelMap.OnBramerelPointAnnotationClickListener callback);

    void removeOnBramerelPointAnnotationClickListener(BramerelMap.OnBramerelPointAnnotationClickListener callback);

    /**
     * 设置当前自动定位的模式
     *
     * @param mode 自动定位模式
     */
    void setFollowUserMode(int mode);

    /**
     * Read side of setFollowUserMode; both methods carry the mode as a plain int.
     */
    int getFollowUserMode();

    /**
     * Deprecated floor selection by a floor String; selectFloorById is the id-based form and has
     * its own variant with an int and a callback.
     */
    @Deprecated
    void selectFloor(String floor, int position, final Insets asyncCallback);

    @Deprecated
    void selectFloor(String floor);

    /**
     * 获取地图视图缓存的所有建筑数据
     *
     * @return Map<String, IndoorBuilding> {key: buildingId, value: IndoorBuilding}
     */
    java.util.Map<String, IndoorBuilding> getBuildings();

    /**
     * 获取地图视图缓存的所有venues数据
     *
     * @return Map<String, Venue> {key: venueId, value: venue}
     */
    java.util.Map<String, Venue> getVenues();

    /**
     * 获取当前所选建筑的buildingId
     *
     * @return buildingId
     */
    String getSelectedBuildingId();

    /**
     * 获取当前所选venue的venueId
     *
     * @return venueId
     */
    String getSelectedVenueId();

    /*
     * 当生命周期OnResume时调用
     **/
    void onResume();

    /*
     * 当生命周期OnPause时调用
     **/
    void onPause();

    /*
     * 当生命周期OnDestroy时调用
     **/
    void onDestroy();

    /**
     * Deprecated getters. Current code uses getSelectedBuildingId, getSelectedFloor and
     * getBramerelPointAnnotations.
     */
    @Deprecated
    IndoorBuilding getCurrentIndoorBuilding();

    /**
     * Returns the floor as a String, where getSelectedFloor returns it as a FloorInfo.
     */
    @Deprecated
    String getCurrentFloor();

    /**
     * Returns annotations in a String-keyed Map, while getBramerelPointAnnotations returns them as
     * a List.
     */
    @Deprecated
    Map<String, BramerelPointAnnotation> getAllBramerelPointAnnotations();

}
