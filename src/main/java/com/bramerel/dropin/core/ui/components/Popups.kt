/*
 * Shows a bottom sheet for sharing over a dimmed full-screen backdrop, driven by the caller's
 * showShare flag and ShareState. The spot name shown in the second option is pulled out of
 * state.info according to state.type and held in local remembered state. The caller owns
 * visibility: each option, the backdrop, the cancel button and system back only invoke callbacks,
 * and the popup hides only when the caller sets showShare to false.
 */
package com.bramerel.dropin.core.ui.components

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.bramerel.dropin.R
import com.bramerel.dropin.core.beans.BuildingInfo
import com.bramerel.dropin.core.beans.PoiInfo
import com.bramerel.dropin.core.beans.VenueInfo
import com.bramerel.dropin.core.ui.buttonSize
import com.bramerel.dropin.core.ui.theme.DropInTextStyles.Weight
import com.bramerel.dropin.core.ui.theme.DropInTheme
import com.bramerel.dropin.core.ui.theme.Grey_4

@Composable
fun SharePopup(
    showShare: Boolean,
    state: ShareState?,
    onClose: () -> Unit,
    onShareCurrentLocation: () -> Unit,
    onShare: () -> Unit
) {
    // Held across recompositions so the label keeps the last resolved name while state is null or
    // the popup is hidden.
    var name by remember {
        mutableStateOf("")
    }

    // Keyed only on state, so the name is recomputed when a new state arrives; if that happens
    // while showShare is false, the name keeps its previous value.
    LaunchedEffect(state) {
        if (showShare) {
            if (state != null) {
                // state.info must be the class matching state.type, because each branch does an
                // unchecked cast that throws on a mismatch.
                name = when (state.type) {
                    ShareType.Building -> (state.info as BuildingInfo).buildingName
                    ShareType.Venue -> (state.info as VenueInfo).venueName
                    ShareType.POI -> (state.info as PoiInfo).poiName
                }
            }
        }
    }

    // Fades the backdrop and everything inside it in or out over 300 ms; content stays composed
    // until the exit fade finishes.
    AnimatedVisibility(
        visible = showShare,
        enter = fadeIn(animationSpec = tween(300)),
        exit = fadeOut(animationSpec = tween(300))
    ) {

        // Active whenever this content is composed, including during the exit animation, so back
        // presses go to onClose instead of the default back handling.
        BackHandler(enabled = true) {
            onClose()
        }

        // Dimmed backdrop; tapping it closes the popup
        Box(
            modifier = Modifier
                .fillMaxSize()
                .clickable (
                    indication = null,
                    interactionSource = MutableInteractionSource(),
                ){
                    onClose()
                }
                .background(Color.Black.copy(alpha = 0.4f)),
            contentAlignment = Alignment.BottomCenter,
        ) {

            // Nested visibility with the same flag lets the sheet slide separately from the
            // backdrop fade: an offset of fullHeight places it exactly one sheet height below its
            // resting spot, so it rises from off-screen and drops back out.
            AnimatedVisibility(
                visible = showShare, enter = slideInVertically(
                    initialOffsetY = { fullHeight -> fullHeight },
                    animationSpec = tween(300)
                ) + fadeIn(), exit = slideOutVertically(
                    targetOffsetY = { fullHeight -> fullHeight },
                    animationSpec = tween(300)
                ) + fadeOut()
            ) {
                // Navigation bar insets keep the buttons above the system bar.
                Column(
                    Modifier
                        .fillMaxWidth()
                        .padding(8.dp, 10.dp)
                        .windowInsetsPadding(WindowInsets.navigationBars)
                ) {

                    // Two stacked options share a height of twice buttonSize; with buttonSize of
                    // 50dp, the 1dp divider leaves each weighted row 49.5dp.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(buttonSize * 2)
                            .background(Color(Grey_4), DropInTheme.shapes.buttonShape)
                    ) {
                        // weight(1f) on both rows splits the space left after the divider equally
                        // between them.
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .weight(1f)
                                .clickable {
                                    onShareCurrentLocation()
                                },
                            horizontalArrangement = Arrangement.Center,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Icon(painter = painterResource(id = R.drawable.icon_share_location), contentDescription = "", tint = DropInTheme.colors.primaryColor)
                            Spacer(modifier = Modifier.width(8.dp))
                            Text(
                                text = stringResource(id = R.string.share_location),
                                style = DropInTheme.textStyles.subHeadline(Weight.Regular),
                                color = DropInTheme.colors.primaryColor
                            )
                        }
                        // Its fixed 1dp height is measured before the weighted rows take the rest
                        // of the column.
                        MyDivider(modifier = Modifier.height(1.dp))
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .weight(1f)
                                .clickable {
                                    onShare()
                                },
                            horizontalArrangement = Arrangement.Center,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Icon(painter = painterResource(id = R.drawable.icon_share_spot), contentDescription = "", tint = DropInTheme.colors.primaryColor)
                            Spacer(modifier = Modifier.width(8.dp))
                            // The resolved name is passed as the format argument of the share_spot
                            // string.
                            Text(
                                text = stringResource(id = R.string.share_spot, name),
                                style = DropInTheme.textStyles.subHeadline(Weight.Regular),
                                color = DropInTheme.colors.primaryColor
                            )
                        }
                    }

                    Spacer(modifier = Modifier.height(8.dp))

                    // Cancel is drawn as a separate rounded button below the options, one
                    // buttonSize tall, and closes through the same callback as the backdrop.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(buttonSize)
                            .background(DropInTheme.colors.secondaryColor, DropInTheme.shapes.buttonShape)
                            .clickable { onClose() },
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = stringResource(id = R.string.cancel),
                            style = DropInTheme.textStyles.subHeadline(Weight.Regular),
                            color = DropInTheme.colors.primaryColor
                        )
                    }
                }
            }
        }
    }
}
