package com.bramerel.map.mapxusmap

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.bramerel.map.mapxusmap.api.map.model.IndoorBuilding

/**
 * Events of [FloorSelectorView].
 */
interface FloorSelectorListener {
    /**
     * index is the position of the chosen floor in the floors shown.
     */
    fun onFloorIndexChanged(index: Int)

    fun onBuildingSelected(indoorBuilding: IndoorBuilding)
}

@Composable
fun rememberCollapseState(collapsed: Boolean): BooleanFlag = remember { BooleanFlag(collapsed) }

/**
 * A column of floor names, the selected one highlighted. At most collapsedItemNumber rows are
 * shown at once, the rest scroll. While collapsed only the selected floor shows, and tapping it
 * expands the list.
 */
@Composable
fun FloorSelector(
    floors: Array<String>,
    selectedFloor: String,
    collapsed: BooleanFlag,
    selectBoxColor: Int,
    fontColor: Int,
    selectFontColor: Int,
    collapsedItemNumber: Int,
    onFloorChange: (String) -> Unit
) {
    if (floors.isEmpty()) return
    val isCollapsed = collapsed.getFlag().value
    val shown = if (isCollapsed) floors.filter { it == selectedFloor }.ifEmpty { floors.take(1) } else floors.toList()
    Column(
        Modifier.width(48.dp).heightIn(max = (collapsedItemNumber * ROW_HEIGHT).dp)
            .background(Color.White).verticalScroll(rememberScrollState())
    ) {
        shown.forEach { floor ->
            val selected = floor == selectedFloor
            Text(
                text = floor,
                color = Color(if (selected) selectFontColor else fontColor),
                textAlign = TextAlign.Center,
                modifier = Modifier.fillMaxWidth()
                    .background(if (selected) Color(selectBoxColor) else Color.White)
                    .clickable { if (isCollapsed) collapsed.disable() else onFloorChange(floor) }
                    .padding(vertical = 10.dp)
            )
        }
    }
}

private const val ROW_HEIGHT = 40
