/*
 * Shows a loading indicator at the list end that calls onNeedLoadMore when first composed and
 * hides it three seconds later.
 */
package com.bramerel.dropin.core.ui.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

// Composable lambda for the load-more item { } in PoiList: requests more data, shows loading for 3 seconds
internal class PoiLoadMoreItem(
    private val onNeedLoadMore: () -> Unit,
    private val showLoadMore: Boolean
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
    ) {
        // Remembered, so showLoadMore is read only on first composition; later changes are ignored
        // while the item stays composed.
        val showLoading = remember { mutableStateOf(showLoadMore) }
        run {
            val block: suspend CoroutineScope.() -> Unit = {
                onNeedLoadMore()
                delay(3000)
                showLoading.value = false
            }
            // Keyed on Unit so the block runs once per entry into composition, not on
            // recomposition.
            LaunchedEffect(Unit, block)
        }
        AnimatedVisibility(
            visible = showLoading.value,
            content = ListLambdas.loadingMoreIndicator
        )
    }
}
