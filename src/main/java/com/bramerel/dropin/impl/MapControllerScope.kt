/*
 * Factory lambda that returns a new main-thread coroutine scope on each call.
 */
package com.bramerel.dropin.impl

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

internal val MapControllerScope = {
    CoroutineScope(Dispatchers.Main)
}
