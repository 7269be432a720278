/*
 * Renders one row of the route list. It takes the route at the index from items, formats its
 * duration and distance as text, and passes both with a click handler to RouteItem, then adds a
 * divider. The route that a click reports is read from list, not from items.
 */
package com.bramerel.dropin.core.ui.screen.navigation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import com.bramerel.dropin.R
import com.bramerel.dropin.core.ui.components.MyDivider
import com.bramerel.dropin.core.viewmodel.RoutePlannerViewModel
import kotlin.math.roundToInt
import kotlin.time.DurationUnit
import kotlin.time.toDuration

internal class RouteItemContent(
    private val items: List<RoutePlannerViewModel.UIState.Routes>,
    private val onRouteClick: (RoutePlannerViewModel.UIState.Routes) -> Unit,
    private val list: List<RoutePlannerViewModel.UIState.Routes>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val item = items[index]
        (if (item.duration == (-1).toDuration(DurationUnit.SECONDS)) {
            stringResource(R.string.no_route)
        } else if (item.duration.inWholeMinutes < 1L) {
            stringResource(R.string.less_than_1_minute)
        } else if (item.duration.inWholeMinutes < 60L) {
            // Under an hour, the whole minutes choose the plural form. For example, 59m59s shows
            // 59 because inWholeMinutes truncates.
            pluralStringResource(
                R.plurals.minutes,
                item.duration.inWholeMinutes.toInt(),
                item.duration.inWholeMinutes
            )
        } else {
            // An hour or more shows whole hours and the minutes left over, so 125 minutes gives 2
            // and 5.
            stringResource(
                R.string.hours_with_minute,
                item.duration.toLong(DurationUnit.HOURS),
                item.duration.inWholeMinutes % 60
            )
        }).also { duration ->
            RouteItem(
                duration,
                if (item.distance > 1000.0) {
                    (item.distance / 1000).roundToInt().toString() + " km"
                } else {
                    // Distances up to 1000 are rounded and given an m suffix. Larger ones are
                    // divided by 1000 and rounded, so 1500.0 shows 2 km, while 1000.0 shows 1000
                    // m.
                    item.distance.roundToInt().toString() + " m"
                },
                RouteClickHandler(onRouteClick, list, index)
            )
        }
        // The divider follows every item, the last one included.
        MyDivider()
    }
}
