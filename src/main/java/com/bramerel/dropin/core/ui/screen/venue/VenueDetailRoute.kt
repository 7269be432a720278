/*
 * Names the venue detail destination and carries the venue's id.
 */
package com.bramerel.dropin.core.ui.screen.venue

import com.bramerel.dropin.core.ui.route.Routes

class VenueDetailRoute(internal val venueId: String) : Routes {
    override val routeName: String = "venue_detail"
}
