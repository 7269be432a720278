/*
 * Builds the lower navigation panel from view-model state and slots passed in by the caller.
 * ActionGroup stacks the checkpoint and current-action boxes above an area where the route map and
 * the whole instruction list overlap, with navMode deciding which is visible, and ends with one
 * bottom button. CurrentActionBox builds its accessible text and picks one hint line, which it
 * hands back to the caller on each composition. The checkpoint number and the ramp and steps
 * checks are plain text lookups, against the instruction list or the localized labels. The bottom
 * button either returns home or calls reRouting, which writes navigation flags into the view-model
 * state.
 */
package com.bramerel.barrierfree.page.ui.screen

import android.content.Context
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme as MaterialThemeM2
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.bramerel.barrierfree.R
import com.bramerel.barrierfree.page.data.UiState
import com.bramerel.barrierfree.page.model.PoiItem
import com.bramerel.barrierfree.page.navigation.isOutDoor
import com.bramerel.barrierfree.page.ui.common.BottomTextButton
import com.bramerel.barrierfree.page.ui.common.DividerItem
import com.bramerel.barrierfree.page.ui.common.Loading
import com.bramerel.barrierfree.page.ui.common.SingleLineText
import com.bramerel.barrierfree.page.ui.theme.divider
import com.bramerel.barrierfree.page.utils.AngleUtil
import com.bramerel.barrierfree.page.utils.boxContent
import com.bramerel.barrierfree.page.utils.boxSubContent
import com.bramerel.barrierfree.page.utils.boxTitle
import com.bramerel.barrierfree.page.utils.getBuildingName
import com.bramerel.barrierfree.page.utils.isArrived
import com.bramerel.barrierfree.page.utils.isGate
import com.bramerel.barrierfree.page.utils.isRamp
import com.bramerel.barrierfree.page.utils.isSteps
import com.bramerel.barrierfree.page.utils.transFromAngel
import com.bramerel.barrierfree.page.utils.transformCrossingSubText
import com.bramerel.barrierfree.page.utils.transformCrossingText
import com.bramerel.barrierfree.page.viewmodel.MainActivityViewModel
import com.bramerel.map.mapxusmap.api.services.model.building.IndoorBuildingInfo
import com.bramerel.map.mapxusmap.api.services.model.planning.InstructionDto
import com.bramerel.map.mapxusmap.positioning.IndoorLocation
import com.mapbox.geojson.Point
import com.mapbox.turf.TurfMeasurement

@Composable
fun ActionGroup(
    mainActivityViewModel: MainActivityViewModel,
    paddingValues: PaddingValues,
    haveArrived: Boolean,
    actionGroupContentDescription: String,
    actionGroupFocus: FocusRequester,
    navMode: Int = 0,
    destinationPoiItem: PoiItem,
    CheckPointBox: @Composable () -> Unit,
    CurrentActionBox: @Composable () -> Unit,
    WholeList: @Composable () -> Unit,
    backHome: () -> Unit
) {

    // The LiveData is read as Compose state, starting from an empty UiState, so the map area below
    // recomposes on each route response.
    val routeUiState by mainActivityViewModel.routeResponseDtoState.observeAsState(UiState())
    val indoorBuildingInfo by mainActivityViewModel.mainActivityState.indoorBuildingInfo

    // paddingValues is applied inside the 2 dp top padding, so the two add up rather than one
    // replacing the other.
    Column(
        modifier = Modifier
            .fillMaxWidth(1f)
            .padding(top = 2.dp)
            .padding(paddingValues)
    ){
        // navMode 3 hides the check point and current action boxes
        if(navMode != 3){
            // Merging descendants under actionGroupContentDescription makes a screen reader read
            // both boxes as one item, and actionGroupFocus lets the caller move focus onto that
            // item.
            Column(
                modifier = Modifier
                    .semantics(mergeDescendants = true) { contentDescription = actionGroupContentDescription }
                    .focusRequester(actionGroupFocus)
                    .focusable()
            ){
                // This calls the slot parameter, not the top-level CheckPointBox function of the
                // same name, which needs arguments; CurrentActionBox below works the same way.
                CheckPointBox()
                Divider(
                    modifier = Modifier.fillMaxWidth(1f).height(6.dp),
                    color = MaterialThemeM2.colors.divider
                )
                CurrentActionBox()
                DividerItem(
                    Modifier.padding(start = 28.dp),
                    MaterialThemeM2.colors.divider
                )
            }
        }

        // The map panel and the whole list overlap; navMode decides which one is visible
        Box(
            modifier = Modifier
                .fillMaxWidth(1f)
                .weight(1f)
        ){
            // Both panels stay composed, and alpha only hides their drawing. For example, navMode
            // 2 shows only the list, navMode 1 or 3 shows only this map column, and navMode 0
            // shows neither. The map's own semantics are replaced, so its content is not read out.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .alpha(if (navMode == 1 || navMode == 3) 1f else 0f)
                    .clearAndSetSemantics(NaviScreenActionGroupSemantics)
            ){
                // The branches are checked in order: error first, then loading, then no data.
                // While isReRouting is true, the loading and no-data cases are skipped, so the
                // existing map stays on screen during a reroute.
                if (routeUiState?.throwError == true) {
                    SingleLineText(
                        stringResource(R.string.no_result_within_building,
                            indoorBuildingInfo.getBuildingName() ?: ""),
                        Modifier
                            .padding(top = 24.dp, bottom = 4.dp)
                            .padding(horizontal = 28.dp),
                        style = MaterialThemeM2.typography.body1.copy(color = MaterialThemeM2.colors.error)
                    )
                } else if(routeUiState?.isLoading == true && !mainActivityViewModel.isReRouting) {
                    Loading()
                } else if(routeUiState?.data == null && !mainActivityViewModel.isReRouting){
                    // Nothing to show until a route is available
                }else{
                    // This map is reached once route data exists, or at any point during a reroute
                    // unless the state reports an error.
                    MapviewForNavi(mainActivityViewModel)
                }
            }

            // The list column is opaque only in navMode 2, so it is visible exactly when the map
            // column above is hidden.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .alpha(if (navMode == 2) 1f else 0f)
            ){
                WholeList()
            }
        }
        // After arrival the button leads away from navigation; before arrival it offers a reroute.
        if(haveArrived){
            // The destination name is compared with the localized drop-off label. A match labels
            // the button with the shuttle bus text, anything else with back home, and both call
            // backHome.
            BottomTextButton(
                text = stringResource(id = if(destinationPoiItem.poiName == stringResource(id = R.string.shuttle_bus_drop_off_b)) R.string.shuttle_bus_shuttle_bus else R.string.back_home),
                modifier = Modifier
                    .padding(top = 8.dp, bottom = 24.dp),
                onClick = backHome
            )
        }else {
            // haveArrived is always false in this branch, so the guard inside reRouting always
            // lets the reroute through from here.
            BottomTextButton(
                text = stringResource(id = R.string.reroute),
                modifier = Modifier
                    .padding(top = 8.dp, bottom = 24.dp),
                onClick = { reRouting(haveArrived, mainActivityViewModel) }
            )
        }
    }

}

/**
 * Shows the upcoming checkpoint's 1-based position in checkPointsOrigin as the title and its text
 * as the body.
 */
@Composable
fun CheckPointBox(checkPointsOrigin: List<InstructionDto>, checkPointText: String) {
    // If checkPointText matches no instruction, getCheckPointNumber returns an empty string and
    // the title is formatted with no number.
    val box = buildAnnotatedString {
        boxTitle(
            stringResource(
                R.string.upcoming_checkpoint,
                checkPointsOrigin.getCheckPointNumber(
                    checkPointText
                )
            ), MaterialTheme.typography.bodySmall, MaterialTheme.colorScheme.secondary
        )
        boxContent(
            checkPointText,
            MaterialTheme.colorScheme.secondary,
            MaterialTheme.typography.bodyLarge
        )
    }
    // Merged semantics make a screen reader read the title and the checkpoint text as one item.
    Text(
        box,
        modifier = Modifier
            .fillMaxWidth(1f)
            .padding(horizontal = 28.dp, vertical = 17.5.dp)
            .semantics(mergeDescendants = true, properties = NaviScreenCheckPointBoxSemantics)
    )
}

/**
 * Reports the chosen sub-text back through currentActionSubText on every composition, including an
 * empty string, so the caller never holds a stale hint.
 */
@Composable
fun CurrentActionBox(
    mainActivityViewModel : MainActivityViewModel,
    currentActionText: String,
    currentActionSubText : (String) -> Unit,
    nextInstruction: InstructionDto?, haveArrived : Boolean, currentActionBoxFocus : FocusRequester, isFirstInstruction : Boolean,
    indoorLocation: IndoorLocation?,
    indoorBuildingInfo: IndoorBuildingInfo?,
    destinationPoiItem: PoiItem
) {
    val context = LocalContext.current
    val currentActionBox = buildAnnotatedString {
        boxTitle(
            stringResource(R.string.current_action),
            MaterialTheme.typography.bodySmall,
            MaterialTheme.colorScheme.secondary
        )
        boxContent(
            currentActionText,
            MaterialTheme.colorScheme.secondary,
            MaterialTheme.typography.bodyLarge
        )

        // The starting empty value is overwritten at once by the if-else chain below, which always
        // produces a string.
        var subText = ""

        // Sub-text priority is arrival, then crossing detail, then ramp or steps warning, then
        // ticket gate, then the first-instruction reminder; only the first match is shown.
        subText = if(currentActionText.isArrived(context) && haveArrived) {
            // The destination name is compared with the localized drop-off label, so this check
            // only matches in the same locale.
            if (destinationPoiItem.poiName == context.getString(R.string.shuttle_bus_drop_off_b)) {
                stringResource(R.string.arrival_destination_shuttle_bus)
            } else {
                // The arrival hint turns the bearing from the current location to the destination
                // into a left or right word. The result of transFromAngel, applied twice, has
                // currentAngle subtracted before directionLeftOrRight reads it. A null location is
                // measured from (0,0).
                stringResource(R.string.arrival_destination,
                    destinationPoiItem.poiName,
                    destinationPoiItem.floor,
                    destinationPoiItem.buildingName,
                    AngleUtil.directionLeftOrRight(
                        context,
                        transFromAngel( transFromAngel(
                            TurfMeasurement.bearing(
                                Point.fromLngLat(
                                    indoorLocation?.longitude ?: 0.0,
                                    indoorLocation?.latitude ?: 0.0
                                ), Point.fromLngLat(
                                    destinationPoiItem.latLng.longitude,
                                    destinationPoiItem.latLng.latitude
                                )
                            )
                        ) - mainActivityViewModel.mainActivityState.currentAngle.value.toDouble())
                    )
                )
            }
        } else if(currentActionText.transformCrossingText(context).size > 1) {
            // Only the second part of the split crossing text feeds the sub-text.
            currentActionText.transformCrossingText(context)[1].transformCrossingSubText(context)
        } else if (!isRamp(currentActionText, context) && !isSteps(currentActionText, context) && nextInstruction != null && nextInstruction.distance <= 3.0 && (isRamp(
                nextInstruction.text,
                context
            ) || isSteps(nextInstruction.text, context))
        ) {
            // < 3米前方有台阶/坡道
            stringResource(
                R.string.beware_of, if (isRamp(
                        nextInstruction.text,
                        context
                    )
                ) stringResource(R.string.ramp) else stringResource(R.string.steps)
            )
        } else if(currentActionText.isGate(context)) {
            // This is reached only when the text is not an arrival, not a split crossing, and no
            // ramp or steps lie within 3 m ahead.
            stringResource(R.string.reminder_ticket_gate)
        } else if(isFirstInstruction) {
            // Missing building info or floor becomes an empty string rather than failing.
            stringResource(R.string.reminder_first_straight,indoorBuildingInfo?.getBuildingName() ?: "",indoorLocation?.floor ?: "")
        } else {
            ""
        }
        // A blank sub-text adds nothing, so the box keeps only the title and action.
        if(!subText.isNullOrBlank()) {
            // The hint is appended after the title and action text, so it is read last within the
            // merged item.
            boxSubContent(
                subText,
                MaterialTheme.typography.bodySmall,
                MaterialTheme.colorScheme.secondary
            )
        }
        // This callback runs while the annotated string is built, which is during composition, so
        // a caller that writes state here gets a write on every recomposition.
        currentActionSubText(subText)
    }
    // focusRequester comes before focusable so the caller can move accessibility focus to this
    // box.
    Text(
        currentActionBox,
        modifier = Modifier
            .fillMaxWidth(1f)
            .padding(horizontal = 28.dp, vertical = 12.dp)
            .semantics(mergeDescendants = true, properties = NaviScreenCurrentActionBoxSemantics)
            .focusRequester(currentActionBoxFocus)
            .focusable()
    )
}

/**
 * Numbers come from the first instruction whose text matches exactly. Index 2 gives "03", and
 * index 99 gives "100". No match returns "".
 */
internal fun List<InstructionDto>.getCheckPointNumber(checkPointText: String) : String {
    this.let {
        // The scan stops at the first match, so if two instructions share the same text, the
        // earlier position is reported.
        for((index , checkPoint) in it.withIndex()) {
            if(checkPoint.text == checkPointText) {
                // String.format uses the default locale to render the padded number.
                return String.format("%02d", index + 1)
            }
        }
        return ""
    }
}

/**
 * Null or blank text is never a ramp. Otherwise this is a plain substring test against the
 * localized label, so it depends on the current language.
 */
fun isRamp(text : String?, context: Context) : Boolean {
    if(text.isNullOrBlank()) {
        return false
    }
    // The match is case-sensitive and finds the label anywhere in the text. For example, an
    // instruction that contains the ramp label inside a longer sentence still counts as a ramp.
    return text.contains(context.getString(R.string.ramp))
}

/**
 * This is the same check as isRamp, made against the localized steps label. When text contains
 * both labels, CurrentActionBox tests the ramp label first, so it warns of a ramp.
 */
fun isSteps(text : String?, context: Context) : Boolean {
    if(text.isNullOrBlank()) {
        return false
    }
    return text.contains(context.getString(R.string.steps))
}

@Preview(showBackground = true, device = Devices.TABLET, showSystemUi = true)
@Composable
fun LatestCheckpointScreenPreview() {
}

@Preview(showBackground = true, device = Devices.TABLET, showSystemUi = true)
@Composable
fun NearestPoiScreenPreview() {
}

@Preview(showBackground = true, device = Devices.TABLET, showSystemUi = true)
@Composable
fun isArrivedPreview() {
    val context = LocalContext.current
}

@Preview(showBackground = true)
@Composable
fun CurrentActionBoxPreview() {
}

@Preview(showBackground = true, device = Devices.TABLET, showSystemUi = true)
@Composable
fun NaviScreenPreview() {
}
/**
 * This does nothing while the failure notice is already shown.
 */
private fun reRouting(isShowNavFails: Boolean, model: MainActivityViewModel) {
    if (!isShowNavFails) {
        // The location is read once into a local, so the null and outdoor checks below both test
        // the same value.
        val currentIndoorLocation = model.currentIndoorLocation
        // With no location, or an outdoor one, the failure notice is shown. Indoors, navigation is
        // stopped and flagged as off-route instead.
        if (currentIndoorLocation == null || currentIndoorLocation.isOutDoor()) {
            model.mainActivityState.isShowNavFails.value = true
        } else {
            // The failure notice is cleared and the off-route flag is set before stopNavi(true) is
            // called.
            model.mainActivityState.isShowNavFails.value = false
            model.mainActivityState.haveExceededRoute.value = true
            model.stopNavi(true)
        }
    }
}
