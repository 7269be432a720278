/*
 * Null-checks nodeCompanion, passes viewConfiguration and the static g_2.a_2.g to c_2.s with
 * composer, calls i on endComposer, then returns a new y1_2 built around updaterComposer.
 */
package com.bramerel.barrierfree.page;

import a8.c_2;

import androidx.compose.ui.platform.a3_2;

import ic.m_2;

import java.util.Objects;

import l0.h_2;
import l0.y1_2;

import r1.g_2;

public final class PageHolderFactory {

    public static y1_2 createPageHolder(g_2.a_2 nodeCompanion,
                                         h_2 composer, a3_2 viewConfiguration,
                                         h_2 endComposer, h_2 updaterComposer) {
        // A null nodeCompanion throws NullPointerException here, before any composer is touched.
        Objects.requireNonNull(nodeCompanion);
        c_2.s(composer, viewConfiguration, g_2.a_2.g);
        endComposer.i();
        m_2.i(updaterComposer, "composer");
        y1_2 holder = new y1_2<>(updaterComposer);
        return holder;
    }
}
