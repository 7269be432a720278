/*
 * Draws two bottom button bars. Each bar is a column with a divider above a row of icon-and-label
 * buttons, and its state comes from the shared MainActivityViewModel's mainActivityState.
 * NaviBottomBar has two buttons and takes the map button's open or close look from
 * showMapviewWithTopbar. NormalBottomBar has three buttons and takes that look from comparing the
 * view model's currentNavDestination with the map view route. A click passes the button's position
 * to selectIndex; neither bar writes selectedIndex itself, so highlighting changes only after the
 * caller updates that state.
 */
package com.bramerel.barrierfree.page.ui.common

import androidx.compose.ui.platform.a3_2
import androidx.compose.ui.platform.e2_2
import androidx.compose.ui.platform.g1_2

import com.bramerel.barrierfree.R
import com.bramerel.barrierfree.page.PageBlockInvoker
import com.bramerel.barrierfree.page.PageHolderFactory
import com.bramerel.barrierfree.page.PageStateFactory
import com.bramerel.barrierfree.page.ui.theme.hint
import com.bramerel.barrierfree.page.viewmodel.MainActivityViewModel

import g0.i5_2
import g0.m5_2
import g0.n5_2

import k2.c_2

import l0.d_2
import l0.h_2
import l0.w0_2

import p1.s_2

import r1.g_2

import t.l1_2
import t.r_2

import v1.u_2
import v1.x_2

import x.e_2
import x.f1_2
import x.h1_2
import x.i1_2
import x.m1_2

import x0.f_2

/**
 * Reads the flag that, in NaviBottomBar, turns the second button's icon, label and colour from
 * opening the map into closing it.
 */
private fun showMapviewWithTopbarValue(showMapviewWithTopbar: w0_2<Boolean>): Boolean {
    return showMapviewWithTopbar.value
}

/**
 * Reads the selected position that NaviBottomBar compares with each button index, 0 and 1.
 */
private fun naviSelectedIndexValue(selectedIndex: w0_2<Int>): Int {
    return selectedIndex.value
}

/**
 * Same read as naviSelectedIndexValue, compared against indexes 0 to 2; a stored value outside
 * that range, such as 5, leaves every button unselected.
 */
private fun normalSelectedIndexValue(selectedIndex: w0_2<Int>): Int {
    return selectedIndex.value
}

/**
 * Draws the two-button bar, where selectIndex receives 0 for the journey stage button and 1 for
 * the map button. The changed value is only passed on, ORed with 1, when the function calls itself
 * again.
 */
@Suppress("UNCHECKED_CAST")
fun NaviBottomBar(
    mainActivityViewModel: MainActivityViewModel,
    selectIndex: (Int) -> Unit,
    callerComposer: h_2,
    changed: Int
) {
    val composer = callerComposer.r(1543194499)
    // Both holders are taken once here and read inside the loop, so every button reads the same
    // holders during one pass.
    val showMapviewWithTopbar = mainActivityViewModel.mainActivityState.showMapviewWithTopbar
    val selectedIndex = mainActivityViewModel.mainActivityState.selectedIndex

    // Outer column: divider on top of the button row
    composer.f(-483455358)
    val modifier = f_2.a_2.a
    val columnPolicy = PageHolderFactory.measurePolicy(x0.a_2.a_3.a, e_2.d, composer, 0, -1323940314)
    val localDensity = g1_2.e_4
    val density = composer.y(localDensity) as c_2
    val localLayoutDirection = g1_2.k_3
    val layoutDirection = composer.y(localLayoutDirection) as k2.m_2
    val localViewConfiguration = g1_2.p_3
    val viewConfiguration = composer.y(localViewConfiguration) as a3_2
    val nodeFactory = g_2.u
    val nodeConstructor = g_2.a_2.b_3
    val columnContent = s_2.b(modifier)
    // If composer.x() is not a d_2, e2_2.f0() is called and a NullPointerException is thrown, so
    // nothing of the bar is built.
    if (composer.x() !is d_2) {
        e2_2.f0()
        throw NullPointerException()
    }
    composer.t()
    if (composer.n()) {
        composer.B(nodeConstructor)
    } else {
        composer.G()
    }
    composer.v()
    val setMeasurePolicy = g_2.a_2.e_4
    a8.c_2.s(composer, columnPolicy, setMeasurePolicy)
    val setDensity = g_2.a_2.d_4
    a8.c_2.s(composer, density, setDensity)
    val setLayoutDirection = g_2.a_2.f_4
    androidx.activity.f_2.g(
        composer, layoutDirection, setLayoutDirection, nodeFactory, composer, viewConfiguration,
        composer, composer, 0, columnContent, composer, 2058660585, -1163856341
    )
    // The divider is emitted before the row, so it sits above the buttons in the column.
    DividerItem(null, 0L, 0.0f, 0.0f, composer, 0, 15)

    // Button row
    val rowModifier = c0.a_2.a(x9.a_2.j(m1_2.j(modifier, 125f), (composer.y(g0.q_2.a_5) as g0.p_2).a()))
    composer.f(693286680)
    val rowPolicy = f1_2.a(e_2.b, x0.a_2.a_3.j, composer)
    composer.f(-1323940314)
    val rowDensity = composer.y(localDensity) as c_2
    val rowLayoutDirection = composer.y(localLayoutDirection) as k2.m_2
    val rowViewConfiguration = composer.y(localViewConfiguration) as a3_2
    val rowContent = s_2.b(rowModifier)
    if (composer.x() !is d_2) {
        e2_2.f0()
        throw NullPointerException()
    }
    composer.t()
    if (composer.n()) {
        composer.B(nodeConstructor)
    } else {
        composer.G()
    }
    LayoutNodeSetup.setUp(
        composer, composer, rowPolicy, setMeasurePolicy, composer, rowDensity, setDensity,
        composer, rowLayoutDirection, setLayoutDirection
    )
    PageBlockInvoker.invokePageBlock(
        0, rowContent,
        PageStateFactory.prepareNode(nodeFactory, composer, rowViewConfiguration, composer, composer),
        composer, 2058660585, -678309503
    )
    val rowScope = i1_2.a

    // List order fixes the index each button hands to selectIndex. Only two titles exist, so the
    // index checks below never see 2.
    listOf(
        p9.e_2.g1(R.string.stage_of_journey, composer),
        p9.e_2.g1(R.string.open_mapview, composer)
    ).forEachIndexed { index, title ->
        val selected = naviSelectedIndexValue(selectedIndex) == index
        val horizontalAlignment = x0.a_2.a_3.n
        val itemModifier = h1_2.b(rowScope, m1_2.g(f_2.a_2.a), 1.0f, false, 2, null)

        // Remembered click handler, recreated when the callback or the index changes
        composer.f(511388516)
        // Both Q calls run on every pass, selectIndex first and then index, before their results
        // are combined.
        val selectIndexChanged = composer.Q(selectIndex)
        val indexChanged = composer.Q(index) or selectIndexChanged
        var onClick = composer.g()
        // A new lambda is built and passed to composer.I only when a Q call reported a change or
        // composer.g() returned h_2.a_2.b. Otherwise the stored lambda is reused, and it keeps
        // capturing the same selectIndex and index.
        if (indexChanged || onClick === h_2.a_2.b) {
            onClick = { selectIndex(index) }
            composer.I(onClick)
        }
        composer.M()

        // The cast relies on the value stored above being the click lambda. This bar passes a
        // constant false where NormalBottomBar passes clickEnabled.
        val clickModifier = p9.e_2.S0(r_2.d(itemModifier, false, onClick as () -> Unit, 7), 0.0f, 20f, 0.0f, 0.0f, 13)
        val colors = g0.q_2.a_5
        val itemColumnModifier = x9.a_2.j(clickModifier, (composer.y(colors) as g0.p_2).a())

        composer.f(-483455358)
        val itemPolicy = x.r_2.a(e_2.d, horizontalAlignment, composer)
        composer.f(-1323940314)
        val itemDensity = composer.y(g1_2.e_4) as c_2
        val itemLayoutDirection = composer.y(g1_2.k_3) as k2.m_2
        val itemViewConfiguration = composer.y(g1_2.p_3) as a3_2
        val itemNodeFactory = g_2.u
        val itemNodeConstructor = g_2.a_2.b_3
        val itemContent = s_2.b(itemColumnModifier)
        if (composer.x() !is d_2) {
            e2_2.f0()
            throw NullPointerException()
        }
        composer.t()
        if (composer.n()) {
            composer.B(itemNodeConstructor)
        } else {
            composer.G()
        }
        composer.v()
        a8.c_2.s(composer, itemPolicy, g_2.a_2.e_4)
        a8.c_2.s(composer, itemDensity, g_2.a_2.d_4)
        androidx.activity.f_2.g(
            composer, itemLayoutDirection, g_2.a_2.f_4, itemNodeFactory, composer, itemViewConfiguration,
            composer, composer, 0, itemContent, composer, 2058660585, -1163856341
        )

        // Index 0 shows the selected or plain journey icon depending on selection. Index 1 shows
        // close_mapview while showMapviewWithTopbar is true and open_map_view otherwise, whatever
        // the selection; for example, selectedIndex 1 with the flag false still shows
        // open_map_view.
        val icon = u1.b.a(
            if (index == 0) {
                if (selected) R.drawable.stage_of_journey_selected else R.drawable.stage_of_journey
            } else if (index == 1 && showMapviewWithTopbarValue(showMapviewWithTopbar)) {
                R.drawable.close_mapview
            } else {
                R.drawable.open_map_view
            },
            composer
        )
        l1_2.a(icon, null, m1_2.m(f_2.a_2.a, 60f), x0.a_2.a_3.h, null, 0.0f, null, composer, 3512, 112)

        composer.f(647344903)
        // Uses the same condition as the icon, so the map button's label and icon always agree.
        val label = if (index == 1 && showMapviewWithTopbarValue(showMapviewWithTopbar)) {
            p9.e_2.g1(R.string.close_mapview, composer)
        } else {
            title
        }
        composer.M()

        val textModifier = p9.e_2.S0(p9.e_2.Q0(f_2.a_2.a, 8f, 0.0f, 2), 0.0f, 17f, 0.0f, 0.0f, 13)
        val textColor: Long
        // Hint colour applies only when the button is neither selected nor the map button with the
        // flag set. For example, selectedIndex 0 with the flag true gives both labels the g()
        // colour.
        if (!selected && (index != 1 || !showMapviewWithTopbarValue(showMapviewWithTopbar))) {
            composer.f(647345342)
            textColor = (composer.y(colors) as g0.p_2).hint
        } else {
            composer.f(647345306)
            textColor = (composer.y(colors) as g0.p_2).g()
        }
        composer.M()

        i5_2.e(
            label, textModifier, textColor, 0L, null, null, null, 0L, null, j2.h_2(3), 0L, 0, false, 0, null,
            (composer.y(n5_2.a_5) as m5_2).l, composer, 48, 0, 32248
        )
        // Runs once per button, after its icon and text and before the next index.
        GroupCloser.closeItem(composer)
    }

    composer.M()
    composer.M()
    composer.N()
    composer.M()
    composer.M()
    composer.M()
    composer.M()
    composer.N()
    composer.M()
    composer.M()
    // When composer.z() returns a scope, it gets a lambda that calls NaviBottomBar again with the
    // same view model and callback, the supplied composer, and changed with bit 1 set (0 becomes
    // 1).
    val scope = composer.z()
    if (scope != null) {
        scope.a { nextComposer: h_2, _: Int ->
            NaviBottomBar(mainActivityViewModel, selectIndex, nextComposer, changed or 1)
        }
    }
}

/**
 * Draws the three-button bar: 0 is current location, 1 is what's around me, 2 is the map. Bits 2
 * and 4 of defaultMask replace isMapViewLoaded and isEnable with true, and clicks are passed as
 * enabled only when both end up true.
 */
@Suppress("UNCHECKED_CAST")
fun NormalBottomBar(
    mainActivityViewModel: MainActivityViewModel,
    isMapViewLoaded: Boolean,
    isEnable: Boolean,
    selectIndex: (Int) -> Unit,
    callerComposer: h_2,
    changed: Int,
    defaultMask: Int
) {
    val composer = callerComposer.r(-2048162932)
    var mapViewLoaded = isMapViewLoaded
    // Example: defaultMask 6 (binary 110) sets both flags to true whatever was passed, while
    // defaultMask 2 forces only mapViewLoaded and leaves enabled equal to isEnable.
    if ((defaultMask and 2) != 0) {
        mapViewLoaded = true
    }
    var enabled = isEnable
    if ((defaultMask and 4) != 0) {
        enabled = true
    }
    // This bar never reads showMapviewWithTopbar; the map button follows the navigation
    // destination instead.
    val selectedIndex = mainActivityViewModel.mainActivityState.selectedIndex

    // Outer column: divider on top of the button row
    composer.f(-483455358)
    val modifier = f_2.a_2.a
    val columnPolicy = PageHolderFactory.measurePolicy(x0.a_2.a_3.a, e_2.d, composer, 0, -1323940314)
    val localDensity = g1_2.e_4
    val density = composer.y(localDensity) as c_2
    val localLayoutDirection = g1_2.k_3
    val layoutDirection = composer.y(localLayoutDirection) as k2.m_2
    val localViewConfiguration = g1_2.p_3
    val viewConfiguration = composer.y(localViewConfiguration) as a3_2
    val nodeFactory = g_2.u
    val nodeConstructor = g_2.a_2.b_3
    val columnContent = s_2.b(modifier)
    if (composer.x() !is d_2) {
        e2_2.f0()
        throw NullPointerException()
    }
    composer.t()
    if (composer.n()) {
        composer.B(nodeConstructor)
    } else {
        composer.G()
    }
    composer.v()
    val setMeasurePolicy = g_2.a_2.e_4
    a8.c_2.s(composer, columnPolicy, setMeasurePolicy)
    val setDensity = g_2.a_2.d_4
    a8.c_2.s(composer, density, setDensity)
    val setLayoutDirection = g_2.a_2.f_4
    androidx.activity.f_2.g(
        composer, layoutDirection, setLayoutDirection, nodeFactory, composer, viewConfiguration,
        composer, composer, 0, columnContent, composer, 2058660585, -1163856341
    )
    DividerItem(null, 0L, 0.0f, 0.0f, composer, 0, 15)

    // Button row
    val fullWidth = m1_2.h(modifier, 1.0f)
    // The same 125 is given to the row modifier here and to each item modifier inside the loop.
    val barHeight = 125f
    val rowModifier = c0.a_2.a(x9.a_2.j(m1_2.e(fullWidth, barHeight, 1), (composer.y(g0.q_2.a_5) as g0.p_2).a()))
    composer.f(693286680)
    val rowPolicy = f1_2.a(e_2.b, x0.a_2.a_3.j, composer)
    composer.f(-1323940314)
    val rowDensity = composer.y(localDensity) as c_2
    val rowLayoutDirection = composer.y(localLayoutDirection) as k2.m_2
    val rowViewConfiguration = composer.y(localViewConfiguration) as a3_2
    val rowContent = s_2.b(rowModifier)
    if (composer.x() !is d_2) {
        e2_2.f0()
        throw NullPointerException()
    }
    composer.t()
    if (composer.n()) {
        composer.B(nodeConstructor)
    } else {
        composer.G()
    }
    LayoutNodeSetup.setUp(
        composer, composer, rowPolicy, setMeasurePolicy, composer, rowDensity, setDensity,
        composer, rowLayoutDirection, setLayoutDirection
    )
    PageBlockInvoker.invokePageBlock(
        0, rowContent,
        PageStateFactory.prepareNode(nodeFactory, composer, rowViewConfiguration, composer, composer),
        composer, 2058660585, -678309503
    )
    val rowScope = i1_2.a

    // List order fixes the indexes 0, 1 and 2 that reach selectIndex and the index branches below.
    listOf(
        p9.e_2.g1(R.string.current_location, composer),
        p9.e_2.g1(R.string.whats_around_me, composer),
        p9.e_2.g1(R.string.open_mapview, composer)
    ).forEachIndexed { index, title ->
        // The third button closes the map while the map view is the current destination
        val isMapViewOpen = index == 2 &&
                mainActivityViewModel.currentNavDestination == "mapview/{poiItems}/{title}/{mode}"
        // The route comparison needs an exact string match, placeholders included. Any other
        // destination, including null, leaves the map button in its open state.
        val selected = normalSelectedIndexValue(selectedIndex) == index

        composer.f(-788224946)
        var label = title
        if (isMapViewOpen) {
            label = p9.e_2.g1(R.string.close_mapview, composer)
        }
        composer.M()

        // Spoken description of the button
        val semantic: String
        // Indexes 0 and 1 use dedicated voice strings instead of their visible titles. Index 2
        // reuses the close or open map strings, so its spoken text matches its label.
        if (index != 0) {
            if (index != 1) {
                composer.f(1173298525)
                if (isMapViewOpen) {
                    composer.f(1173298572)
                    semantic = p9.e_2.g1(R.string.close_mapview, composer)
                    composer.M()
                } else {
                    composer.f(1173298672)
                    semantic = p9.e_2.g1(R.string.open_mapview, composer)
                    composer.M()
                }
                composer.M()
            } else {
                composer.f(1173298450)
                semantic = p9.e_2.g1(R.string.whats_around_me_voice, composer)
                composer.M()
            }
        } else {
            composer.f(1173298377)
            semantic = p9.e_2.g1(R.string.current_location_voice, composer)
            composer.M()
        }

        val horizontalAlignment = x0.a_2.a_3.n
        val itemModifier = h1_2.b(rowScope, m1_2.e(f_2.a_2.a, barHeight, 1), 1.0f, false, 2, null)
        // True only when both flags are true. For example, mapViewLoaded true with enabled false
        // gives false for all three buttons alike.
        val clickEnabled = mapViewLoaded && enabled

        // Remembered click handler, recreated when the callback or the index changes
        composer.f(511388516)
        // Same reuse rule as the click handler: both Q calls always run, and the lambda is rebuilt
        // only on a change or when composer.g() returns h_2.a_2.b.
        val selectIndexChanged = composer.Q(selectIndex)
        val indexChanged = composer.Q(index) or selectIndexChanged
        var onClick = composer.g()
        if (indexChanged || onClick === h_2.a_2.b) {
            onClick = { selectIndex(index) }
            composer.I(onClick)
        }
        composer.M()

        val clickModifier = p9.e_2.S0(r_2.d(itemModifier, clickEnabled, onClick as () -> Unit, 6), 0.0f, 20f, 0.0f, 0.0f, 13)

        // Remembered semantics block, recreated when the description changes
        composer.f(1157296644)
        // The semantics lambda is rebuilt only when the description string changes or composer.g()
        // returns h_2.a_2.b, so a steady description keeps the same lambda.
        val semanticChanged = composer.Q(semantic)
        var onSemantics = composer.g()
        if (semanticChanged || onSemantics === h_2.a_2.b) {
            onSemantics = { semantics: x_2 -> u_2.f(semantics, semantic) }
            composer.I(onSemantics)
        }
        composer.M()

        // The description is attached to the item column, which wraps both the icon and the label.
        val itemColumnModifier = x9.a_2.w(clickModifier, true, onSemantics as (x_2) -> Unit)

        composer.f(-483455358)
        val itemPolicy = x.r_2.a(e_2.d, horizontalAlignment, composer)
        composer.f(-1323940314)
        val itemDensity = composer.y(g1_2.e_4) as c_2
        val itemLayoutDirection = composer.y(g1_2.k_3) as k2.m_2
        val itemViewConfiguration = composer.y(g1_2.p_3) as a3_2
        val itemNodeFactory = g_2.u
        val itemNodeConstructor = g_2.a_2.b_3
        val itemContent = s_2.b(itemColumnModifier)
        if (composer.x() !is d_2) {
            e2_2.f0()
            throw NullPointerException()
        }
        composer.t()
        if (composer.n()) {
            composer.B(itemNodeConstructor)
        } else {
            composer.G()
        }
        composer.v()
        a8.c_2.s(composer, itemPolicy, g_2.a_2.e_4)
        a8.c_2.s(composer, itemDensity, g_2.a_2.d_4)
        androidx.activity.f_2.g(
            composer, itemLayoutDirection, g_2.a_2.f_4, itemNodeFactory, composer, itemViewConfiguration,
            composer, composer, 0, itemContent, composer, 2058660585, -1163856341
        )

        // Index 2 follows isMapViewOpen only, never selection. Indexes 0 and 1 switch to their
        // selected drawable when selectedIndex equals their index.
        val icon = u1.b.a(
            if (index != 0) {
                if (index != 1) {
                    if (isMapViewOpen) R.drawable.close_mapview else R.drawable.open_map_view
                } else {
                    if (selected) R.drawable.whats_around_me_selected else R.drawable.whats_around_me
                }
            } else {
                if (selected) R.drawable.my_location_selected else R.drawable.my_location
            },
            composer
        )
        l1_2.a(icon, null, m1_2.m(f_2.a_2.a, 60f), x0.a_2.a_3.h, null, 0.0f, null, composer, 3512, 112)

        // The label's own semantics are cleared; the column carries the description
        val textModifier = x9.a_2.o(
            p9.e_2.S0(p9.e_2.Q0(f_2.a_2.a, 8f, 0.0f, 2), 0.0f, 17f, 0.0f, 0.0f, 13)
        ) { }
        val textColor: Long
        // Example: selectedIndex 0 while on the map route gives labels 0 and 2 the g() colour and
        // label 1 the hint colour.
        if (!selected && !isMapViewOpen) {
            composer.f(-1807338660)
            textColor = (composer.y(g0.q_2.a_5) as g0.p_2).hint
        } else {
            composer.f(-1807338696)
            textColor = (composer.y(g0.q_2.a_5) as g0.p_2).g()
        }
        composer.M()

        i5_2.e(
            label, textModifier, textColor, 0L, null, null, null, 0L, null, j2.h_2(3), 0L, 0, false, 0, null,
            (composer.y(n5_2.a_5) as m5_2).l, composer, 0, 0, 32248
        )
        GroupCloser.closeItem(composer)
    }

    composer.M()
    composer.M()
    composer.N()
    composer.M()
    composer.M()
    composer.M()
    composer.M()
    composer.N()
    composer.M()
    composer.M()
    // The re-invocation passes the already resolved mapViewLoaded and enabled values together with
    // the same defaultMask, so flags forced to true stay true on the next call.
    val scope = composer.z()
    if (scope != null) {
        scope.a { nextComposer: h_2, _: Int ->
            NormalBottomBar(mainActivityViewModel, mapViewLoaded, enabled, selectIndex, nextComposer, changed or 1, defaultMask)
        }
    }
}
