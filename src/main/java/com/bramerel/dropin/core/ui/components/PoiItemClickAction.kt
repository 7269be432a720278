package com.bramerel.dropin.core.ui.components

import com.bramerel.dropin.core.data.remote.model.Poi

// Click lambda of a poi item in PoiList
internal class PoiItemClickAction(
    private val onPoiItemClick: (Poi) -> Unit,
    private val item: Poi
) : Function0<Unit> {
    /**
     * Passes the poi captured for this row to the click callback.
     */
    override fun invoke() {
        onPoiItemClick(item)
    }
}
