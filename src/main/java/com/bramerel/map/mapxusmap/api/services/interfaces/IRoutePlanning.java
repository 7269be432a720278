package com.bramerel.map.mapxusmap.api.services.interfaces;

import com.bramerel.map.mapxusmap.api.services.RoutePlanning;
import com.bramerel.map.mapxusmap.api.services.model.planning.RoutePlanningPoint;
import com.bramerel.map.mapxusmap.api.services.model.planning.RoutePlanningRequest;

/**
 * A true return only says the call succeeded; the route itself comes back through a
 * RoutePlanning.RoutePlanningResultListener. The per-call listener overload takes the same type
 * that setRoutePlanningListener registers. isDestroy chooses whether the gravity sensor is turned
 * off once a result arrives. It is a boxed Boolean, so the signature also accepts null.
 * outRoutingMode is a plain String, so a wrong mode name is not caught at compile time.
 */
public interface IRoutePlanning {
    /**
     * 发送单次路线规划请求。
     *
     * @param request StartPoint/endPoint/outdoor routing calculationType/indoor routing configure/result locale
     * @return 真表示调用成功
     */
    boolean route(RoutePlanningRequest request);

    /**
     * 发送单次路线规划请求。
     *
     * @param request                  StartPoint/endPoint/outdoor routing calculationType/indoor routing configure/result locale
     * @param routePlanningResultListener callback after got result
     * @return 真表示调用成功
     */
    boolean route(RoutePlanningRequest request, RoutePlanning.RoutePlanningResultListener routePlanningResultListener);

    /**
     * 发送单次路线规划请求。Pedestrian turn-by-turn & Indoor Routing
     *
     * @param start      StartPoint: latitude/longitude/floorId
     * @param end        EndPoint:   latitude/longitude/floorId
     * @return 真表示调用成功
     */
    boolean route(RoutePlanningPoint start, RoutePlanningPoint end);

    /**
     * 发送单次路线规划请求。Pedestrian turn-by-turn & Indoor Routing
     *
     * @param start      StartPoint: latitude/longitude/floorId
     * @param end        EndPoint:   latitude/longitude/floorId
     * @param isDestroy  是否在获取到路径规划结果后关闭重力传感器
     * @return 真表示调用成功
     */
    boolean route(RoutePlanningPoint start, RoutePlanningPoint end, Boolean isDestroy);

    /**
     * 发送单次路线规划请求。
     *
     * @param start           StartPoint: latitude/longitude/floorId
     * @param end             EndPoint:   latitude/longitude/floorId
     * @param outRoutingMode  RoutingMode
     * @return 真表示调用成功
     */
    boolean route(RoutePlanningPoint start, RoutePlanningPoint end, String outRoutingMode);

    /**
     * 发送单次路线规划请求。
     *
     * @param start           StartPoint: latitude/longitude/floorId
     * @param end             EndPoint:   latitude/longitude/floorId
     * @param outRoutingMode  RoutingMode
     * @param isDestroy       是否在获取到路径规划结果后关闭重力传感器
     * @return 真表示调用成功
     */
    boolean route(RoutePlanningPoint start, RoutePlanningPoint end, String outRoutingMode, Boolean isDestroy);

    /**
     * 设置路线规划结果监听者
     */
    void setRoutePlanningListener(RoutePlanning.RoutePlanningResultListener routePlanningResultListener);

    /**
     * 释放路线规划服务
     */
    void destroy();
}
