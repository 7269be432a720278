/*
 * Draws a category's name as one line of text inside its own layout node. It reads density, layout
 * direction and view configuration from the composition locals. It creates the node on first
 * insertion or reuses the existing one, applies the measure policy and those values, then
 * materializes the modifier. After that it emits the label text. The text is the string resource
 * held in categoryItem.categoryName, resolved through the given Context on every pass that is not
 * skipped.
 */
package com.bramerel.barrierfree.page.ui.screen

import android.content.Context
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.materializerOf
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.LocalViewConfiguration
import androidx.compose.ui.platform.e2_2
import com.bramerel.barrierfree.page.LayoutMaterializer
import com.bramerel.barrierfree.page.ViewConfigurationUpdater
import com.bramerel.barrierfree.page.data.CategoryItem
import com.bramerel.barrierfree.page.ui.common.LayoutGroupCloser
import com.bramerel.barrierfree.page.ui.common.SingleLineText
import g0.m5_2
import g0.n5_2
import x.m1_2

internal class CategoryLabelContent(
    private val context: Context,
    private val categoryItem: CategoryItem,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, it: Int) {
        // The skip check is the same as in the other content classes: bit 1 must be the only one
        // of bits 0, 1 and 3 set, and the composer must be skipping.
        if ((it and 0xb) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val contentAlignment = x0.a_2.a_3.f
            val modifier = m1_2.m(Modifier, 200)
            val measurePolicy = a0.f_2.f(composer, 733328855, contentAlignment, false, composer, -1323940314)
            val density = composer.consume(LocalDensity)
            val layoutDirection = composer.consume(LocalLayoutDirection)
            val viewConfiguration = composer.consume(LocalViewConfiguration)
            val constructor = ComposeUiNode.Constructor
            val materializer = materializerOf(modifier)
            if (composer.applier !is Applier<*>) {
                e2_2.f0()
            }
            // Create or reuse the layout node, then apply its measure policy, density and direction
            composer.startReusableNode()
            if (composer.inserting) {
                // inserting is true only when this group is new to the composition, so the node is
                // built once and later passes take the existing one.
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
                composer, 2058660585, -2137368960)
            // A missing resource id in categoryName makes getString throw here, before any text is
            // emitted.
            val text = context.getString(categoryItem.categoryName)
            // The style is built from two theme values read through composition locals, with the
            // remaining parameters left at defaults.
            val style = x1.z_2.b((composer.consume(n5_2.a_5) as m5_2).b, (composer.consume(g0.q_2.a_5) as g0.p_2).e(), null, 0L, 262142)
            // SemanticsAction is a singleton, so the same function object is passed on every
            // recomposition.
            val semanticsModifier = x9.a_2.w(Modifier, false, SemanticsAction)
            SingleLineText(text, semanticsModifier, 0L, 0L, null, null, null, 0L, null, j2.h_2(3), 0L,
                false, null, style, composer, 0, 0, 7676)
            // This call must stay last. The node started above has no matching end in this method
            // itself, unlike TopBarContent, which calls endNode directly.
            LayoutGroupCloser.close(composer)
        }
    }
}
