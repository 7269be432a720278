package com.bramerel.map.mapxusmap.overlay.navi

import com.bramerel.map.mapxusmap.overlay.TwoFloorRoute
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RouteAdsorberTest {
    private lateinit var adsorber: RouteAdsorber
    private var reached = 0
    private var exceeded = 0

    @Before
    fun setUp() {
        adsorber = RouteAdsorber(NavigationPathDto(TwoFloorRoute.response().paths[0]), 20.0, 3)
        adsorber.setOnReachListener(object : RouteAdsorber.OnReachListener {
            override fun onReach() { reached++ }
        })
        adsorber.setOnDriftsNumberExceededListener(object : RouteAdsorber.OnDriftsNumberExceededListener {
            override fun onExceeded() { exceeded++ }
        })
    }

    @Test
    fun fixNearTheRouteSnapsOntoTheSegmentOfItsFloor() {
        // about 4.5 m north of the L1 segment, which runs along latitude 1.3
        val snapped = adsorber.calculateTheAdsorptionLocationFromActual(TwoFloorRoute.fix(1.30004, 103.8001, "L1"))!!

        assertEquals(1.3, snapped.latitude, 1e-9)
        assertEquals(103.8001, snapped.longitude, 1e-9)
        assertEquals("b1", snapped.building)
        assertEquals("L1", snapped.floor)
        assertEquals(0, reached)
    }

    @Test
    fun driftsKeepTheLastGoodFixUntilTheyExceedTheAllowedNumber() {
        // before any good fix a drift returns the raw fix and is not counted
        val early = TwoFloorRoute.fix(1.3006, 103.8001, "L1")
        assertSame(early, adsorber.calculateTheAdsorptionLocationFromActual(early))
        val good = adsorber.calculateTheAdsorptionLocationFromActual(TwoFloorRoute.fix(1.30004, 103.8001, "L1"))!!

        // 55 m off the route: the last good fix comes back, four times; the fifth drift is reported
        val drift = TwoFloorRoute.fix(1.3005, 103.8001, "L1")
        repeat(4) { assertSame(good, adsorber.calculateTheAdsorptionLocationFromActual(drift)) }
        assertEquals(0, exceeded)
        assertSame(drift, adsorber.calculateTheAdsorptionLocationFromActual(drift))
        assertEquals(1, exceeded)
    }

    @Test
    fun reachFiresWithinTheDistanceOfTheEnd() {
        adsorber.calculateTheAdsorptionLocationFromActual(TwoFloorRoute.fix(1.3003, 103.80038, "L2"))
        assertEquals(0, reached) // 2.2 m short of the end
        adsorber.calculateTheAdsorptionLocationFromActual(TwoFloorRoute.fix(1.30031, 103.800395, "L2"))
        assertEquals(1, reached)
        // a wider radius counts from farther away
        adsorber.setOnReachListener(object : RouteAdsorber.OnReachListener {
            override fun onReach() { reached += 10 }
        }, 5.0)
        adsorber.calculateTheAdsorptionLocationFromActual(TwoFloorRoute.fix(1.3003, 103.80038, "L2"))
        assertEquals(11, reached)
    }
}
