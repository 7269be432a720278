package com.bramerel.barrierfree.page.ui.theme

import androidx.compose.material.Typography
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import c2.n_2

// Set of Material typography styles to start with
val Typography = Typography(
    h1 = TextStyle(
        fontWeight = FontWeight.i,
        fontSize = 20.sp,
        fontFamily = n_2.b,
        platformStyle = PlatformTextStyle()
    ),
    h2 = TextStyle(
        fontWeight = FontWeight.g,
        fontSize = 20.sp,
        fontFamily = n_2.b,
        platformStyle = PlatformTextStyle()
    ),
    body1 = TextStyle(
        fontWeight = FontWeight.g,
        fontSize = 16.sp,
        fontFamily = n_2.b,
        platformStyle = PlatformTextStyle()
    ),
    body2 = TextStyle(
        fontWeight = FontWeight.g,
        fontSize = 14.sp,
        fontFamily = n_2.b,
        platformStyle = PlatformTextStyle()
    ),
    button = TextStyle(
        fontWeight = FontWeight.g,
        fontSize = 16.sp,
        fontFamily = n_2.b,
        platformStyle = PlatformTextStyle()
    ),
    caption = TextStyle(
        fontWeight = FontWeight.g,
        fontSize = 12.sp,
        fontFamily = n_2.b,
        platformStyle = PlatformTextStyle()
    ),
)
