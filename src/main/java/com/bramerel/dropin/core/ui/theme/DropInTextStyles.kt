/*
 * Builds Compose text styles for a set of text roles, each pairing one sp size from the
 * constructor with a regular or bold weight. The two font resources are loaded once into a shared
 * family. Every role method maps its Weight through getWeight and reuses that family, so all roles
 * draw from the same two font files.
 */
package com.bramerel.dropin.core.ui.theme

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.bramerel.dropin.R

/**
 * Sizes are whole sp values; with the defaults, body(Weight.Bold) gives 17.sp in FontWeight.Bold,
 * and caption1(Weight.Regular) gives 11.sp in FontWeight.Normal.
 */
class DropInTextStyles(
    fontRes: FontRes = FontRes(R.font.ubuntu_r, R.font.ubuntu_b),
    private val sizeOfCaption1: Int = 11,
    private val sizeOfCaption2: Int = 12,
    private val sizeOfFootnote: Int = 13,
    private val sizeOfSubHeadline: Int = 15,
    private val sizeOfBody: Int = 17,
    private val sizeOfBody2: Int = 14,
    private val sizeOfButton: Int = 15,
    private val sizeOfTitle3: Int = 20,
) {
    /**
     * Holds Android font resource IDs for the regular and bold faces.
     */
    class FontRes(val regularRes: Int, val boldRes: Int)

    enum class Weight {
        Regular,
        Bold,
    }

    /**
     * Registers each resource under the exact weight that getWeight returns, so each style
     * resolves to one of these two files.
     */
    private val fontFamily = FontFamily(
        listOf(
            Font(fontRes.regularRes, FontWeight.Normal),
            Font(fontRes.boldRes, FontWeight.Bold),
        )
    )

    /**
     * The when is exhaustive, so adding a Weight value fails compilation until it gets a branch
     * here.
     */
    private fun getWeight(weight: Weight) = when (weight) {
        Weight.Regular -> FontWeight.Normal
        Weight.Bold -> FontWeight.Bold
    }

    internal fun body(weight: Weight) = TextStyle(
        fontSize = sizeOfBody.sp,
        fontWeight = getWeight(weight),
        fontFamily = fontFamily
    )

    internal fun body2(weight: Weight) = TextStyle(
        fontSize = sizeOfBody2.sp,
        fontWeight = getWeight(weight),
        fontFamily = fontFamily
    )

    internal fun button(weight: Weight) = TextStyle(
        fontSize = sizeOfButton.sp,
        fontWeight = getWeight(weight),
        fontFamily = fontFamily
    )

    internal fun caption1(weight: Weight) = TextStyle(
        fontSize = sizeOfCaption1.sp,
        fontWeight = getWeight(weight),
        fontFamily = fontFamily
    )

    internal fun caption2(weight: Weight) = TextStyle(
        fontSize = sizeOfCaption2.sp,
        fontWeight = getWeight(weight),
        fontFamily = fontFamily
    )

    internal fun footnote(weight: Weight) = TextStyle(
        fontSize = sizeOfFootnote.sp,
        fontWeight = getWeight(weight),
        fontFamily = fontFamily
    )

    internal fun subHeadline(weight: Weight) = TextStyle(
        fontSize = sizeOfSubHeadline.sp,
        fontWeight = getWeight(weight),
        fontFamily = fontFamily
    )

    internal fun title3(weight: Weight) = TextStyle(
        fontSize = sizeOfTitle3.sp,
        fontWeight = getWeight(weight),
        fontFamily = fontFamily
    )
}
