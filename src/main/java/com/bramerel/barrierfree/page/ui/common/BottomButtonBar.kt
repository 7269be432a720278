package com.bramerel.barrierfree.page.ui.common

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.bramerel.barrierfree.R
import com.bramerel.barrierfree.page.ui.theme.hint
import com.bramerel.barrierfree.page.viewmodel.MainActivityViewModel

/**
 * Bottom bar of the navigation screen: stage of journey, then open or close the map.
 * (Readable form of the decompiled BottomButtonBarKt.kt.)
 */
@Composable
fun NaviBottomBar(
    mainActivityViewModel: MainActivityViewModel,
    selectIndex: (Int) -> Unit
) {
    val showMapviewWithTopbar by mainActivityViewModel.mainActivityState.showMapviewWithTopbar
    val selectedIndex by mainActivityViewModel.mainActivityState.selectedIndex
    Column {
        DividerItem()
        Row(
            modifier = Modifier
                .height(125.dp)
                .background(MaterialTheme.colors.background)
                .selectableGroup()
        ) {
            // The list position is the index passed to selectIndex and compared with
            // selectedIndex, here 0 or 1.
            listOf(
                stringResource(R.string.stage_of_journey),
                stringResource(R.string.open_mapview)
            ).forEachIndexed { index, title ->
                val selected = selectedIndex == index
                // The second button shows "close" while the map is shown with the top bar.
                val isMapShown = index == 1 && showMapviewWithTopbar
                Column(
                    modifier = Modifier
                        .fillMaxHeight()
                        .weight(1f)
                        .clickable { selectIndex(index) }
                        .padding(top = 20.dp)
                        .background(MaterialTheme.colors.background),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Image(
                        painter = painterResource(
                            if (index == 0) {
                                if (selected) R.drawable.stage_of_journey_selected else R.drawable.stage_of_journey
                            } else if (isMapShown) {
                                R.drawable.close_mapview
                            } else {
                                R.drawable.open_map_view
                            }
                        ),
                        contentDescription = null,
                        modifier = Modifier.size(60.dp)
                    )
                    Text(
                        text = if (isMapShown) stringResource(R.string.close_mapview) else title,
                        modifier = Modifier
                            .padding(horizontal = 8.dp)
                            .padding(top = 17.dp),
                        color = if (selected || isMapShown) MaterialTheme.colors.onSurface else MaterialTheme.colors.hint,
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.caption
                    )
                }
            }
        }
    }
}

/**
 * Bottom bar of the other screens: current location, what's around me, then open or close the
 * map. The buttons take clicks only when the map view has loaded and the bar is enabled.
 * (Readable form of the decompiled BottomButtonBarKt.kt.)
 */
@Composable
fun NormalBottomBar(
    mainActivityViewModel: MainActivityViewModel,
    isMapViewLoaded: Boolean = true,
    isEnable: Boolean = true,
    bottomBarSelectIndex: (Int) -> Unit
) {
    val selectedIndex by mainActivityViewModel.mainActivityState.selectedIndex
    Column {
        DividerItem()
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(125.dp)
                .background(MaterialTheme.colors.background)
                .selectableGroup()
        ) {
            listOf(
                stringResource(R.string.current_location),
                stringResource(R.string.whats_around_me),
                stringResource(R.string.open_mapview)
            ).forEachIndexed { index, title ->
                // The third button closes the map while the map view is the current destination
                val isMapViewOpen = index == 2 &&
                        mainActivityViewModel.currentNavDestination == "mapview/{poiItems}/{title}/{mode}"
                val selected = selectedIndex == index
                val label = if (isMapViewOpen) stringResource(R.string.close_mapview) else title
                // Spoken description of the button
                val semantic = when (index) {
                    0 -> stringResource(R.string.current_location_voice)
                    1 -> stringResource(R.string.whats_around_me_voice)
                    else -> label
                }
                Column(
                    modifier = Modifier
                        .height(125.dp)
                        .weight(1f)
                        .clickable(enabled = isMapViewLoaded && isEnable) { bottomBarSelectIndex(index) }
                        .padding(top = 20.dp)
                        .semantics(mergeDescendants = true) { contentDescription = semantic },
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Image(
                        painter = painterResource(
                            when (index) {
                                0 -> if (selected) R.drawable.my_location_selected else R.drawable.my_location
                                1 -> if (selected) R.drawable.whats_around_me_selected else R.drawable.whats_around_me
                                else -> if (isMapViewOpen) R.drawable.close_mapview else R.drawable.open_map_view
                            }
                        ),
                        contentDescription = null,
                        modifier = Modifier.size(60.dp)
                    )
                    Text(
                        text = label,
                        // The label's own semantics are cleared; the column carries the description
                        modifier = Modifier
                            .padding(horizontal = 8.dp)
                            .padding(top = 17.dp)
                            .clearAndSetSemantics { },
                        color = if (selected || isMapViewOpen) MaterialTheme.colors.onSurface else MaterialTheme.colors.hint,
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.caption
                    )
                }
            }
        }
    }
}
