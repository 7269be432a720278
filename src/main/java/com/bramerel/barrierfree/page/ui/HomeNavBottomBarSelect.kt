/*
 * Handles taps on the navigation bottom bar. Index 0 collects the arrival and failure flags, the
 * remaining and total path distance, the first instruction's distance and a direction relative to
 * the device heading, then passes them to stageOfJourney. Index 1 switches the map view and then
 * records when that happened. Any other index does nothing. The state comes from
 * MainActivityViewModel and from the Compose states passed in by the caller.
 */
package com.bramerel.barrierfree.page.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.bramerel.barrierfree.page.model.PoiItem
import com.bramerel.barrierfree.page.utils.AngleUtil
import com.bramerel.barrierfree.page.utils.TextToSpeechUtil
import com.bramerel.barrierfree.page.utils.transFromAngel
import com.bramerel.barrierfree.page.viewmodel.MainActivityViewModel
import com.bramerel.map.mapxusmap.api.services.model.planning.InstructionDto
import kotlin.math.roundToInt

private class HomeNavBottomBarSelect(
    private val mainActivityViewModel: MainActivityViewModel,
    private val context: Context,
    private val poiItem: PoiItem?,
    private val naviInstructions: MutableState<List<InstructionDto>?>,
    private val targetBearing: State<Double>,
    private val timestampShowMapviewWithTopbar: MutableState<Long>
) : (Int) -> Unit {
    override fun invoke(index: Int) {
        when (index) {
            //描述
            0 -> {
                // selected index is same, and isSpeaking, don't do anything
                if (mainActivityViewModel.mainActivityState.selectedIndex.value != index || !TextToSpeechUtil.isSpeaking()) {
                    mainActivityViewModel.setCurrentSelected(index)

                    // Any speech still playing is stopped before the new stage text is produced,
                    // so the two never overlap.
                    TextToSpeechUtil.stop()
                    val haveArrived =
                        mainActivityViewModel.mainActivityState.haveArrived.value
                    val isShowNavFails =
                        mainActivityViewModel.mainActivityState.isShowNavFails.value
                    // Both distances fall back to 0.0 when there is no current path or no route
                    // response, so stageOfJourney always receives numbers.
                    val distance =
                        mainActivityViewModel.currentPath?.distance ?: 0.0
                    val totalDistance =
                        mainActivityViewModel.routeResponseDtoState.value?.data?.paths
                            ?.firstOrNull()?.distance ?: 0.0
                    // Rounded to a whole number, so 12.6 becomes 13. The value is 0 when there are
                    // no instructions.
                    val firstInstructionDistance =
                        naviInstructions.value?.firstOrNull()?.distance?.roundToInt()
                            ?: 0
                    // The target bearing is taken relative to where the device points. For
                    // example, a bearing of 90 with a heading of 30 gives 60. That value goes
                    // through transFromAngel before AngleUtil turns it into direction text.
                    val angle = targetBearing.value -
                            mainActivityViewModel.mainActivityState.currentAngle.value.toDouble()
                    val direction = AngleUtil.direction(context, angle.transFromAngel())
                    stageOfJourney(
                        context,
                        haveArrived,
                        isShowNavFails,
                        poiItem,
                        distance,
                        totalDistance,
                        firstInstructionDistance, direction
                    )
                }
            }
            // overview
            1 -> {
                switchNavMapView(
                    timestampShowMapviewWithTopbar.value,
                    mainActivityViewModel
                )
                timestampShowMapviewWithTopbar.value = System.currentTimeMillis()
            }
        }
    }
}

/**
 * The navigation screen's bottom bar: 0 speaks the stage of the journey, 1 switches the map view.
 */
internal fun naviBottomBarSelect(
    mainActivityViewModel: MainActivityViewModel,
    context: Context,
    poiItem: PoiItem?,
    naviInstructions: MutableState<List<InstructionDto>?>,
    targetBearing: State<Double>,
    timestampShowMapviewWithTopbar: MutableState<Long>
): (Int) -> Unit = HomeNavBottomBarSelect(
    mainActivityViewModel, context, poiItem, naviInstructions, targetBearing, timestampShowMapviewWithTopbar
)
