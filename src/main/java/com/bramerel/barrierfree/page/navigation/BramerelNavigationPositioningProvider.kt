/*
 * Adapts the callbacks of BramerelPositioningClient to the IndoorLocationProvider dispatch methods
 * and adds optional route snapping during navigation. init must run before start, because every
 * client call goes through a nullable positioningClient. start registers one long-lived listener
 * that turns each SDK fix into an IndoorLocation (or into BFConfig.mockLocation's values in mock
 * mode) and sends it both to the provider and to BFListenerDispatcher. startNavi builds a
 * RouteAdsorber and RouteShortener that doCalculate uses on locations supplied from outside, and
 * stopNavi discards them. startFakePosition is a separate coroutine loop that replays
 * Configs.fakePositionList.
 */
package com.bramerel.barrierfree.page.navigation

import android.content.Context
import android.location.Location
import androidx.lifecycle.LifecycleOwner
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.bramerel.barrierfree.impl.BFListenerDispatcher
import com.bramerel.barrierfree.page.constant.Configs
import com.bramerel.barrierfree.page.utils.logD
import com.bramerel.barrierfree.service.BFConfig
import com.bramerel.barrierfree.service.BFLocation
import com.bramerel.barrierfree.service.MockLocation
import com.bramerel.map.mapxusmap.api.services.model.planning.PathDto
import com.bramerel.map.mapxusmap.overlay.navi.NavigationPathDto
import com.bramerel.map.mapxusmap.overlay.navi.RouteAdsorber
import com.bramerel.map.mapxusmap.overlay.navi.RouteShortener
import com.bramerel.map.mapxusmap.positioning.ErrorInfo as IDLErrorinfo
import com.bramerel.map.mapxusmap.positioning.IndoorLocation
import com.bramerel.map.mapxusmap.positioning.IndoorLocationProvider
import com.bramerel.positioning.positioning.api.ErrorInfo
import com.bramerel.positioning.positioning.api.BramerelLocation
import com.bramerel.positioning.positioning.api.BramerelPositioningClient
import com.bramerel.positioning.positioning.api.BramerelPositioningListener
import com.bramerel.positioning.positioning.api.PositioningState
import kotlinx.coroutines.delay

/**
 * 主页面自定义的室内定位
 */
class BramerelNavigationPositioningProvider : IndoorLocationProvider() {

    /**
     * 是否开始了定位
     */
    private var started = false

    /**
     * 不随定位开始而移除的监听器
     */
    private val bramerelPositioningListener: BramerelPositioningListener =
        object : BramerelPositioningListener {
            // A null location is ignored. The Android Location's time is when the fix was received
            // here, not a timestamp from the SDK.
            override fun onLocationChange(location: BramerelLocation?) {
                if (location != null) {
                    val loc = Location("BramerelPositioning")
                    loc.latitude = location.latitude
                    loc.longitude = location.longitude
                    loc.time = System.currentTimeMillis()

                    var building = location.buildingId
                    // A null floor code makes the resulting IndoorLocation count as outdoor (see
                    // isOutDoor).
                    var floor = location.bramerelFloor?.code

                    //模拟定位的情况下
                    if (BFConfig.mock) {
                        // In mock mode, building, floor and coordinates all come from
                        // BFConfig.mockLocation, so the incoming fix contributes only its
                        // accuracy.
                        BFConfig.mockLocation.let {
                            building = it.building
                            floor = it.floor
                            loc.latitude = it.latitude
                            loc.longitude = it.longitude
                        }
                    }

                    val indoorLocation = IndoorLocation(loc, building, floor)
                    indoorLocation.accuracy = location.accuracy
                    dispatchIndoorLocationChange(indoorLocation)
                    // The drift limit is updated after dispatch, so it only affects later
                    // doCalculate calls. It does nothing when no navigation is active, because
                    // routeAdsorber is null then. Outdoors allows 120, indoors 30.
                    if (indoorLocation.isOutDoor()) {
                        routeAdsorber?.apply {
                            maximumDrift = 120.0
                        }
                    } else {
                        routeAdsorber?.apply {
                            maximumDrift = 30.0
                        }
                    }

                    //输出经纬度
                    BFListenerDispatcher.notifyOnLocationListener(
                        BFLocation(
                            building = building ?: "",
                            floor = floor ?: "",
                            time = loc.time,
                            latitude = loc.latitude,
                            longitude = loc.longitude,
                            accuracy = location.accuracy
                        )
                    )
                }
            }

            // Any state other than STOPPED or RUNNING is ignored.
            override fun onStateChange(positionerState: PositioningState) {
                when (positionerState) {
                    PositioningState.STOPPED -> dispatchOnProviderStopped()
                    PositioningState.RUNNING -> dispatchOnProviderStarted()
                    else -> {}
                }
            }

            override fun onOrientationChange(
                azimuth: Float,
                accuracy: Int
            ) {
                dispatchCompassChange(azimuth, accuracy)
            }

            override fun onError(errorInfo: ErrorInfo) {
                dispatchOnProviderError(
                    IDLErrorinfo(
                        errorInfo.errorCode,
                        errorInfo.errorMessage
                    )
                )
                // Resetting started lets a later start() add the listener and start the client
                // again.
                started = false
            }
        }

    private var routeAdsorber: RouteAdsorber? = null
    private var routeShortener: RouteShortener? = null
    private var mapboxMap: MapboxMap? = null

    /**
     * 获取吸附后的位置点
     */
    private var adsorbListener: ((indoorLocation: IndoorLocation) -> Unit)? = null

    /**
     * The started flag stops repeated calls from starting the client again. If init was never
     * called, the client calls do nothing.
     */
    override fun start() {
        //开始位置定位
        if (!started) {
            positioningClient?.addPositioningListener(bramerelPositioningListener)
            positioningClient?.start()
            started = true
        }
    }

    /**
     * This forwards only to the current shortener. If it is called before startNavi or after
     * stopNavi, the listener is dropped. startNavi creates new objects, so listeners must be set
     * again after each startNavi.
     */
    fun setOnPathChangeListener(onPathChangeListener: RouteShortener.OnPathChangeListener) {
        routeShortener?.setOnPathChangeListener(onPathChangeListener)
    }

    fun setAdsorbIndoorLocationListener(listener: (indoorLocation: IndoorLocation) -> Unit) {
        adsorbListener = listener
    }

    /**
     * Like setOnPathChangeListener, this applies only to the adsorber created by the latest
     * startNavi.
     */
    fun setOnReachListener(
        onReachListener: RouteAdsorber.OnReachListener,
        distance: Double
    ) {
        routeAdsorber?.setOnReachListener(onReachListener, distance)
    }

    fun setOnDriftsNumberExceededListener(listener: RouteAdsorber.OnDriftsNumberExceededListener?) {
        routeAdsorber?.setOnDriftsNumberExceededListener(listener)
    }

    override fun isStarted(): Boolean = started

    /**
     * The index persists across calls, so a restarted loop resumes where it left off. It wraps to
     * 0 once it reaches the list size, for example 0,1,2,0 for three entries.
     */
    var fakePositionCount = 0
    var isFakePosition = false

    /**
     * The loop never ends on its own and runs until the calling coroutine is cancelled at delay.
     * An empty fakePositionList makes first() throw NoSuchElementException.
     */
    suspend fun startFakePosition () {
        isFakePosition = true
        while (true){
            val fakePositionList = Configs.fakePositionList
            val last = fakePositionList.first()
            val indoorLocation = Location("BramerelPositioning")
            if(fakePositionCount >= fakePositionList.size){
                fakePositionCount = 0
            }
            val fakePosition = fakePositionList[fakePositionCount]
            indoorLocation.apply {
                latitude = fakePosition.location.latitude
                longitude = fakePosition.location.longitude
            }
            val indoorLatLng = IndoorLocation(indoorLocation, fakePosition.building, fakePosition.floor)
            indoorLatLng.accuracy =0f
            indoorLatLng.time = System.currentTimeMillis()
            // Fake points reach only the provider dispatch. They skip the adsorber, the drift
            // update and BFListenerDispatcher.
            dispatchIndoorLocationChange(indoorLatLng)
            fakePositionCount++
            delay(Configs.fakePositionFrequency)
        }
    }

    /**
     * To actually stop the client, use stopCustom or destroy.
     */
    override fun stop() {
        //暂时取巧,并不能停止定位。
    }

    /**
     * 导航开始，创建RouteAdsorber和RouteShortener
     */
    fun startNavi(pathDto: PathDto, mapboxMap: MapboxMap) {
        this@BramerelNavigationPositioningProvider.mapboxMap = mapboxMap
        val navigationPathDto = NavigationPathDto(pathDto)
        // Each call replaces the previous adsorber and shortener, which discards any listeners set
        // on them.
        routeAdsorber = RouteAdsorber(navigationPathDto, 30.0, 120)
        routeShortener = RouteShortener(navigationPathDto, pathDto, pathDto.indoorPoints)
    }

    /**
     * [startNavi]中
     * 根据外来的定位计算吸附位置，并裁剪路线
     */
    fun doCalculate(indoorLocation: IndoorLocation) {
        // When navigation is not active the adsorber is null, so nothing is trimmed and
        // adsorbListener is not called. The listener only ever receives the snapped location,
        // never the raw one.
        val adsorptionLocation =
            routeAdsorber?.calculateTheAdsorptionLocationFromActual(indoorLocation)
        adsorptionLocation?.let {
            routeShortener?.cutFromTheLocationProjection(adsorptionLocation, null)
        }
        adsorbListener?.apply {
            adsorptionLocation?.let {
                this.invoke(it)
            }
        }
    }

    /**
     * [startNavi]中
     * 定位其实并没有停止，只是不再进行吸附和路线裁剪。
     */
    fun stopNavi() {
        // No navigation calls happen after this point until startNavi runs again.
        routeAdsorber = null
        routeShortener = null
    }

    private var positioningClient: BramerelPositioningClient? = null

    /**
     * This must run before start(), otherwise start has no client to register with.
     */
    fun init(lifecycleOwner: LifecycleOwner, context: Context) {
        positioningClient = BramerelPositioningClient.getInstance(lifecycleOwner, context)
    }

    /**
     * The mock location is stored in BFConfig first, so the listener's mock branch reads it and
     * replaces the null building and floor passed here. The accuracy is 0.
     */
    fun dispatchMockIndoorLocationChange(mockLocation: MockLocation) {
        if (BFConfig.mock) {
            BFConfig.getConfig().mockLocation(mockLocation)
            bramerelPositioningListener.onLocationChange(
                BramerelLocation(
                    null,
                    null,
                    mockLocation.latitude,
                    mockLocation.longitude,
                    System.currentTimeMillis(),
                    0f
                )
            )
        }
    }

    fun stopCustom() {
        if (started) {
            positioningClient?.stop()
            started = false
            logD("跑完stop")
        }
    }

    /**
     * This stops the client, drops the navigation objects and releases the client. init is needed
     * again before the next start.
     */
    fun destroy() {
        stopCustom()
        stopNavi()
        positioningClient = null
    }

    override fun supportsFloor(): Boolean {
        return true
    }
}
