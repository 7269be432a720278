/*
 * Sealed base for errors; each subclass may carry an optional message, null by default.
 */
package com.bramerel.dropin.core.error

sealed class BramerelError(val msg: String? = null)
