/*
 * A popUpTo builder action that makes the pop also remove the target destination itself.
 */
package com.bramerel.barrierfree.page.ui

import androidx.navigation.PopUpToBuilder

private object HomeNavPopUpToInclusive : (PopUpToBuilder) -> Unit {
    override fun invoke(popUpToBuilder: PopUpToBuilder) {
        popUpToBuilder.inclusive = true
    }
}
