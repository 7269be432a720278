/*
 * Handles a back request in two stages: while readIsError reports true it only writes false
 * through writeIsError; otherwise it calls back.
 */
package com.bramerel.barrierfree.page.ui.screen

import hc.a_2
import ic.n_2
import l0.w0_2

internal class BackOrDismissAction(
    private val back: a_2<vb.l_2>,
    private val isError: w0_2<Boolean>,
) : n_2(0), a_2<vb.l_2> {

    override fun invoke(): vb.l_2 {
        if (readIsError(
                isError = isError,
            )
        ) {
            isError.writeIsError(false)
        } else {
            back.invoke()
        }
        return vb.l_2.a
    }
}
