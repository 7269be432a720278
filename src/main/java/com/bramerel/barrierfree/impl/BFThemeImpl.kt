/*
 * Resolves the SDK's Compose color palettes, per-color getters, MapView colors and typography from
 * BFConfig.theme, falling back to a built-in default for every setting left at -1. The Compose
 * getters wrap the configured Long in Color and fall back to BramerelColor constants, while the
 * MapView getters return raw ARGB Ints with hex fallbacks. Every getter reads BFConfig.theme at
 * call time, so nothing is cached here and a config change shows up on the next call. The light
 * and dark palettes map the same fields to the same defaults.
 */
package com.bramerel.barrierfree.impl

import androidx.compose.material.Colors
import androidx.compose.material.Typography
import androidx.compose.material.darkColors
import androidx.compose.material.lightColors
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.googlefonts.Font
import androidx.compose.ui.text.googlefonts.GoogleFont
import androidx.compose.ui.unit.sp

import com.bramerel.barrierfree.R
import com.bramerel.barrierfree.page.ui.theme.BramerelColor_1
import com.bramerel.barrierfree.page.ui.theme.BramerelColor_10
import com.bramerel.barrierfree.page.ui.theme.BramerelColor_2
import com.bramerel.barrierfree.page.ui.theme.BramerelColor_3
import com.bramerel.barrierfree.page.ui.theme.BramerelColor_4
import com.bramerel.barrierfree.page.ui.theme.BramerelColor_5
import com.bramerel.barrierfree.page.ui.theme.BramerelColor_6
import com.bramerel.barrierfree.page.ui.theme.BramerelColor_7
import com.bramerel.barrierfree.page.ui.theme.BramerelColor_8
import com.bramerel.barrierfree.page.ui.theme.BramerelColor_9
import com.bramerel.barrierfree.service.BFConfig

import java.util.Locale

/**
 * Keeps no fields; each getter is a read of the shared BFConfig.theme.
 */
internal object BFThemeImpl {
    /**
     * Get the color of the divider.
     */
    fun getColorDivider(isLight: Boolean): Color {
        // isLight selects a branch, but both branches read colors.divider and fall back to
        // BramerelColor_8, so light and dark return the same color.
        return if (isLight) {
            // -1L marks an unset divider; any other Long is passed to Color as packed 32-bit ARGB,
            // e.g. 0xFF000000 gives opaque black.
            if (BFConfig.theme.colors.divider == -1L) BramerelColor_8 else Color(BFConfig.theme.colors.divider)
        } else {
            if (BFConfig.theme.colors.divider == -1L) BramerelColor_8 else Color(BFConfig.theme.colors.divider)
        }
    }

    /**
     * Get the color of the hint.
     */
    fun getColorHint(isLight: Boolean): Color {
        // Uses the same -1L rule as the divider, with BramerelColor_9 as the default in either
        // branch.
        return if (isLight) {
            if (BFConfig.theme.colors.hint == -1L) BramerelColor_9 else Color(BFConfig.theme.colors.hint)
        } else {
            if (BFConfig.theme.colors.hint == -1L) BramerelColor_9 else Color(BFConfig.theme.colors.hint)
        }
    }

    /**
     * Get the color of the content shown on the succeed color.
     */
    fun getColorOnSucceed(isLight: Boolean): Color {
        // Falls back to BramerelColor_10, the same default the palettes use for onBackground,
        // onSurface and onError.
        return if (isLight) {
            if (BFConfig.theme.colors.onSucceed == -1L) BramerelColor_10 else Color(BFConfig.theme.colors.onSucceed)
        } else {
            if (BFConfig.theme.colors.onSucceed == -1L) BramerelColor_10 else Color(BFConfig.theme.colors.onSucceed)
        }
    }

    /**
     * Get the succeed color.
     */
    fun getColorSucceed(isLight: Boolean): Color {
        // Material Colors has no succeed slot, so this color is read through this getter rather
        // than the palette; unset means BramerelColor_5.
        return if (isLight) {
            if (BFConfig.theme.colors.succeed == -1L) BramerelColor_5 else Color(BFConfig.theme.colors.succeed)
        } else {
            if (BFConfig.theme.colors.succeed == -1L) BramerelColor_5 else Color(BFConfig.theme.colors.succeed)
        }
    }

    /**
     * Get the [Colors] of the dark theme.
     */
    fun getDarkColorPalette(): Colors = darkColors(
        primary = if (BFConfig.theme.colors.primary == -1L) BramerelColor_1 else Color(BFConfig.theme.colors.primary),
        primaryVariant = if (BFConfig.theme.colors.primaryVariant == -1L) BramerelColor_1 else Color(BFConfig.theme.colors.primaryVariant),
        secondary = if (BFConfig.theme.colors.secondary == -1L) BramerelColor_2 else Color(BFConfig.theme.colors.secondary),
        secondaryVariant = if (BFConfig.theme.colors.secondaryVariant == -1L) BramerelColor_3 else Color(BFConfig.theme.colors.secondaryVariant),
        background = if (BFConfig.theme.colors.background == -1L) BramerelColor_7 else Color(BFConfig.theme.colors.background),
        surface = if (BFConfig.theme.colors.surface == -1L) BramerelColor_7 else Color(BFConfig.theme.colors.surface),
        error = if (BFConfig.theme.colors.error == -1L) BramerelColor_4 else Color(BFConfig.theme.colors.error),
        onPrimary = if (BFConfig.theme.colors.onPrimary == -1L) BramerelColor_6 else Color(BFConfig.theme.colors.onPrimary),
        onSecondary = if (BFConfig.theme.colors.onSecondary == -1L) BramerelColor_6 else Color(BFConfig.theme.colors.onSecondary),
        onBackground = if (BFConfig.theme.colors.onBackground == -1L) BramerelColor_10 else Color(BFConfig.theme.colors.onBackground),
        onSurface = if (BFConfig.theme.colors.onSurface == -1L) BramerelColor_10 else Color(BFConfig.theme.colors.onSurface),
        onError = if (BFConfig.theme.colors.onError == -1L) BramerelColor_10 else Color(BFConfig.theme.colors.onError)
    )

    /**
     * Get the [Colors] of the light theme.
     */
    fun getLightColorPalette(): Colors = lightColors(
        primary = if (BFConfig.theme.colors.primary == -1L) BramerelColor_1 else Color(BFConfig.theme.colors.primary),
        primaryVariant = if (BFConfig.theme.colors.primaryVariant == -1L) BramerelColor_1 else Color(BFConfig.theme.colors.primaryVariant),
        secondary = if (BFConfig.theme.colors.secondary == -1L) BramerelColor_2 else Color(BFConfig.theme.colors.secondary),
        secondaryVariant = if (BFConfig.theme.colors.secondaryVariant == -1L) BramerelColor_3 else Color(BFConfig.theme.colors.secondaryVariant),
        background = if (BFConfig.theme.colors.background == -1L) BramerelColor_7 else Color(BFConfig.theme.colors.background),
        surface = if (BFConfig.theme.colors.surface == -1L) BramerelColor_7 else Color(BFConfig.theme.colors.surface),
        error = if (BFConfig.theme.colors.error == -1L) BramerelColor_4 else Color(BFConfig.theme.colors.error),
        onPrimary = if (BFConfig.theme.colors.onPrimary == -1L) BramerelColor_6 else Color(BFConfig.theme.colors.onPrimary),
        onSecondary = if (BFConfig.theme.colors.onSecondary == -1L) BramerelColor_6 else Color(BFConfig.theme.colors.onSecondary),
        onBackground = if (BFConfig.theme.colors.onBackground == -1L) BramerelColor_10 else Color(BFConfig.theme.colors.onBackground),
        onSurface = if (BFConfig.theme.colors.onSurface == -1L) BramerelColor_10 else Color(BFConfig.theme.colors.onSurface),
        onError = if (BFConfig.theme.colors.onError == -1L) BramerelColor_10 else Color(BFConfig.theme.colors.onError)
    )

    /**
     * Get the main color of the text in MapView.
     */
    fun getMapViewColorFont(isLight: Boolean): Int {
        // MapView colors are returned as ARGB ints rather than Compose Color, so the fallbacks are
        // written as hex literals instead of the BramerelColor constants.
        return if (isLight) {
            // Reuses colors.onSurface, so one configured value drives both Compose surface text
            // and MapView text. The hex literal is a Long in Kotlin because it exceeds
            // Int.MAX_VALUE, and toInt() keeps its low 32 bits, giving the negative Int Android
            // uses for opaque ARGB. A configured Long is truncated the same way.
            if (BFConfig.theme.colors.onSurface == -1L) 0xFF151515.toInt() else BFConfig.theme.colors.onSurface.toInt()
        } else {
            if (BFConfig.theme.colors.onSurface == -1L) 0xFF151515.toInt() else BFConfig.theme.colors.onSurface.toInt()
        }
    }

    /**
     * Get the color of the select box in MapView.
     */
    fun getMapViewColorSelectBox(isLight: Boolean): Int {
        // Takes colors.secondary, the same field as the palette's secondary, with 0xFF5371AC as
        // the fallback.
        return if (isLight) {
            if (BFConfig.theme.colors.secondary == -1L) 0xFF5371AC.toInt() else BFConfig.theme.colors.secondary.toInt()
        } else {
            if (BFConfig.theme.colors.secondary == -1L) 0xFF5371AC.toInt() else BFConfig.theme.colors.secondary.toInt()
        }
    }

    /**
     * Get the font color of the select box in MapView.
     */
    fun getMapViewColorSelectFont(isLight: Boolean): Int {
        // Takes colors.onSecondary, which pairs it with the secondary-based select box; the
        // fallback is 0xFFFFFFFF.
        return if (isLight) {
            if (BFConfig.theme.colors.onSecondary == -1L) 0xFFFFFFFF.toInt() else BFConfig.theme.colors.onSecondary.toInt()
        } else {
            if (BFConfig.theme.colors.onSecondary == -1L) 0xFFFFFFFF.toInt() else BFConfig.theme.colors.onSecondary.toInt()
        }
    }

    /**
     * Get the color of the next line layer in MapView.
     */
    fun getMapViewNextLineLayer(isLight: Boolean): Int {
        // Follows colors.primary, so the palette primary and this line layer change together.
        return if (isLight) {
            if (BFConfig.theme.colors.primary == -1L) 0xFF274C78.toInt() else BFConfig.theme.colors.primary.toInt()
        } else {
            if (BFConfig.theme.colors.primary == -1L) 0xFF274C78.toInt() else BFConfig.theme.colors.primary.toInt()
        }
    }

    /**
     * Get the color of the past line layer in MapView.
     */
    fun getMapViewPastLineLayer(isLight: Boolean): Int {
        // Reuses colors.divider, so changing the divider color also recolors the past line layer
        // in MapView.
        return if (isLight) {
            if (BFConfig.theme.colors.divider == -1L) 0xFFD0D0D0.toInt() else BFConfig.theme.colors.divider.toInt()
        } else {
            if (BFConfig.theme.colors.divider == -1L) 0xFFD0D0D0.toInt() else BFConfig.theme.colors.divider.toInt()
        }
    }

    /**
     * Builds Material Typography with one shared FontFamily for h1, h2, body1, body2, button and
     * caption; styles not passed here keep the Material defaults. Sizes come from fonts.fontSize,
     * where -1f means unset.
     */
    fun getTypography(): Typography {
        val fonts = BFConfig.theme.fonts

        // Downloadable fonts are fetched through the Google Play services font provider; the
        // certificate array lets the platform verify the provider package before it trusts the
        // fonts it returns.
        val fontProviderCert = GoogleFont.Provider(
            providerAuthority = "com.google.android.gms.fonts",
            providerPackage = "com.google.android.gms",
            certificates = R.array.com_google_android_gms_fonts_certs
        )
        // Only the language code is checked: any locale whose language starts with "zh", such as
        // zh-TW or zh-CN, gets the Noto family, and every other locale gets Ubuntu. The locale is
        // read on each call rather than tracked.
        val name = if (Locale.getDefault().language.startsWith("zh"))
            "Noto Sans Traditional Chinese"
        else
            "Ubuntu"
        require(name.isNotEmpty()) { "name cannot be empty" }

        // Without a configured font resource, the font is loaded through the font provider
        val regularFont = if (fonts.font_regular == -1)
            // font_regular == -1 means no font resource is configured, so the regular weight is
            // requested from the provider by name, with bestEffort set.
            Font(GoogleFont(name, true), fontProviderCert, FontWeight.Normal)
        else
            Font(fonts.font_regular, FontWeight.Normal)
        // Bold is resolved on its own, so one weight can come from a bundled resource and the
        // other from the provider.
        val boldFont = if (fonts.font_bold == -1)
            Font(GoogleFont(name, true), fontProviderCert, FontWeight.Bold)
        else
            Font(fonts.font_bold, FontWeight.Bold)
        // Both fonts share one family, and each TextStyle's fontWeight picks Normal or Bold from
        // it; this is how h1's Bold weight resolves to boldFont.
        val fontFamily = FontFamily(arrayListOf(regularFont, boldFont))

        val fontSize = fonts.fontSize
        // Worked example: with heading_1 = -1f and body_1 = 18f, h1 is 20sp Bold, and both body1
        // and button are 18sp, because button reads body_1 instead of a size of its own. h2 shares
        // h1's 20sp default but uses Normal weight.
        return Typography(
            h1 = TextStyle(
                fontSize = if (fontSize.heading_1 == -1f) 20.sp else fontSize.heading_1.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = fontFamily,
                platformStyle = PlatformTextStyle()
            ),
            h2 = TextStyle(
                fontSize = if (fontSize.heading_2 == -1f) 20.sp else fontSize.heading_2.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = fontFamily,
                platformStyle = PlatformTextStyle()
            ),
            body1 = TextStyle(
                fontSize = if (fontSize.body_1 == -1f) 16.sp else fontSize.body_1.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = fontFamily,
                platformStyle = PlatformTextStyle()
            ),
            body2 = TextStyle(
                fontSize = if (fontSize.body_2 == -1f) 14.sp else fontSize.body_2.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = fontFamily,
                platformStyle = PlatformTextStyle()
            ),
            button = TextStyle(
                fontSize = if (fontSize.body_1 == -1f) 16.sp else fontSize.body_1.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = fontFamily,
                platformStyle = PlatformTextStyle()
            ),
            caption = TextStyle(
                fontSize = if (fontSize.caption == -1f) 12.sp else fontSize.caption.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = fontFamily,
                platformStyle = PlatformTextStyle()
            )
        )
    }
}
