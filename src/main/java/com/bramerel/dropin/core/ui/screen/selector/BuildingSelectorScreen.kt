/*
 * Shows a bottom sheet listing the buildings of the venue the map is currently in, and reports
 * which building the user taps. BuildingSelectorScreen reads the current building from the map
 * controller, asks the view model to load that venue's buildings whenever the current building
 * changes, and matches the loaded list against the current building by id to find the selected
 * entry. BuildingSelectorMainContent stacks a title row, a tip line and a divider, then hands the
 * list to BuildingList, which draws one BuildingItem row per building and highlights the selected
 * one. Both the back arrow and the system back press call onClose.
 */
package com.bramerel.dropin.core.ui.screen.selector

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.bramerel.dropin.R
import com.bramerel.dropin.api.interfaces.IMapController
import com.bramerel.dropin.core.ui.components.BottomSheetWrapper
import com.bramerel.dropin.core.ui.components.CommonList
import com.bramerel.dropin.core.ui.components.LeftArrowButton
import com.bramerel.dropin.core.ui.components.MyDivider
import com.bramerel.dropin.core.ui.mainVerticalPadding
import com.bramerel.dropin.core.ui.theme.DropInTextStyles
import com.bramerel.dropin.core.ui.theme.DropInTheme
import com.bramerel.dropin.core.utils.getNameWithLocale
import com.bramerel.dropin.core.viewmodel.BuildingSelectorViewModel
import com.bramerel.map.mapxusmap.api.services.model.building.IndoorBuildingInfo
import org.koin.androidx.compose.koinViewModel

@Composable
fun BuildingSelectorScreen(
    mapController: IMapController,
    onBuildingClick: (buildingId: String) -> Unit,
    onClose: () -> Unit,
) {
    val viewModel: BuildingSelectorViewModel = koinViewModel()

    val uiState by viewModel.state.collectAsState()
    val currentBuilding by mapController.currentBuilding.collectAsState()

    // Keyed on currentBuilding, so the load runs again each time the map switches to another
    // building. While currentBuilding is null, nothing is requested and the state already held by
    // the view model is shown unchanged.
    LaunchedEffect(currentBuilding) {
        currentBuilding?.let { building ->
            viewModel.getBuildings(building.venueId)
        }
    }

    // Enabled unconditionally, so while this screen is composed the system back press always
    // closes the sheet.
    BackHandler(true) { onClose() }

    val buildings = uiState.buildings
    // Matching is by buildingId only. If currentBuilding is null, or its id is not in the loaded
    // list, selectedBuilding is null; an example is a list that was loaded for a different venue.
    val selectedBuilding = uiState.buildings.find { it.buildingId == currentBuilding?.buildingId }

    BuildingSelectorMainContent(
        buildings = buildings,
        selectedBuilding = selectedBuilding,
        onBuildingClick = onBuildingClick,
        onClose = onClose,
    )
}

@Composable
private fun BuildingSelectorMainContent(
    buildings: List<IndoorBuildingInfo>,
    selectedBuilding: IndoorBuildingInfo?,
    onBuildingClick: (buildingId: String) -> Unit,
    onClose: () -> Unit,
) {
    BottomSheetWrapper {
        Title(onClose = onClose)
        Spacer(modifier = Modifier.height(20.dp))
        Tips()
        Spacer(modifier = Modifier.height(10.dp))

        MyDivider()

        // The list is drawn only when a selected building was found. An empty list, or a current
        // building missing from it, leaves just the title, the tip and the divider on screen.
        selectedBuilding?.let {
            BuildingList(
                buildings = buildings,
                selectedBuilding = it,
                onBuildingClick = onBuildingClick,
            )
        }
    }
}

@Composable
private fun BuildingList(
    buildings: List<IndoorBuildingInfo>,
    selectedBuilding: IndoorBuildingInfo,
    onBuildingClick: (buildingId: String) -> Unit,
) {
    CommonList(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = mainVerticalPadding),
    ) {
        // The click handler reads the id from buildings[index], which is the same element as
        // building for this list. The id is passed up unchanged and is not checked against the
        // current selection, so tapping the already selected row still fires onBuildingClick.
        itemsIndexed(buildings) { index, building ->
            BuildingItem(isSelected = building.buildingId == selectedBuilding.buildingId,
                buildingName = building.getNameWithLocale(),
                onBuildingClick = {
                    val clickedBuildingId = buildings[index].buildingId
                    onBuildingClick(clickedBuildingId)
                })
        }
    }
}

@Composable
private fun BuildingItem(
    isSelected: Boolean,
    buildingName: String,
    onBuildingClick: () -> Unit,
) {
    // The selected row's name uses the primary color and every other row uses the title color, so
    // selection shows in the text as well as through the badge.
    val textColor = if (isSelected) DropInTheme.colors.primaryColor else DropInTheme.colors.titleTextColor

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(51.dp)
            .clickable {
                onBuildingClick()
            },
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = buildingName,
            modifier = Modifier.weight(1f),
            color = textColor,
            style = DropInTheme.textStyles.subHeadline(DropInTextStyles.Weight.Bold)
        )
        // Only the selected row gets the badge. The 18dp circle minus 2dp of padding on each side
        // leaves a 14dp area for the check icon.
        if (isSelected) {
            // Check mark inside a filled circle in the primary color
            Box(
                modifier = Modifier
                    .size(18.dp)
                    .background(DropInTheme.colors.primaryColor, CircleShape)
                    .padding(2.dp),
                contentAlignment = Alignment.TopCenter
            ) {
                Icon(
                    imageVector = Icons.Filled.Check,
                    contentDescription = "",
                    tint = Color.LightGray
                )
            }
        }
    }
}

@Composable
private fun Title(onClose: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = mainVerticalPadding),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The arrow calls the same onClose as the BackHandler, so both ways out behave the same.
        LeftArrowButton(onClick = onClose)
        Spacer(modifier = Modifier.width(10.dp))
        // The title fills the width left after the arrow and its 10dp spacer, and it is limited to
        // a single line.
        Text(
            text = stringResource(id = R.string.buildings_under_this_venue),
            modifier = Modifier.weight(1f),
            color = DropInTheme.colors.titleTextColor,
            maxLines = 1,
            style = DropInTheme.textStyles.title3(DropInTextStyles.Weight.Bold),
        )
    }
}

@Composable
private fun Tips() {
    // The tip is also held to one line across the full width, inside the same horizontal padding
    // as the title and the list.
    Text(
        text = stringResource(id = R.string.building_selector_tips),
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = mainVerticalPadding),
        color = DropInTheme.colors.titleTextColor,
        maxLines = 1,
        style = DropInTheme.textStyles.footnote(DropInTextStyles.Weight.Regular),
    )
}
