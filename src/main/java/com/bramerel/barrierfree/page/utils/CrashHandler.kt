package com.bramerel.barrierfree.page.utils

import android.content.Context

import java.io.File

/**
 * Installed once by getInstance as the default handler of uncaught exceptions: it writes the
 * thread name and stack trace to files/crash/crash-<time>.txt, then hands the exception on to the
 * handler that was there before.
 */
class CrashHandler private constructor(context: Context) : Thread.UncaughtExceptionHandler {
    private val crashDir = File(context.filesDir, "crash")
    private val previous = Thread.getDefaultUncaughtExceptionHandler()

    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        try {
            crashDir.mkdirs()
            File(crashDir, "crash-${System.currentTimeMillis()}.txt")
                .writeText("${thread.name}\n${throwable.stackTraceToString()}")
        } catch (e: Exception) {
            "CrashHandler: ${e.message}".logE()
        }
        previous?.uncaughtException(thread, throwable)
    }

    companion object {
        private var instance: CrashHandler? = null

        @Synchronized
        fun getInstance(context: Context): CrashHandler {
            return instance ?: CrashHandler(context.applicationContext).also {
                instance = it
                Thread.setDefaultUncaughtExceptionHandler(it)
            }
        }
    }
}
