/*
 * Singleton that forwards UI events to whichever listener the host has registered for each feature
 * area. Each dispatch method calls its listener field through a safe call, so an event is dropped
 * when that field is null. Some methods first convert their input, turning indoor building or
 * venue models into DirectPoint or BuildingInfo, share info into a direction point, or a Poi into
 * its id. Only dispatchBuildingOnDirect moves onto a main-thread coroutine; the rest call the
 * listener on the caller's thread. The listener fields are plain vars with no locking, so the host
 * assigns and clears them itself.
 */
package com.bramerel.dropin.core.event

import com.bramerel.dropin.core.beans.BuildingInfo
import com.bramerel.dropin.core.beans.Coordinate
import com.bramerel.dropin.core.beans.DirectPoint
import com.bramerel.dropin.core.beans.PoiInfo
import com.bramerel.dropin.core.beans.SearchResult
import com.bramerel.dropin.core.beans.ShareLocationInfo
import com.bramerel.dropin.core.beans.VenueInfo
import com.bramerel.dropin.core.beans.toBuildingInfo
import com.bramerel.dropin.core.beans.toDirectionPoint
import com.bramerel.dropin.core.data.remote.model.Poi
import com.bramerel.dropin.core.error.BramerelError
import com.bramerel.dropin.core.utils.toDirectPoint
import com.bramerel.map.mapxusmap.api.services.model.building.IndoorBuildingInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object EventDispatcher {
    /**
     * Receives building share, search, shop click, direction and close events; while null, those
     * events are lost.
     */
    var buildingEventListener: BuildingEventListener? = null

    var shareLocationEventListener: ShareLocationEventListener? = null

    var poiEventListener: PoiEventListener? = null

    var venueEventListener: VenueEventListener? = null

    var navigationEventListener: NavigationEventListener? = null

    var searchByKeywordEventListener: SearchByKeywordEventListener? = null

    var searchByCategoryEventListener: SearchByCategoryEventListener? = null

    var specialEventListener: SpecialEventListener? = null

    var mapEventListener: MapEventListener? = null

    /**
     * Built on first use, which happens in dispatchBuildingOnDirect. It uses the Main dispatcher
     * so that listener runs on the main thread whatever thread the caller is on.
     */
    private val scope: CoroutineScope by lazy {
        CoroutineScope(Dispatchers.Main)
    }

    /**
     * dispatch location sharing event
     */
    fun dispatchBuildingOnShare(buildingInfo: BuildingInfo) {
        buildingEventListener?.onShare(buildingInfo)
    }

    fun dispatchPoiOnShare(poiInfo: PoiInfo) {
        poiEventListener?.onShare(poiInfo)
    }

    fun dispatchVenueOnShare(venueInfo: VenueInfo) {
        venueEventListener?.onShare(venueInfo)
    }

    /**
     * This overload takes ShareLocationInfo, not BuildingInfo, and Kotlin picks it by argument
     * type. It goes to onShareLocation rather than onShare; the Poi and Venue pairs below split
     * the same way.
     */
    fun dispatchBuildingOnShare(shareLocationInfo: ShareLocationInfo) {
        buildingEventListener?.onShareLocation(shareLocationInfo)
    }

    fun dispatchPoiOnShare(shareLocationInfo: ShareLocationInfo) {
        poiEventListener?.onShareLocation(shareLocationInfo)
    }

    fun dispatchVenueOnShare(shareLocationInfo: ShareLocationInfo) {
        venueEventListener?.onShareLocation(shareLocationInfo)
    }

    fun dispatchShareLocationOnDirection(shareLocationInfo: ShareLocationInfo) {
        // A null venueId becomes an empty string, so the listener is always given a non-null venue
        // id.
        shareLocationEventListener?.onDirect(shareLocationInfo.toDirectionPoint(), shareLocationInfo.venueId ?: "")
    }

    fun dispatchShareLocationOnClose(buildingId: String?) {
        shareLocationEventListener?.onClose(buildingId)
    }


    /**
     * dispatch building search event
     */
    fun dispatchBuildingOnSearchByKeyword(venueId: String) {
        buildingEventListener?.onSearchByKeyword(venueId)
    }

    /**
     * The category pair reaches the listener unchanged; nothing here checks or splits its two
     * strings.
     */
    fun dispatchBuildingOnSearchByCategory(buildingId: String, category: Pair<String, String>) {
        buildingEventListener?.onSearchByCategory(buildingId, category)
    }

    /**
     * dispatch Venue search event
     */
    fun dispatchVenueOnSearchByKeyword(venueId: String) {
        venueEventListener?.onSearchByKeyword(venueId)
    }

    fun dispatchVenueOnSearchByCategory(venueId: String, category: Pair<String, String>) {
        venueEventListener?.onSearchByCategory(venueId, category)
    }

    /**
     * dispatch Building click event
     */
    fun dispatchBuildingOnPoiClick(poi: Poi) {
        // Only the poi's id is forwarded, so the listener gets none of the Poi's other fields.
        buildingEventListener?.onShopClick(poi.poiId)
    }

    /**
     * dispatch venue click event
     */
    fun dispatchVenueOnPoiClick(poi: Poi) {
        venueEventListener?.onShopClick(poi.poiId)
    }

    /**
     * dispatch venue choose building event
     */
    fun dispatchVenueOnBuildingClick(buildingId: String) {
        venueEventListener?.onBuildingClick(buildingId)
    }

    /**
     * dispatch building direction event
     */
    fun dispatchBuildingOnDirect(building: IndoorBuildingInfo) {
        // The listener field is read and the building converted inside the coroutine. A listener
        // swapped or cleared before the coroutine runs therefore decides whether, and by whom, the
        // event is handled.
        scope.launch {
            buildingEventListener?.onDirect(building.toDirectPoint(), building.venueId)
        }
    }

    /**
     * Fully qualified because the imported beans VenueInfo has the same simple name.
     */
    fun dispatchVenueOnDirect(venue: com.bramerel.map.mapxusmap.api.services.model.venue.VenueInfo) {
        venueEventListener?.onDirect(venue.toDirectPoint(), venue.id)
    }

    fun dispatchPoiOnDirect(desPoint: DirectPoint, boundVenueId: String) {
        poiEventListener?.onDirect(desPoint, boundVenueId)
    }

    /**
     * dispatch venue close event
     */
    fun dispatchVenueOnClose() {
        // Null is passed because the venue close callback takes Any? and no payload exists here.
        venueEventListener?.onClose(null)
    }


    /**
     * dispatch poi close event
     */
    fun dispatchPoiOnClose(poiInfo: PoiInfo?) {
        poiEventListener?.onClose(poiInfo)
    }

    /**
     * dispatch building close event
     */
    fun dispatchBuildingOnClose(buildingInfo: IndoorBuildingInfo?) {
        // A null building gives onClose(null); otherwise it is converted to BuildingInfo first.
        buildingEventListener?.onClose(buildingInfo?.toBuildingInfo())
    }

    /**
     * dispatch navigation close event
     */
    fun dispatchNavigationOnClose() = navigationEventListener?.onClose(null)

    /**
     * dispatch search by keyword result event
     */
    fun dispatchSearchByKeywordOnResultClick(searchResult: SearchResult) =
        searchByKeywordEventListener?.onResultClick(searchResult)

    /**
     * dispatch search by keyword close event
     */
    fun dispatchSearchByKeywordOnClose() = searchByKeywordEventListener?.onClose(null)

    /**
     * dispatch search by category result event
     */
    fun dispatchSearchByCategoryOnResultClick(searchResult: SearchResult) =
        searchByCategoryEventListener?.onResultClick(searchResult)

    /**
     * dispatch search by category close event
     */
    fun dispatchSearchByCategoryOnClose() = searchByCategoryEventListener?.onClose(null)

    /**
     * dispatch special event
     */
    fun dispatchSpecialEvent(error: BramerelError) = specialEventListener?.onSpecialEvent(error)

    /**
     * dispatch map click event
     */
    fun dispatchMapOnClick(coordinate: Coordinate) = mapEventListener?.onMapClick(coordinate)

    /**
     * dispatch poi click event
     */
    fun dispatchMapOnPoiClick(poiId: String) = mapEventListener?.onPoiClick(poiId)

    /**
     * dispatch building click event
     */
    fun dispatchMapOnBuildingClick(buildingId: String) = mapEventListener?.onBuildingClick(buildingId)
}
