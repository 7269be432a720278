package com.bramerel.barrierfree.page.ui.screen

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.bramerel.barrierfree.page.ui.common.TopBarBackIcon
import com.bramerel.barrierfree.page.ui.common.TopBarInternetState
import com.bramerel.map.mapxusmap.api.services.model.venue.VenueInfo

/**
 * 首页顶部栏内容
 */
internal class TopBarContent(
    private val isOutDoor: Boolean?,
    private val back: () -> Unit,
    private val searchClick: () -> Unit,
    private val helpClick: () -> Unit,
    private val isMTRVenue: State<Boolean>,
    private val isMTRVenueRange: State<Boolean>,
    private val venueInfo: MutableState<VenueInfo?>,
    private val isEnable: State<Boolean>
) {

    /**
     * isOutDoor is fixed at construction; only the State values recompose this, so a changed
     * location needs a new instance.
     */
    @Composable
    operator fun invoke() {
        Column {
            // 位置已知且不在MTR场馆内时只显示返回按钮，否则显示搜索按钮
            if (isOutDoor != null && !isMTRVenue.value && !isMTRVenueRange.value) {
                // Order inside the Column sets vertical position: the network indicator sits above
                // the back icon here.
                TopBarInternetState()
                TopBarBackIcon(
                    Modifier.padding(top = 30.dp),
                    MaterialTheme.colors.primary,
                    back
                )
            } else {
                SearchButton(
                    venueInfo.value,
                    "Enabling Village",
                    isEnable.value,
                    back,
                    searchClick,
                    helpClick
                )
                // Here the network indicator sits below the search bar.
                TopBarInternetState()
            }
        }
    }
}
