package com.bramerel.map.mapxusmap.api.map;

import com.bramerel.map.mapxusmap.api.map.interfaces.OnImplementBramerelMapReadyCallback;

/**
 * Base of the map view providers: hands out the map once it is ready and forwards the map-wide
 * settings to the implementation.
 */
public abstract class MapViewProvider {

    /**
     * Called with a BramerelMap wrapping the ready map.
     */
    public interface OnBramerelMapReadyCallback {
        void onBramerelMapReady(BramerelMap bramerelMap);
    }

    /**
     * The callback runs at once when the map is already ready, otherwise on the first style load.
     */
    public void getBramerelMapAsync(OnBramerelMapReadyCallback callback) {
        getImplMapAsync(map -> callback.onBramerelMapReady(new BramerelMap(map)));
    }

    public abstract Integer getStyle();

    public abstract void setStyle(Integer style);

    public abstract void setCustomStyle(String customStyle);

    public abstract void setLanguage(String language);

    public abstract void setBuildingAutoSwitch(boolean enabled);

    public abstract void setBuildingGestureSwitch(boolean enabled);

    public abstract void getImplMapAsync(OnImplementBramerelMapReadyCallback callback);

    public abstract void init();

    public abstract void onDestroy();
}
