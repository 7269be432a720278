/*
 * Builds top bars for the route screens. One overload is a plain app bar whose navigation icon
 * forwards the tap to onBack. The other is a row on the primary color with a back arrow, a from/to
 * block and an optional button, driven by state read from the main activity view model. When
 * navigation instructions exist on the map view route, the first one becomes a sentence appended
 * to the block's spoken description, so a screen reader announces the start, the destination and
 * the current step together.
 */
package com.bramerel.barrierfree.page.ui.common

import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.bramerel.barrierfree.R
import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bramerel.barrierfree.page.constant.Configs
import com.bramerel.barrierfree.page.model.PoiItem
import com.bramerel.barrierfree.page.utils.MultiLanguageUtil
import com.bramerel.barrierfree.page.viewmodel.MainActivityViewModel
import kotlin.math.roundToInt

@Composable
fun FromToTopBar(onBack: () -> Unit) {
    TopAppBar(
        title = {
            Text(
                text = "From",
            )
        },
        navigationIcon = {
            IconButton(onClick = {
                onBack()
            }) {
                Icon(painter = painterResource(id = R.drawable.ic_navigation_details), tint = MaterialTheme.colors.primary, contentDescription = stringResource(R.string.close_navigation_details))
            }
        },
    )
}

/**
 * 显示起点、终点的TopBar
 */
@Composable
fun FromToTopBar(
    mainActivityViewModel: MainActivityViewModel,
    poiItem: PoiItem,
    requester: FocusRequester = FocusRequester(),
    back: () -> Unit, iconClick: (() -> Unit)? = null
) {
    val context = LocalContext.current
    // Compared with == true below, so a null value reads the same as false.
    val speakRecalibratedSuccessed by mainActivityViewModel.mainActivityState.isSpeakRecalibratedSuccessed
    // While this is true the optional button is disabled, since its enabled flag is the negation.
    val startEnable by mainActivityViewModel.mainActivityState.isShowNavFails

    val instruction by mainActivityViewModel.mainActivityState.naviInstructions

    // Built only when instructions exist and the current destination is exactly the map view route
    // pattern; otherwise it is empty and adds nothing after the last comma of the description.
    // Only the first instruction is read, so the list is expected to hold at least one entry.
    val nextInstruction = if (instruction != null &&
        mainActivityViewModel.currentNavDestination == "mapview/{poiItems}/{title}/{mode}"
    ) {
        val stringBuilder = StringBuilder()
        // 当前步骤的说明
        stringBuilder.append(context.getString(R.string.current_stage)).append(',')
        // The distance is rounded to a whole number before formatting: text "Turn left" with
        // distance 12.6 gives "Turn left，13" for zh or sg, "Turn left、13" for ja and "Turn
        // left,(13)" otherwise, wrapped by the m string after the current-stage label and a comma.
        stringBuilder.append(
            context.getString(
                R.string.m,
                if (MultiLanguageUtil.isZh()) {
                    instruction!![0].text + "，" + instruction!![0].distance.toDouble().roundToInt()
                } else if (MultiLanguageUtil.isSg()) {
                    instruction!![0].text + "，" + instruction!![0].distance.toDouble().roundToInt()
                } else if (MultiLanguageUtil.isJa()) {
                    instruction!![0].text + "、" + instruction!![0].distance.toDouble().roundToInt()
                } else {
                    instruction!![0].text + ",(" + instruction!![0].distance.toDouble().roundToInt() + ")"
                }
            )
        )
        stringBuilder.toString()
    } else ""

    val poiName = Configs.convertPoiName(poiItem, context)

    // Children share the width by weights 1 : 7 : 2, or 1 : 7 when no icon callback is given.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(MaterialTheme.colors.primary)
            .padding(vertical = 10.dp),
        horizontalArrangement = Arrangement.SpaceEvenly
    ) {
        // Its semantics are replaced, so screen readers hear the re-navigation-completed message
        // while speakRecalibratedSuccessed is true and the plain back label otherwise.
        TopBarBackIcon(
            modifier = Modifier
                .clearAndSetSemantics {
                    contentDescription = if (speakRecalibratedSuccessed == true) context.getString(R.string.re_navi_completed) else context.getString(
                        R.string.back
                    )
                }
                .weight(1f),
            onNavigationBack = back
        )
        // The requester lets the caller move focus here, and clearing the children's semantics
        // turns both columns into one node read as from, my location, to, the POI name, then the
        // current step.
        Row(modifier = Modifier
            .padding(horizontal = 28.dp)
            .focusRequester(requester)
            .focusable()
            .clearAndSetSemantics {
                contentDescription =
                    context.getString(R.string.from) + "," + context.getString(R.string.my_location) + "," + context.getString(
                        R.string.to
                    ) + "," + poiName + "," + nextInstruction
            }
            .weight(7f)) {
            // Labels and values sit in two Texts split by newlines; the equal 25 sp line height
            // keeps each label level with its value.
            Text(
                stringResource(id = R.string.from) + "\n" + stringResource(id = R.string.to),
                style = MaterialTheme.typography.body2.copy(
                    color = MaterialTheme.colors.onPrimary,
                    lineHeight = 25.sp
                )
            )
            Text(
                stringResource(id = R.string.my_location) + "\n" + poiName,
                modifier = Modifier.padding(start = 18.dp),
                style = MaterialTheme.typography.body2.copy(
                    color = MaterialTheme.colors.onPrimary,
                    lineHeight = 25.sp
                )
            )
        }
        if (iconClick != null) {
            IconButton(
                onClick = iconClick,
                modifier = Modifier
                    .padding(top = 5.dp, end = 28.dp)
                    .size(32.dp)
                    .weight(2f),
                enabled = !startEnable,
            ) {
            }
        }

    }
}
