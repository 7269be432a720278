/*
 * Passes the ready MapboxMap and the stored w0_2 to one of two screen handlers picked by kind.
 * Both handlers take the same w0_2, so no cast is needed, and any nonzero kind uses the default
 * handler.
 */
package com.bramerel.barrierfree.page.ui.screen;

import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;

import l0.w0_2;

public final class MapReadyDispatcher implements OnMapReadyCallback {

    public final w0_2 state;
    // Selects the map screen that handles the callback: 0 for navigation, else the plain map view.
    public final int kind;

    public MapReadyDispatcher(w0_2 state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final void onMapReady(MapboxMap map) {
        switch (kind) {
            case 0:
                MapviewForNaviKt$MapviewForNavi$10.onMapReady(state, map);
                return;
            default:
                MapviewKt$Mapview$3.onMapReady(state, map);
                return;
        }
    }
}
