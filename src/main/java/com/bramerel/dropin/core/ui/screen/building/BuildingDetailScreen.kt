/*
 * Shows the detail bottom sheet for one indoor building and keeps the map in step with it.
 * BuildingDetailScreen gets its view model from Koin, passes the route's building id into it, and
 * hands the collected state to BuildingDetailMainContent. The main content adds a building marker,
 * can fit the camera to the building's bounding box, and switches the map to that building. These
 * map effects are keyed on the loaded IndoorBuildingInfo, so they run again only when that value
 * changes. Clicks go to the caller's callbacks with the building info or one of its ids.
 */
package com.bramerel.dropin.core.ui.screen.building

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.bramerel.dropin.R
import com.bramerel.dropin.api.DIConfig
import com.bramerel.dropin.api.constant.IconUrls
import com.bramerel.dropin.api.interfaces.IMapController
import com.bramerel.dropin.core.data.remote.model.Poi
import com.bramerel.dropin.core.ui.components.CategoryButtonBox
import com.bramerel.dropin.core.ui.components.DetailsSection
import com.bramerel.dropin.core.ui.components.DirectionButton
import com.bramerel.dropin.core.ui.components.Contact
import com.bramerel.dropin.core.ui.components.OpeningHour
import com.bramerel.dropin.core.ui.components.Photos
import com.bramerel.dropin.core.ui.components.SearchButton
import com.bramerel.dropin.core.ui.components.ShareButton
import com.bramerel.dropin.core.ui.components.ShopHighLight
import com.bramerel.dropin.core.ui.components.ScrollableColumn
import com.bramerel.dropin.core.ui.components.TitleBox
import com.bramerel.dropin.core.ui.components.BottomSheetWrapper
import com.bramerel.dropin.core.ui.components.Website
import com.bramerel.dropin.core.ui.mainVerticalPadding
import com.bramerel.dropin.core.ui.route.LocalDropInContext
import com.bramerel.dropin.core.ui.utils.HandleBottomSheet
import com.bramerel.dropin.core.ui.utils.ShowErrorToast
import com.bramerel.dropin.core.ui.utils.getDisplayString
import com.bramerel.dropin.core.utils.getAddressWithLocale
import com.bramerel.dropin.core.utils.getNameWithLocale
import com.bramerel.dropin.core.viewmodel.BuildingDetailViewModel
import com.bramerel.dropin.core.viewmodel.core.BuildingThings
import com.bramerel.map.mapxusmap.api.services.model.building.IndoorBuildingInfo
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.geometry.LatLngBounds
import org.koin.androidx.compose.koinViewModel

private const val TAG = "BuildingDetailScreen"

/**
 * Holds no state of its own: data comes from the view model's state and event flows, and clicks go
 * out through the callbacks given as parameters.
 */
@Composable
fun BuildingDetailScreen(
  buildingThings: BuildingThings,
  onSearchBarClick: (venueId: String) -> Unit,
  onBackPress: (buildingInfo: IndoorBuildingInfo?) -> Unit,
  onCategoryButtonClick: (buildingId: String, category: Pair<String, String>) -> Unit,
  onDirection: (buildingInfo: IndoorBuildingInfo) -> Unit,
  onPoiClick: (poi: Poi) -> Unit,
  onShare: (buildingInfo: IndoorBuildingInfo) -> Unit = {},
  onAddressClick: (buildingInfo: IndoorBuildingInfo) -> Unit,
) {
  val viewModel = koinViewModel<BuildingDetailViewModel>()
  val uiState by viewModel.state.collectAsState()
  // The loading flag comes from the event flow, apart from the building data, so the sheet's
  // spinner can change without a new uiState.
  val event by viewModel.event.collectAsState()
  val mapController = LocalDropInContext.current.mapController

  HandleBottomSheet()

  // The fetch is keyed on the route target, so going to another building reloads even while this
  // composable stays on screen.
  FetchBuildingData(buildingThings.buildingDetailTarget, viewModel)
  ShowErrorToast(viewModel)

  BuildingDetailMainContent(
    isLoading = event.isLoading,
    indoorBuildingInfo = uiState.buildingInfo,
    fitBounds = buildingThings.buildingDetailTarget.fitBounds,
    categories = uiState.categories,
    shops = uiState.shops,
    mapController = mapController,
    diConfig = buildingThings.config,
    onSearchBarClick = onSearchBarClick,
    onBackPress = onBackPress,
    onCategoryButtonClick = onCategoryButtonClick,
    onDirection = onDirection,
    onPoiClick = onPoiClick,
    onShare = onShare,
    onAddressClick = onAddressClick
  )
}

/**
 * A null building info means the sheet shows only the load-failed text; every other section and
 * button needs a non-null info for its ids and address.
 */
@Composable
private fun BuildingDetailMainContent(
  isLoading: Boolean,
  indoorBuildingInfo: IndoorBuildingInfo?,
  fitBounds: Boolean,
  categories: List<Pair<IconUrls, Pair<String, String>>>,
  shops: List<Poi>,
  mapController: IMapController,
  diConfig: DIConfig,
  onSearchBarClick: (venueId: String) -> Unit,
  onBackPress: (buildingInfo: IndoorBuildingInfo?) -> Unit,
  onCategoryButtonClick: (buildingId: String, category: Pair<String, String>) -> Unit,
  onDirection: (buildingInfo: IndoorBuildingInfo) -> Unit,
  onPoiClick: (poi: Poi) -> Unit,
  onShare: (buildingInfo: IndoorBuildingInfo) -> Unit,
  onAddressClick: (buildingInfo: IndoorBuildingInfo) -> Unit
) {

  // add & remove the current building marker on map
  HandleBuildingMarker(indoorBuildingInfo, mapController)

  // Runs next to the marker effect and shares its key, so the marker, camera move and building
  // switch all react to the same loaded info.
  SwitchBuilding(indoorBuildingInfo, mapController, fitBounds)

  // Back is intercepted with the current info, which may still be null if loading failed.
  BottomSheetWrapper(
    backInterceptor = { onBackPress(indoorBuildingInfo) },
    isLoading = isLoading,
  ) {
    if (indoorBuildingInfo == null) {
      Text(
        text = stringResource(R.string.load_failed),
        modifier = Modifier.align(Alignment.CenterHorizontally)
      )
    } else {
      val buildingName = indoorBuildingInfo.getNameWithLocale()
      TitleBox(
        buildingName,
        indoorBuildingInfo.getAddressWithLocale()?.getDisplayString()
      ) {
        onBackPress(indoorBuildingInfo)
      }
      Row(
        modifier = Modifier.padding(horizontal = mainVerticalPadding)
      ) {
        DirectionButton(modifier = Modifier.weight(1f), onDirectionClick = { onDirection(indoorBuildingInfo) })
        Spacer(modifier = Modifier.width(12.dp))
        // Search is scoped by the venue id, while category clicks below use the building id.
        SearchButton(onClick = { onSearchBarClick(indoorBuildingInfo.venueId) })
        // The share button and its leading spacer appear only when the injected config enables
        // them, so the row never ends in a stray gap.
        if (diConfig.shareButtonDisplay) {
          Spacer(modifier = Modifier.width(12.dp))
          ShareButton { onShare(indoorBuildingInfo) }
        }
      }
      Spacer(modifier = Modifier.height(20.dp))
      ScrollableColumn(
        scrollState = rememberScrollState(),
        modifier = Modifier.fillMaxSize()
      ) {
        // The sections in the bottom sheet
        CategoryButtonBox(
          categorySet = categories,
          onCategoryButtonClick = {
            onCategoryButtonClick(indoorBuildingInfo.buildingId, it)
          }
        )
        Photos(listOf(), 12.dp, 0.dp)
        Spacer(modifier = Modifier.height(20.dp))
        if (shops.isNotEmpty()) {
          // A localized title from the config takes precedence; with no configured title the
          // built-in shop highlights string is used.
          val title = diConfig.venueHighLightShopTitle?.getNameWithLocale()
            ?: stringResource(R.string.shop_highlights)
          ShopHighLight(title = title, shops = shops, onClick = { onPoiClick(it) })
          Spacer(modifier = Modifier.height(20.dp))
        }
        // This spacer stacks with the one above, so the gap before the details is 40.dp whether or
        // not the shop section is shown.
        Spacer(modifier = Modifier.height(20.dp))
        DetailsSection {
          com.bramerel.dropin.core.ui.components.Address(
            address = indoorBuildingInfo.getAddressWithLocale()?.getDisplayString(),
            distance = null,
            onClick = { onAddressClick(indoorBuildingInfo) }
          )
          Contact(phone = null)
          Website(website = null)
          OpeningHour(hours = null)
        }
      }
    }
  }
}

/**
 * When the key changes, Compose first runs the previous onDispose, which removes the old marker,
 * and then adds a marker at the new building's label center. If the info is null no marker is
 * added, but removal still runs when the effect leaves.
 */
@Composable
private fun HandleBuildingMarker(
  indoorBuildingInfo: IndoorBuildingInfo?,
  mapController: IMapController,
) {
  DisposableEffect(key1 = indoorBuildingInfo) {
    indoorBuildingInfo?.let {
      mapController.addCurrentBuildingMarker(it.labelCenter)
    }
    onDispose {
      mapController.removeBuildingMarker()
    }
  }
}

@Composable
private fun FetchBuildingData(target: BuildingDetailRoute, viewModel: BuildingDetailViewModel) {
  // The id is assigned before getBuildingDetail is called; each new target restarts this effect's
  // coroutine.
  LaunchedEffect(target) {
    viewModel.currentBuildingId = target.buildingId
    viewModel.getBuildingDetail()
  }
}

@Composable
private fun SwitchBuilding(
  indoorBuildingInfo: IndoorBuildingInfo?,
  mapController: IMapController,
  fitBounds: Boolean
) {
  LaunchedEffect(indoorBuildingInfo) {
    // Nothing is done on the map until building data exists; the effect runs again when the info
    // arrives.
    if (indoorBuildingInfo == null) return@LaunchedEffect
    if (fitBounds) {
      val bounds = LatLngBounds.Builder()
        .include(LatLng(indoorBuildingInfo.bbox.maxLat.toDouble(), indoorBuildingInfo.bbox.maxLon.toDouble()))
        .include(LatLng(indoorBuildingInfo.bbox.minLat.toDouble(), indoorBuildingInfo.bbox.minLon.toDouble()))
        .build()
      mapController.moveCameraByBounds(bounds)
    }
    // The building switch happens whether or not the camera was fitted, and after the move when it
    // was.
    mapController.switchBuilding(indoorBuildingInfo.buildingId)
  }
}
