/*
 * Defines a single callback that receives a DirectPoint together with a label.
 */
package com.bramerel.dropin.core.event.base

import com.bramerel.dropin.core.beans.DirectPoint

interface DirectListener {
    fun onDirect(point: DirectPoint, label: String)
}
