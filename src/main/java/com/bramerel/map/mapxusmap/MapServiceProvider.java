/*
 * Hands out the route, building, venue and POI search services and one shared map context. Each
 * search getter builds a fresh object on every call. The context is created once with the provider
 * and returned on every call.
 */
package com.bramerel.map.mapxusmap;

import com.bramerel.map.mapxusmap.api.map.interfaces.IBramerelMapContext;
import com.bramerel.map.mapxusmap.api.map.interfaces.IMapServiceProvider;
import com.bramerel.map.mapxusmap.api.services.interfaces.IBuildingSearch;
import com.bramerel.map.mapxusmap.api.services.interfaces.IPoiSearch;
import com.bramerel.map.mapxusmap.api.services.interfaces.IRoutePlanning;
import com.bramerel.map.mapxusmap.api.services.interfaces.IVenueSearch;

/**
 * Each search facade gets its own implementation, so destroying one cancels only its own calls.
 */
public final class MapServiceProvider implements IMapServiceProvider {
    /**
     * Created when the provider is constructed. Every getBramerelMapContext call returns this same
     * object.
     */
    public final IBramerelMapContext mapContext = new BramerelMapContextImpl();

    @Override
    public IRoutePlanning getRoutePlanning() {
        // Nothing is cached, so two calls give two independent planners.
        return new RoutePlanningImpl();
    }

    @Override
    public IBuildingSearch getBuildingSearch() {
        return new BuildingSearchImpl();
    }

    @Override
    public IVenueSearch getVenueSearch() {
        return new VenueSearchImpl();
    }

    @Override
    public IPoiSearch getPoiSearch() {
        return new PoiSearchImpl();
    }

    @Override
    public IBramerelMapContext getBramerelMapContext() {
        return mapContext;
    }
}
