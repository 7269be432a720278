/*
 * Coroutine body launched by ResetRouteTypeClickLambda; it ignores its scope argument and only
 * calls setDefaultRouteType with the context.
 */
package com.bramerel.barrierfree.page.ui.screen

import android.content.Context
import kotlinx.coroutines.CoroutineScope

// Stores route type 0 as the default
internal class ResetRouteTypeSuspendLambda(
    private val context: Context
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        setDefaultRouteType(context, 0)
    }
}
