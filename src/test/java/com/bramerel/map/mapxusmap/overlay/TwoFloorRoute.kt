package com.bramerel.map.mapxusmap.overlay

import android.location.Location
import com.bramerel.map.mapxusmap.api.services.model.IndoorLatLng
import com.bramerel.map.mapxusmap.api.services.model.planning.RouteResponseDto
import com.bramerel.map.mapxusmap.positioning.IndoorLocation
import com.google.gson.Gson

/**
 * A route as the route service answers it: building b1 of venue v1, east along L1 (floor f1) to
 * an elevator, up to L2 (floor f2), north, then east to the end. Coordinates are [lon, lat].
 */
object TwoFloorRoute {
    private const val JSON = """{"paths":[{"bbox":[103.8,1.3,103.8004,1.3003],"distance":77.7,"time":56000,
      "points":{"type":"LineString","coordinates":[[103.8,1.3],[103.8002,1.3],[103.8002,1.3],[103.8002,1.3003],[103.8004,1.3003]]},
      "instructions":[
        {"building_id":"b1","venue_id":"v1","floor_id":"f1","floor":"L1","ordinal":1,"sign":0,"interval":[0,1],"distance":22.2,"time":16000,"text":"Continue"},
        {"building_id":"b1","venue_id":"v1","floor_id":"f1","floor":"L1","ordinal":1,"sign":100,"type":"elevator","interval":[1,2],"distance":0,"time":0,"text":"Take the elevator up"},
        {"building_id":"b1","venue_id":"v1","floor_id":"f2","floor":"L2","ordinal":2,"sign":0,"interval":[2,3],"distance":33.4,"time":24000,"text":"Continue"},
        {"building_id":"b1","venue_id":"v1","floor_id":"f2","floor":"L2","ordinal":2,"sign":2,"interval":[3,4],"distance":22.2,"time":16000,"text":"Turn right"},
        {"building_id":"b1","venue_id":"v1","floor_id":"f2","floor":"L2","ordinal":2,"sign":4,"interval":[4,4],"distance":0,"time":0,"text":"Arrive"}]}]}"""

    /** The SDK adds indoorPoints to each path: the request's start, each instruction's first point, its end. */
    fun response(): RouteResponseDto = Gson().fromJson(JSON, RouteResponseDto::class.java).apply {
        val path = paths[0]
        val coordinates = path.points.coordinates
        path.indoorPoints = listOf(IndoorLatLng("f1", "b1", 1.3, 103.79995)) +
            path.instructions.map { coordinates[it.interval[0]].let { c -> IndoorLatLng(it.floorId, it.buildingId, c[1], c[0]) } } +
            IndoorLatLng("f2", "b1", 1.3003, 103.8004)
    }

    fun fix(lat: Double, lon: Double, floor: String) = IndoorLocation(
        Location("test").apply { latitude = lat; longitude = lon }, "b1", floor)
}
