/*
 * Click handler that passes the poiItem captured at construction to the startNav callback.
 */
package com.bramerel.barrierfree.page.ui.screen

import com.bramerel.barrierfree.page.model.PoiItem
import kotlin.jvm.internal.Lambda

internal class RoutePreviewStartNavLambda(
    private val startNav: (PoiItem) -> Unit,
    private val poiItem: PoiItem
) : Lambda<Unit>(0), () -> Unit {

    override fun invoke() {
        startNav(poiItem)
    }
}
