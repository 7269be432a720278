/*
 * Semantics block that sets a button's accessibility content description from selectedIndex: the
 * walking_route_button_active string when the index is 0, and the inactive string for any other
 * index. The MutableState is read on every call, so the label reflects the selection at the time
 * the semantics are built.
 */
package com.bramerel.barrierfree.page.ui.screen

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import com.bramerel.barrierfree.R
import kotlin.jvm.internal.Lambda

internal class RouteButtonSemanticsLambda(
    private val context: Context,
    private val selectedIndex: MutableState<Int>
) : Lambda<Unit>(1), (SemanticsPropertyReceiver) -> Unit {

    override fun invoke(clearAndSetSemantics: SemanticsPropertyReceiver) {
        val label: String
        if (selectedIndex.value == 0) {
            label = context.getString(R.string.walking_route_button_active)
        } else {
            label = context.getString(R.string.walking_route_button_inactive)
        }

        clearAndSetSemantics.contentDescription = label
    }
}
