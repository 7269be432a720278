package com.bramerel.dropin.api.interfaces

/**
 * Returned by the callback forms of [IDataSearcher]: after cancel, the callback is not called.
 */
interface Cancelable {
    fun cancel()
}
