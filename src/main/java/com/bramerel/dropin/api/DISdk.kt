package com.bramerel.dropin.api

import android.content.Context
import com.bramerel.dropin.api.interfaces.IDataSearcher
import com.bramerel.dropin.api.interfaces.IDropInUISDK
import com.bramerel.dropin.core.event.BuildingEventListener
import com.bramerel.dropin.core.event.MapEventListener
import com.bramerel.dropin.core.event.NavigationEventListener
import com.bramerel.dropin.core.event.PoiEventListener
import com.bramerel.dropin.core.event.SearchByCategoryEventListener
import com.bramerel.dropin.core.event.SearchByKeywordEventListener
import com.bramerel.dropin.core.event.ShareLocationEventListener
import com.bramerel.dropin.core.event.SpecialEventListener
import com.bramerel.dropin.core.event.VenueEventListener
import com.bramerel.dropin.impl.DropInUISDKImpl

/**
 *<pre>
 * object : DropInUISDKImpl instance
 *</pre>
 *
 */
object DISdk {
    /**
     * Both this holder and DropInUISDKImpl are objects, so every call below reaches one
     * process-wide implementation. Settings from one caller are seen by all.
     */
    private val iDropInUISDK: IDropInUISDK = DropInUISDKImpl

    /**
     * init DropInUI SDK
     * @param context
     * @param appKey `String`
     * @param appSecret `String`
     */
    @Suppress("UnusedPrivateMember")
    private fun init(context: Context, appKey: String, appSecret: String) {
        // This overload is private, so outside code can only initialise through init(context).
        iDropInUISDK.init(context, appKey, appSecret)
    }

    /**
     * init DropInUI SDK with the Application's [Context]
     */
    fun init(context: Context) {
        // Initialise first. dataSearcher has no backing field and asks the implementation again on
        // every read, so it must not be read before this call.
        iDropInUISDK.init(context)
    }


    /**
     * interface for data query
     * method data must be used after SDK initialization will be called
     * it should not be kept permanently, but should be invoked every time where the data are required
     */
    val dataSearcher: IDataSearcher
        get() = iDropInUISDK.dataSearcher

    /**
     * Set custom BottomSheet peek height
     */
    fun setBottomSheetPeekHeight(height: Int) {
        // The height is passed through unchanged, with no bounds check in this object.
        iDropInUISDK.setBottomSheetPeekHeight(height)
    }

    /**
     * To thoroughly configure the click events of a building, you need to first define a handler
     * function that implements the [BuildingEventListener] interface,
     * and to take effect it must be called before startContainer
     * @param buildingEventListener [BuildingEventListener]
     * @see BuildingEventListener
     */
    fun setBuildingEventListener(buildingEventListener: BuildingEventListener) {
        // This only forwards the listener. What happens to a listener set earlier is decided by
        // the implementation.
        iDropInUISDK.setBuildingEventListener(buildingEventListener)
    }
    /**
     * DropInUI uses it to get DIConfig
     * @param config [DIConfig]
     */
    internal fun setConfig(config: DIConfig) {
        // This is internal, so only code in this module can hand a DIConfig to the implementation.
        iDropInUISDK.setDIConfig(config)
    }

    /**
     * To thoroughly configure the click events of map, you need to first define a handler
     * function that implements the [MapEventListener] interface,
     * and to take effect it must be called before startContainer
     * @param mapEventListener [MapEventListener]
     * @see MapEventListener
     */
    fun setMapEventListener(mapEventListener: MapEventListener) {
        // This only forwards the listener. Like the other listener setters, it must come before
        // startContainer to have any effect.
        iDropInUISDK.setMapEventListener(mapEventListener)
    }

    /**
     * If you prefer not to use the DropInUI navigation, you can implement the [NavigationEventListener] instead
     */
    fun setNavigationEventListener(navigationEventListener: NavigationEventListener) {
        // Supplying this listener is the way to replace the built-in navigation handling.
        iDropInUISDK.setNavigationEventListener(navigationEventListener)
    }
    /**
     * To thoroughly configure the click events of a poi, you need to first define a handler
     * function that implements the [PoiEventListener] interface,
     * and to take effect it must be called before startContainer
     * @param poiEventListener [PoiEventListener]
     * @see PoiEventListener
     */
    fun setPoiEventListener(poiEventListener: PoiEventListener) {
        iDropInUISDK.setPoiEventListener(poiEventListener)
    }

    /**
     * To thoroughly configure the search events of a category, you need to first define a handler
     * function that implements the [SearchByCategoryEventListener] interface,
     * and to take effect it must be called before startContainer
     * @param searchByCategoryEventListener
     * @see SearchByCategoryEventListener
     */
    fun setSearchByCategoryEventListener(searchByCategoryEventListener: SearchByCategoryEventListener) {
        iDropInUISDK.setSearchByCategoryEventListener(searchByCategoryEventListener)
    }

    /**
     * To thoroughly configure the search events of a keyword, you need to first define a handler
     * function that implements the [SearchByKeywordEventListener] interface,
     * and to take effect it must be called before startContainer
     * @param searchByKeywordEventListener
     * @see SearchByKeywordEventListener
     */
    fun setSearchByKeywordEventListener(searchByKeywordEventListener: SearchByKeywordEventListener) {
        iDropInUISDK.setSearchByKeywordEventListener(searchByKeywordEventListener)
    }

    /**
     * If you prefer not to use the DropInUI share location, you can implement the [ShareLocationEventListener] instead
     */
    fun setShareLocationEventListener(shareLocationEventListener: ShareLocationEventListener) {
        // Supplying this listener is the way to replace the built-in share-location handling.
        iDropInUISDK.setShareLocationEventListener(shareLocationEventListener)
    }

    /**
     * To handle special events, you can implement the [SpecialEventListener]
     */
    fun setSpecialEventListener(specialEventListener: SpecialEventListener) {
        // Unlike the building, map, POI, search and venue setters, this one states no requirement
        // to run before startContainer.
        iDropInUISDK.setSpecialEventListener(specialEventListener)
    }

    /**
     * To thoroughly configure the click events of a venue, you need to first define a handler
     * function that implements the [com.bramerel.dropin.core.event.VenueEventListener] interface,
     * and to take effect it must be called before startContainer
     * @param venueEventListener [com.bramerel.dropin.core.event.VenueEventListener]
     * @see com.bramerel.dropin.core.event.VenueEventListener
     */
    fun setVenueEventListener(venueEventListener: VenueEventListener) {
        iDropInUISDK.setVenueEventListener(venueEventListener)
    }
}
