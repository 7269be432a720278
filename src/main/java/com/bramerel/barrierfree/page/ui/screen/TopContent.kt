/*
 * Builds the top bar as one of two layouts, picked from isOutDoor and the two venue flags. Each
 * layout pairs a navigation control with the network indicator, and every click goes to the
 * caller's lambdas.
 */
package com.bramerel.barrierfree.page.ui.screen

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.bramerel.barrierfree.page.ui.common.TopBarBackIcon
import com.bramerel.barrierfree.page.ui.common.TopBarInternetState
import com.bramerel.map.mapxusmap.api.services.model.venue.VenueInfo

/**
 * 首页顶部栏内容
 */
@Composable
internal fun TopContent(
    isEnable: Boolean,
    back: () -> Unit,
    searchClick: () -> Unit,
    help: () -> Unit,
    isMTRVenue: Boolean,
    isMTRVenueRange: Boolean,
    venueInfo: VenueInfo?,
    isOutDoor: Boolean?
) {
    Column {
        // 位置已知且不在MTR场馆内时只显示返回按钮，否则显示搜索按钮
        if (isOutDoor != null && !isMTRVenue && !isMTRVenueRange) {
            // Order inside the Column sets vertical position: the network indicator sits above
            // the back icon here.
            TopBarInternetState()
            // In this layout only back reaches the bar; isEnable, searchClick, help and venueInfo
            // play no part.
            TopBarBackIcon(
                Modifier.padding(top = 30.dp),
                MaterialTheme.colors.primary,
                back
            )
        } else {
            // Reached when isOutDoor is null or either venue flag is true. For example, isOutDoor
            // false with isMTRVenue true lands here.
            SearchButton(
                venueInfo,
                "Enabling Village",
                isEnable,
                back,
                searchClick,
                help
            )
            // Here the network indicator sits below the search bar.
            TopBarInternetState()
        }
    }
}
