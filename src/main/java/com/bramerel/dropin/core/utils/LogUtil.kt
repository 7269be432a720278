/*
 * Adds logging extension functions to any object that go through XLog, with an optional tag,
 * optional JSON or XML pretty-printing of string messages, and an optional throwable logged as a
 * second entry. `setupLog` must run first: it initializes XLog with the shared `config` and sends
 * output to logcat plus either a file or the console. The same `config` also supplies the
 * formatters these functions call directly.
 */
package com.bramerel.dropin.core.utils

import android.util.Log
import com.elvishew.xlog.LogConfiguration
import com.elvishew.xlog.LogLevel
import com.elvishew.xlog.XLog
import com.elvishew.xlog.printer.AndroidPrinter
import com.elvishew.xlog.printer.ConsolePrinter
import com.elvishew.xlog.printer.Printer
import com.elvishew.xlog.printer.file.FilePrinter
import com.elvishew.xlog.printer.file.naming.DateFileNameGenerator

/**
 * Level ALL means nothing is filtered by level. "UISDK" is the tag set at initialization.
 */
private val config = LogConfiguration.Builder()
    .logLevel(LogLevel.ALL)
    .tag("UISDK")
    .build()

/**
 * If both flags are set, JSON wins. For receivers that are not strings, both flags are ignored and
 * the object is passed to the printer as is.
 */
fun Any.logD(tag: String? = null, processJson: Boolean = false, processXml: Boolean = false) {
    val printer = XLog.tag(tag).build()
    if (this is String) when {
        processJson -> printer.log(Log.DEBUG, config.jsonFormatter.format(this))
        processXml -> printer.log(Log.DEBUG, config.xmlFormatter.format(this))
        else -> printer.log(Log.DEBUG, this)
    } else {
        printer.log(Log.DEBUG, this)
    }
}

/**
 * Any throwable is formatted and logged as a separate ERROR entry after the message, in both
 * branches.
 */
fun Any.logE(
    tag: String? = null,
    throwable: Throwable? = null,
    processJson: Boolean = false,
    processXml: Boolean = false,
) {
    val printer = XLog.tag(tag).build()
    if (this is String) when {
        processJson -> printer.log(Log.ERROR, config.jsonFormatter.format(this))
        processXml -> printer.log(Log.ERROR, config.xmlFormatter.format(this))
        else -> printer.log(Log.ERROR, this)
    }.also {
        throwable?.let { printer.log(Log.ERROR, config.throwableFormatter.format(it)) }
    } else {
        printer.log(Log.ERROR, this).also {
            throwable?.let { printer.log(Log.ERROR, config.throwableFormatter.format(it)) }
        }
    }
}

/**
 * Same flow as `logD`, at INFO level.
 */
fun Any.logI(tag: String? = null, processJson: Boolean = false, processXml: Boolean = false) {
    val printer = XLog.tag(tag).build()
    if (this is String) when {
        processJson -> printer.log(Log.INFO, config.jsonFormatter.format(this))
        processXml -> printer.log(Log.INFO, config.xmlFormatter.format(this))
        else -> printer.log(Log.INFO, this)
    } else {
        printer.log(Log.INFO, this)
    }
}

/**
 * Mirrors `logE` at WARN level, including the separate throwable entry.
 */
fun Any.logW(
    tag: String? = null,
    throwable: Throwable? = null,
    processJson: Boolean = false,
    processXml: Boolean = false,
) {
    val printer = XLog.tag(tag).build()
    if (this is String) when {
        processJson -> printer.log(Log.WARN, config.jsonFormatter.format(this))
        processXml -> printer.log(Log.WARN, config.xmlFormatter.format(this))
        else -> printer.log(Log.WARN, this)
    }.also {
        throwable?.let { printer.log(Log.WARN, config.throwableFormatter.format(it)) }
    } else {
        printer.log(Log.WARN, this).also {
            throwable?.let { printer.log(Log.WARN, config.throwableFormatter.format(it)) }
        }
    }
}

fun setupLog(filePath: String){
    val defaultPrinter = AndroidPrinter()
    // Logs also go to a file only when a file path is given
    val fileAppender: Printer = if (filePath.isNotEmpty()) {
        // Log files are named by date, so each day's logs go into their own file under `filePath`.
        FilePrinter.Builder(filePath)
            .fileNameGenerator(DateFileNameGenerator())
            .build()
    } else {
        ConsolePrinter()
    }
    val appenders = arrayOf<Printer>(defaultPrinter, fileAppender)
    // Every log call goes to both printers.
    XLog.init(config, *appenders)
}
