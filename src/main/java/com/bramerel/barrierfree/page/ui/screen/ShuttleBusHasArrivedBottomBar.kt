/*
 * Composes one layout node whose only child is NormalBottomBar, which receives a remembered
 * selection callback. The composer calls invoke with a change mask, and invoke returns early when
 * nothing changed. Otherwise it builds or reuses the node, applies the measure policy, density and
 * layout direction, and then emits the bar. Selecting index 2 turns on both map-view flags instead
 * of forwarding the index. The two MutableState flags belong to whoever builds this object, so
 * writes made here are visible there.
 */
package com.bramerel.barrierfree.page.ui.screen

import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.materializerOf
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.LocalViewConfiguration
import androidx.compose.ui.platform.e2_2

import com.bramerel.barrierfree.page.PageBlockInvoker
import com.bramerel.barrierfree.page.PageHolderFactory
import com.bramerel.barrierfree.page.PageStateFactory
import com.bramerel.barrierfree.page.ui.common.CommonUiHelper
import com.bramerel.barrierfree.page.ui.common.NormalBottomBar
import com.bramerel.barrierfree.page.viewmodel.MainActivityViewModel

private class ShuttleBusHasArrivedBottomBar(
    private val mainActivityViewModel: MainActivityViewModel,
    private val isLoadMapViewDelegate: MutableState<Boolean>,
    private val isShowMapViewDelegate: MutableState<Boolean>,
    private val bottomBarSelectIndex: (Int) -> Unit
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // When the change bits masked with 11 equal 2 and the composer allows skipping, the
        // earlier output is kept and none of the body runs.
        if ((changed and 11) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        val modifier = x9.a_2.i(Modifier, composer.consume(g0.q_2.a_5).a(), c1.f0_2.a)
        // The fields are copied into locals so that the remembered lambda below captures these
        // values rather than this object.
        val mainActivityViewModel = mainActivityViewModel
        val isLoadMapViewDelegate = isLoadMapViewDelegate
        val isShowMapViewDelegate = isShowMapViewDelegate
        val bottomBarSelectIndex = bottomBarSelectIndex
        // Column on a background that holds the normal bottom bar
        composer.startReplaceableGroup(-483455358)
        val measurePolicy = PageStateFactory.createMeasurePolicy(x0.a_2.a_3.a, x.e_2.d, composer, 0, -1323940314)
        val density = composer.consume(LocalDensity)
        val layoutDirection = composer.consume(LocalLayoutDirection)
        val viewConfiguration = composer.consume(LocalViewConfiguration)
        val factory = ComposeUiNode.Constructor
        val skippableUpdate = materializerOf(modifier)
        if (composer.applier !is Applier<*>) {
            e2_2.f0()
            throw NullPointerException()
        }
        composer.startReusableNode()
        // On first composition a new node is built from the factory, and on recomposition the
        // existing node is reused.
        if (composer.inserting) {
            composer.createNode(factory)
        } else {
            composer.useNode()
        }
        composer.disableReusing()
        // The node's measure policy, density and layout direction are set in this order before its
        // content runs.
        a8.c_2.s(composer, measurePolicy, ComposeUiNode.SetMeasurePolicy)
        a8.c_2.s(composer, density, ComposeUiNode.SetDensity)
        a8.c_2.s(composer, layoutDirection, ComposeUiNode.SetLayoutDirection)
        PageBlockInvoker.invokeContent(
            0,
            skippableUpdate,
            PageHolderFactory.setViewConfiguration(ComposeUiNode.Companion, composer, viewConfiguration, composer, composer),
            composer,
            2058660585,
            -1163856341,
        )
        // The callback is rebuilt only when one of the three captured values changes or nothing
        // has been remembered yet, so recompositions otherwise pass the same lambda instance to
        // the bar.
        composer.startReplaceableGroup(1618982084)
        val invalid = composer.changed(isLoadMapViewDelegate) or
            composer.changed(isShowMapViewDelegate) or
            composer.changed(bottomBarSelectIndex)
        var onSelect = composer.rememberedValue()
        if (invalid || onSelect == Composer.Empty) {
            onSelect = { index: Int ->
                if (index == 2) {
                    isLoadMapViewDelegate.value = true
                    isShowMapViewDelegate.value = true
                } else {
                    bottomBarSelectIndex(index)
                }
            }
            composer.updateRememberedValue(onSelect)
        }
        composer.endReplaceableGroup()
        // The remembered value is stored untyped, so it is cast back to the callback type that it
        // was built as.
        @Suppress("UNCHECKED_CAST")
        NormalBottomBar(mainActivityViewModel, false, false, onSelect as (Int) -> Unit, composer, 8, 6)
        CommonUiHelper.endLayout(composer)
    }
}
