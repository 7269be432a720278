/*
 * Route for the share_location destination, carrying a ShareLocationInfo visible only inside this
 * module.
 */
package com.bramerel.dropin.core.ui.screen.share

import com.bramerel.dropin.core.beans.ShareLocationInfo
import com.bramerel.dropin.core.ui.route.Routes

class ShareLocationRoute(internal val shareLocationInfo: ShareLocationInfo) : Routes {
    override val routeName: String = "share_location"
}
