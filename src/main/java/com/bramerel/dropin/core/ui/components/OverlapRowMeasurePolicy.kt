/*
 * Measures one or two children and places them so the second covers the right half of the first. A
 * lone child keeps its own size and sits at the origin. With two children, the second sits at the
 * right edge with a raised z-index, and the first is vertically centred at the left.
 */
package com.bramerel.dropin.core.ui.components

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints
import kotlin.math.max

internal object OverlapRowMeasurePolicy : MeasurePolicy {
    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints
    ): MeasureResult {
        // Any other child count makes check throw an IllegalStateException.
        check(measurables.size in 1..2) {
            "This layout must content 1 or 2 children,current:${measurables.size}"
        }
        return if (measurables.size == 1){
            val toPlaces = measurables[0].measure(constraints)
            layout(toPlaces.width,toPlaces.height){
                toPlaces.place(0,0)
            }
        }else{
            val toPlaceOne = measurables[0].measure(constraints)
            val toPlaceTwo = measurables[1].measure(constraints)
            val maxHeight = max(toPlaceOne.height,toPlaceTwo.height)
            // Only half the first child's width is added, e.g. widths 100 and 60 give 110, so the
            // second starts at x 50.
            val newWidth = toPlaceTwo.width + toPlaceOne.width/2
            layout(newWidth,maxHeight){
                // Placed first, the second child is raised so that it draws over the first.
                toPlaceTwo.place(newWidth - toPlaceTwo.width,0,1f)
                toPlaceOne.place(0,(maxHeight - toPlaceOne.height)/2)
            }
        }
    }
}
