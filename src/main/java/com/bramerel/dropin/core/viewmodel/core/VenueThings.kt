/*
 * Contract the venue detail screen uses to read and replace its target route.
 */
package com.bramerel.dropin.core.viewmodel.core

import com.bramerel.dropin.core.ui.screen.venue.VenueDetailRoute

interface VenueThings : ConfigThings {
    val venueDetailTarget: VenueDetailRoute

    fun changeTarget(newTarget: VenueDetailRoute)
}
