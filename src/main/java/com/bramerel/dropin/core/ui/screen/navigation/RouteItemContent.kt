package com.bramerel.dropin.core.ui.screen.navigation

import a6.t_2
import androidx.compose.ui.platform.e2_2
import com.bramerel.dropin.R
import com.bramerel.dropin.core.ui.components.MyDivider
import com.bramerel.dropin.core.viewmodel.RoutePlannerViewModel
import k1.c_2
import kotlin.time.DurationUnit
import l0.h_2
import p9.e_2
import y.f_2

private class RouteItemContent(
    private val items: List<RoutePlannerViewModel.UIState.Routes>,
    private val onRouteClick: (RoutePlannerViewModel.UIState.Routes) -> Unit,
    private val list: List<RoutePlannerViewModel.UIState.Routes>
) : (f_2, Int, h_2, Int) -> Unit {
    override fun invoke(scope: f_2, index: Int, composer: h_2, changed: Int) {
        var dirty = changed
        // If changed has no bits for scope, ask the composer and record 0x04 or 0x02.
        if ((changed and 0x0E) == 0) {
            dirty = changed or if (composer.Q(scope)) 0x04 else 0x02
        }
        if ((changed and 0x70) == 0) {
            dirty = dirty or if (composer.j(index)) 0x20 else 0x10
        }
        // Skipping happens only when the masked bits equal 0x92 and composer.u() allows it.
        if ((dirty and 0x2DB) == 0x92 && composer.u()) {
            composer.C()
        } else {
            val item = items[index]
            (if (item.duration == c_2.S(DurationUnit.SECONDS)) {
                composer.f(983682327)
                val text = e_2.g1(R.string.no_route, composer)
                composer.M()
                text
            } else if (item.duration.inWholeMinutes < 1L) {
                composer.f(983682438)
                val text = e_2.g1(R.string.less_than_1_minute, composer)
                composer.M()
                text
            } else if (item.duration.inWholeMinutes < 60L) {
                composer.f(983682560)
                // The plural count and the argument are both whole minutes, so 12 min 40 s gives
                // 12.
                val text = e2_2.q0(composer).getQuantityString(
                    R.plurals.minutes,
                    item.duration.inWholeMinutes.toInt(),
                    item.duration.inWholeMinutes
                )
                composer.M()
                text
            } else {
                composer.f(983682812)
                // Hours plus the remaining minutes: 135 minutes gives the arguments 2 and 15.
                val text = e_2.h1(
                    R.string.hours_with_minute,
                    arrayOf<Any>(
                        item.duration.toLong(DurationUnit.HOURS),
                        item.duration.inWholeMinutes % 60
                    ),
                    composer
                )
                composer.M()
                text
            }).also { duration ->
                RouteItem(
                    duration,
                    if (item.distance > 1000.0) {
                        // Only distances above 1000 are shown in km, divided by 1000 first.
                        // Exactly 1000 stays in metres.
                        t_2.t0(item.distance / 1000).toString() + " km"
                    } else {
                        t_2.t0(item.distance).toString() + " m"
                    },
                    RouteClickHandler(onRouteClick, list, index),
                    composer,
                    0
                )
            }
            // A divider follows every item, including the last one.
            MyDivider(null, composer, 0, 1)
        }
    }
}
