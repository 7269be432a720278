/*
 * Static composition local carrying the ConnectionLiveData; reading it with no provider above
 * throws an error.
 */
@file:JvmName("BarrierFreeFragmentKt")

package com.bramerel.barrierfree.page

import androidx.compose.runtime.staticCompositionLocalOf
import com.bramerel.barrierfree.page.utils.net.ConnectionLiveData

val LocalConnectionStatus = staticCompositionLocalOf<ConnectionLiveData> {
    error("No ConnectionStatus found!")
}
