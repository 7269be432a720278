/*
 * The token counts as expired once less than five minutes of validity remain, measured in
 * milliseconds on the elapsed-realtime clock.
 */
package com.bramerel.map.auth

import android.os.SystemClock

data class UserVerificationInfo(
    val idToken: String,
    val validityTime: Long,
    val responseTime: Long
) {
    val isExpire: Boolean
        get() = validityTime - (SystemClock.elapsedRealtime() - responseTime) < 1000 * 60 * 5
}
