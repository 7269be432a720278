/*
 * Adds extension functions that let a text or a string resource ID show itself as a toast through
 * ToastUtil.
 */
@file:JvmName("ToastUtilKt")

package com.bramerel.barrierfree.page.utils

import android.content.Context
import android.widget.Toast

fun CharSequence.toast(context: Context, duration: Int = Toast.LENGTH_SHORT) {
    ToastUtil.show(context, this, duration)
}

/**
 * The Int receiver is passed as a string resource ID, not shown as a number.
 */
fun Int.toast(context: Context, duration: Int = Toast.LENGTH_SHORT) {
    ToastUtil.show(context, this, duration)
}
