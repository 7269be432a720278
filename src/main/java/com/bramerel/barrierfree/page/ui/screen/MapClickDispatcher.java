/*
 * Forwards each map click to one of two screen handlers chosen by flag. The LatLng and the three
 * strings are passed on unchanged, and target is cast to the type the chosen handler needs, so
 * flag and target must match.
 */
package com.bramerel.barrierfree.page.ui.screen;

import com.bramerel.barrierfree.page.viewmodel.MainActivityViewModel;
import com.bramerel.map.mapxusmap.api.map.BramerelMap;
import com.bramerel.map.mapxusmap.api.map.model.LatLng;

import hc.r_2;

public final class MapClickDispatcher implements BramerelMap.OnMapClickListener {

    // Selects the map screen that handles the click: 0 for navigation, else the plain map view.
    public final int flag;
    public final Object target;

    public MapClickDispatcher(Object target, int flag) {
        this.flag = flag;
        this.target = target;
    }

    @Override
    public final void onMapClick(LatLng latLng, String first, String second,
                                 String third) {
        switch (flag) {
            case 0:
                // With flag 0, target must be an r_2; any other value, not just 1, takes the
                // default branch and needs a MainActivityViewModel.
                MapviewForNaviKt$MapviewForNavi$10.onMapClick((r_2) target, latLng, first,
                        second, third);
                return;
            default:
                MapviewKt$Mapview$3.onMapClick((MainActivityViewModel) target, latLng, first, second,
                        third);
                return;
        }
    }
}
