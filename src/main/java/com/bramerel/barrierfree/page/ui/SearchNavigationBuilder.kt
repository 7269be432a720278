package com.bramerel.barrierfree.page.ui

import n4.d0_2

/**
 * Stateless options builder, reused for every navigation that targets search.
 */
object SearchNavigationBuilder :
    Function1<d0_2, Unit> {
    override fun invoke(navOptions: d0_2) {
        // pop up to "search" with the second pop-up flag set
        navOptions.a("search") {
            b = true
        }
        navOptions.c = true
        navOptions.b = true
    }
}
