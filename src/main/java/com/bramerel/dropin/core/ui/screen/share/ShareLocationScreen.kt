/*
 * Shows a bottom sheet for one shared location and keeps the map in step with it.
 * ShareLocationScreen takes the info from ShareLocationThings and the map controller from the
 * surrounding context, then hands the info to HandlePinOnMap, which drives the map, and to
 * ShareLocationMainContent, which draws the sheet. The back gesture and the cancel button both
 * call onClose with the venue id, and the direction button passes the whole info to onDirect.
 */
package com.bramerel.dropin.core.ui.screen.share

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.bramerel.dropin.R
import com.bramerel.dropin.api.interfaces.IMapController
import com.bramerel.dropin.core.beans.ShareLocationInfo
import com.bramerel.dropin.core.ui.mainVerticalPadding
import com.bramerel.dropin.core.ui.components.BottomSheetWrapper
import com.bramerel.dropin.core.ui.components.CancelButton
import com.bramerel.dropin.core.ui.components.DirectionButton
import com.bramerel.dropin.core.ui.route.LocalDropInContext
import com.bramerel.dropin.core.ui.theme.DropInTextStyles
import com.bramerel.dropin.core.ui.theme.DropInTheme
import com.bramerel.dropin.core.viewmodel.core.ShareLocationThings
import kotlin.math.abs

// Focuses the map on the shared location and removes its marker when leaving the composition.
@Composable
private fun HandlePinOnMap(controller: IMapController, info: ShareLocationInfo) {
    // Keying on both info and controller means a new location or controller first disposes the old
    // effect, removing the previous marker before the map focuses on the new one.
    DisposableEffect(info, controller) {
        controller.focusOnShareLocation(info)
        onDispose {
            controller.removeShareLocationMarker(info)
        }
    }
}

/**
 * Draws the title row, the coordinates and the direction button, and reports user actions only
 * through the two callbacks.
 */
@Composable
private fun ShareLocationMainContent(
    info: ShareLocationInfo,
    onDirect: (ShareLocationInfo) -> Unit,
    onClose: (String?) -> Unit
) {
    // Back is routed to the same onClose call as the cancel button, so both exits pass
    // info.venueId, which may be null.
    BottomSheetWrapper(backInterceptor = { onClose(info.venueId) }) {
        Column(
            modifier = Modifier
                .padding(mainVerticalPadding, 0.dp)
        ) {
            Row(
                modifier = Modifier.fillMaxWidth()
            ) {
                // weight(1f) gives the title whatever width the cancel button leaves, and long
                // titles are cut to one ellipsized line.
                Text(
                    modifier = Modifier.weight(1f),
                    text = "Pinned location",
                    color = DropInTheme.colors.titleTextColor,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = DropInTheme.textStyles.title3(DropInTextStyles.Weight.Bold)
                )
                CancelButton(onCancel = {
                    onClose(info.venueId)
                })
            }
            Spacer(modifier = Modifier.heightIn(min = 7.dp))
            Row {
                Image(
                    painter = painterResource(id = R.drawable.icon_address),
                    contentDescription = "",
                    modifier = Modifier.size(20.dp),
                    colorFilter = ColorFilter.tint(DropInTheme.colors.detailIconColor)
                )
                Spacer(modifier = Modifier.width(10.dp))
                // The sign picks the hemisphere and abs drops the minus, so lat -33.9 and lon 18.4
                // render as "33.9°S, 18.4°E". Zero counts as N or E, and values print in Kotlin's
                // default Double form without rounding.
                Text(
                    text = "${abs(info.lat)}°${if (info.lat < 0) "S" else "N"}, ${abs(info.lon)}°${if (info.lon < 0) "W" else "E"}",
                    color = DropInTheme.colors.titleTextColor,
                    style = DropInTheme.textStyles.subHeadline(DropInTextStyles.Weight.Regular)
                )
            }
            DirectionButton(
                modifier = Modifier.padding(vertical = 20.dp),
                onDirectionClick = {
                    onDirect(info)
                }
            )
        }
    }
}

@Composable
fun ShareLocationScreen(
    shareLocationThings: ShareLocationThings,
    onDirect: (ShareLocationInfo) -> Unit,
    onClose: (String?) -> Unit,
) {
    // mapController comes from the nearest LocalDropInContext provider, so this screen must be
    // composed beneath one.
    val parentContext = LocalDropInContext.current
    val info = shareLocationThings.shareLocationInfo
    HandlePinOnMap(parentContext.mapController, info)
    ShareLocationMainContent(info, onDirect, onClose)
}
