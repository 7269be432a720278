/*
 * Click handler that resets the route type selection to index 0: it updates the shared
 * selectedIndex state and then launches ResetRouteTypeSuspendLambda on the given scope to store
 * it. When index 0 is already selected it does nothing and launches nothing.
 */
package com.bramerel.barrierfree.page.ui.screen

import android.content.Context
import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ResetRouteTypeClickLambda(
    private val scope: CoroutineScope,
    private val selectedIndex: MutableState<Int>,
    private val context: Context
) : Lambda<Unit>(0), () -> Unit {

    override fun invoke() {
        if (selectedIndex.value != 0) {
            selectedIndex.value = 0
            scope.launch(block = ResetRouteTypeSuspendLambda(context))
        }
    }
}
