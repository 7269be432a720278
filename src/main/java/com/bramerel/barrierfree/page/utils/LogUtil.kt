/*
 * Logging facade where every level except a() has an empty body, so only assert messages reach
 * Logcat, through Log.wtf, and only when BFConfig.debug held.
 */
package com.bramerel.barrierfree.page.utils

import android.util.Log

import com.bramerel.barrierfree.service.BFConfig

object LogUtil {

    /**
     * Read once when the object is initialized, so later changes to BFConfig.debug are not seen
     * here.
     */
    private val mIsShow = BFConfig.debug

    const val mTag = "LogUtil"

    // Only assert-level messages are printed; the other levels stay silent.
    fun v(tag: String = mTag, msg: String) {
    }

    fun d(tag: String = mTag, msg: String) {
    }

    fun i(tag: String = mTag, msg: String) {
    }

    fun w(tag: String = mTag, msg: String) {
    }

    fun e(tag: String = mTag, msg: String) {
    }

    fun a(tag: String = mTag, msg: String) {
        if (mIsShow) {
            Log.wtf(tag, msg)
        }
    }

    /**
     * Dispatches on a Log level constant; a level matching none of the six, such as 0, logs
     * nothing.
     */
    fun log(tag: String = mTag, level: Int = Log.INFO, msg: String) {
        when (level) {
            Log.VERBOSE -> v(tag, msg)
            Log.DEBUG -> d(tag, msg)
            Log.INFO -> i(tag, msg)
            Log.WARN -> w(tag, msg)
            Log.ERROR -> e(tag, msg)
            Log.ASSERT -> a(tag, msg)
        }
    }
}
