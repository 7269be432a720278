/*
 * Shows a point of interest's detail page inside the shared bottom sheet and keeps the map in step
 * with it. PoiDetailScreen gets PoiDetailViewModel from Koin, starts the load for the routed POI,
 * and passes the collected building and POI state down to PoiDetailMainContent. The same loaded
 * Poi drives both the sheet's contents and the map: HandlePoiOnMap moves the camera and redraws
 * the marker whenever a new Poi arrives, and clears markers when the screen leaves. Which sections
 * appear, and in what order, comes from DIConfig flags and lists, not from the data alone.
 */
package com.bramerel.dropin.core.ui.screen.poi

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.bramerel.dropin.api.DIConfig
import com.bramerel.dropin.api.DIConfig.PoiDetailInfo
import com.bramerel.dropin.api.interfaces.IMapController
import com.bramerel.dropin.core.data.remote.model.Poi
import com.bramerel.dropin.core.ui.mainVerticalPadding
import com.bramerel.dropin.core.ui.components.BottomSheetWrapper
import com.bramerel.dropin.core.ui.components.DetailsSection
import com.bramerel.dropin.core.ui.components.Address
import com.bramerel.dropin.core.ui.components.Email
import com.bramerel.dropin.core.ui.components.OpeningHour
import com.bramerel.dropin.core.ui.components.Contact
import com.bramerel.dropin.core.ui.components.ServiceHours as ServiceHoursRow
import com.bramerel.dropin.core.ui.components.SpecialHours as SpecialHoursRow
import com.bramerel.dropin.core.ui.components.Website
import com.bramerel.dropin.core.ui.components.Description
import com.bramerel.dropin.core.ui.components.LeftArrowButton
import com.bramerel.dropin.core.ui.components.DirectionButton
import com.bramerel.dropin.core.ui.components.ShareButton
import com.bramerel.dropin.core.ui.components.ScrollableColumn
import com.bramerel.dropin.core.ui.components.Photos
import com.bramerel.dropin.core.ui.components.OpenAndDistanceRow
import com.bramerel.dropin.core.ui.components.MyBottomSheetState
import com.bramerel.dropin.core.ui.route.LocalDropInContext
import com.bramerel.dropin.core.ui.theme.DropInTextStyles
import com.bramerel.dropin.core.ui.theme.DropInTheme
import com.bramerel.dropin.core.ui.utils.ShowErrorToast
import com.bramerel.dropin.core.utils.getNameWithLocale
import com.bramerel.dropin.core.utils.toPointAnnotation
import com.bramerel.dropin.core.utils.getOpenStatus
import com.bramerel.dropin.core.utils.getFullPoiPhotoUrl
import com.bramerel.dropin.core.viewmodel.BaseViewModel
import com.bramerel.dropin.core.viewmodel.PoiDetailViewModel
import com.bramerel.dropin.core.viewmodel.core.PoiThings
import com.bramerel.map.mapxusmap.api.services.model.building.IndoorBuildingInfo

import org.koin.androidx.compose.koinViewModel

@Composable
fun PoiDetailScreen(
    poiThings: PoiThings,
    onBackPress: (poi: Poi?) -> Unit,
    onDirectionClick: (poi: Poi) -> Unit,
    onShareClick: (poi: Poi) -> Unit,
    onAddressClick: (poi: Poi?) -> Unit
) {
    // The view model and the two collected flows are read on every recomposition, so each new
    // state or event value redraws the content below with the latest POI, building and loading
    // flag.
    val model: PoiDetailViewModel = koinViewModel()
    val uiState: PoiDetailViewModel.UIState by model.state.collectAsState()
    val event: BaseViewModel.Event by model.event.collectAsState()
    // Both the map controller and the bottom sheet state come from the shared composition local,
    // so this screen drives the same map and sheet instances as the rest of the UI.
    val mapController = LocalDropInContext.current.mapController
    val bottomSheetState = LocalDropInContext.current.bottomSheetState

    ShowErrorToast(model)
    HandleBottomSheet(bottomSheetState)
    FetchPoiData(poiThings.poiDetailTarget, model)
    PoiDetailMainContent(
        event.isLoading,
        uiState.buildingInfo,
        uiState.poiInfo,
        poiThings.config,
        mapController,
        onBackPress,
        onDirectionClick,
        onShareClick,
        onAddressClick
    )
}

@Composable
private fun FetchPoiData(
    target: PoiDetailRoute,
    viewModel: PoiDetailViewModel
) {
    // Keying the effect on the route target means the fetch runs once when the screen appears and
    // runs again only if a different target is passed in. Ordinary recompositions do not start
    // another load.
    LaunchedEffect(target) {
        viewModel.getBuildingInfo(target.poiId)
    }
}

@Composable
private fun PoiDetailMainContent(
    isLoading: Boolean,
    buildingInfo: IndoorBuildingInfo?,
    poiInfo: Poi?,
    config: DIConfig,
    mapController: IMapController,
    onBackPress: (poi: Poi?) -> Unit,
    onDirectionClick: (poi: Poi) -> Unit,
    onShareClick: (poi: Poi) -> Unit,
    onAddressClick: (poi: Poi?) -> Unit
) {
    HandlePoiOnMap(mapController, poiInfo, config.materialPath)

    // "<floor>, <building name>" once the building is known
    val address = buildingInfo?.let { "${poiInfo?.floor}, ${it.getNameWithLocale()}" }
    BottomSheetWrapper(
        backInterceptor = { onBackPress(poiInfo) },
        isLoading = isLoading
    ) {
        Title(
            poiName = poiInfo?.getNameWithLocale() ?: "",
            onBackPress = { onBackPress(poiInfo) }
        )
        ScrollableColumn(rememberScrollState()) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        start = mainVerticalPadding + 40.dp,
                        top = 6.dp,
                        end = mainVerticalPadding,
                        bottom = 20.dp
                    )
            ) {
                Text(
                    text = address ?: "",
                    style = DropInTheme.textStyles.footnote(DropInTextStyles.Weight.Regular),
                    color = DropInTheme.colors.subTitleTextColor,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                Spacer(modifier = Modifier.height(6.dp))
                // The open status is passed only when OpeningHours is enabled in poiDetailInfos.
                // The second argument is always null, so no distance is given to this row.
                OpenAndDistanceRow(
                    if (config.poiDetailInfos.contains(PoiDetailInfo.OpeningHours)) poiInfo?.getOpenStatus() else null,
                    null
                )
            }
            Row(
                modifier = Modifier.padding(horizontal = mainVerticalPadding, vertical = 0.dp)
            ) {
                // A weight of 1f lets the direction button take all the row width that the
                // optional share button does not use. Taps do nothing until poiInfo has loaded.
                DirectionButton(Modifier.weight(1f)) {
                    poiInfo?.let { onDirectionClick(it) }
                }
                // The 12.dp gap sits inside this check, so when sharing is turned off no stray
                // spacing is left after the direction button.
                if (config.shareButtonDisplay) {
                    Spacer(modifier = Modifier.width(12.dp))
                    ShareButton {
                        poiInfo?.let { onShareClick(it) }
                    }
                }
            }
            Spacer(modifier = Modifier.height(16.dp))
            if (config.poiDetailInfos.contains(PoiDetailInfo.Photos)) {
                // Each photo becomes the full URL of its original size. A missing POI or photo
                // list gives an empty list rather than hiding the section.
                Photos(
                    poiInfo?.photos?.map { getFullPoiPhotoUrl(it.photoSizes.original.url) } ?: emptyList(),
                    0.dp
                )
            }
            // Copying the value into a local lets the null check smart-cast it, so Description
            // receives a non-null string.
            val description = poiInfo?.description
            if (description != null && config.poiDetailInfos.contains(PoiDetailInfo.Description)) {
                Spacer(modifier = Modifier.height(7.dp))
                Description(description)
                Spacer(modifier = Modifier.height(15.dp))
            }
            if (config.showPoiDetail) {
                Spacer(modifier = Modifier.height(20.dp))
                DetailsSection {
                    // Rows follow the order of config.poiDetails, which is a separate list from
                    // poiDetailInfos used for the gating above. Entries without a branch here,
                    // such as Photos or Description, add nothing to this section.
                    config.poiDetails.forEach { info ->
                        when (info) {
                            PoiDetailInfo.Address ->
                                Address(address, poiInfo?.distance?.toInt()) { onAddressClick(poiInfo) }
                            PoiDetailInfo.Email -> Email(poiInfo?.email)
                            PoiDetailInfo.OpeningHours ->
                                OpeningHour(poiInfo?.openingHours, poiInfo?.getOpenStatus())
                            PoiDetailInfo.Phone -> Contact(poiInfo?.phone)
                            PoiDetailInfo.ServiceHours ->
                                poiInfo?.serviceHours?.forEach { ServiceHoursRow(it) }
                            PoiDetailInfo.SpecialHours ->
                                poiInfo?.specialHours?.forEach { SpecialHoursRow(it) }
                            PoiDetailInfo.Website -> Website(poiInfo?.website)
                            else -> {}
                        }
                    }
                }
            }
        }
    }
}

@Composable
private fun Title(
    poiName: String,
    onBackPress: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = mainVerticalPadding, vertical = 0.dp)
    ) {
        LeftArrowButton(onClick = onBackPress)
        Spacer(modifier = Modifier.width(10.dp))
        // A long POI name is cut to one line with an ellipsis, so the back arrow and title always
        // stay on a single row.
        Text(
            text = poiName,
            style = DropInTheme.textStyles.title3(DropInTextStyles.Weight.Bold),
            color = DropInTheme.colors.titleTextColor,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
}

@Composable
private fun HandleBottomSheet(
    bottomSheetState: MyBottomSheetState
) {
    // The Unit key makes this run only when the screen enters the composition. Recomposition does
    // not snap the sheet back to half height after the user drags it.
    LaunchedEffect(Unit) {
        bottomSheetState.half()
    }
}

@Composable
private fun HandlePoiOnMap(
    mapController: IMapController,
    poiInfo: Poi?,
    materialPath: String
) {
    LaunchedEffect(poiInfo) {
        // Nothing is drawn until the POI has loaded. The effect runs again whenever a different
        // Poi value arrives.
        poiInfo ?: return@LaunchedEffect
        mapController.moveToPoi(poiInfo)
        // Existing POI annotations are removed before the new one is added, so only the current
        // POI's marker stays on the map.
        mapController.removeAllPoiAnnotations()
        mapController.addPointAnnotations(poiInfo.toPointAnnotation(materialPath))
    }
    // Clear the POI marker when the screen leaves the composition
    DisposableEffect(Unit) {
        onDispose {
            mapController.removeAllPoiAnnotations()
        }
    }
}
