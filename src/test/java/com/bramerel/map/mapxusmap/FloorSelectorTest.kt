/*
 * Renders FloorSelector in a Robolectric activity and drives it with Compose test clicks. While
 * collapsed it shows only the selected floor G. A tap on G opens the list, and a tap on L1 reaches
 * the callback.
 */
package com.bramerel.map.mapxusmap

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FloorSelectorTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun aTappedFloorIsReportedAndACollapsedSelectorOpensOnTap() {
        val chosen = mutableListOf<String>()
        val collapsed = BooleanFlag(true)
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent {
            // The callback appends each reported floor name. The final list holds only L1, which
            // also shows that tapping G while collapsed reported nothing.
            FloorSelector(arrayOf("L1", "G", "B1"), "G", collapsed, 0xFF49B1D3.toInt(), 0xFF000000.toInt(), 0xFFFFFFFF.toInt(), 5) { chosen += it }
        }
        compose.onNodeWithText("L1").assertDoesNotExist()
        compose.onNodeWithText("G").performClick()
        compose.onNodeWithText("L1").performClick()
        assertEquals(listOf("L1"), chosen)
    }
}
