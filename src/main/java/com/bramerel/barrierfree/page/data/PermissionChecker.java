/*
 * Forwards context, flag, both strings and enabled unchanged to the static l_2.i and returns its
 * boolean result.
 */
package com.bramerel.barrierfree.page.data;

import android.content.Context;

import androidx.activity.l_2;

public final class PermissionChecker {

    public static boolean isPermissionGranted(Context context,
                                              int flag, String first,
                                              String second, boolean enabled) {
        return l_2.i(context, flag, first, second, enabled);
    }
}
