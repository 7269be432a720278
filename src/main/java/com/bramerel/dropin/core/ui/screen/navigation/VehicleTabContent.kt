package com.bramerel.dropin.core.ui.screen.navigation

import android.graphics.ColorFilter
import android.graphics.PorterDuffColorFilter
import android.os.Build
import androidx.compose.ui.platform.e2_2
import androidx.compose.ui.platform.g1_2
import c1.s_2
import c1.u_2
import com.bramerel.dropin.api.DIConfig
import com.bramerel.dropin.core.ui.theme.DropInTextStyles
import com.bramerel.dropin.core.ui.theme.DropInTheme
import com.bramerel.dropin.core.utils.getIcon
import com.bramerel.dropin.core.utils.getNameWithLocale
import g0.i5_2
import l0.d_2
import l0.h_2
import l0.l2_2
import p9.e_2
import r.p0_2
import r1.g_2
import t.l1_2
import x.f1_2
import x.m1_2
import x.t_2
import x0.f_2

private class VehicleTabContent(
    private val bg: l2_2<s_2>,
    private val navigationMode: DIConfig.NavigationMode,
    private val isSelected: Boolean
) : (t_2, h_2, Int) -> Unit {
    override fun invoke(tab: t_2, composer: h_2, changed: Int) {
        if ((changed and 0x51) == 0x10 && composer.u()) {
            composer.C()
        } else {
            val modifier = f_2.a_2.a
            val background = bg.value
            val backgroundModifier = x9.a_2.i(
                modifier, background, DropInTheme.getShapes(composer, 6).buttonShape
            )
            // One value is used for both the row modifier and the spacer between icon and text, so
            // they stay equal.
            val spacing = 6f
            val rowModifier = e_2.P0(backgroundModifier, 10f, spacing)
            val verticalAlignment = x0.a_2.a_3.k

            // Row layout, spelled out with its composer groups
            composer.f(693286680)
            val measurePolicy = f1_2.a(x.e_2.b, verticalAlignment, composer)
            composer.f(-1323940314)
            val density = composer.y(g1_2.e_4)
            val layoutDirection = composer.y(g1_2.k_3)
            val viewConfiguration = composer.y(g1_2.p_3)
            val constructor = g_2.a_2.b_3
            val skippableContent = p1.s_2.b(rowModifier)
            // This check runs before any node is created. If composer.x() is not a d_2,
            // composition stops with an exception.
            if (composer.x() !is d_2) {
                e2_2.f0()
                throw NullPointerException()
            }
            composer.t()
            // When composer.n() is true, the node is created from constructor. Otherwise G() is
            // called instead.
            if (composer.n()) {
                composer.B(constructor)
            } else {
                composer.G()
            }
            composer.v()
            a8.c_2.s(composer, measurePolicy, g_2.a_2.e_4)
            a8.c_2.s(composer, density, g_2.a_2.d_4)
            a8.c_2.s(composer, layoutDirection, g_2.a_2.f_4)
            val updater = d2.a_2.g(composer, viewConfiguration, g_2.a_2.g, composer)
            skippableContent.invoke(updater, composer, 0)
            composer.f(2058660585)

            val icon = navigationMode.getIcon()
            // A selected tab tints its icon with primaryContentColor. Other tabs use primaryColor.
            val iconColor = if (isSelected) {
                composer.f(-681587129)
                val color = DropInTheme.getColors(composer, 6).primaryContentColor
                composer.M()
                color
            } else {
                composer.f(-681587033)
                val color = DropInTheme.getColors(composer, 6).primaryColor
                composer.M()
                color
            }
            val iconModifier = m1_2.g(modifier)
            val contentScale = p1.f_2.a_2.d
            val painter = u1.b.a(icon, composer)
            // tint with blend mode 5
            val filter: ColorFilter = if (Build.VERSION.SDK_INT >= 29) {
                c1.l_2.a.a(iconColor, 5)
            } else {
                PorterDuffColorFilter(u_2.h(iconColor), c1.a_2.b(5))
            }
            l1_2.a(painter, "", iconModifier, null, contentScale, 0.0f, c1.t_2(filter), composer, 25016, 40)
            e_2.o(m1_2.q(modifier, spacing), composer, 6)

            // Each branch opens its own group but does not close it, unlike the icon branches
            // above.
            val textColor = if (isSelected) {
                composer.f(-681586508)
                DropInTheme.getColors(composer, 6).tagTextSelected
            } else {
                composer.f(-681586468)
                DropInTheme.getColors(composer, 6).primaryColor
            }
            // This single M() closes the group opened in whichever branch ran, so it must stay
            // outside the if.
            composer.M()
            // The text reads its colour from the result of p0_2.a, not from textColor directly.
            val animatedTextColor = p0_2.a(textColor, null, composer, 0, 6)
            val nameWithLocale = navigationMode.getNameWithLocale()
            val textStyle = DropInTheme.getTextStyles(composer, 6).footnote(DropInTextStyles.Weight.Regular)
            i5_2.b(
                nameWithLocale, null, animatedTextColor.value, 0L, null, null, null, 0L, null, null, 0L, 0,
                false, 0, 0, null, textStyle, composer, 0, 0, 65530
            )
            ab.d_2.i(composer)
        }
    }
}
