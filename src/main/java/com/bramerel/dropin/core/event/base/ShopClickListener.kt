/*
 * Defines a single callback that reports a clicked shop by its id.
 */
package com.bramerel.dropin.core.event.base

interface ShopClickListener {
    fun onShopClick(shopId: String)
}
