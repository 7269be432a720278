/*
 * Draws the map's my-location button. It picks a raw icon from the permission state, whether there
 * is a location, the follow mode and whether that location has floor info, then loads the icon
 * through the Koin-provided ImageLoader. Indoor icons are tinted with the theme's primary colour,
 * and taps go to onClick without a ripple.
 */
package com.bramerel.dropin.core.ui.map

import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Build
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.asComposeColorFilter
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.dp
import coil.ImageLoader
import coil.compose.AsyncImage
import com.bramerel.dropin.R
import com.bramerel.dropin.core.beans.LocationInfo
import com.bramerel.dropin.core.ui.floorSelectorSize
import com.bramerel.dropin.core.ui.theme.DropInTheme
import org.koin.core.context.GlobalContext

@Composable
fun MyLocationButton(
    followUserMode: Int? = 0,

    currentLocation: LocationInfo?,
    onClick: () -> Unit = {},
) {

    val hasFloorInfo = currentLocation?.floorInfo != null
    // Follow modes: 0 = none, 2 = follow user, 8 = follow user with heading
    val icon =
        if (followUserMode == null) R.raw.icon_no_permission
        else if (currentLocation == null) {
            // A null followUserMode is checked first, so it wins over a missing location: a null
            // mode with no location still shows the no-permission icon.
            R.raw.icon_no_active
        } else {
            // For example, mode 2 with floor info gives icon_indoor_follow, and any mode other
            // than 0, 2 or 8 falls back to the no-active icon.
            when (followUserMode) {
                0 -> if (hasFloorInfo) R.raw.icon_indoor_none else R.raw.icon_gps_none
                2 -> if (hasFloorInfo) R.raw.icon_indoor_follow else R.raw.icon_gps_follow
                8 -> if (hasFloorInfo) R.raw.icon_indoor_heading else R.raw.icon_gps_heading
                else -> R.raw.icon_no_active
            }
        }
    // This is fetched from Koin's global container on each recomposition, so Koin must already be
    // started when this composable runs.
    val imageLoader = GlobalContext.get().get<ImageLoader>()
    // SRC_IN keeps only the icon's alpha and fills it with primaryColor. BlendModeColorFilter
    // needs API 29, so older devices use the PorterDuff equivalent.
    val filter = if (!hasFloorInfo) null else
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            BlendModeColorFilter(DropInTheme.colors.primaryColor.toArgb(), BlendMode.SRC_IN).asComposeColorFilter()
        else PorterDuffColorFilter(
            DropInTheme.colors.primaryColor.toArgb(),
            PorterDuff.Mode.SRC_IN
        ).asComposeColorFilter()

    // The shadow comes before clip so it draws outside the button shape, while the background is
    // clipped to that shape.
    AsyncImage(
        model = icon,
        contentDescription = "",
        imageLoader = imageLoader,
        colorFilter = filter,
        modifier = Modifier
            .size(floorSelectorSize)
            .shadow(5.dp, DropInTheme.shapes.buttonShape)
            .clip(DropInTheme.shapes.buttonShape)
            .background(DropInTheme.colors.floorSelectorColor)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onClick
            )
    )
}
