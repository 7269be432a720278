/*
 * Stores the error flag, back callback, dirty value and focus requester that
 * RestroomsScreenContent passes in when it builds the screen body.
 */
package com.bramerel.barrierfree.page.ui.screen

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester

internal class RestroomsBodyContent(
    private val isError: MutableState<Boolean>,
    private val back: () -> Unit,
    private val dirty: Int,
    private val focusRequester: FocusRequester
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
    }
}
