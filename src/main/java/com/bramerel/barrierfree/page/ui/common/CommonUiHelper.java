/*
 * Passes the composer straight to the static f_2.h.
 */
package com.bramerel.barrierfree.page.ui.common;

import a0.f_2;

import l0.h_2;

public final class CommonUiHelper {

    public static void dispatchComposable(h_2 composer) {
        f_2.h(composer);
    }
}
