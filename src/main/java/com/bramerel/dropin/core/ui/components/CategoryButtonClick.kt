/*
 * A click handler object that, when invoked, passes the text pair of one category entry to the
 * callback it was built with.
 */
package com.bramerel.dropin.core.ui.components

import com.bramerel.dropin.api.constant.IconUrls

internal class CategoryButtonClick(
    private val onCategoryButtonClick: (Pair<String, String>) -> Unit,
    private val res: Pair<IconUrls, Pair<String, String>>,
) : () -> Unit {
    override fun invoke() {
        // Only the text pair is forwarded; the icon URLs in res.first are not passed on.
        onCategoryButtonClick(res.second)
    }
}
