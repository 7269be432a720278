/*
 * Shows a toast at once, either from a string resource ID or from text.
 */
package com.bramerel.barrierfree.page.utils

import android.content.Context
import android.widget.Toast

object ToastUtil {
    /**
     * duration goes straight to Toast.makeText, so it is meant to be Toast.LENGTH_SHORT or
     * Toast.LENGTH_LONG.
     */
    fun show(context: Context, resId: Int, duration: Int = Toast.LENGTH_SHORT) {
        Toast.makeText(context, resId, duration).show()
    }

    fun show(context: Context, text: CharSequence, duration: Int = Toast.LENGTH_SHORT) {
        Toast.makeText(context, text, duration).show()
    }
}
