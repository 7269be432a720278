/*
 * Checks how RouteShortener trims the two-floor route to what lies ahead of a location fix and
 * reports the trimmed PathDto through its path-change listener. The listener only stores the last
 * path it gets, so changed stays null unless a cut was made.
 */
package com.bramerel.map.mapxusmap.overlay.navi

import com.bramerel.map.mapxusmap.api.services.model.planning.PathDto
import com.bramerel.map.mapxusmap.overlay.TwoFloorRoute
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RouteShortenerTest {
    private val path = TwoFloorRoute.response().paths[0]
    private var changed: PathDto? = null
    private val shortener = RouteShortener(NavigationPathDto(path), path, path.indoorPoints).apply {
        setOnPathChangeListener(object : RouteShortener.OnPathChangeListener {
            override fun onPathChange(path: PathDto?) { changed = path }
        })
    }

    @Test
    fun pathIsCutAtTheProjectedLocation() {
        // on L2, halfway along the last leg (points 3 to 4, instruction 3)
        shortener.cutFromTheLocationProjection(TwoFloorRoute.fix(1.3003, 103.8003, "L2"), null)

        val cut = changed!!
        // The fix at 103.8003 lies midway between point 3 (103.8002) and point 4 (103.8004) on
        // latitude 1.3003, so it becomes the new first coordinate, followed by the end point.
        assertArrayEquals(arrayOf(doubleArrayOf(103.8003, 1.3003), doubleArrayOf(103.8004, 1.3003)), cut.points.coordinates)
        assertEquals(listOf("Turn right", "Arrive"), cut.instructions.map { it.text })
        // Intervals are renumbered from 0 against the shortened coordinate list.
        assertArrayEquals(arrayOf(0, 1), cut.instructions[0].interval)
        assertArrayEquals(arrayOf(1, 1), cut.instructions[1].interval)
        // the first instruction keeps what is left of it: about 11 m of 22 m, and of its 16 s
        assertEquals(11.1, cut.instructions[0].distance, 0.1)
        // Half of the step's 22.2 m and 16000 ms remain: 11.1 m and 8000 ms.
        assertEquals(8000.0, cut.instructions[0].time.toDouble(), 100.0)
        // Arrive has zero distance, so the path total equals the first instruction's remaining
        // distance.
        assertEquals(cut.instructions[0].distance, cut.distance, 1e-9)
        // The route's start and end stay, with the projection (1.3003, 103.8003) and Arrive's
        // point (1.3003, 103.8004) in between.
        assertEquals(listOf(1.3, 1.3003, 1.3003, 1.3003), cut.indoorPoints.map { it.lat })
        assertEquals(listOf(103.79995, 103.8003, 103.8004, 103.8004), cut.indoorPoints.map { it.lon })
    }

    @Test
    fun aFloorWithoutRouteLeavesThePath() {
        // No part of the route is on L5, so no cut is made and the listener is never called.
        shortener.cutFromTheLocationProjection(TwoFloorRoute.fix(1.3003, 103.8003, "L5"), null)
        assertNull(changed)
    }
}
