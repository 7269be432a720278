/*
 * Shortcuts that send a string to LogUtil at a fixed level under the default tag "LogUtil". Only
 * the assert forms can print anything, because LogUtil's other levels are empty.
 */
package com.bramerel.barrierfree.page.utils

fun String.logV(tag: String = "LogUtil") {
    LogUtil.v(tag, this)
}

fun String.logD(tag: String = "LogUtil") {
    LogUtil.d(tag, this)
}

fun String.logI(tag: String = "LogUtil") {
    LogUtil.i(tag, this)
}

fun String.logW(tag: String = "LogUtil") {
    LogUtil.w(tag, this)
}

fun String.logE(tag: String = "LogUtil") {
    LogUtil.e(tag, this)
}

fun String.logA(tag: String = "LogUtil") {
    LogUtil.a(tag, this)
}

/**
 * isLog takes an android.util.Log level constant such as Log.WARN.
 */
fun String.log(tag: String = "LogUtil", isLog: Int) {
    LogUtil.log(tag, isLog, this)
}

/**
 * The same levels called with the message as argument, as most callers write them.
 */
fun logV(msg: String) = msg.logV()

fun logD(msg: String) = msg.logD()

fun logI(msg: String) = msg.logI()

fun logE(msg: String) = msg.logE()
