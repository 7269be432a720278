/*
 * Draws the top bar as a column layout node holding a bar built by j0.b.a, followed by
 * TopBarInternetState. The node is created on first insertion or reused, and gets its measure
 * policy, density and layout direction before any child is emitted. The bar's title is
 * CategoryLabelContent and its icon is TopBarBackContent, each wrapped by s0.c_2.a under its own
 * group key. The dirty flags this class holds go on to the back icon. When the skip check passes,
 * nothing inside the else branch runs, and the previous output stays.
 */
package com.bramerel.barrierfree.page.ui.screen

import android.content.Context
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.layout.materializerOf
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.LocalViewConfiguration
import androidx.compose.ui.platform.e2_2
import com.bramerel.barrierfree.page.ColumnMeasurePolicyFactory
import com.bramerel.barrierfree.page.LayoutMaterializer
import com.bramerel.barrierfree.page.ViewConfigurationUpdater
import com.bramerel.barrierfree.page.data.CategoryItem
import com.bramerel.barrierfree.page.ui.common.TopBarInternetState

internal class TopBarContent(
    private val context: Context,
    private val categoryItem: CategoryItem,
    private val back: () -> Unit,
    private val focusRequester: FocusRequester,
    private val dirty: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, it: Int) {
        if ((it and 0xb) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // This is the one replaceable group that this method starts itself. Its end is among
            // the four endReplaceableGroup calls at the bottom.
            composer.startReplaceableGroup(-483455358)
            val measurePolicy = ColumnMeasurePolicyFactory.create(x0.a_2.a_3.a, x.e_2.d, composer, 0, -1323940314)
            val density = composer.consume(LocalDensity)
            val layoutDirection = composer.consume(LocalLayoutDirection)
            val viewConfiguration = composer.consume(LocalViewConfiguration)
            val constructor = ComposeUiNode.Constructor
            val materializer = materializerOf(Modifier)
            // This check comes before any node call, so it runs even on passes that only reuse the
            // node.
            if (composer.applier !is Applier<*>) {
                e2_2.f0()
            }
            // Create or reuse the column node, then apply its measure policy, density and direction
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(constructor)
            } else {
                composer.useNode()
            }
            composer.disableReusing()
            a8.c_2.s(composer, measurePolicy, ComposeUiNode.SetMeasurePolicy)
            a8.c_2.s(composer, density, ComposeUiNode.SetDensity)
            a8.c_2.s(composer, layoutDirection, ComposeUiNode.SetLayoutDirection)
            LayoutMaterializer.materialize(0, materializer,
                ViewConfigurationUpdater.update(ComposeUiNode.Companion, composer, viewConfiguration, composer, composer),
                composer, 2058660585, -1163856341)
            // Both slots are built between startReusableNode and endNode, so what they emit lands
            // inside the column node.
            val title = s0.c_2.a(composer, 2117447318, CategoryLabelContent(context, categoryItem))
            // The same dirty value this class received is passed through, so TopBarBackContent
            // derives its icon flags from it.
            val navigationIcon = s0.c_2.a(composer, 1256754772, TopBarBackContent(back, focusRequester, dirty))
            j0.b.a(title, null, navigationIcon, null,
                p9.e_2.M((composer.consume(g0.q_2.a_5) as g0.p_2).h(), composer, 30), null, composer, 390, 42)
            // Emitted after the bar and before endNode, so it is the column's second child.
            TopBarInternetState(false, composer, 0, 1)
            // Only one replaceable group is started in this method but four are ended. Any added
            // or removed start or end must keep the counts matched with the calls above.
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()
            // endNode closes the node opened by startReusableNode, after all its children have
            // been emitted.
            composer.endNode()
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()
        }
    }
}
