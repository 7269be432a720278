package com.bramerel.dropin.core.ui.components

import com.bramerel.dropin.core.data.db.SearchHistory
import com.bramerel.dropin.core.data.remote.model.Poi

// Click lambda of a history item in HistoryList
internal class HistoryItemClickAction(
    private val onHistoryItemClick: (Poi) -> Unit,
    private val item: SearchHistory
) : Function0<Unit> {
    /**
     * Hands the stored entry's poi to the callback, not the history entry.
     */
    override fun invoke() {
        onHistoryItemClick(item.poi)
    }
}
