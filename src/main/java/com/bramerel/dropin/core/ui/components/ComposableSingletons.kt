package com.bramerel.dropin.core.ui.components

import androidx.compose.ui.platform.a3_2
import androidx.compose.ui.platform.e2_2
import androidx.compose.ui.platform.g1_2
import androidx.compose.ui.platform.x1_2
import com.bramerel.dropin.R
import com.bramerel.dropin.api.DIConfig
import g5.o_2
import l0.h_2
import p1.s_2
import p9.e_2
import r.d_2
import r1.g_2
import s0.c_2
import t.l1_2
import x.h1_2
import x.i_2
import x.j_2
import x.m1_2
import x.t_2
import x0.f_2

/**
 * Each lambda is built once, when its object is first used, and then reused; every c_2.b call gets
 * its own integer key.
 */
object `ComposableSingletons$InfoSectionKt` {
    internal var `lambda-1`: (g5.p_2, h_2, Int) -> Unit =
        c_2.b(1701400471, false) { imageScope: g5.p_2, composer: h_2, changed: Int ->
            var dirty = changed
            // When the low three bits of changed are empty, they are filled from Q(imageScope): 4
            // if it returns true, 2 otherwise.
            if ((dirty and 0xe) == 0) {
                dirty = dirty or (if (composer.Q(imageScope)) 4 else 2)
            }
            // Skip when nothing changed and the composer allows skipping
            if ((dirty and 0x5b) == 18 && composer.u()) {
                composer.C()
            } else {
                l0.p_2.a_5
                // Every branch, including the empty else, calls f with its own key and then M, so
                // the two calls stay paired whichever state is matched.
                when (imageScope.f().H.value) {
                    is g5.c_2.c_3.b -> {
                        composer.f(1457407562)
                        l1_2.a(u1.b.a(R.drawable.image_placeholder, composer), "", null, null, null, 0f, null, composer, 56, 124)
                        composer.M()
                    }
                    is g5.c_2.c_3.c_4 -> {
                        composer.f(1457407784)
                        LoadingKt.LoadingImage(composer, 0)
                        composer.M()
                    }
                    is g5.c_2.c_3.d_2 -> {
                        composer.f(1457407857)
                        // Only the bits worked out above for imageScope are passed on, not the
                        // rest of dirty.
                        o_2.b(imageScope, null, null, null, null, null, 0f, null, composer, dirty and 0xe, 127)
                        composer.M()
                    }
                    else -> {
                        composer.f(1457407915)
                        composer.M()
                    }
                }
            }
        } as (g5.p_2, h_2, Int) -> Unit
}

/**
 * These lambdas never read their scope parameter, so they test changed against 0x51 directly
 * without filling bits from Q: 16 can skip, 17 cannot.
 */
object `ComposableSingletons$ButtonsKt` {
    internal var `lambda-1`: (h1_2, h_2, Int) -> Unit =
        c_2.b(1458242042, false) { row: h1_2, composer: h_2, changed: Int ->
            if ((changed and 0x51) == 16 && composer.u()) {
                composer.C()
            } else {
                l0.p_2.a_5
                ButtonsKt.DirectionButton(null, null, composer, 0, 3)
            }
        } as (h1_2, h_2, Int) -> Unit

    internal var `lambda-2`: (t_2, h_2, Int) -> Unit =
        c_2.b(1334864848, false) { column: t_2, composer: h_2, changed: Int ->
            if ((changed and 0x51) == 16 && composer.u()) {
                composer.C()
            } else {
                l0.p_2.a_5
                f_2.y
                val companion = f_2.a_2.a
                val spacing = 10f
                e_2.o(m1_2.j(companion, spacing), composer, 6)
                val wheelchair = DIConfig.NavigationMode.WHEELCHAIR
                val foot = DIConfig.NavigationMode.FOOT
                // Both switchers receive the same two-mode list and differ only in their second
                // argument, with a 10f spacer before each.
                ButtonsKt.VehicleSwitcher(null, wheelchair, vb.f_2(foot, wheelchair), null, composer, 432, 9)
                e_2.o(m1_2.j(companion, spacing), composer, 6)
                ButtonsKt.VehicleSwitcher(null, foot, vb.f_2(foot, wheelchair), null, composer, 432, 9)
            }
        } as (t_2, h_2, Int) -> Unit

    internal var `lambda-3`: (t_2, h_2, Int) -> Unit =
        c_2.b(-322425487, false) { column: t_2, composer: h_2, changed: Int ->
            if ((changed and 0x51) == 16 && composer.u()) {
                composer.C()
            } else {
                l0.p_2.a_5
                // The first button gets true and the second gets false, so both states are shown
                // with a 10f spacer between them.
                ButtonsKt.LoadingButton(null, true, null, composer, 48, 5)
                f_2.y
                e_2.o(m1_2.j(f_2.a_2.a, 10f), composer, 6)
                ButtonsKt.LoadingButton(null, false, null, composer, 48, 5)
            }
        } as (t_2, h_2, Int) -> Unit

    internal var `lambda-4`: (t_2, h_2, Int) -> Unit =
        c_2.b(991618199, false) { column: t_2, composer: h_2, changed: Int ->
            if ((changed and 0x51) == 16 && composer.u()) {
                composer.C()
            } else {
                l0.p_2.a_5
                sc.a_2.a
                sc.a_2.a
                // The first button gets 0L and the second gets sc.a_2.b_3; everything else is the
                // same.
                ButtonsKt.StartButton_nRVORKE(null, 0L, true, null, composer, 384, 9)
                f_2.y
                e_2.o(m1_2.j(f_2.a_2.a, 10f), composer, 6)
                ButtonsKt.StartButton_nRVORKE(null, sc.a_2.b_3, true, null, composer, 384, 9)
            }
        } as (t_2, h_2, Int) -> Unit

    /**
     * Unlike the other row lambdas, this one passes row on to h1_2.b, so its bits are filled from
     * Q before the skip test.
     */
    internal var `lambda-5`: (h1_2, h_2, Int) -> Unit =
        c_2.b(-1607590910, false) { row: h1_2, composer: h_2, changed: Int ->
            val dirty = if ((changed and 0xe) == 0) changed or (if (composer.Q(row)) 4 else 2) else changed
            if ((dirty and 0x5b) == 18 && composer.u()) {
                composer.C()
            } else {
                l0.p_2.a_5
                f_2.y
                val companion = f_2.a_2.a
                // Both buttons go through h1_2.b with the same 1.0f value, with a 10f spacer
                // between them.
                ButtonsKt.AlertConfirmButton(h1_2.b(row, companion, 1.0f, false, 2, null), "Confirm", false, null, composer, 48, 12)
                e_2.o(m1_2.q(companion, 10f), composer, 6)
                ButtonsKt.AlertCancelButton(h1_2.b(row, companion, 1.0f, false, 2, null), "Cancel", false, null, composer, 48, 12)
            }
        } as (h1_2, h_2, Int) -> Unit

    internal var `lambda-6`: (h1_2, h_2, Int) -> Unit =
        c_2.b(1348312129, false) { row: h1_2, composer: h_2, changed: Int ->
            if ((changed and 0x51) == 16 && composer.u()) {
                composer.C()
            } else {
                l0.p_2.a_5
                ButtonsKt.CancelButton({}, composer, 6)
                f_2.y
                e_2.o(m1_2.q(f_2.a_2.a, 10f), composer, 6)
                ButtonsKt.LeftArrowButton_3J_VO9M(0L, {}, composer, 48, 1)
            }
        } as (h1_2, h_2, Int) -> Unit

    internal var `lambda-7`: (h1_2, h_2, Int) -> Unit =
        c_2.b(323356094, false) { button: h1_2, composer: h_2, changed: Int ->
            if ((changed and 0x51) == 16 && composer.u()) {
                composer.C()
            } else {
                l0.p_2.a_5
                g0.h1_2.b(u1.c_2.b(R.drawable.icon_search, composer), null, null, 0L, composer, 48, 12)
            }
        } as (h1_2, h_2, Int) -> Unit

    internal var `lambda-8`: (h1_2, h_2, Int) -> Unit =
        c_2.b(-2050272668, false) { row: h1_2, composer: h_2, changed: Int ->
            if ((changed and 0x51) == 16 && composer.u()) {
                composer.C()
            } else {
                l0.p_2.a_5
                ButtonsKt.ShareButton(null, false, {}, composer, 384, 3)
                f_2.y
                e_2.o(m1_2.q(f_2.a_2.a, 10f), composer, 6)
                ButtonsKt.SearchButton(null, false, {}, composer, 384, 3)
            }
        } as (h1_2, h_2, Int) -> Unit
}

object `ComposableSingletons$ListsKt` {
    internal var `lambda-1`: (d_2, h_2, Int) -> Unit =
        c_2.b(2025598370, false) { visibilityScope: d_2, composer: h_2, changed: Int ->
            l0.p_2.a_5
            val modifier = e_2.O0(m1_2.h(f_2.a_2.a, 1.0f), 16f)
            // Inline box layout: emit the node, then its content
            composer.f(733328855)
            val measurePolicy = j_2.d(x0.a_2.a_3.b, false, composer)
            composer.f(-1323940314)
            val density = composer.y(g1_2.e_4) as k2.c_2
            val layoutDirection = composer.y(g1_2.k_3) as k2.m_2
            val viewConfiguration = composer.y(g1_2.p_3) as a3_2
            val constructor = g_2.a_2.b_3
            val skippableContent = s_2.b(modifier)
            // Node creation only goes ahead when x() is an l0.d_2; otherwise f0 is called and a
            // NullPointerException is thrown.
            if (composer.x() !is l0.d_2<*>) {
                e2_2.f0()
                throw NullPointerException()
            }
            composer.t()
            // n() decides whether the node is created from constructor or G is called instead.
            if (composer.n()) {
                composer.B(constructor)
            } else {
                composer.G()
            }
            composer.v()
            // The measure policy, density and layout direction are each set under a different
            // g_2.a_2 key, after v and before the content runs.
            a8.c_2.s(composer, measurePolicy, g_2.a_2.e_4)
            a8.c_2.s(composer, density, g_2.a_2.d_4)
            a8.c_2.s(composer, layoutDirection, g_2.a_2.f_4)
            val skippableUpdate = d2.a_2.g(composer, viewConfiguration, g_2.a_2.g, composer)
            skippableContent.invoke(skippableUpdate, composer, 0)
            composer.f(2058660585)
            val alignment = x0.a_2.a_3.f
            x1_2.a_5
            val inspectorInfo = x1_2.a_5
            LoadingKt.LoadingCircle_iJQMabo(i_2(alignment, inspectorInfo), 0L, composer, 0, 2)
            ab.d_2.i(composer)
        } as (d_2, h_2, Int) -> Unit
}
