/*
 * A singleton Function1 that can be passed wherever a semantics block lambda is expected, calling
 * heading() on every invocation.
 */
package com.bramerel.barrierfree.page.ui.screen

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.heading

/**
 * 语义配置：将节点标记为标题
 */
internal object SemanticsNoop : Function1<SemanticsPropertyReceiver, Unit> {
    override fun invoke(it: SemanticsPropertyReceiver) {
        it.heading()
    }
}
