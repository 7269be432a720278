/*
 * Shows the details of one point of interest. The top bar holds a back icon and the name. The
 * bottom area holds an optional call button, a route preview button and the shared navigation bar.
 * The body shows building, floor and address text. Display strings come from Configs helpers that
 * take the item and the current context. The screen keeps no state of its own: it hands navigation
 * back through the back, next and bottomBarSelectIndex callbacks. A distance of -1.0 drives both
 * the top bar's no-result flag and the route button's third argument.
 */
package com.bramerel.barrierfree.page.ui.screen

import android.content.Intent
import android.net.Uri

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.bramerel.barrierfree.R
import com.bramerel.barrierfree.page.constant.Configs
import com.bramerel.barrierfree.page.model.PoiItem
import com.bramerel.barrierfree.page.ui.common.BottomTextButton
import com.bramerel.barrierfree.page.ui.common.NormalBottomBar
import com.bramerel.barrierfree.page.ui.common.SingleLineText
import com.bramerel.barrierfree.page.ui.common.TopBarBackIcon
import com.bramerel.barrierfree.page.ui.common.TopBarInternetState
import com.bramerel.barrierfree.page.utils.TextToSpeechUtil
import com.bramerel.barrierfree.page.viewmodel.MainActivityViewModel

/**
 * The next callback receives the same poiItem shown here. bottomBarSelectIndex and the view model
 * are only passed through to NormalBottomBar.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PoiDetailScreen(
    mainActivityViewModel: MainActivityViewModel,
    poiItem: PoiItem,
    back: () -> Unit,
    next: (PoiItem) -> Unit,
    bottomBarSelectIndex: (Int) -> Unit
) {
    // The context read here is reused for string lookups, for the Configs helpers and for starting
    // the dial activity from the call button.
    val context = LocalContext.current
    val poiName = Configs.convertPoiName(poiItem, context)
    Scaffold(topBar = {
        Column {
            TopAppBar(
                navigationIcon = { TopBarBackIcon(onNavigationBack = BackCallback(back)) },
                title = {
                    Box(
                        modifier = Modifier.width(200.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        // The name sits in a centred box 200 dp wide, so the title's width does
                        // not depend on how long the name is.
                        SingleLineText(
                            poiName, modifier = Modifier
                                .semantics(mergeDescendants = false, properties = SemanticsNoop),
                            textAlign = TextAlign.Center,
                            style = MaterialTheme.typography.h6.copy(
                                color = MaterialTheme.colors.onBackground
                            )
                        )
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = MaterialTheme.colors.background
                )
            )
            // A distance of exactly -1.0 is read as having no result. The same test, inverted,
            // sets the route preview button's third argument below.
            TopBarInternetState(isShowNoResult = poiItem.distance == -1.0)
        }
    }, bottomBar = {
        Column {
            // The call button is only offered when the POI has a phone number
            if (!poiItem.phone.isNullOrEmpty()) {
                BottomTextButton(stringResource(R.string.call)) {
                    val intent = Intent(Intent.ACTION_DIAL)
                    // The phone string is placed after the tel: scheme without changes.
                    // ACTION_DIAL opens the dialler with the number filled in but does not place
                    // the call.
                    intent.data = Uri.parse("tel:${poiItem.phone}")
                    context.startActivity(intent)
                }
            }
            BottomTextButton(
                stringResource(R.string.route_preview),
                Modifier.padding(top = 16.dp, bottom = 25.dp),
                poiItem.distance != -1.0
            ) {
                // Any speech under way is stopped before next is called, so it does not keep
                // playing once the route preview opens.
                TextToSpeechUtil.stop()
                next(poiItem)
            }
            NormalBottomBar(
                mainActivityViewModel,
                bottomBarSelectIndex = bottomBarSelectIndex
            )
        }
    }) {
        Column(
            Modifier.padding(horizontal = 28.dp, vertical = 24.dp)
        ) {
            // The building and floor line appears only when buildingId has non-whitespace text.
            // Otherwise only the address is shown.
            if (!poiItem.buildingId.isBlank()) {
                // Every occurrence of the replace_floor_name string in the floor text is swapped
                // for the floor string before convertPoiFloor receives it.
                val floor = poiItem
                    .floor
                    .replace(
                        context
                            .getString(R.string.replace_floor_name),
                        context.getString(R.string.floor)
                    )
                val poiFloor = Configs.convertPoiFloor(poiItem, floor, context)
                // The two parts are joined by a comma with no space. For example, buildingName
                // "Hall" and poiFloor "2F" give "Hall,2F".
                val buildingInfo =
                    "${poiItem.buildingName},${poiFloor}"
                Text(
                    buildingInfo, Modifier.padding(
                        bottom = 12.dp
                    ), style = MaterialTheme.typography.body1.copy(
                        color = MaterialTheme.colors.onSurface
                    )
                )
            }

            // The address line is shown for every item, whether or not the building line above was
            // drawn.
            Text(
                Configs.convertPoiAddress(poiItem, context),
                style = MaterialTheme.typography.body1.copy(color = MaterialTheme.colors.onSurface)
            )
        }
    }
}
