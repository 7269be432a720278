/*
 * Composes one layout node that holds a top bar with a back icon, followed by either CCTV tips or
 * an internet-state bar depending on whether an error is present. The composer calls invoke with a
 * change mask, and invoke returns early when nothing changed and skipping is allowed. The back
 * icon's click handler is a remembered wrapper around back and is rebuilt only when back changes.
 * The error is checked only against null, and its contents are never read here.
 */
package com.bramerel.barrierfree.page.ui.screen

import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.materializerOf
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.LocalViewConfiguration
import androidx.compose.ui.platform.e2_2

import com.bramerel.barrierfree.page.PageStateFactory
import com.bramerel.barrierfree.page.data.RequestError
import com.bramerel.barrierfree.page.ui.common.CctvTips
import com.bramerel.barrierfree.page.ui.common.CommonUiHelper
import com.bramerel.barrierfree.page.ui.common.TopBarBackIconNotFocus
import com.bramerel.barrierfree.page.ui.common.TopBarInternetState

private class ShuttleBusHasArrivedContent(
    private val error: RequestError?,
    private val back: () -> Unit,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // A change mask of 2 after masking with 11, together with a composer that can skip, keeps
        // the previous output unchanged.
        if ((changed and 11) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        // Local copies let the navigation-icon lambda below capture the values directly instead of
        // this object.
        val error = error;
        val back = back;
        // Column holding the top bar and, below it, the CCTV tips or the network state
        composer.startReplaceableGroup(-483455358)
        val measurePolicy = PageStateFactory.createMeasurePolicy(x0.a_2.a_3.a, x.e_2.d, composer, 0, -1323940314)
        val density = composer.consume(LocalDensity)
        val layoutDirection = composer.consume(LocalLayoutDirection)
        val viewConfiguration = composer.consume(LocalViewConfiguration)
        val factory = ComposeUiNode.Constructor
        val skippableUpdate = materializerOf(Modifier)
        if (composer.applier !is Applier<*>) {
            e2_2.f0()
            throw NullPointerException()
        }
        composer.startReusableNode()
        // The node is created while inserting for the first time and reused on later
        // recompositions.
        if (composer.inserting) {
            composer.createNode(factory)
        } else {
            composer.useNode()
        }
        composer.disableReusing()
        a8.c_2.s(composer, measurePolicy, ComposeUiNode.SetMeasurePolicy)
        a8.c_2.s(composer, density, ComposeUiNode.SetDensity)
        // The layout direction, view configuration and content materializer are all handed to this
        // single call along with the group keys.
        androidx.activity.f_2.g(
            composer,
            layoutDirection,
            ComposeUiNode.SetLayoutDirection,
            ComposeUiNode.Companion,
            composer,
            viewConfiguration,
            composer,
            composer,
            0,
            skippableUpdate,
            composer,
            2058660585,
            -1163856341,
        )
        // The title is a shared composable lambda, so it is the same instance on every
        // recomposition.
        val title = `ComposableSingletons$ShuttleBusPageKt`.`lambda-2`
        // The icon content is wrapped under a fixed key so that it has its own restartable scope
        // with its own change mask and can skip independently.
        val navigationIcon = s0.c_2.a(composer, -329615819, f@{ iconComposer: Composer, iconChanged: Int ->
            if ((iconChanged and 11) == 2 && iconComposer.skipping) {
                iconComposer.skipToGroupEnd()
                return@f
            }
            // The wrapper around back is rebuilt only when back changes or nothing has been
            // remembered yet, so the icon gets a stable callback.
            iconComposer.startReplaceableGroup(1157296644)
            val tmp0_rememberedvalue = iconComposer.changed(back)
            var tmp1_rememberedvalue = iconComposer.rememberedValue()
            if (tmp0_rememberedvalue || (tmp1_rememberedvalue == Composer.Empty)) {
                tmp1_rememberedvalue = { back() }
                iconComposer.updateRememberedValue(tmp1_rememberedvalue)
            }

            iconComposer.endReplaceableGroup()
            @Suppress("UNCHECKED_CAST")
            val onBack = tmp1_rememberedvalue as () -> Unit
            // The icon gets a null first argument, a zero long value and the remembered back
            // handler.
            TopBarBackIconNotFocus(
                null,
                0L,
                onBack,
                iconComposer,
                0,
                3,
            )
        })
        // The top bar receives the title lambda and the icon lambda, plus a color derived from a
        // value read from the same composition local used above.
        j0.b.a(
            title,
            null,
            navigationIcon,
            null,
            p9.e_2.M(composer.consume(g0.q_2.a_5).h(), composer, 30),
            null,
            composer,
            390,
            42,
        )
        // Each branch opens a group with its own key, so switching between error and no error
        // replaces the child instead of updating it in place. For example, a non-null error shows
        // CctvTips, and null shows TopBarInternetState with false.
        if (error != null) { composer.startReplaceableGroup(-1761191305)
            CctvTips(null, composer, 0, 1) }
        else { composer.startReplaceableGroup(-1761191233)
            TopBarInternetState(false, composer, 0x00000006, 0) }
        // Both branches open exactly one group, so this single end call closes whichever branch
        // ran.
        composer.endReplaceableGroup()
        CommonUiHelper.endLayout(composer)
    }
}
