/*
 * Wraps a route-planning backend obtained from the map service provider in newInstance and passes
 * route requests to it. The point-based overloads require both endpoints to have a latitude and a
 * longitude, then pass any strategy type or euclidean flag on unchanged. The request-based
 * overloads pass a RoutePlanningRequest as it is. Results come either through the listener set
 * with setRoutePlanningListener or through a listener given with the request. Every method except
 * destroy throws IllegalStateException when the provider returned no backend; destroy calls the
 * backend's destroy at most once.
 */
package com.bramerel.map.mapxusmap.api.services;

import com.bramerel.map.mapxusmap.api.map.BramerelMapContext;
import com.bramerel.map.mapxusmap.api.services.interfaces.IRoutePlanning;
import com.bramerel.map.mapxusmap.api.services.model.planning.RoutePlanningPoint;
import com.bramerel.map.mapxusmap.api.services.model.planning.RoutePlanningRequest;
import com.bramerel.map.mapxusmap.api.services.model.planning.RoutePlanningResult;

public class RoutePlanning {

    /**
     * Message for the IllegalStateException raised when the provider returned no backend.
     */
    private static final String ROUTE_PLANNING_EMPTY_MESSAGE = "routePlanningImpl is null, please call newInstance first.";

    /**
     * Makes repeated destroy calls do nothing after the first.
     */
    private boolean destroyed = false;
    /**
     * Assigned only in the constructor; it may be null if the provider had no route-planning
     * backend.
     */
    private IRoutePlanning routePlanningImpl;

    private RoutePlanning(IRoutePlanning routePlanningImpl) {
        this.routePlanningImpl = routePlanningImpl;
    }

    /**
     * 创建路径规划实例
     *
     * @return 路径规划实例
     */
    public static RoutePlanning newInstance() {
        // A null backend is accepted here and only reported when a method is first called.
        IRoutePlanning routePlanning = BramerelMapContext.getMapServiceProvider().getRoutePlanning();
        return new RoutePlanning(routePlanning);
    }

    /**
     * 路径规划监听器，结果回调
     *
     */
    public interface RoutePlanningResultListener {
        void onGetRoutePlanningResult(RoutePlanningResult result);
    }

    /**
     * Empty implementation, so subclasses override the callback only when they need it.
     */
    public static class RoutePlanningResultListenerAdapter implements RoutePlanningResultListener{

        @Override
        public void onGetRoutePlanningResult(RoutePlanningResult result) {

        }
    }

    /**
     * 设置路径规划监听器
     *
     * @param listener listener,不能为null
     */
    public void setRoutePlanningListener(RoutePlanningResultListener listener) {
        // The backend check comes before the listener check, so a missing backend wins when both
        // are wrong.
        if (routePlanningImpl == null) {
            throw new IllegalStateException(ROUTE_PLANNING_EMPTY_MESSAGE);
        }
        if (listener == null) {
            throw new IllegalArgumentException("listener can not be null");
        }
        routePlanningImpl.setRoutePlanningListener(listener);
    }

    /**
     * 基于mapxus sdk提供的路径规划，起点终点使用坐标
     *
     * @param source 出发点
     * @param target 目的地
     * @return 是否成功
     */
    public boolean route(RoutePlanningPoint source, RoutePlanningPoint target) {
        if (routePlanningImpl == null) {
            throw new IllegalStateException(ROUTE_PLANNING_EMPTY_MESSAGE);
        }
        // Any one of the four coordinates being null throws. For example, a source with a latitude
        // but a null longitude fails even if the target is complete.
        if (source.getLat() == null || source.getLon() == null ||
                target.getLat() == null || target.getLon() == null) {
            throw new IllegalArgumentException("routePlanningPoint or lat or lon can not be null");
        }
        return routePlanningImpl.route(source, target);
    }

    /**
     * 基于mapxus sdk提供的路径规划，起点终点使用坐标
     *
     * @param source   起点
     * @param target   终点
     * @param type     策略
     * @return 是否成功
     */
    public boolean route(RoutePlanningPoint source, RoutePlanningPoint target, String type) {
        if (routePlanningImpl == null) {
            throw new IllegalStateException(ROUTE_PLANNING_EMPTY_MESSAGE);
        }
        if (source.getLat() == null || source.getLon() == null ||
                target.getLat() == null || target.getLon() == null) {
            throw new IllegalArgumentException("routePlanningPoint or lat or lon can not be null");
        }
        // The strategy type is passed on as given; this class does no check on it.
        return routePlanningImpl.route(source, target, type);
    }

    /**
     * 基于mapxus sdk提供的路径规划，结果通过监听器返回
     *
     * @param routeRequest   请求参数
     * @param listener route监听器
     * @return 是否成功
     */
    public boolean route(RoutePlanningRequest routeRequest, RoutePlanningResultListener listener) {
        if (routePlanningImpl == null) {
            throw new IllegalStateException(ROUTE_PLANNING_EMPTY_MESSAGE);
        }
        // Unlike route(routeRequest), this overload passes the request on without a null check.
        return routePlanningImpl.route(routeRequest, listener);
    }

    /**
     * 设置‘路径规划’算路发起和结果回调。
     *
     * @param routeRequest 路径规划查询参数
     */
    public boolean route(RoutePlanningRequest routeRequest) {
        if (routePlanningImpl == null) {
            throw new IllegalStateException(ROUTE_PLANNING_EMPTY_MESSAGE);
        }
        // Only the request itself is checked here; its coordinates are not inspected, despite the
        // message.
        if (routeRequest == null) {
            throw new IllegalArgumentException("routePlanningRequest or lat or lon can not be null");
        }
        return routePlanningImpl.route(routeRequest);
    }

    /**
     * 设置‘路径规划’算路发起和结果回调。
     *
     * @param source 起点
     * @param target 终点
     * @param euclidean 欧式距离算法
     */
    public boolean route(RoutePlanningPoint source, RoutePlanningPoint target, Boolean euclidean){
        if (routePlanningImpl == null) {
            throw new IllegalStateException(ROUTE_PLANNING_EMPTY_MESSAGE);
        }
        if (source.getLat() == null || source.getLon() == null ||
                target.getLat() == null || target.getLon() == null) {
            throw new IllegalArgumentException("routePlanningPoint or lat or lon can not be null");
        }
        // euclidean is a boxed Boolean passed on as it is, so a null value reaches the backend.
        return routePlanningImpl.route(source, target, euclidean);
    }

    /**
     * 设置‘路径规划’算路发起和结果回调。
     *
     * @param source 起点
     * @param target 终点
     * @param type 策略
     * @param euclidean 欧式距离算法
     */
    public boolean route(RoutePlanningPoint source, RoutePlanningPoint target, String type, Boolean euclidean){
        if (routePlanningImpl == null) {
            throw new IllegalStateException(ROUTE_PLANNING_EMPTY_MESSAGE);
        }
        if (source.getLat() == null || source.getLon() == null ||
                target.getLat() == null || target.getLon() == null) {
            throw new IllegalArgumentException("routePlanningPoint or lat or lon can not be null");
        }
        // Both the strategy type and the euclidean flag are passed on unchanged after the
        // coordinate check.
        return routePlanningImpl.route(source, target, type, euclidean);
    }

    /**
     * 销毁RoutePlaning服务，使用完释放资源，重复调用无效
     */
    public void destroy() {
        // There is no backend check here: the first call sets the flag and destroys the backend,
        // and later calls return at once.
        if (!destroyed) {
            destroyed = true;
            routePlanningImpl.destroy();
        }
    }
}
