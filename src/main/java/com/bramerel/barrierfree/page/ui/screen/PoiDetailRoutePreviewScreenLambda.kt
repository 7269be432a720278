/*
 * Renders the route preview body for one POI: an optional location section, a centred
 * route-preview heading, and then either a spinner or a list of route text taken from the first
 * path of the route response. Each composition reads routeResponseDto.value, so changes to that
 * State recompose the body. The list rows are one summary line, followed by the checkpoints that
 * mainActivityViewModel.getCheckPointsList derives from the first path's instructions. Both
 * headings pass RoutePreviewSemanticsLambda so accessibility services treat them as headings.
 */
package com.bramerel.barrierfree.page.ui.screen

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.bramerel.barrierfree.R
import com.bramerel.barrierfree.page.constant.Configs
import com.bramerel.barrierfree.page.data.UiState
import com.bramerel.barrierfree.page.model.PoiItem
import com.bramerel.barrierfree.page.viewmodel.MainActivityViewModel
import com.bramerel.map.mapxusmap.api.services.model.planning.InstructionDto
import com.bramerel.map.mapxusmap.api.services.model.planning.RouteResponseDto
import kotlin.math.roundToInt

/**
 * Holds everything the body needs, captured from the calling screen; poiName is used only in the
 * summary text shown when there is at most one checkpoint.
 */
internal class PoiDetailRoutePreviewScreenLambda(
    private val poiItem: PoiItem,
    private val context: Context,
    private val mainActivityViewModel: MainActivityViewModel,
    private val poiName: String,
    private val routeResponseDto: State<UiState<RouteResponseDto>?>
) {

    @Composable
    operator fun invoke(it: PaddingValues) {
        // The caller's padding is applied first and the fixed 28/24/28 dp padding is added inside
        // it, so the two add up and there is no bottom padding.
        Column(
            modifier = Modifier
                .padding(it)
                .padding(start = 28.dp, top = 24.dp, end = 28.dp)
        ) {
            // isNotBlank treats a whitespace-only building name as absent.
            val hasBuildingName = poiItem.buildingName.isNotBlank()
            val address = Configs.convertPoiAddress(poiItem, context)
            // The location heading appears when either the building name or the address has text;
            // with both blank the section starts directly at the route-preview heading.
            if (hasBuildingName || !address.isNullOrBlank()) {
                Text(
                    text = stringResource(R.string.location_detail),
                    modifier = Modifier
                        .padding(bottom = 20.dp)
                        .semantics(mergeDescendants = false, properties = RoutePreviewSemanticsLambda),
                    style = MaterialTheme.typography.h1.copy(color = MaterialTheme.colors.onSurface)
                )
            }
            if (hasBuildingName) {
                var buildingName = poiItem.buildingName
                val floor = poiItem.floor
                // Before conversion, every occurrence of the replace_floor_name string in the
                // floor text is swapped for the floor string; the result is put on its own line
                // above the building name.
                if (!floor.isNullOrBlank()) {
                    // Floor line goes above the building name
                    buildingName = Configs.convertPoiFloor(
                        poiItem,
                        poiItem.floor.replace(
                            context.getString(R.string.replace_floor_name),
                            context.getString(R.string.floor)
                        ),
                        context
                    ) + "\n" + buildingName
                }
                Text(
                    text = buildingName,
                    modifier = Modifier.padding(bottom = 12.dp),
                    style = MaterialTheme.typography.body1.copy(color = MaterialTheme.colors.onSurface)
                )
            }
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 24.dp, bottom = 20.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(R.string.route_preview),
                    modifier = Modifier.semantics(mergeDescendants = false, properties = RoutePreviewSemanticsLambda),
                    style = MaterialTheme.typography.h1.copy(color = MaterialTheme.colors.primary)
                )
            }
            // Loading wins: while isLoading is true the spinner shows even if data is present. A
            // null state, or one with neither loading nor a first path with a distance, shows
            // nothing below the heading.
            if (routeResponseDto.value?.isLoading == true) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 25.dp),
                    contentAlignment = Alignment.Center
                ) {
                    CircularProgressIndicator()
                }
            } else if (routeResponseDto.value?.data?.paths?.firstOrNull()?.distance != null) {
                // The check above makes sure paths has a first element with a distance, so get(0)
                // and the later distance!! rely on that check.
                val instructions = routeResponseDto.value?.data?.paths?.get(0)?.instructions
                val checkPointsList = mainActivityViewModel.getCheckPointsList(instructions, context)
                // Summary line first, then the route's checkpoints
                val list = remember { ArrayList<InstructionDto>() }
                list.clear()
                // Example: with 3 checkpoints the list becomes the total-distance summary with
                // count 3 followed by those 3 rows; with 1, 0 or a null list only the single
                // summary naming poiName is shown.
                if ((checkPointsList?.size ?: 0) > 1) {
                    val distance = routeResponseDto.value?.data?.paths?.get(0)?.distance
                    val totalText = stringResource(
                        R.string.total_walking_distance,
                        distance!!.roundToInt(),
                        checkPointsList?.size ?: ""
                    )
                    // A blank InstructionDto carries only the summary text, so the summary can sit
                    // in the same list as the checkpoint instructions.
                    val totalInstruction = InstructionDto()
                    totalInstruction.text = totalText
                    list.add(totalInstruction)
                    if (!checkPointsList.isNullOrEmpty()) {
                        list.addAll(checkPointsList)
                    }
                } else {
                    val distance = routeResponseDto.value?.data?.paths?.get(0)?.distance
                    val totalText = stringResource(
                        R.string.total_walking_distance_only_one,
                        poiName,
                        distance!!.roundToInt()
                    )
                    val totalInstruction = InstructionDto()
                    totalInstruction.text = totalText
                    list.add(totalInstruction)
                }
                // rememberLazyListState keeps the scroll position across recompositions, while the
                // rows themselves are rebuilt from list each time.
                LazyColumn(
                    modifier = Modifier.fillMaxWidth(),
                    state = rememberLazyListState()
                ) {
                    // No keys are given, so rows are matched by position; each row shows only the
                    // instruction's text.
                    items(list) { instruction ->
                        Text(text = instruction.text)
                    }
                }
            }
        }
    }
}
