/*
 * Turns fixes from a BramerelPositioningClient into IndoorLocation updates sent out through the
 * IndoorLocationProvider base class, and passes on the client's state, error and compass events.
 * init must run before start or stop, because the client is held in a lateinit field.
 * startNavigation creates a RouteAdsorber and a RouteShortener for a path. While they exist, each
 * new fix is snapped onto the route and then used to cut the route shorter. endNavigation drops
 * both objects, after which fixes pass through unchanged. Every accepted fix is also sent as a
 * LocationInfo to an optional LocationChangeListener.
 */
package com.bramerel.dropin.core.location

import android.content.Context
import android.location.Location

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.LifecycleOwner

import com.mapbox.mapboxsdk.maps.MapboxMap
import com.bramerel.dropin.core.beans.LocationInfo
import com.bramerel.map.mapxusmap.api.services.model.planning.PathDto
import com.bramerel.map.mapxusmap.overlay.navi.NavigationPathDto
import com.bramerel.map.mapxusmap.overlay.navi.RouteAdsorber
import com.bramerel.map.mapxusmap.overlay.navi.RouteShortener
import com.bramerel.map.mapxusmap.positioning.IndoorLocation
import com.bramerel.map.mapxusmap.positioning.IndoorLocationProvider
import com.bramerel.positioning.positioning.api.BramerelLocation
import com.bramerel.positioning.positioning.api.BramerelPositioningClient
import com.bramerel.positioning.positioning.api.BramerelPositioningListener
import com.bramerel.positioning.positioning.api.PositioningState

/**
 * Passed together with DRIFT_DISTANCE to each RouteAdsorber that startNavigation creates; that
 * adsorber's drift-exceeded callback is the one that ends up calling driftsListener.
 */
private const val DRIFT_COUNTS = 10
private const val DRIFT_DISTANCE = 5.0
/**
 * Turns BramerelPositioningClient fixes into IndoorLocation updates for the map, snapping and
 * shortening the route while navigating.
 */
class BramerelNavigationPositioningProvider : IndoorLocationProvider() {

    /**
     * Stays null until setLocationChangedListener is called; until then, fixes go only to the
     * base-class dispatch.
     */
    private var locationChangeListener: LocationChangeListener? = null
    private var mapboxMap: MapboxMap? = null
    /**
     * Assigned only by init; calling start or stop before init throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var positioningClient: BramerelPositioningClient
    /**
     * Non-null only between startNavigation and endNavigation, and onLocationChange checks it to
     * decide whether to snap and shorten.
     */
    private var routeAdsorber: RouteAdsorber? = null
    private var routeShortener: RouteShortener? = null
    /**
     * Records whether start or stop was called last, not the state the client reports; isStarted
     * returns this value.
     */
    private var started: Boolean = false
    /**
     * Holds the last fix that was accepted, used to drop repeated fixes; stop does not clear it,
     * so after a restart a first fix that equals it is still dropped.
     */
    private var theLastLocation: BramerelLocation? = null
    /**
     * Registered with the client in start, and receives every fix and event that this provider
     * passes on.
     */
    private val bramerelPositioningListener: BramerelPositioningListener = object : BramerelPositioningListener {
        override fun onLocationChange(bramerelLocation: BramerelLocation?) {
            // Null fixes are ignored, so no dispatch happens and theLastLocation keeps its value.
            if (bramerelLocation != null) {
                val previousLocation = theLastLocation
                // Fixes whose latitude and longitude exactly equal the previous fix are dropped.
                // The first fix has no previous fix to compare with, so it is never dropped here.
                if (previousLocation != null &&
                    previousLocation.latitude == bramerelLocation.latitude &&
                    previousLocation.longitude == bramerelLocation.longitude) return
                // Stored before any snapping, so the next duplicate check compares raw client
                // coordinates, not snapped ones.
                theLastLocation = bramerelLocation
                val location = Location("BramerelPositioning")
                location.latitude = bramerelLocation.latitude // 设置纬度
                location.longitude = bramerelLocation.longitude // 设置经度
                // The timestamp is the time the fix arrived on this device, not a time taken from
                // the BramerelLocation.
                location.time = System.currentTimeMillis() // 设置时间戳为当前时间
                // bramerelFloor may be null, in which case IndoorLocation gets a null floor code.
                val floor = bramerelLocation.bramerelFloor?.code
                val buildingId = bramerelLocation.buildingId
                // Declared var because the adsorber may replace it with a snapped location further
                // down.
                var indoorLocation = IndoorLocation(
                    location,
                    buildingId,
                    floor
                )
                // Accuracy is set on the raw location before snapping, so the adsorber receives it
                // as input.
                indoorLocation.accuracy = bramerelLocation.accuracy
                // Only routeAdsorber is checked here, so the shortener also runs only while an
                // adsorber exists; startNavigation and endNavigation always set and clear the two
                // together.
                if(routeAdsorber!=null){
                    routeAdsorber?.let {
                        // When the adsorber returns null, the raw fix is kept unchanged.
                        it.calculateTheAdsorptionLocationFromActual(indoorLocation)?.let{ adsorbed ->
                            indoorLocation = adsorbed
                        }
                    }
                    routeShortener?.let {
                        // Receives the location after any snapping, so the route is cut at the
                        // snapped point when one was found.
                        it.cutFromTheLocationProjection(
                            indoorLocation,
                            null
                        )
                    }
                }
                // The base-class dispatch runs before the app listener, and both receive the same
                // possibly snapped position.
                dispatchIndoorLocationChange(indoorLocation)
                // Latitude and longitude come from the possibly snapped indoorLocation, while the
                // building id and the floor object come from the raw fix.
                locationChangeListener?.onLocationChanged(LocationInfo(indoorLocation.latitude, indoorLocation.longitude, buildingId, bramerelLocation.bramerelFloor))
            }
        }

        // Only STOPPED and RUNNING are passed to the base class; every other state is ignored.
        override fun onStateChange(positionerState: PositioningState) {
            when (positionerState) {
                PositioningState.STOPPED -> {
                    dispatchOnProviderStopped()
                }

                PositioningState.RUNNING -> {
                    dispatchOnProviderStarted()
                }

                else -> {}
            }

        }

        // Converts the positioning library's ErrorInfo into the map library's ErrorInfo, copying
        // the code and message as they are.
        override fun onError(errorInfo: com.bramerel.positioning.positioning.api.ErrorInfo) {
            dispatchOnProviderError(
                com.bramerel.map.mapxusmap.positioning.ErrorInfo(
                    errorInfo.errorCode,
                    errorInfo.errorMessage
                )
            )
        }

        // Orientation and deviation are passed through without change.
        override fun onOrientationChange(orientation: Float, deviation: Int) {
            dispatchCompassChange(orientation, deviation)
        }

    }
    /**
     * Held in Compose state, so composables that read it recompose when navigation starts or ends.
     */
    internal var isNavigating: MutableState<Boolean> = mutableStateOf(false)

    /**
     * Passes the application context rather than the given context, and returns this so a caller
     * can chain start or other setters after it.
     */
    fun init(context: Context, lifecycleOwner: LifecycleOwner): BramerelNavigationPositioningProvider {
        positioningClient = BramerelPositioningClient.getInstance(lifecycleOwner, context.applicationContext)
        return this
    }

    /**
     * Needs init to have run first; it registers the listener before starting the client so the
     * first events are not lost.
     */
    override fun start() {
        positioningClient.addPositioningListener(bramerelPositioningListener)
        positioningClient.start()
        started = true
    }

    /**
     * Sets isNavigating, builds the adsorber and shortener from the path, and then attaches the
     * listeners. The listeners must be attached after the objects are built, because the setters
     * act through those fields with ?. and would do nothing while the fields are null. Calling
     * this again replaces both objects and leaves the old listeners attached to the discarded
     * ones.
     */
    fun startNavigation(
        pathDto: PathDto,
        listener: RouteShortener.OnPathChangeListener?,
        driftsListener: () -> Unit
    ) {
        isNavigating.value = true
        val navigationPathDto = NavigationPathDto(pathDto)
        routeAdsorber = RouteAdsorber(navigationPathDto, DRIFT_DISTANCE, DRIFT_COUNTS)
        // The path's indoorPoints are handed to the shortener together with the wrapped and raw
        // path objects.
        val indoorLatLngs = pathDto.indoorPoints
        routeShortener = RouteShortener(
            navigationPathDto, pathDto, indoorLatLngs
        )
        setOnPathChangeListener(listener)
        // Wraps the plain Kotlin function in the adsorber's listener interface, so exceeding the
        // drift limit calls driftsListener.
        setOnDriftsNumberExceededListener(object : RouteAdsorber.OnDriftsNumberExceededListener {
            override fun onExceeded() {
                driftsListener.invoke()
            }
        })
    }

    /**
     * Removes the listeners before clearing the fields; in the reverse order the setters would
     * find null fields and leave the listeners attached.
     */
    fun endNavigation() {
        isNavigating.value = false
        setOnDriftsNumberExceededListener(null)
        setOnPathChangeListener(null)
        routeAdsorber = null
        routeShortener = null
    }

    /**
     * The listener stays registered, and onProviderStopped is sent only when the client reports
     * STOPPED; navigation objects are not cleared here.
     */
    override fun stop() {
        positioningClient.stop()
        started = false
    }

    /**
     * Does nothing when no adsorber exists.
     */
    private fun setOnDriftsNumberExceededListener(listener: RouteAdsorber.OnDriftsNumberExceededListener?) {
        routeAdsorber?.setOnDriftsNumberExceededListener(listener)
    }

    /**
     * Does nothing when no shortener exists.
     */
    private fun setOnPathChangeListener(listener: RouteShortener.OnPathChangeListener?) {
        routeShortener?.setOnPathChangeListener(listener)
    }

    override fun isStarted(): Boolean {
        return started
    }

    /**
     * Replaces any earlier listener; the parameter is non-null, so this method cannot remove the
     * listener.
     */
    fun setLocationChangedListener(locationChangeListener: LocationChangeListener) {
        this.locationChangeListener = locationChangeListener
    }

    fun setMapboxMap(mapboxMap: MapboxMap) {
        this.mapboxMap = mapboxMap
    }

    /**
     * @return 当前provider是否支持楼层
     */
    override fun supportsFloor(): Boolean {
        // Fixes carry the floor code from bramerelFloor, although it may be null.
        return true
    }

    /**
     * 定位变化回调
     */
    interface LocationChangeListener {

        /**
         * 定位变化回调
         * @param locationInfo 定位信息
         */
        fun onLocationChanged(locationInfo: LocationInfo)
    }

    // Fake locations along a route, handed out in a loop by getFakeLocation
    private val fakeLocationList = listOf<FakeLocation>(
        FakeLocation(1.2866505803693173, 103.8147988952872, "c4494df49b584502bb2a639d98cedd0b", "1F"),
        FakeLocation(1.2866590718750435, 103.81480049184165, "c4494df49b584502bb2a639d98cedd0b", "1F"),
        FakeLocation(1.2866844353070626, 103.81480046820184, "c4494df49b584502bb2a639d98cedd0b", "1F"),
        FakeLocation(1.2867136191613542, 103.81480018856132, "c4494df49b584502bb2a639d98cedd0b", "1F"),
        FakeLocation(1.2867395958446834, 103.81479949792083, "c4494df49b584502bb2a639d98cedd0b", "1F"),
        FakeLocation(1.2867661900329077, 103.81479879547965, "c4494df49b584502bb2a639d98cedd0b", "1F"),
        FakeLocation(1.286781459998881, 103.81480863028963, "c4494df49b584502bb2a639d98cedd0b", "1F"),
        FakeLocation(1.2868031072375543, 103.8147991983592, "c4494df49b584502bb2a639d98cedd0b", "1F"),
        FakeLocation(1.2868368180449272, 103.81481011861905, "c4494df49b584502bb2a639d98cedd0b", "1F"),
        FakeLocation(1.2868807641911224, 103.81480071940098, "c4494df49b584502bb2a639d98cedd0b", "1F"),
        FakeLocation(1.2869092519728291, 103.81481102521747, "c4494df49b584502bb2a639d98cedd0b", "1F"),
        FakeLocation(1.286938946658718, 103.81480958240871, "c4494df49b584502bb2a639d98cedd0b", "1F"),
        FakeLocation(1.2869684855405177, 103.81481015722687, "c4494df49b584502bb2a639d98cedd0b", "1F"),
        FakeLocation(1.2870019995780027, 103.81481240551386, "c4494df49b584502bb2a639d98cedd0b", "1F"),
        FakeLocation(1.2870237071763777, 103.81481400222407, "c4494df49b584502bb2a639d98cedd0b", "1F"),
        FakeLocation(1.2870223026512164, 103.81483334705712, "c4494df49b584502bb2a639d98cedd0b", "1F"),
        FakeLocation(1.2870228772167784, 103.8148506616738, "c4494df49b584502bb2a639d98cedd0b", "1F"),
        FakeLocation(1.287021806832308, 103.81487129533184, "c4494df49b584502bb2a639d98cedd0b", "1F"),
        FakeLocation(1.2870222537380256, 103.81489148603902, "c4494df49b584502bb2a639d98cedd0b", "1F"),
        FakeLocation(1.2870227169917945, 103.81491190565231, "c4494df49b584502bb2a639d98cedd0b", "1F"),
        FakeLocation(1.2870210610922446, 103.81493240137326, "c4494df49b584502bb2a639d98cedd0b", "1F"),
        FakeLocation(1.2870352240438079, 103.81495537065985, "c4494df49b584502bb2a639d98cedd0b", "1F"),
        FakeLocation(1.2870501640737835, 103.81496559596081, "c4494df49b584502bb2a639d98cedd0b", "1F"),
        FakeLocation(1.2870714688754672, 103.81496578764052, "c4494df49b584502bb2a639d98cedd0b", "1F"),
        FakeLocation(1.2871192797286426, 103.81496503914792, "c4494df49b584502bb2a639d98cedd0b", "1F"),
        FakeLocation(1.2871358303883793, 103.81496548604252, "c4494df49b584502bb2a639d98cedd0b", "1F"),
        FakeLocation(1.2871563260611503, 103.81496644841985, "c4494df49b584502bb2a639d98cedd0b", "1F"),
        FakeLocation(1.2871759269561442, 103.81496638444094, "c4494df49b584502bb2a639d98cedd0b", "1F"),
        FakeLocation(1.2872018440966273, 103.81496612897581, "c4494df49b584502bb2a639d98cedd0b", "1F"),
        FakeLocation(1.2872132959735956, 103.81499723693491, "b5300895e9e14401aa0f7fcac96ea4be", "2F"),
        FakeLocation(1.287212393949179, 103.81501725664089, "b5300895e9e14401aa0f7fcac96ea4be", "2F"),
        FakeLocation(1.2872135310904516, 103.81503484929561, "b5300895e9e14401aa0f7fcac96ea4be", "2F"),
        FakeLocation(1.2872138390096701, 103.81505642652616, "b5300895e9e14401aa0f7fcac96ea4be", "2F"),
        FakeLocation(1.287213072390512, 103.81508238767776, "b5300895e9e14401aa0f7fcac96ea4be", "2F"),
        FakeLocation(1.2872132994889354, 103.815103897129, "b5300895e9e14401aa0f7fcac96ea4be", "2F"),
        FakeLocation(1.2872133778977124, 103.81512240939537, "b5300895e9e14401aa0f7fcac96ea4be", "2F"),
        FakeLocation(1.2872238738152448, 103.81513683705884, "b5300895e9e14401aa0f7fcac96ea4be", "2F"),
        FakeLocation(1.2872065379567708, 103.81513433465557, "b5300895e9e14401aa0f7fcac96ea4be", "3F"),
        FakeLocation(1.2872048752815453, 103.81514901555761, "b5300895e9e14401aa0f7fcac96ea4be", "3F"),
        FakeLocation(1.287205323430402, 103.81516283995632, "b5300895e9e14401aa0f7fcac96ea4be", "3F"),
        FakeLocation(1.2872066535044904, 103.81519191024546, "b5300895e9e14401aa0f7fcac96ea4be", "3F"),
        FakeLocation(1.2872056086814383, 103.8152305753224, "b5300895e9e14401aa0f7fcac96ea4be", "3F"),
        FakeLocation(1.2872040461863572, 103.81526352999447, "b5300895e9e14401aa0f7fcac96ea4be", "3F"),
        FakeLocation(1.2872044255691535, 103.81529030525462, "b5300895e9e14401aa0f7fcac96ea4be", "3F"),
        FakeLocation(1.2872035554576593, 103.81531456317629, "b5300895e9e14401aa0f7fcac96ea4be", "3F"),
        FakeLocation(1.2872050129687116, 103.81534069626235, "b5300895e9e14401aa0f7fcac96ea4be", "3F"),
        FakeLocation(1.287204183520431, 103.81536874076363, "b5300895e9e14401aa0f7fcac96ea4be", "3F"),
        FakeLocation(1.2872036313731485, 103.81538945275196, "b5300895e9e14401aa0f7fcac96ea4be", "3F"),
        FakeLocation(1.2872113526231086, 103.81541083610426, "b5300895e9e14401aa0f7fcac96ea4be", "3F"),
        FakeLocation(1.2872364425474625, 103.81541030701823, "b5300895e9e14401aa0f7fcac96ea4be", "3F"),
        FakeLocation(1.2872681157196295, 103.81540917327754, "b5300895e9e14401aa0f7fcac96ea4be", "3F"),
        FakeLocation(1.2872970359479596, 103.81540923854294, "b5300895e9e14401aa0f7fcac96ea4be", "3F"),
        FakeLocation(1.2873235883433007, 103.81540923379288, "b5300895e9e14401aa0f7fcac96ea4be", "3F"),
        FakeLocation(1.2873476352844262, 103.81540991740042, "b5300895e9e14401aa0f7fcac96ea4be", "3F"),
        FakeLocation(1.287357391762892, 103.81541976740982, "b5300895e9e14401aa0f7fcac96ea4be", "3F"),
        FakeLocation(1.2873358371805956, 103.8154285739347, "b5300895e9e14401aa0f7fcac96ea4be", "3F"))

    private var fakeLocationIterator = fakeLocationList.iterator()

    private fun getFakeLocation(): FakeLocation {
        if (!fakeLocationIterator.hasNext()) {
            fakeLocationIterator = fakeLocationList.iterator()
        }
        return fakeLocationIterator.next()
    }

    /**
     * Holds the floor as a plain string, unlike IndoorLocation, which gets it from bramerelFloor;
     * building and floor may be null.
     */
    data class FakeLocation(val lat: Double, val lon: Double, val buildingId: String?, val floor: String?)
}
