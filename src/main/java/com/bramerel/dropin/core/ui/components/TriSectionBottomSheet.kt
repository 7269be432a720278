/*
 * Draws a bottom sheet over full-screen content that rests at one of three heights and follows
 * drags, flings and nested scrolls from its own content. The composable turns the peek height and
 * a third of the available height into swipe anchors, then places the sheet at the state's current
 * offset. The nested scroll connection passes drags and flings from inner scrollable content to
 * the same state, so expanding the sheet takes priority over scrolling the content upward. When
 * the state's lock flag is set, neither path is attached and the sheet stays where it is.
 */
package com.bramerel.dropin.core.ui.components

import androidx.compose.animation.core.SpringSpec
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.FractionalThreshold
import androidx.compose.material.SwipeableState
import androidx.compose.material.swipeable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Velocity
import androidx.compose.ui.unit.dp
import kotlin.math.max
import kotlin.math.roundToInt

/**
 * Spring with stiffness 400, for animations within this module.
 */
internal val spec = SpringSpec<Float>(stiffness = 400f)
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun TriSectionBottomSheet(
    modifier: Modifier = Modifier,
    bottomSheetState: MyBottomSheetState,
    peekHeight: () -> Int,
    sheetContent: @Composable () -> Unit,
    content: @Composable () -> Unit
) {
    BoxWithConstraints(
        modifier.fillMaxSize()
    ) {
        // A negative peek height falls back to a sixth of the available height.
        var peekHeightPx =
            with(LocalDensity.current) {
                val requestedPeekHeight = peekHeight()
                if (requestedPeekHeight < 0) {
                    (maxHeight * 0.16666667f).roundToPx()
                } else {
                    requestedPeekHeight.dp.roundToPx()
                }
            }
        // For example, at 600dp high with density 1 and peek -1, the anchors are COLLAPSE at 500,
        // HALF at 400 and EXPAND at 0. The offset is the sheet's top edge, measured down from the
        // container top.
        val halfExpandHeightPx = with(LocalDensity.current) { (maxHeight * 0.33333334f).roundToPx() }
        var sheetHeight = constraints.maxHeight.toFloat()
        // Locked sheets get no swipe or nested scroll handling, so user input can't move them.
        val swipeableModifier = if (bottomSheetState.lock) {
            Modifier
        } else {
            Modifier
                .nestedScroll(bottomSheetState.PreUpPostDownNestedScrollConnection)
                .swipeable(
                    state = bottomSheetState,
                    anchors = mapOf(
                        sheetHeight - peekHeightPx to TriSectionBottomSheetState.COLLAPSE,
                        sheetHeight - halfExpandHeightPx to TriSectionBottomSheetState.HALF,
                        0f to TriSectionBottomSheetState.EXPAND
                    ),
                    thresholds = { _, _ -> FractionalThreshold(1f) },
                    orientation = Orientation.Vertical
                )
        }
        Layout(
            content = {
                content()
                Box(modifier = swipeableModifier) {
                    sheetContent()
                }
            }
        ) { measurables, constraints ->
            // The content fills the container; the sheet is placed at the current swipe offset.
            val containerSize = measurables.first().measure(constraints)
            // The sheet is measured with the full constraints, so its height can equal the
            // container's. Whatever lies below the offset is pushed off-screen.
            val sheetSize = measurables[1].measure(constraints)
            layout(containerSize.width, containerSize.height) {
                containerSize.placeRelative(0, 0)
                sheetSize.placeRelative(
                    0,
                    max(0, bottomSheetState.offset.value.roundToInt())
                )
            }
        }
    }
}
@ExperimentalMaterialApi
@Composable
fun rememberTriSectionBottomSheetState(
    initialValue: TriSectionBottomSheetState = TriSectionBottomSheetState.COLLAPSE
): MyBottomSheetState {
    // rememberSaveable with the state's Saver keeps the anchor across configuration changes.
    return rememberSaveable(
        saver = MyBottomSheetState.Saver()
    ) {
        MyBottomSheetState(initialValue)
    }
}
@OptIn(ExperimentalMaterialApi::class)
val <T> SwipeableState<T>.PreUpPostDownNestedScrollConnection: NestedScrollConnection
    get() = object : NestedScrollConnection {
        // Before the content scrolls, an upward drag moves the sheet first.
        override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
            val delta = available.toFloat()
            // Up is negative y. The sheet takes an upward drag until it reaches EXPAND, and only
            // the part performDrag didn't consume reaches the content.
            return if (delta < 0 && source == NestedScrollSource.Drag) {
                return performDrag(delta).toOffset()
            } else {
                Offset.Zero
            }
        }
        // After the content scrolls, the remaining drag moves the sheet.
        override fun onPostScroll(
            consumed: Offset,
            available: Offset,
            source: NestedScrollSource
        ): Offset {
            // A downward drag reaches here only after the content has scrolled to its top, so the
            // leftover pulls the sheet down.
            return if (source == NestedScrollSource.Drag) {
                performDrag(available.toFloat()).toOffset()
            } else {
                Offset.Zero
            }
        }
        // Before the content flings, an upward fling settles the sheet while it is not at the top.
        override suspend fun onPreFling(available: Velocity): Velocity {
            val delta = available.toFloat()

            // An offset above zero means the sheet isn't fully expanded. All the velocity is then
            // claimed, so the content doesn't fling as well.
            return if (delta < 0 && offset.value > 0f) {
                performFling(delta)

                available
            } else {
                Velocity.Zero
            }
        }
        // After the content flings, the remaining velocity settles the sheet.
        override suspend fun onPostFling(consumed: Velocity, available: Velocity): Velocity {
            // Whatever velocity is left is claimed and used to settle the sheet on an anchor.
            performFling(velocity = available.toFloat())

            return available
        }
        private fun Float.toOffset(): Offset = Offset(0f, this)
        private fun Offset.toFloat(): Float = this.y
        // Offset and Velocity are both inline classes over a Long. Without the JvmName, both
        // toFloat functions would clash on the same JVM signature.
        @JvmName("velocityToFloat") private fun Velocity.toFloat() = this.y
    }
