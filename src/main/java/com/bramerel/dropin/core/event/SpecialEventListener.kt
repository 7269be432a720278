package com.bramerel.dropin.core.event

import com.bramerel.dropin.core.error.BramerelError

/**
 * Gets the BramerelError exactly as handed to EventDispatcher.
 */
interface SpecialEventListener{
    fun onSpecialEvent(error: BramerelError)
}
