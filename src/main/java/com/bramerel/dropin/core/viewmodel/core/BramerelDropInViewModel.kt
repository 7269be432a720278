/*
 * Holds in Compose state objects the selections that each Drop-in screen reads: a pin flag, a
 * share-dialog pair, the venue, building and POI detail targets, route endpoints and travel mode,
 * search bounds and category, and the share-location payload. Screens reach it through the six
 * interfaces it implements. Each interface exposes read-only properties plus setters that replace
 * one or more values. Each getter reads a MutableState, so Compose code that reads it recomposes
 * after a setter writes. The config property is fetched from DropInUISDKImpl on each access
 * instead of being stored here.
 */
package com.bramerel.dropin.core.viewmodel.core

import android.app.Application
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.AndroidViewModel
import com.bramerel.dropin.api.DIConfig
import com.bramerel.dropin.core.beans.BuildingInfo
import com.bramerel.dropin.core.beans.DirectPoint
import com.bramerel.dropin.core.beans.PoiInfo
import com.bramerel.dropin.core.beans.ShareLocationInfo
import com.bramerel.dropin.core.beans.VenueInfo
import com.bramerel.dropin.core.ui.components.ShareState
import com.bramerel.dropin.core.ui.components.ShareType
import com.bramerel.dropin.core.ui.screen.building.BuildingDetailRoute
import com.bramerel.dropin.core.ui.screen.navigation.RouteNavigationRoute
import com.bramerel.dropin.core.ui.screen.poi.PoiDetailRoute
import com.bramerel.dropin.core.ui.screen.search.SearchByCategoryRoute
import com.bramerel.dropin.core.ui.screen.search.SearchByKeywordRoute
import com.bramerel.dropin.core.ui.screen.share.ShareLocationRoute
import com.bramerel.dropin.core.ui.screen.venue.VenueDetailRoute
import com.bramerel.dropin.impl.DropInUISDKImpl
import com.bramerel.map.mapxusmap.api.services.model.planning.PathDto

/**
 * ViewModel holding the state shared by the Drop-in screens.
 */

class BramerelDropInViewModel(
    app: Application
) : AndroidViewModel(app),
    VenueThings,
    BuildingThings,
    PoiThings,
    NavigationThings,
    SearchThings,
    ShareLocationThings {

    /**
     * Exposed as a writable MutableState, so any holder of the ViewModel can set it directly; lazy
     * delays creating the state object until the first read.
     */
    val pinState by lazy { mutableStateOf(false) }
    val isMovingCameraForFollowMode by lazy { mutableStateOf(false) }

    /**
     * The Boolean says whether a share is active, and the ShareState says what is shared; the idle
     * value pairs false with a Venue-typed ShareState.
     */
    private val shareStateSource by lazy { mutableStateOf(Pair(false, ShareState(ShareType.Venue, ""))) }

    /**
     * Points at the same object as shareStateSource, so readers see every change made by the
     * methods below but cannot write to it themselves.
     */
    val shareState: State<Pair<Boolean, ShareState>> = shareStateSource

    /**
     * Restores exactly the idle pair used at construction.
     */
    internal fun cancelShare() {
        shareStateSource.value = Pair(false, ShareState(ShareType.Venue, ""))
    }

    /**
     * Each share method sets the flag to true and tags the info with the ShareType that matches
     * its parameter type, so consumers can branch on the type before reading the payload.
     */
    internal fun shareVenue(info: VenueInfo) {
        shareStateSource.value = Pair(true, ShareState(ShareType.Venue, info))
    }

    internal fun shareBuilding(info: BuildingInfo) {
        shareStateSource.value = Pair(true, ShareState(ShareType.Building, info))
    }

    internal fun sharePoi(info: PoiInfo) {
        shareStateSource.value = Pair(true, ShareState(ShareType.POI, info))
    }

//<editor-fold desc="Venue Detail Screen">
    private val venueDetailTargetState = mutableStateOf(
        VenueDetailRoute("")
    )

    /**
     * Holds VenueDetailRoute("") until changeTarget is first called with a venue route.
     */
    override val venueDetailTarget: VenueDetailRoute
        get() = venueDetailTargetState.value

    /**
     * One of three changeTarget overloads, each satisfying a different interface; Kotlin picks the
     * overload from the argument's route type.
     */
    override fun changeTarget(newTarget: VenueDetailRoute) {
        venueDetailTargetState.value = newTarget
    }
//</editor-fold>

//<editor-fold desc="Building Detail Screen">

    private val buildingDetailTargetState = mutableStateOf(
        BuildingDetailRoute("")
    )

    /**
     * Holds BuildingDetailRoute("") until the building overload of changeTarget runs.
     */
    override val buildingDetailTarget: BuildingDetailRoute
        get() = buildingDetailTargetState.value

    override fun changeTarget(newTarget: BuildingDetailRoute) {
        buildingDetailTargetState.value = newTarget
    }
//</editor-fold>

//<editor-fold desc="Poi Detail Screen">

    private val poiDetailTargetState = mutableStateOf(
        PoiDetailRoute("")
    )

    /**
     * Holds PoiDetailRoute("") until the POI overload of changeTarget runs.
     */
    override val poiDetailTarget: PoiDetailRoute
        get() = poiDetailTargetState.value

    override fun changeTarget(newTarget: PoiDetailRoute) {
        poiDetailTargetState.value = newTarget
    }
//</editor-fold>

//<editor-fold desc="Navigation Screen">

    private val startPointState = mutableStateOf<DirectPoint?>(null)
    /**
     * Null until setUp or produceRoutePoint supplies a point.
     */
    override val startPoint: DirectPoint?
        get() = startPointState.value

    private val desPointState = mutableStateOf<DirectPoint?>(null)
    override val desPoint: DirectPoint?
        get() = desPointState.value

    /**
     * Empty until setUp copies route.boundVenueId into it.
     */
    private val searchBoundsIdState = mutableStateOf("")
    override val searchBoundsId: String
        get() = searchBoundsIdState.value

    /**
     * Starts as true, so the first produceRoutePoint call fills the start point.
     */
    private val isChangeFromState = mutableStateOf(true)
    override val isChangeFrom: Boolean
        get() = isChangeFromState.value

    /**
     * Writes whichever endpoint isChangeFrom selects. For example, after changeRoutePoint(false),
     * produceRoutePoint(p) sets desPoint and leaves startPoint alone. Passing null clears the
     * selected endpoint.
     */
    override fun produceRoutePoint(point: DirectPoint?) {
        if (isChangeFrom) {
            startPointState.value = point
        } else {
            desPointState.value = point
        }
    }

    /**
     * Only switches which endpoint the next produceRoutePoint call writes; neither point changes
     * here.
     */
    override fun changeRoutePoint(changeFrom: Boolean) {
        isChangeFromState.value = changeFrom
    }

    /**
     * Overwrites both endpoints and the bounds id, and puts the mode back to FOOT, which discards
     * any earlier changeVehicle choice. It leaves isChangeFrom and currentRoute as they were.
     */
    override fun setUp(route: RouteNavigationRoute) {
        startPointState.value = route.startPoint
        desPointState.value = route.desPoint
        searchBoundsIdState.value = route.boundVenueId
        vehicleState.value = DIConfig.NavigationMode.FOOT
    }

    /**
     * Defaults to FOOT, the same mode that setUp restores.
     */
    private val vehicleState = mutableStateOf(DIConfig.NavigationMode.FOOT)
    override val vehicle: DIConfig.NavigationMode
        get() = vehicleState.value

    /**
     * Only a mode that differs from the current one is written.
     */
    override fun changeVehicle(vehicle: DIConfig.NavigationMode) {
        if (this.vehicle != vehicle) {
            vehicleState.value = vehicle
        }
    }

    /**
     * Null until startNavigate stores a path; setUp does not clear it.
     */
    private val currentRouteState = mutableStateOf<PathDto?>(null)
    override val currentRoute: PathDto?
        get() = currentRouteState.value

    /**
     * Only stores the path; nothing here starts guidance.
     */
    override fun startNavigate(pathDto: PathDto) {
        currentRouteState.value = pathDto
    }
//</editor-fold>

//<editor-fold desc="Search Screen">
    private val boundsBuildingIdState = mutableStateOf<String?>(null)
    /**
     * Null until setCategorySearchInfo supplies a building id.
     */
    override val boundsBuildingId: String?
        get() = boundsBuildingIdState.value

    private val boundsVenueIdState = mutableStateOf<String?>(null)
    override val boundsVenueId: String?
        get() = boundsVenueIdState.value

    /**
     * Reads categoryState, which is declared below; this works because the getter only runs after
     * construction has finished.
     */
    override val category: Pair<String, String>
        get() = categoryState.value

    private val categoryState = mutableStateOf(Pair("", ""))

    /**
     * Replaces only the venue id. The building id and category keep whatever the last category
     * search set.
     */
    override fun setKeywordSearchInfo(route: SearchByKeywordRoute) {
        boundsVenueIdState.value = route.venueId
    }

    /**
     * Overwrites all three search values from the route.
     */
    override fun setCategorySearchInfo(route: SearchByCategoryRoute) {
        boundsVenueIdState.value = route.venueId
        boundsBuildingIdState.value = route.buildingId
        categoryState.value = route.category
    }
//</editor-fold>

//<editor-fold desc="Share Location Screen">
    private val shareLocationInfoState = mutableStateOf(
        ShareLocationInfo(
            0.0,
            0.0,
            null,
            null,
            null
        )
    )
    /**
     * Holds zero coordinates and null fields until setShareLocationRoute is called.
     */
    override val shareLocationInfo: ShareLocationInfo
        get() = shareLocationInfoState.value

    /**
     * Replaces the whole info object with the one carried by the route.
     */
    override fun setShareLocationRoute(route: ShareLocationRoute) {
        shareLocationInfoState.value = route.shareLocationInfo
    }
//</editor-fold>

    override val config: DIConfig
        get() = DropInUISDKImpl.config
}
