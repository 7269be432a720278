package com.bramerel.dropin.api.interfaces

import android.content.Context
import com.bramerel.dropin.api.DIConfig
import com.bramerel.dropin.core.event.BuildingEventListener
import com.bramerel.dropin.core.event.MapEventListener
import com.bramerel.dropin.core.event.NavigationEventListener
import com.bramerel.dropin.core.event.PoiEventListener
import com.bramerel.dropin.core.event.SearchByCategoryEventListener
import com.bramerel.dropin.core.event.SearchByKeywordEventListener
import com.bramerel.dropin.core.event.ShareLocationEventListener
import com.bramerel.dropin.core.event.SpecialEventListener
import com.bramerel.dropin.core.event.VenueEventListener

/**
 * There are two init overloads. One takes only a Context. The other also takes a key and secret.
 * The configuration is set through the separate setDIConfig rather than passed to init. There is
 * one setter per event area: building, map, POI, venue, keyword search, category search,
 * navigation, share location and special events. Each setter takes a single listener. Only
 * setSpecialEventListener accepts null, so only that listener can be cleared through this
 * interface. dataSearcher is a read-only property, so callers cannot swap the searcher here.
 */
interface IDropInUISDK {

    /**
     * The searcher used to search venue and poi data.
     */
    val dataSearcher: IDataSearcher

    /**
     * Set the DropIn configuration.
     *
     * @param config DropIn configuration
     */
    fun setDIConfig(config: DIConfig)

    /**
     * Init the SDK.
     */
    fun init(context: Context)

    /**
     * Init the SDK by key and secret.
     *
     * @param key The key of the SDK
     * @param secret The secret of the SDK
     */
    fun init(context: Context, key: String, secret: String)

    /**
     * Set the peek height of the bottom sheet.
     *
     * @param height The peek height of the bottom sheet.
     */
    fun setBottomSheetPeekHeight(height: Int)

    /**
     * Set the listener to receive events from the building.
     *
     * @param buildingEventListener The event listener to receive building events from the building.
     */
    fun setBuildingEventListener(buildingEventListener: BuildingEventListener)

    /**
     * Set the listener to receive events from the map.
     *
     * @param mapEventListener The event listener to receive events from the map.
     */
    fun setMapEventListener(mapEventListener: MapEventListener)

    /**
     * Set the listener to receive events from the poi.
     *
     * @param poiEventListener The event listener to receive events from the poi.
     */
    fun setPoiEventListener(poiEventListener: PoiEventListener)

    /**
     * Set the listener to receive events from the venue.
     *
     * @param venueEventListener The event listener to receive events from the venue.
     */
    fun setVenueEventListener(venueEventListener: VenueEventListener)

    /**
     * Set the listener to receive events from the search by keyword.
     *
     * @param searchByKeywordEventListener The event listener to receive events from the search by keyword.
     */
    fun setSearchByKeywordEventListener(searchByKeywordEventListener: SearchByKeywordEventListener)

    /**
     * Set the listener to receive events from the search by category.
     *
     * @param searchByCategoryEventListener The event listener to receive events from the search by category.
     */
    fun setSearchByCategoryEventListener(searchByCategoryEventListener: SearchByCategoryEventListener)

    /**
     * Set the listener to receive events from the navigation.
     *
     * @param navigationEventListener The event listener to receive events from the navigation.
     */
    fun setNavigationEventListener(navigationEventListener: NavigationEventListener)

    /**
     * Set the listener to receive events from the share location.
     *
     * @param shareLocationEventListener The event listener to receive events from the share location.
     */
    fun setShareLocationEventListener(shareLocationEventListener: ShareLocationEventListener)

    /**
     * Set the listener to receive special events from the UI.
     *
     * @param specialEventListener The event listener to receive special events from the UI.
     */
    fun setSpecialEventListener(specialEventListener: SpecialEventListener?)
}
