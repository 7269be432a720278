/*
 * Groups a theme's color and font settings into immutable nested data classes whose fields all
 * default to -1, so Theme() yields -1 everywhere and copy() overrides single values.
 */
package com.bramerel.barrierfree.service

data class Theme(
    val colors: Colors = Colors(),
    val fonts: Fonts = Fonts()
) {

    /**
     * Both font fields are Int values defaulting to -1; sizes sit in the nested FontSize.
     */
    data class Fonts(
        val font_regular: Int = -1 ,
        val font_bold: Int = -1,
        val fontSize: FontSize = FontSize()
    )

    /**
     * FontSize() sets all five sizes to -1F.
     */
    data class FontSize(
        val heading_1: Float = -1F,
        val heading_2: Float = -1F,
        val body_1: Float = -1F,
        val body_2: Float = -1F,
        val caption: Float = -1F,
    )

    /**
     * All twenty colors are Long values defaulting to -1.
     */
    data class Colors(
        val primary: Long = -1,
        val primaryVariant: Long = -1,
        val secondary: Long = -1,
        val secondaryVariant: Long = -1,
        val background: Long = -1,
        val surface: Long = -1,
        val error: Long = -1,
        val succeed:Long = -1,
        val onPrimary: Long = -1,
        val onSecondary: Long = -1,
        val onBackground: Long = -1,
        val onSurface: Long = -1,
        val onError: Long = -1,
        val onSucceed: Long = -1,
        val divider: Long = -1,
        val hint: Long = -1,
        val hotspot: Long = -1,
        val onInfo: Long = -1,
        val error2: Long = -1,
        val onWarning: Long = -1
    )

}
