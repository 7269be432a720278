/*
 * Gathers the service entry points behind one interface, handing out route planning, building,
 * venue and POI search objects, plus the map context, each through its own getter.
 */
package com.bramerel.map.mapxusmap.api.map.interfaces;

import com.bramerel.map.mapxusmap.api.services.interfaces.IBuildingSearch;
import com.bramerel.map.mapxusmap.api.services.interfaces.IPoiSearch;
import com.bramerel.map.mapxusmap.api.services.interfaces.IRoutePlanning;
import com.bramerel.map.mapxusmap.api.services.interfaces.IVenueSearch;

public interface IMapServiceProvider {

    IRoutePlanning getRoutePlanning();

    IBuildingSearch getBuildingSearch();

    IVenueSearch getVenueSearch();

    IPoiSearch getPoiSearch();

    IBramerelMapContext getBramerelMapContext();

}
