/*
 * Builds the screen where the user picks a location by placing a pin on the map and confirming it.
 * On entry, the entry composable reads the bottom sheet state, the shared view model and the map
 * controller from LocalDropInContext, then starts three effects: one moves the sheet to half
 * height, one shows the tips for a short time, and one turns the pin on. The main content draws
 * the tips popup and the sheet with its title and confirm button. Confirming passes the map
 * controller and onGetLocation to the screen's view model.
 */
package com.bramerel.dropin.core.ui.screen.navigation

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupPositionProvider
import androidx.lifecycle.viewmodel.compose.viewModel
import com.bramerel.dropin.R
import com.bramerel.dropin.api.interfaces.IMapController
import com.bramerel.dropin.core.beans.DirectPoint
import com.bramerel.dropin.core.ui.mainVerticalPadding
import com.bramerel.dropin.core.ui.components.BottomSheetWrapper
import com.bramerel.dropin.core.ui.components.CommonTextButton
import com.bramerel.dropin.core.ui.components.MyBottomSheetState
import com.bramerel.dropin.core.ui.components.TitleBox
import com.bramerel.dropin.core.ui.route.LocalDropInContext
import com.bramerel.dropin.core.viewmodel.SelectLocationOnMapViewModel
import com.bramerel.dropin.core.viewmodel.core.BramerelDropInViewModel
import kotlin.math.roundToInt
import kotlinx.coroutines.delay

@Composable
fun SelectLocationOnMapScreen(onGetLocation: (DirectPoint) -> Unit, onBackPress: () -> Unit) {
    val model: SelectLocationOnMapViewModel = viewModel()
    val bottomSheetState =
        LocalDropInContext.current.bottomSheetState
    val bramerelDropInViewModel =
        LocalDropInContext.current.bramerelDropInViewModel
    val mapController = LocalDropInContext.current.mapController
    HandleUI(bottomSheetState)
    // The entry composable owns this flag: HandleShowTips only writes it through the callback, and
    // the main content only reads it to decide whether to draw Tips.
    var showTips by remember { mutableStateOf(false) }
    HandleShowTips({ showTips = it })
    HandlePinState(bramerelDropInViewModel)
    SelectLocationOnMapMainContent(showTips, mapController, model, onGetLocation, onBackPress)
}

// Shows the tips shortly after entering and hides them again after five seconds.
@Composable
private fun HandleShowTips(onTipsChange: (Boolean) -> Unit) {
    // Keyed on Unit, so the timing runs once each time the screen enters composition; leaving
    // earlier cancels the coroutine, so any remaining callbacks never fire.
    LaunchedEffect(Unit) {
        delay(500)
        onTipsChange(true)
        delay(5000)
        onTipsChange(false)
    }
}

@Composable
private fun HandleUI(state: MyBottomSheetState) {
    // Keyed on the sheet state object, so half() runs again only if a different state instance is
    // supplied.
    LaunchedEffect(state) {
        state.half()
    }
}

// The pin is shown while this screen is in the composition.
@Composable
private fun HandlePinState(model: BramerelDropInViewModel) {
    // The reset in onDispose means any way of leaving the screen turns pinState back to false.
    DisposableEffect(model) {
        model.pinState.value = true
        onDispose {
            model.pinState.value = false
        }
    }
}


@Composable
private fun SelectLocationOnMapMainContent(
    showTips: Boolean,
    mapController: IMapController,
    viewModel: SelectLocationOnMapViewModel,
    onGetLocation: (DirectPoint) -> Unit,
    onBackPress: () -> Unit
) {
    if (showTips) {
        Tips()
    }
    BottomSheetWrapper(backInterceptor = onBackPress) {
        TitleBox(
            stringResource(id = R.string.pin_on_map), stringResource(R.string.pin_on_map_sub),
            maxLines = 10,
            onLeftArrowPress = onBackPress
        )
        // Remembered inside the sheet content, so the button stays disabled for as long as this
        // state is kept.
        var buttonEnable by remember {
            mutableStateOf(true)
        }
        // The click disables the button before calling confirmLocation, so further taps cannot
        // start a second confirmation.
        CommonTextButton(
            modifier = Modifier.padding(horizontal = mainVerticalPadding, vertical = 0.dp),
            text = stringResource(R.string.confirm),
            isEnable = buttonEnable,
            click = {
                buttonEnable = false
                viewModel.confirmLocation(mapController, onGetLocation)
            }
        )
    }
}

@Composable
private fun Tips() {
    val bottomSheetOffset = LocalDropInContext.current.bottomSheetState.offset
    // Places the tips just above the top edge of the bottom sheet.
    Popup(popupPositionProvider = object : PopupPositionProvider {
        override fun calculatePosition(
            anchorBounds: IntRect,
            windowSize: IntSize,
            layoutDirection: LayoutDirection,
            popupContentSize: IntSize
        ): IntOffset {
            // Worked example: with a sheet offset of 1200 and a popup 300 tall, y = 1200 - 300 +
            // 50 = 950. The popup's bottom edge then lands at 1250, 50 px past the sheet's top
            // edge, and x stays at 0.
            return IntOffset(0, (bottomSheetOffset.value - popupContentSize.height + 50).roundToInt())
        }
    }, content = SelectLocationOnMapScreenComposableSingletons.selectedLocationTips)
}
