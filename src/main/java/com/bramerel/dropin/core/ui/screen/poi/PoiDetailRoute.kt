/*
 * Describes the POI detail route, which carries a POI id alongside the fixed poi_detail name.
 */
package com.bramerel.dropin.core.ui.screen.poi

import com.bramerel.dropin.core.ui.route.Routes

class PoiDetailRoute(
    internal val poiId: String
) : Routes {
    override val routeName: String
        get() = "poi_detail"
}
