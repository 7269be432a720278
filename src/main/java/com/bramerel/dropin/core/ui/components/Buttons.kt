/*
 * Compose buttons for the drop-in UI: a red alert cancel and confirm pair, icon-only close and
 * back buttons, full-width text buttons, square search and share buttons, a scrolling category row
 * and a two-mode vehicle switcher. DirectionButton, LoadingButton and StartButton choose a label
 * or overlay and delegate drawing to CommonTextButton. VehicleSwitcher places two weighted
 * VehicleButtons in one bordered Row. Colours, shapes and text styles are read from DropInTheme at
 * composition, and the previews pass ButtonLambdas content to PreviewRow or PreviewColumn.
 */
package com.bramerel.dropin.core.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.KeyboardArrowLeft
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import coil.ImageLoader
import coil.compose.AsyncImage
import com.bramerel.dropin.R
import com.bramerel.dropin.api.DIConfig
import com.bramerel.dropin.api.constant.IconUrls
import com.bramerel.dropin.core.ui.buttonSize
import com.bramerel.dropin.core.ui.theme.DropInTextStyles
import com.bramerel.dropin.core.ui.theme.DropInTheme
import com.bramerel.dropin.core.ui.theme.Dust_Red_2
import com.bramerel.dropin.core.ui.theme.Dust_Red_6
import com.bramerel.dropin.core.ui.theme.Grey_1
import com.bramerel.dropin.core.utils.getIcon
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import org.koin.core.context.GlobalContext

/**
 * Background and border both use Dust_Red_2, so the 1dp border blends into the fill and only the
 * Dust_Red_6 label stands out. Height is fixed to buttonSize and the 13dp vertical padding fits
 * the label inside it; the default empty text gives a blank button.
 */
@Composable
fun AlertCancelButton(modifier: Modifier = Modifier, text: String = "",
                      isEnable: Boolean = true, click: () -> Unit = AlertCancelButtonAction) {
    val buttonShape = DropInTheme.shapes.buttonShape
    val buttonModifier = modifier.height(buttonSize)
        .border(1.dp, Color(Dust_Red_2), DropInTheme.shapes.buttonShape)
    Button(
        onClick = click, modifier = buttonModifier,
        enabled = isEnable,
        shape = buttonShape, colors = ButtonDefaults.buttonColors(
            backgroundColor = Color(Dust_Red_2),
            contentColor = Color(Dust_Red_6)
        ),
        contentPadding = PaddingValues(vertical = 13.dp)
    ) {
        Text(text, style = DropInTheme.textStyles.subHeadline(DropInTextStyles.Weight.Regular))
    }
}

/**
 * Inverse of AlertCancelButton: filled Dust_Red_6 with Grey_1 text. Height, padding and text style
 * match it, so the two line up when placed side by side.
 */
@Composable
fun AlertConfirmButton(modifier: Modifier = Modifier, text: String = "",
                       isEnable: Boolean = true, click: () -> Unit = AlertConfirmButtonAction) {
    val buttonShape = DropInTheme.shapes.buttonShape
    val buttonModifier = modifier.height(buttonSize)
        .border(1.dp, Color(Dust_Red_6), DropInTheme.shapes.buttonShape)
    Button(
        onClick = click, modifier = buttonModifier,
        enabled = isEnable,
        shape = buttonShape, colors = ButtonDefaults.buttonColors(
            backgroundColor = Color(Dust_Red_6),
            contentColor = Color(Grey_1)
        ),
        contentPadding = PaddingValues(vertical = 13.dp)
    ) {
        Text(text, style = DropInTheme.textStyles.subHeadline(DropInTextStyles.Weight.Regular))
    }
}

@Composable
fun CancelButton(onCancel: () -> Unit) {
    // The 30dp icon is clipped to a circle so the click ripple stays round. The click lambda is
    // remembered per onCancel, so recompositions reuse it until a new callback arrives. A null
    // contentDescription means accessibility services announce no label.
    Icon(
        Icons.Filled.Close,
        contentDescription = null,
        modifier = Modifier.size(30.dp).clip(CircleShape)
            .clickable(onClick = remember(onCancel) { { onCancel() } }),
        tint = DropInTheme.colors.titleTextColor
    )
}

@Preview
@Composable
private fun CancelButtonPreview() {
    PreviewRow(content = ButtonLambdas.cancelAndBackPreview)
}

@Composable
fun CategoryButtonBox(
    categorySet: List<Pair<IconUrls, Pair<String, String>>>,
    onCategoryButtonClick: (Pair<String, String>) -> Unit
) {
    // Each categorySet entry pairs an IconUrls with a name pair. The row fills the width and
    // scrolls horizontally, with 16dp padding at both ends.
    LazyRow(
        modifier = Modifier.fillMaxWidth(1f),
        contentPadding = PaddingValues(horizontal = 16.dp, vertical = 0.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Each item shows the category's icon and name; the whole name pair is passed to the
        // click callback.
        items(categorySet.size, null, CategoryButtonTypeLambda(categorySet)) {
            // `it` is the item index. A null key means items are identified by position, so
            // inserting or reordering entries shifts which state belongs to which index.
            with(CategoryButtonItem(categorySet, onCategoryButtonClick)) { Content(it) }
        }
    }
}

/**
 * Only the border colour is switched here. The fill and content colours for the disabled state
 * come from primaryButtonColors through Button's enabled flag. The button always fills the
 * available width, whatever modifier is passed in.
 */
@Composable
fun CommonTextButton(modifier: Modifier = Modifier, text: String = "",
                     isEnable: Boolean = true, click: () -> Unit) {
    val buttonShape = DropInTheme.shapes.buttonShape
    val buttonModifier = modifier.fillMaxWidth().height(buttonSize)
    val borderColor = if (isEnable) {
        DropInTheme.colors.primaryBorderColor
    } else {
        DropInTheme.colors.primaryDisableBorderColor
    }
    Button(
        onClick = click,
        modifier = buttonModifier.border(1.dp, borderColor, DropInTheme.shapes.buttonShape),
        enabled = isEnable,
        shape = buttonShape,
        colors = DropInTheme.colors.primaryButtonColors,
        contentPadding = PaddingValues(vertical = 13.dp)
    ) {
        Text(text, style = DropInTheme.textStyles.button(DropInTextStyles.Weight.Bold))
    }
}

@Preview
@Composable
private fun DialogButtonsPreview() {
    PreviewRow(content = ButtonLambdas.alertButtonsPreview)
}

@Composable
fun DirectionButton(modifier: Modifier = Modifier, onDirectionClick: () -> Unit = DirectionButtonAction) {
    // The label is resolved through the current context from R.string.direction. isEnable keeps
    // CommonTextButton's default of true.
    val text = LocalContext.current.getString(R.string.direction)
    CommonTextButton(modifier, text, click = onDirectionClick)
}

@Composable
fun LeftArrowButton(tint: Color = DropInTheme.colors.titleTextColor, onClick: () -> Unit) {
    Icon(
        Icons.Filled.KeyboardArrowLeft,
        contentDescription = null,
        modifier = Modifier.size(30.dp).clip(CircleShape)
            .clickable(onClick = remember(onClick) { { onClick() } }),
        tint = tint
    )
}

@Composable
fun LoadingButton(modifier: Modifier = Modifier, isEnable: Boolean, onClick: () -> Unit = LoadingButtonAction) {
    // CenterEnd alignment draws the empty-text CommonTextButton first and then a 20dp white
    // spinner on top at its end edge. The caller's modifier sizes the Box, and the button fills
    // the Box's width.
    Box(modifier = modifier, contentAlignment = Alignment.CenterEnd) {
        CommonTextButton(text = "", isEnable = isEnable, click = onClick)
        LoadingCircle(Modifier.size(20.dp), Color.White)
    }
}

@Preview
@Composable
private fun LoadingButtonPreview() {
    PreviewColumn(content = ButtonLambdas.loadingButtonPreview)
}

@Composable
fun SearchButton(modifier: Modifier = Modifier, isEnable: Boolean = true, onClick: () -> Unit) {
    // size(buttonSize) makes the button square, using the same value that CommonTextButton uses
    // only for height. The icon comes from ButtonLambdas.searchIconContent.
    val buttonModifier = modifier.size(buttonSize)
    val borderColor = if (isEnable) {
        DropInTheme.colors.searchButtonBorderColor
    } else {
        DropInTheme.colors.searchButtonDisableBorderColor
    }
    val colors = DropInTheme.colors.searchButtonColors
    Button(
        onClick = onClick,
        modifier = buttonModifier.border(1.dp, borderColor, DropInTheme.shapes.buttonShape),
        enabled = isEnable,
        shape = DropInTheme.shapes.buttonShape,
        colors = colors,
        content = ButtonLambdas.searchIconContent
    )
}

@Composable
fun ShareButton(modifier: Modifier = Modifier, isEnable: Boolean = true, onClick: () -> Unit) {
    // Square like SearchButton but styled with the secondary colour set.
    val buttonModifier = modifier.size(buttonSize)
    val borderColor = if (isEnable) {
        DropInTheme.colors.secondaryBorderColor
    } else {
        DropInTheme.colors.secondaryDisableBorderColor
    }
    val colors = DropInTheme.colors.secondaryButtonColors
    Button(
        onClick = onClick,
        modifier = buttonModifier.border(1.dp, borderColor, DropInTheme.shapes.buttonShape),
        enabled = isEnable,
        shape = DropInTheme.shapes.buttonShape,
        colors = colors
    ) {
        // The loader is taken from Koin's global context on every composition of the content. Koin
        // must therefore be started with an ImageLoader defined, or this call throws.
        val imageLoader = GlobalContext.get().get<ImageLoader>()
        // Tint the icon with the button's current content color
        val tint = DropInTheme.colors.secondaryButtonColors.contentColor(isEnable).value
        // Loads the raw icon_share resource through that loader. Because the tint follows
        // contentColor(isEnable), the icon dims together with the button.
        AsyncImage(
            model = R.raw.icon_share,
            contentDescription = "",
            imageLoader = imageLoader,
            colorFilter = ColorFilter.tint(tint)
        )
    }
}

@Preview
@Composable
private fun SquareButtonPreview() {
    PreviewRow(content = ButtonLambdas.shareAndSearchPreview)
}

@Composable
fun StartButton(modifier: Modifier = Modifier, duration: Duration, isEnable: Boolean, onClick: () -> Unit = StartButtonAction) {
    // A duration of exactly minus one second marks the no-route case. Any other value, including
    // zero, shows the start-navigation label; for example 0s gives start_navigation. isEnable is
    // passed through unchanged, so the label does not control whether the button can be clicked.
    val text = if (duration == (-1).toDuration(DurationUnit.SECONDS)) {
        stringResource(R.string.no_route)
    } else {
        stringResource(R.string.start_navigation)
    }
    CommonTextButton(modifier, text, isEnable, onClick)
}

@Preview
@Composable
private fun StartButtonPreview() {
    PreviewColumn(content = ButtonLambdas.startButtonPreview)
}

@Composable
private fun RowScope.VehicleButton(icon: Int, selected: Boolean, onClick: () -> Unit = VehicleButtonAction) {
    val colors = if (selected) {
        DropInTheme.colors.primaryButtonColors
    } else {
        // Unselected buttons are transparent so the switcher's border and background show through.
        ButtonDefaults.buttonColors(backgroundColor = Color.Transparent)
    }
    val elevation = if (selected) {
        ButtonDefaults.elevation()
    } else {
        // All five elevation states (default, pressed, disabled, hovered, focused) are zeroed, so
        // a transparent button casts no shadow.
        ButtonDefaults.elevation(0.dp, 0.dp, 0.dp, 0.dp, 0.dp)
    }
    val buttonShape = DropInTheme.shapes.buttonShape
    Button(
        onClick = onClick,
        modifier = Modifier.weight(1f).fillMaxHeight(),
        elevation = elevation,
        shape = buttonShape,
        colors = colors,
        contentPadding = PaddingValues(10.dp)
    ) {
        // The icon colour is the inverse of the background: primaryContentColor on a primary fill
        // when selected, and primaryColor on a transparent fill otherwise.
        val tint = if (selected) {
            DropInTheme.colors.primaryContentColor
        } else {
            DropInTheme.colors.primaryColor
        }
        Image(
            painter = painterResource(icon),
            contentDescription = "",
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.FillWidth,
            colorFilter = ColorFilter.tint(tint)
        )
    }
}

@Composable
fun VehicleSwitcher(
    modifier: Modifier = Modifier,
    vehicle: DIConfig.NavigationMode,
    candidates: Pair<DIConfig.NavigationMode, DIConfig.NavigationMode>,
    onSwitch: () -> Unit = VehicleSwitcherAction
) {
    // Total height is 48dp with a 1dp primary border. The 4dp inner padding and the 4dp spacer
    // leave each button 40dp of height.
    Row(
        modifier = modifier.height(48.dp)
            .border(1.dp, DropInTheme.colors.primaryColor, DropInTheme.shapes.buttonShape)
            .padding(4.dp)
    ) {
        val (firstMode, secondMode) = candidates
        // Switching is only triggered when tapping the mode that is not selected
        VehicleButton(
            firstMode.getIcon(),
            vehicle == firstMode,
            remember(vehicle, firstMode, onSwitch) {
                {
                    if (vehicle != firstMode) {
                        onSwitch()
                    }
                }
            }
        )
        Spacer(Modifier.width(4.dp))
        VehicleButton(
            secondMode.getIcon(),
            vehicle == secondMode,
            remember(vehicle, secondMode, onSwitch) {
                {
                    if (vehicle != secondMode) {
                        onSwitch()
                    }
                }
            }
        )
    }
}

@Preview
@Composable
private fun VehicleSwitcherPreview() {
    // Renders ButtonLambdas.vehicleSwitcherPreview inside PreviewColumn.
    PreviewColumn(content = ButtonLambdas.vehicleSwitcherPreview)
}

@Preview
@Composable
private fun DirectionButtonPreview() {
    // Renders ButtonLambdas.directionButtonPreview inside PreviewRow.
    PreviewRow(content = ButtonLambdas.directionButtonPreview)
}
