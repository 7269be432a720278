/*
 * Pop-up setting that also removes the destination named in popUpTo.
 */
package com.bramerel.barrierfree.page.ui

import androidx.navigation.PopUpToBuilder

object PopUpToInclusive : (PopUpToBuilder) -> Unit {
    override fun invoke(popUpToBuilder: PopUpToBuilder) {
        popUpToBuilder.inclusive = true
    }
}
