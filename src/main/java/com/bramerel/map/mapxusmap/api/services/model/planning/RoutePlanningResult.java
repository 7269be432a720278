/*
 * Carries a route-planning response: the route payload and the start and end points, on top of the
 * error and status inherited from SearchResult, and makes it Parcelable. writeToParcel lets the
 * superclass write its part first and then adds the three fields. The Parcel constructor reads
 * them back in that same sequence, and CREATOR sends Android's unparceling through that
 * constructor.
 */
package com.bramerel.map.mapxusmap.api.services.model.planning;

import android.os.Parcel;
import android.os.Parcelable;

import com.bramerel.map.mapxusmap.api.services.model.SearchResult;

public class RoutePlanningResult extends SearchResult {

    private RoutePlanningPoint fromPoint;
    private RoutePlanningPoint toPoint;

    private RouteResponseDto routeResponseDto;

    public RoutePlanningResult() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "RoutePlanningResult{" +
                "routeResponseDto=" + routeResponseDto +
                ", fromPoint=" + fromPoint +
                ", toPoint=" + toPoint +
                ", error=" + error +
                ", status=" + status +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor calls super(in) before its own reads, so the superclass data must
        // come first here; moving this line would shift every later field.
        super.writeToParcel(dest, flags);
        // writeParcelable stores the class name with each object, so a null field reads back as
        // null; the route, from, to order must match the Parcel constructor.
        dest.writeParcelable(this.routeResponseDto, flags);
        dest.writeParcelable(this.fromPoint, flags);
        dest.writeParcelable(this.toPoint, flags);
    }

    public RoutePlanningResult(Parcel in) {
        super(in);
        // Each read passes the class loader of the expected type so the stored class name can be
        // resolved when the object is rebuilt.
        this.routeResponseDto = in.readParcelable(RouteResponseDto.class.getClassLoader());
        this.fromPoint = in.readParcelable(RoutePlanningPoint.class.getClassLoader());
        this.toPoint = in.readParcelable(RoutePlanningPoint.class.getClassLoader());
    }

    public static final Parcelable.Creator<RoutePlanningResult> CREATOR = new Parcelable.Creator<RoutePlanningResult>() {
        @Override
        public RoutePlanningResult createFromParcel(Parcel source) {
            return new RoutePlanningResult(source);
        }

        @Override
        public RoutePlanningResult[] newArray(int size) {
            return new RoutePlanningResult[size];
        }
    };

    public RoutePlanningPoint getFromPoint() {
        return fromPoint;
    }

    public void setFromPoint(RoutePlanningPoint fromPoint) {
        this.fromPoint = fromPoint;
    }

    public RoutePlanningPoint getToPoint() {
        return toPoint;
    }

    public void setToPoint(RoutePlanningPoint toPoint) {
        this.toPoint = toPoint;
    }

    public RouteResponseDto getRouteResponseDto() {
        return routeResponseDto;
    }

    public void setRouteResponseDto(RouteResponseDto routeResponseDto) {
        this.routeResponseDto = routeResponseDto;
    }
}
