/*
 * Defines a single callback that receives a value when something closes.
 */
package com.bramerel.dropin.core.event.base

interface CloseListener<T> {
    fun onClose(value: T)
}
