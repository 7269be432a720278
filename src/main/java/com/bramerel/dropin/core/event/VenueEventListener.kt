/*
 * Venue panel callbacks covering shop clicks, search requests, directions, close and VenueInfo
 * sharing, plus choosing a building inside the venue.
 */
package com.bramerel.dropin.core.event

import com.bramerel.dropin.core.beans.VenueInfo
import com.bramerel.dropin.core.event.base.CloseListener
import com.bramerel.dropin.core.event.base.DirectListener
import com.bramerel.dropin.core.event.base.GoToSearchListener
import com.bramerel.dropin.core.event.base.ShareListener
import com.bramerel.dropin.core.event.base.ShopClickListener

interface VenueEventListener : ShopClickListener, GoToSearchListener, DirectListener, CloseListener<Any?>,
    ShareListener<VenueInfo> {
    /**
     * Gets the building id exactly as passed to dispatchVenueOnBuildingClick.
     */
    fun onBuildingClick(buildingId: String)
}
