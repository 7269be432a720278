/*
 * Describes the dispatch destination with the same "dispatch" string that dispatchNavi registers.
 */
package com.bramerel.dropin.core.ui.screen.dispatch

import com.bramerel.dropin.core.ui.route.Routes

class DispatchRoute: Routes {
    override val routeName: String = "dispatch"
}
