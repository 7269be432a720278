package com.bramerel.barrierfree.page.ui.screen

import hc.l_2

import ic.n_2

import v1.u_2
import v1.x_2

/**
 * Semantics block applied to the title of the contact-us onboarding page.
 */
@Suppress("ktlint:standard:function-naming")
internal object ComposableSingletonsOnBoardingPage3Semantics : n_2(1), l_2<x_2, vb.l_2> {
    /**
     * Applies only u_2.c to the receiver and keeps no state between calls.
     */
    override fun invoke(semantics: x_2): vb.l_2 {
        u_2.c(semantics)
        return vb.l_2.a
    }
}
