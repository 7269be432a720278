/*
 * Plain holder for a venue's name, id, address, bounds and buildings.
 */
package com.bramerel.dropin.core.beans

class VenueInfo(val venueName : String, val venueId : String, val address : String, val bounds : Bounds,
                     val buildings : List<BuildingInfo>)
