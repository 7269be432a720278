/*
 * Reads the selection color from the composition, keeps one ColorDrawBlock for that color in the
 * composer's remembered slot, and appends it to the incoming modifier through then. The remember
 * runs inside its own startGroup/endGroup pair.
 */
package app.input

import compat.ComposeHelpers
import graphics.Color
import runtime.Composer
import selection.SelectionColorLocals
import selection.SelectionColors
import ui.Modifier

/** Composed modifier drawing with the current selection color; the draw block is remembered per color. */
object ComposedModifier : (Modifier, Composer, Number) -> Modifier {
    override fun invoke(modifier: Modifier, composer: Composer, changed: Number): Modifier {
        ComposeHelpers.startComposed(changed, modifier, "\$this\$composed", composer, -2126899193)
        val color = (composer.consume(SelectionColorLocals.colors) as SelectionColors).color
        val colorKey = Color(color)
        composer.startGroup(1157296644)
        val keyChanged = composer.changed(colorKey)
        var remembered = composer.rememberedValue()
        // A new block is built only when the color key differs from the last composition or the
        // slot holds nothing yet; otherwise the stored block is reused.
        if (keyChanged || remembered === Composer.empty) {
            remembered = ColorDrawBlock(color)
            composer.updateRememberedValue(remembered)
        }
        composer.endGroup()
        val result = modifier.then(androidx.compose.ui.draw.a_2.b(remembered as ColorDrawBlock))
        composer.endGroup()
        return result
    }
}
