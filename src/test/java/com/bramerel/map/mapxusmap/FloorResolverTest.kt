/*
 * Checks FloorResolver.resolveFloorCode on a four-floor building (ordinals -1 to 2), and returns
 * the chosen ordinal as a string. The sources rank as follows: floor name, cached ordinal, venue
 * ordinal, default floor id, ground floor name, and last the floor nearest ordinal zero.
 */
package com.bramerel.map.mapxusmap

import com.bramerel.map.mapxusmap.api.services.model.building.FloorInfo
import org.junit.Assert.assertEquals
import org.junit.Test

class FloorResolverTest {
    private val floors = listOf(FloorInfo("a-1", "B1", -1), FloorInfo("a0", "G", 0), FloorInfo("a1", "L1", 1), FloorInfo("a2", "L2", 2))

    private fun resolve(name: String, cached: String?, defaultFloorId: String?, venueOrdinal: String?, ground: String?) =
        FloorResolver.resolveFloorCode(name, floors, cached, defaultFloorId, venueOrdinal, ground)

    @Test
    fun eachSourceOfTheFloorOutranksTheNext() {
        assertEquals("0", resolve("G", "1", "a2", "-1", "B1"))
        assertEquals("1", resolve("", "1", "a2", "-1", "B1"))
        assertEquals("-1", resolve("", null, "a2", "-1", "L1"))
        assertEquals("2", resolve("", null, "a2", null, "B1"))
        // An unknown default floor id is passed over rather than failing, so the ground name B1
        // decides.
        assertEquals("-1", resolve("", null, "unknown", null, "B1"))
    }

    @Test
    fun withNothingGivenTheFloorNearestOrdinalZeroIsShown() {
        assertEquals("0", resolve("", null, null, null, null))
        assertEquals("1", FloorResolver.resolveFloorCode("", floors.drop(2), null, null, null, null))
    }
}
