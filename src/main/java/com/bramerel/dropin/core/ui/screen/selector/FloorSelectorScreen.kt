/*
 * Shows a bottom sheet listing the floors of the map's current building, switches the map to a
 * tapped floor, and can slide a building picker in over the list. FloorSelectorScreen collects
 * state from FloorSelectorViewModel and the map controller. It asks the view model to rebuild the
 * floor items whenever the building changes, then passes plain values and callbacks down to
 * stateless composables. Each floor row highlights the floor the map shows, marks the user's
 * located floor with an icon, and lists category icons that fall back to a default image. The
 * sheet closes through onClose when the cancel button, the back interceptor, a floor choice or a
 * building choice calls it, or when the sheet's target leaves EXPAND.
 */
package com.bramerel.dropin.core.ui.screen.selector

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import coil.ImageLoader
import coil.compose.AsyncImage
import coil.compose.rememberAsyncImagePainter

import com.bramerel.dropin.R
import com.bramerel.dropin.api.constant.IconUrls
import com.bramerel.dropin.api.interfaces.IMapController
import com.bramerel.dropin.core.ui.mainVerticalPadding
import com.bramerel.dropin.core.ui.components.BottomSheetWrapper
import com.bramerel.dropin.core.ui.components.CancelButton
import com.bramerel.dropin.core.ui.components.MyBottomSheetState
import com.bramerel.dropin.core.ui.components.MyDivider
import com.bramerel.dropin.core.ui.components.ScrollableColumn
import com.bramerel.dropin.core.ui.components.TriSectionBottomSheetState
import com.bramerel.dropin.core.ui.theme.DropInTextStyles
import com.bramerel.dropin.core.ui.theme.DropInTheme
import com.bramerel.dropin.core.utils.getNameWithLocale
import com.bramerel.dropin.core.viewmodel.FloorSelectorViewModel
import com.bramerel.dropin.core.viewmodel.core.BramerelDropInViewModel
import com.bramerel.map.mapxusmap.api.services.model.building.FloorInfo

import org.koin.androidx.compose.koinViewModel
import org.koin.core.context.GlobalContext

@Composable
fun FloorSelectorScreen(
  mapController: IMapController,
  bottomSheetState: MyBottomSheetState,
  bramerelDropInViewModel: BramerelDropInViewModel,
  onBuildingSelected: (dropInPoiId: String) -> Unit,
  onClose: () -> Unit,
) {
  val viewModel: FloorSelectorViewModel = koinViewModel()
  val uiState by viewModel.state.collectAsState()
  val currentBuilding by mapController.currentBuilding.collectAsState()
  val currentLocation by mapController.currentLocation.collectAsState()
  val currentFloor by mapController.currentFloor.collectAsState()
  val showBuildingSelector = remember {
    mutableStateOf(false)
  }
  val skipOnce = remember { mutableStateOf(false) }
  // This reruns on each change of targetValue. The first run that sees an animation in progress
  // only sets skipOnce, so the sheet's own opening animation does not close the screen. skipOnce
  // is never cleared here, so at most one run is skipped for the life of this composition. Every
  // later target other than EXPAND calls onClose.
  LaunchedEffect(bottomSheetState.targetValue) {
    when {
      // Skip the callback once if animation is running.
      skipOnce.value.not() && bottomSheetState.isAnimationRunning -> skipOnce.value = true
      bottomSheetState.targetValue == TriSectionBottomSheetState.EXPAND -> {
      }

      else -> {
        onClose()
      }
    }
  }
  // Keyed on currentBuilding, so the floor items are rebuilt on first composition and on every
  // building change, including a change to null. The configured material path is passed along with
  // the building.
  LaunchedEffect(currentBuilding) {
    viewModel.refreshFloorItemInfos(
      currentBuilding,
      bramerelDropInViewModel.config.materialPath
    )
  }
  FloorSelectorMainContent(
    uiState.floorItemInfos,
    currentBuilding?.getNameWithLocale(),
    uiState.needToShowBuildingSection,
    currentLocation?.floorInfo?.id ?: "",
    currentFloor,
    onClose,
    {
      // The picker callback exists only while the map is not navigating and pinState is false.
      // Otherwise takeIf yields null, and BuildingSection uses that null to disable the tap and
      // pick its disabled colors. The check runs again on each recomposition of this screen.
      showBuildingSelector.value = true
    }.takeIf { !mapController.isNavigating && bramerelDropInViewModel.pinState.value.not() }
  ) {
    // The order is: change the follow-user mode, switch the map to the tapped floor's id, then
    // close the sheet.
    mapController.setFollowUserMode(0)
    mapController.switchFloor(it.floorInfo.id)
    onClose()
  }
  // The picker enters from a full-width offset on the right and leaves the same way, drawn over
  // the floor content. Choosing a building reports its id and then closes the whole floor sheet.
  // The picker's own close only hides the picker.
  AnimatedVisibility(
    showBuildingSelector.value, enter = slideInHorizontally(
      initialOffsetX = { it }
    ), exit = slideOutHorizontally(targetOffsetX = { it })
  ) {
    BuildingSelectorScreen(mapController, onBuildingClick = {
      onBuildingSelected.invoke(it)
      onClose()
    }, onClose = {
      showBuildingSelector.value = false
    })
  }
}

@Composable
private fun FloorSelectorMainContent(
  floorItemInfos: List<FloorItemInfo>,
  buildingName: String?,
  needToShowBuildingSection: Boolean,
  userFloorId: String,
  currentFloor: FloorInfo?,
  onDismiss: () -> Unit,
  onSelectedBuildingClicked: (() -> Unit)?,
  onClick: ((it: FloorItemInfo) -> Unit)
) {
  // The back interceptor is onDismiss, so back handling closes the sheet the same way the cancel
  // button does.
  BottomSheetWrapper(backInterceptor = onDismiss) {
    Title(onDismiss)
    if (needToShowBuildingSection) {
      BuildingSection(buildingName, onSelectedBuildingClicked)
    }
    FloorList(floorItemInfos, userFloorId, currentFloor, onClick)
  }
}

@Composable
private fun FloorList(
  floorItemInfos: List<FloorItemInfo>,
  userFloorId: String,
  currentFloor: FloorInfo?,
  onClick: (it: FloorItemInfo) -> Unit
) {
  ScrollableColumn(rememberScrollState(), Modifier.fillMaxWidth(1f)) {
    /*
     * Show floor list
     */
    floorItemInfos.forEach {
      FloorItem(
        it,
        userFloorId == it.floorInfo.id,
        currentFloor?.id == it.floorInfo.id,
        onClick
      )
    }
  }
}

@Composable
private fun FloorItem(
  info: FloorItemInfo,
  isUserFloor: Boolean,
  isCurrentFloor: Boolean,
  onClick: (it: FloorItemInfo) -> Unit
) {

  // Only the floor the map currently shows gets the tinted background. Every other row stays
  // transparent.
  val currentFloorBg = if (isCurrentFloor) {
    val color = DropInTheme.colors.primaryDisableColor
    color
  } else Color.Transparent
  Row(
    modifier = Modifier
      .fillMaxWidth(1f)
      .height(64.dp)
      .background(currentFloorBg)
      .clickable {
        onClick.invoke(info)
      }
      .padding(start = mainVerticalPadding),
    verticalAlignment = Alignment.CenterVertically
  ) {
    // The minimum width keeps the icon column starting at the same x position for short floor
    // codes. Bottom alignment sits the location icon on the text baseline area.
    Row(
      modifier = Modifier.widthIn(min = 60.dp),
      verticalAlignment = Alignment.Bottom
    ) {
      Text(
        text = info.floorInfo.code,
        maxLines = 1,
        style = DropInTheme.textStyles.subHeadline(DropInTextStyles.Weight.Bold),
        color = DropInTheme.colors.titleTextColor,
        modifier = Modifier,
      )
      if (isUserFloor) {
        Spacer(modifier = Modifier.width(2.dp))
        Icon(
          painter = painterResource(id = R.drawable.icon_here),
          contentDescription = "",
          tint = DropInTheme.colors.badgeColor,
          modifier = Modifier.size(16.dp, 19.dp)
        )
      }
    }

    // This column takes the rest of the row's width. The icon row's weight fills the height above
    // the divider, so each divider is drawn at the bottom of its row.
    Column(
      modifier = Modifier.fillMaxSize()
    ) {
      IconsRow(info.categoryUrls)
      MyDivider()
    }
  }
}

@Composable
private fun Title(onCloseClick: () -> Unit) {
  Row(
    modifier = Modifier
      .fillMaxWidth(1f)
      .padding(mainVerticalPadding, 0.dp),
    verticalAlignment = Alignment.CenterVertically
  ) {
    Text(
      text = stringResource(id = R.string.title_floor),
      modifier = Modifier.weight(1f),
      maxLines = 1,
      style = DropInTheme.textStyles.title3(DropInTextStyles.Weight.Bold),
      color = DropInTheme.colors.titleTextColor,
    )
    CancelButton(onCloseClick)
  }
  Spacer(modifier = Modifier.height(10.dp))
}

@Composable
private fun BuildingSection(name: String?, onClick: (() -> Unit)?) {
  // The three colors depend only on whether a click handler was given.
  val (backgroundColor, borderColor, contentColor) =
    DropInTheme.colors.getBuildingSelectorColors(onClick != null)
  Row(
    modifier = Modifier
      .padding(mainVerticalPadding, 10.dp)
      .height(46.dp)
      .fillMaxWidth()
      .clickable(enabled = onClick != null) {
        onClick?.invoke()
      }
      .background(backgroundColor, DropInTheme.shapes.searchBarShape)
      .border(1.dp, borderColor, DropInTheme.shapes.searchBarShape)
      .padding(mainVerticalPadding, 0.dp),
    verticalAlignment = Alignment.CenterVertically,
  ) {
    /*
     * Show building information
     */
    Text(
      text = name ?: "unknown",
      modifier = Modifier
        .weight(1f),
      maxLines = 1,
      style = DropInTheme.textStyles.subHeadline(DropInTextStyles.Weight.Bold),
      color = contentColor
    )
    Icon(
      imageVector = Icons.Default.KeyboardArrowDown,
      contentDescription = null,
      tint = contentColor,
      modifier = Modifier.size(15.dp)
    )
  }
}

@Composable
private fun ColumnScope.IconsRow(list: List<IconUrls>) {
  LazyRow(
    modifier = Modifier.fillMaxWidth(1f).weight(1f),
    verticalAlignment = Alignment.CenterVertically,
    horizontalArrangement = Arrangement.spacedBy(10.dp)
  ) {
    // The image loader is taken from Koin's global context each time this lazy content block runs,
    // not from a remembered value.
    val imageLoader: ImageLoader = GlobalContext.get().get()
    items(list) {
      // The default icon is shown when the category icon fails to load.
      val errorPainter = rememberAsyncImagePainter(it.defaultUrl, imageLoader)
      AsyncImage(
        model = it.url,
        contentDescription = null,
        imageLoader = imageLoader,
        modifier = Modifier.size(24.dp),
        error = errorPainter,
      )
    }
  }
}
