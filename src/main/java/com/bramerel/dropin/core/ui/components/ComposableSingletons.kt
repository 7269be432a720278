package com.bramerel.dropin.core.ui.components

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageContent
import coil.compose.SubcomposeAsyncImageScope
import com.bramerel.dropin.R
import com.bramerel.dropin.api.DIConfig
import kotlin.time.Duration

/**
 * Each lambda is built once, when its object is first used, and then reused.
 */
object InfoSectionLambdas {
    internal var photoStateContent: @Composable SubcomposeAsyncImageScope.() -> Unit = {
        // The placeholder shows on error, the pulsing box while loading, the photo once loaded,
        // and nothing before a request starts.
        when (painter.state) {
            is AsyncImagePainter.State.Error -> {
                Image(painterResource(R.drawable.image_placeholder), "")
            }
            is AsyncImagePainter.State.Loading -> {
                LoadingImage()
            }
            is AsyncImagePainter.State.Success -> {
                SubcomposeAsyncImageContent()
            }
            else -> {
            }
        }
    }
}

/**
 * These lambdas never read their scope parameter.
 */
object ButtonLambdas {
    internal var directionButtonPreview: @Composable RowScope.() -> Unit = {
        DirectionButton()
    }

    internal var vehicleSwitcherPreview: @Composable ColumnScope.() -> Unit = {
        val spacing = 10.dp
        Spacer(Modifier.height(spacing))
        val wheelchair = DIConfig.NavigationMode.WHEELCHAIR
        val foot = DIConfig.NavigationMode.FOOT
        // Both switchers receive the same two-mode list and differ only in their second
        // argument, with a 10dp spacer before each.
        VehicleSwitcher(vehicle = wheelchair, candidates = Pair(foot, wheelchair))
        Spacer(Modifier.height(spacing))
        VehicleSwitcher(vehicle = foot, candidates = Pair(foot, wheelchair))
    }

    internal var loadingButtonPreview: @Composable ColumnScope.() -> Unit = {
        // The first button gets true and the second gets false, so both states are shown
        // with a 10dp spacer between them.
        LoadingButton(isEnable = true)
        Spacer(Modifier.height(10.dp))
        LoadingButton(isEnable = false)
    }

    internal var startButtonPreview: @Composable ColumnScope.() -> Unit = {
        // The first button gets a zero duration and the second an infinite one; everything else
        // is the same.
        StartButton(duration = Duration.ZERO, isEnable = true)
        Spacer(Modifier.height(10.dp))
        StartButton(duration = Duration.INFINITE, isEnable = true)
    }

    internal var alertButtonsPreview: @Composable RowScope.() -> Unit = {
        // Both buttons take the same 1.0f weight, with a 10dp spacer between them.
        AlertConfirmButton(Modifier.weight(1.0f), "Confirm")
        Spacer(Modifier.width(10.dp))
        AlertCancelButton(Modifier.weight(1.0f), "Cancel")
    }

    internal var cancelAndBackPreview: @Composable RowScope.() -> Unit = {
        CancelButton({})
        Spacer(Modifier.width(10.dp))
        LeftArrowButton {}
    }

    internal var searchIconContent: @Composable RowScope.() -> Unit = {
        Icon(painterResource(R.drawable.icon_search), null)
    }

    internal var shareAndSearchPreview: @Composable RowScope.() -> Unit = {
        ShareButton(onClick = {})
        Spacer(Modifier.width(10.dp))
        SearchButton(onClick = {})
    }
}

object ListLambdas {
    internal var loadingMoreIndicator: @Composable AnimatedVisibilityScope.() -> Unit = {
        Box(Modifier.fillMaxWidth(1.0f).padding(16.dp)) {
            LoadingCircle(Modifier.align(Alignment.Center))
        }
    }
}
