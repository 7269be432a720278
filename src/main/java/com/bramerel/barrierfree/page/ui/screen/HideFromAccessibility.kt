/*
 * Semantics block passed to x9.a_2.w for the title text; it only applies u_2.c to the receiver.
 */
package com.bramerel.barrierfree.page.ui.screen

import hc.l_2
import ic.n_2
import v1.u_2
import v1.x_2

// 标题文本的语义设置
internal object HideFromAccessibility : n_2(1), l_2<x_2, vb.l_2> {

    override fun invoke(
        receiver: x_2,
    ): vb.l_2 {
        u_2.c(receiver)
        return vb.l_2.a
    }
}
