/*
 * Null-checks alignmentCompanion, gets an e0_2 from r_2.a using arrangement and the static
 * a_2.a_3.m, then passes groupKey to composer.f before returning that value.
 */
package com.bramerel.barrierfree.page;

import java.util.Objects;

import l0.h_2;

import p1.e0_2;

import x.e_2;
import x.r_2;

import x0.a_2;

public final class PageStateFactory {

    public static e0_2 createPageState(a_2.a_3 alignmentCompanion, e_2.l_2 arrangement,
                                         h_2 composer, int flags, int groupKey) {
        Objects.requireNonNull(alignmentCompanion);
        e0_2 state = r_2.a(arrangement, a_2.a_3.m, composer);
        composer.f(groupKey);
        return state;
    }
}
