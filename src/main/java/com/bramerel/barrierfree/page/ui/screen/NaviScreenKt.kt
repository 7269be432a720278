package com.bramerel.barrierfree.page.ui.screen

import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.bramerel.barrierfree.R
import com.bramerel.barrierfree.page.data.UiState
import com.bramerel.barrierfree.page.model.PoiItem
import com.bramerel.barrierfree.page.ui.common.BottomTextButton
import com.bramerel.barrierfree.page.ui.common.DividerItem
import com.bramerel.barrierfree.page.ui.common.Loading
import com.bramerel.barrierfree.page.ui.common.SingleLineText
import com.bramerel.barrierfree.page.ui.theme.divider
import com.bramerel.barrierfree.page.utils.getBuildingName
import com.bramerel.barrierfree.page.viewmodel.MainActivityViewModel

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

    val routeUiState by mainActivityViewModel.routeResponseDtoState.collectAsState(UiState())
    val indoorBuildingInfo by mainActivityViewModel.mainActivityState.indoorBuildingInfo

    Column(
        modifier = Modifier
            .fillMaxWidth(1f)
            .padding(top = 2.dp)
            .padding(paddingValues)
    ){
        // navMode 3 hides the check point and current action boxes
        if(navMode != 3){
            Column(
                modifier = Modifier
                    .semantics(mergeDescendants = true) { contentDescription = actionGroupContentDescription }
                    .focusRequester(actionGroupFocus)
                    .focusable()
            ){
                CheckPointBox()
                Divider(
                    modifier = Modifier.fillMaxWidth(1f).height(6.dp),
                    color = MaterialTheme.colors.divider
                )
                CurrentActionBox()
                DividerItem(
                    Modifier.padding(start = 28.dp),
                    MaterialTheme.colors.divider
                )
            }
        }

        // The map panel and the whole list overlap; navMode decides which one is visible
        Box(
            modifier = Modifier
                .fillMaxWidth(1f)
                .weight(1f)
        ){
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .alpha(if (navMode == 1 || navMode == 3) 1f else 0f)
                    .clearAndSetSemantics { }
            ){
                if (routeUiState?.throwError == true) {
                    SingleLineText(
                        stringResource(R.string.no_result_within_building,
                            indoorBuildingInfo.getBuildingName() ?: ""),
                        Modifier
                            .padding(top = 24.dp, bottom = 4.dp)
                            .padding(horizontal = 28.dp),
                        style = MaterialTheme.typography.body1.copy(color = MaterialTheme.colors.error)
                    )
                } else if(routeUiState?.isLoading == true && !mainActivityViewModel.isReRouting) {
                    Loading()
                } else if(routeUiState?.data == null && !mainActivityViewModel.isReRouting){
                    // Nothing to show until a route is available
                }else{
                    MapviewForNavi(mainActivityViewModel)
                }
            }

            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .alpha(if (navMode == 2) 1f else 0f)
            ){
                WholeList()
            }
        }
        if(haveArrived){
            BottomTextButton(
                text = stringResource(id = if(destinationPoiItem.poiName == stringResource(id = R.string.shuttle_bus_drop_off_b)) R.string.shuttle_bus_shuttle_bus else R.string.back_home),
                modifier = Modifier
                    .padding(top = 8.dp, bottom = 24.dp),
                action = backHome
            )
        }else {
            BottomTextButton(
                text = stringResource(id = R.string.reroute),
                modifier = Modifier
                    .padding(top = 8.dp, bottom = 24.dp),
                action = { reRouting(haveArrived, mainActivityViewModel) }
            )
        }
    }

}
