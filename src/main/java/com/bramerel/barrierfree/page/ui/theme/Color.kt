/*
 * Fixed ARGB brand colors; the 0xFF alpha byte makes each one fully opaque, and BramerelColor_6 is
 * plain white.
 */
package com.bramerel.barrierfree.page.ui.theme

import androidx.compose.ui.graphics.Color

val BramerelColor_1 = Color(0xFF274C78)
val BramerelColor_2 = Color(0xFF5371AC)
val BramerelColor_3 = Color(0xFFCCD8E0)
val BramerelColor_4 = Color(0xFFFAD517)
val BramerelColor_5 = Color(0xFFBCE541)
val BramerelColor_6 = Color.White
val BramerelColor_7 = Color(0xFFF3F3F3)
val BramerelColor_8 = Color(0xFFD0D0D0)
val BramerelColor_9 = Color(0xFF5B5B5B)
val BramerelColor_10 = Color(0xFF151515)
