/*
 * Draws one floor button for an indoor map. The public composable shows nothing until a building
 * with floor names and a selected floor are known, then styles that floor as the current one. A
 * private item box draws the floor code, takes the clicks and shows a badge when the caller's
 * floor id matches the shown floor.
 */
package com.bramerel.dropin.core.ui.map

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.material.Badge
import androidx.compose.material.BadgedBox
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp

import com.bramerel.dropin.core.ui.floorSelectorSize
import com.bramerel.dropin.core.ui.theme.DropInTextStyles
import com.bramerel.dropin.core.ui.theme.DropInTheme
import com.bramerel.map.mapxusmap.api.map.model.IndoorBuilding
import com.bramerel.map.mapxusmap.api.services.model.building.FloorInfo

@Composable
fun FloorSelectorButton(
    mapCurrentBuilding: IndoorBuilding?,
    mapCurrentFloorInfo: FloorInfo?,
    currentFloor: String?,
    onClick: () -> Unit,
) {
    // Each early return emits no UI, so the button is absent while the building, its floor names
    // or the floor info are missing. The floor names are read only to test for emptiness.
    val indoorBuilding = mapCurrentBuilding ?: return
    val floors = indoorBuilding.floorNames
    if (floors.isEmpty()) return
    val selectedFloor = mapCurrentFloorInfo ?: return

    CollapseBox(
        selectedFloor,
        currentFloor,
        onClick
    )
}

@Composable
private fun CollapseBox(showingFloor: FloorInfo, currentFloor: String?, onClick: () -> Unit) {

    Box(
        modifier = Modifier
            .shadow(5.dp, DropInTheme.shapes.buttonShape)
            .clip(DropInTheme.shapes.buttonShape)
    ) {
        // The label shows the floor code, but the badge test compares currentFloor with the floor
        // id, so callers must pass an id, not a code.
        ItemBox(
            floorName = showingFloor.code,
            boxColor = DropInTheme.colors.floorSelectorCurrentColor,
            textStyle = DropInTheme.textStyles.subHeadline(DropInTextStyles.Weight.Bold),
            textColor = DropInTheme.colors.floorSelectorCurrentTextColor,
            needBadge = currentFloor == showingFloor.id
        ) {
            // The floor name that ItemBox hands to this lambda is dropped, and every click calls
            // onClick with no argument.
            onClick()
        }
    }

}

@Composable
private fun ItemBox(
    floorName: String,
    boxColor: Color,
    textStyle: TextStyle,
    textColor: Color,
    needBadge: Boolean,
    onFloorClick: (String) -> Unit
) {
    Box(
        modifier = Modifier
            .size(floorSelectorSize)
            .background(boxColor)
            .clickable(
                interactionSource = MutableInteractionSource(),
                indication = null,
                onClick = { onFloorClick(floorName) }
            ),
        contentAlignment = Alignment.Center
    ) {
        BadgedBox(
            badge = {
                if (needBadge) {
                    // Offsets the badge 2 dp right and 2 dp up from its default place on the
                    // label.
                    Badge(
                        modifier = Modifier.offset(2.dp, (-2).dp),
                        backgroundColor = DropInTheme.colors.badgeColor
                    )
                }
            }
        ) {
            Text(
                text = floorName,
                color = textColor,
                style = textStyle,
            )
        }
    }
}
