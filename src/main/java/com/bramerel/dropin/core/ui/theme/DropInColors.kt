/*
 * Holds the UI colour set as constructor values with defaults, so a caller can replace any single
 * colour. Several defaults refer to primaryColor, so overriding only primaryColor also changes the
 * primary border, search button border, input focus border, selected tag text, current floor and
 * indoor route line colours, unless those are passed as well. The ButtonColors getters are
 * @Composable because ButtonDefaults.buttonColors is, and they build a new object from the plain
 * fields on every read. The three check-box values are UInt rather than Color.
 */
package com.bramerel.dropin.core.ui.theme

import androidx.compose.material.ButtonColors
import androidx.compose.material.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * The colours of the drop-in UI; the defaults are the palette of Color.kt (Tech_Blue_6 primary,
 * the greys for text and inputs). The button colours are built from the plain ones.
 */
class DropInColors(
    val primaryColor: Color = Color(0xFF2073EC),
    val primaryContentColor: Color = Color(0xFFFFFFFF),
    val primaryBorderColor: Color = primaryColor,
    val primaryDisableColor: Color = Color(0xFFD9D9D9),
    val primaryDisableBorderColor: Color = Color(0xFFD9D9D9),
    val secondaryColor: Color = Color(0xFFFFFFFF),
    val secondaryBorderColor: Color = Color(0xFFD9D9D9),
    val secondaryDisableBorderColor: Color = Color(0xFFF0F0F0),
    val searchButtonBorderColor: Color = primaryColor,
    val searchButtonDisableBorderColor: Color = Color(0xFFD9D9D9),
    val backgroundColor: Color = Color(0xFFFFFFFF),
    val dividerColor: Color = Color(0xFFF0F0F0),
    val titleTextColor: Color = Color(0xFF262626),
    val commonTextColor: Color = Color(0xFF434343),
    val subTitleTextColor: Color = Color(0xFF8C8C8C),
    val placeHolderColor: Color = Color(0xFFBFBFBF),
    val detailIconColor: Color = Color(0xFF8C8C8C),
    val inputTextColor: Color = Color(0xFF262626),
    val inputIconColor: Color = Color(0xFF8C8C8C),
    val inputBgColor: Color = Color(0xFFF5F5F5),
    val inputBorderColor: Color = Color(0xFFD9D9D9),
    val inputBorderFocusColor: Color = primaryColor,
    val tagBgSelected: Color = Color(0xFFEDF1FF),
    val tagTextSelected: Color = primaryColor,
    val tagBgUnSelected: Color = Color(0xFFF5F5F5),
    val tagTextUnSelected: Color = Color(0xFF595959),
    val openColor: Color = Color(0xFF52C41A),
    val closeColor: Color = Color(0xFFF5222D),
    val badgeColor: Color = Color(0xFFFF4D4F),
    val floorSelectorColor: Color = Color(0xFFFFFFFF),
    val floorSelectorCurrentColor: Color = primaryColor,
    val floorSelectorCurrentTextColor: Color = Color(0xFFFFFFFF),
    val routeIndoorLineColor: Color = primaryColor,
    val routeOutdoorLineColor: Color = Color(0xFF7BA3FF),
    val routeDashLineColor: Color = Color(0xFF8C8C8C),
    /** ARGB, as the host app gives them: a ticked check box, a chosen radio button, an empty check box. */
    val checkBoxSelect: UInt = 0xFF2073ECu,
    val radioButtonSelect: UInt = 0xFF2073ECu,
    val checkBoxUnSelect: UInt = 0xFFBFBFBFu,
) {
    // Disabled primary buttons keep the primary content colour; only the background switches to
    // primaryDisableColor.
    val primaryButtonColors: ButtonColors
        @Composable get() = ButtonDefaults.buttonColors(
            backgroundColor = primaryColor,
            contentColor = primaryContentColor,
            disabledBackgroundColor = primaryDisableColor,
            disabledContentColor = primaryContentColor,
        )

    // Inverts the primary look, with the secondary background and primary-coloured content. When
    // disabled the background stays the same and only the content takes the placeholder colour.
    val secondaryButtonColors: ButtonColors
        @Composable get() = ButtonDefaults.buttonColors(
            backgroundColor = secondaryColor,
            contentColor = primaryColor,
            disabledBackgroundColor = secondaryColor,
            disabledContentColor = placeHolderColor,
        )

    // Built from the same four fields as primaryButtonColors, so search and primary buttons match.
    val searchButtonColors: ButtonColors
        @Composable get() = ButtonDefaults.buttonColors(
            backgroundColor = primaryColor,
            contentColor = primaryContentColor,
            disabledBackgroundColor = primaryDisableColor,
            disabledContentColor = primaryContentColor,
        )

    /**
     * Background, border and content colour of the building selector row, enabled or not.
     */
    fun getBuildingSelectorColors(enabled: Boolean): Triple<Color, Color, Color> = if (enabled) {
        // Enabled: the input background and border, with title text.
        Triple(inputBgColor, inputBorderColor, titleTextColor)
    } else {
        // Disabled: background and border both take the divider colour, so the border blends into
        // the fill, and the text takes the subtitle colour.
        Triple(dividerColor, dividerColor, subTitleTextColor)
    }
}
