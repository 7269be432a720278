/*
 * Contract for the share-location screen; unlike the other interfaces it does not extend
 * ConfigThings, so it exposes no config.
 */
package com.bramerel.dropin.core.viewmodel.core

import com.bramerel.dropin.core.beans.ShareLocationInfo
import com.bramerel.dropin.core.ui.screen.share.ShareLocationRoute

interface ShareLocationThings {

    fun setShareLocationRoute(route: ShareLocationRoute)

    val shareLocationInfo: ShareLocationInfo
}
