package com.bramerel.dropin.core.utils

import android.util.Log
import androidx.compose.ui.platform.e2_2
import m6.c_2
import m6.d_2
import p9.e_2
import t6.b

/**
 * Built once, then shared by every log call and installed by setupLog.
 */
private val config = m6.a_2.a_3().also {
    it.a = Int.MAX_VALUE
    it.b = "UISDK"
}.a()

fun Any.logD(tag: String? = null, processJson: Boolean = false, processXml: Boolean = false) {
    val printer = c_2(d_2.a(tag))
    // The JSON and XML flags apply only to String receivers, and JSON wins when both are set. Any
    // other receiver is always logged through the plain path.
    if (this is String) when {
        processJson -> printer.b(Log.DEBUG, config.h.e(this))
        processXml -> printer.b(Log.DEBUG, config.i.e(this))
        else -> printer.a(Log.DEBUG, this)
    } else {
        printer.a(Log.DEBUG, this)
    }
}

fun Any.logE(
    tag: String? = null,
    throwable: Throwable? = null,
    processJson: Boolean = false,
    processXml: Boolean = false,
) {
    val printer = c_2(d_2.a(tag))
    if (this is String) when {
        processJson -> printer.b(Log.ERROR, config.h.e(this))
        processXml -> printer.b(Log.ERROR, config.i.e(this))
        else -> printer.a(Log.ERROR, this)
    }.also {
        // The throwable is logged after the message, as a separate entry at the same level.
        throwable?.let { printer.c(Log.ERROR, it) }
    } else {
        printer.a(Log.ERROR, this).also {
            throwable?.let { printer.c(Log.ERROR, it) }
        }
    }
}

fun Any.logI(tag: String? = null, processJson: Boolean = false, processXml: Boolean = false) {
    val printer = c_2(d_2.a(tag))
    if (this is String) when {
        processJson -> printer.b(Log.INFO, config.h.e(this))
        processXml -> printer.b(Log.INFO, config.i.e(this))
        else -> printer.a(Log.INFO, this)
    } else {
        printer.a(Log.INFO, this)
    }
}

fun Any.logW(
    tag: String? = null,
    throwable: Throwable? = null,
    processJson: Boolean = false,
    processXml: Boolean = false,
) {
    val printer = c_2(d_2.a(tag))
    if (this is String) when {
        processJson -> printer.b(Log.WARN, config.h.e(this))
        processXml -> printer.b(Log.WARN, config.i.e(this))
        else -> printer.a(Log.WARN, this)
    }.also {
        throwable?.let { printer.c(Log.WARN, it) }
    } else {
        printer.a(Log.WARN, this).also {
            throwable?.let { printer.c(Log.WARN, it) }
        }
    }
}

fun setupLog(filePath: String){
    val defaultPrinter = k1.c_2()
    // Logs also go to a file only when a file path is given
    val fileAppender: b = if (filePath.isNotEmpty()) {
        val builder = u6.a_2.a_3(filePath)
        builder.b = w6.a_2()
        if (builder.c == null) {
            builder.c = o0.d_2(v6.b())
        }
        if (builder.d == null) {
            builder.d = e_2()
        }
        if (builder.e == null) {
            builder.e = e2_2()
        }
        u6.a_2(builder)
    } else {
        t6.a_2()
    }
    // The default printer always comes first, whether or not a file path is given.
    val appenders = arrayOf<b>(defaultPrinter, fileAppender)
    // A repeated call only reports the message. The fields below are still reassigned, so the last
    // call's appenders are the ones used.
    if (d_2.c) {
        r6.a_2.a.d("XLog is already initialized, do not initialize again")
    }
    d_2.c = true
    if (config == null) {
        throw IllegalArgumentException("Please specify a LogConfiguration")
    }
    d_2.a = config
    d_2.b = t6.c_2(appenders)
}
