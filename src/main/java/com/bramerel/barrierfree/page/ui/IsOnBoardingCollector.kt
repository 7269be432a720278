/*
 * Turns each emitted Preferences snapshot into its onboarding flag and forwards it to the wrapped
 * Boolean collector.
 */
package com.bramerel.barrierfree.page.ui

import androidx.datastore.preferences.core.Preferences
import com.bramerel.barrierfree.page.constant.DataStoreKeys
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow 收集器：从 Preferences 读取引导标记并转换为 Boolean，缺省为 false
 */
class IsOnBoardingCollector<T>(
    private val thisUnsafeFlow : FlowCollector<Boolean>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // A missing key gives false, and a value that is not Preferences fails the cast.
        val isOnBoarding = (value as Preferences)[DataStoreKeys.IS_ON_BOARDING] ?: false
        thisUnsafeFlow.emit(isOnBoarding)
    }
}
