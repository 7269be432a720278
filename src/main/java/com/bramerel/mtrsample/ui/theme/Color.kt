/*
 * Color constants as 0xAARRGGBB literals; each has alpha FF, so all are fully opaque. The blue
 * ones feed the theme palettes.
 */
package com.bramerel.mtrsample.ui.theme

import androidx.compose.ui.graphics.Color

val Purple200 = Color(0xFFBB86FC)
val Purple500 = Color(0xFF6200EE)
val Purple700 = Color(0xFF3700B3)
val Teal200 = Color(0xFF03DAC5)

val BlueLight = Color(0xFFEDF1FF)
val BlueDark = Color(0xFF162649)
val Blue = Color(0XFF2073EC)

val Grey = Color(0XFF8C8C8C)
val GreyDark = Color(0XFF595959)
