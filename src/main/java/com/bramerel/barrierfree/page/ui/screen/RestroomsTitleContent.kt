/*
 * Title slot for RestroomsScreenContent, holding the shared showTitle state it was built with.
 */
package com.bramerel.barrierfree.page.ui.screen

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState

internal class RestroomsTitleContent(private val showTitle: MutableState<String>) :
    Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
    }
}
