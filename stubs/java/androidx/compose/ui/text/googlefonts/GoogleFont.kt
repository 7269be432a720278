// Stand-in for androidx.compose.ui:ui-text-google-fonts (GoogleFont, GoogleFont.Provider and Font),
// which no registry here serves. No font provider is asked: a GoogleFont is the app's own font
// resource of the same name, lower case with underscores for spaces ("Noto Sans Traditional
// Chinese" is R.font.noto_sans_traditional_chinese), loaded at once. The certificates are not read.
package androidx.compose.ui.text.googlefonts

import android.content.Context
import android.graphics.Typeface
import androidx.annotation.ArrayRes
import androidx.compose.ui.text.font.AndroidFont
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontLoadingStrategy
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.core.content.res.ResourcesCompat

class GoogleFont(val name: String, val bestEffort: Boolean = true) {

    class Provider(
        val providerAuthority: String,
        val providerPackage: String,
        @ArrayRes val certificates: Int
    )
}

fun Font(
    googleFont: GoogleFont,
    fontProvider: GoogleFont.Provider,
    weight: FontWeight = FontWeight.W400,
    style: FontStyle = FontStyle.Normal
): Font = AppFont(googleFont.name.lowercase().replace(' ', '_'), weight, style)

private class AppFont(
    val resourceName: String,
    override val weight: FontWeight,
    override val style: FontStyle
) : AndroidFont(FontLoadingStrategy.Blocking, Loader) {

    private object Loader : TypefaceLoader {
        override fun loadBlocking(context: Context, font: AndroidFont): Typeface? {
            val name = (font as AppFont).resourceName
            val id = context.resources.getIdentifier(name, "font", context.packageName)
            return if (id == 0) null else ResourcesCompat.getFont(context, id)
        }

        override suspend fun awaitLoad(context: Context, font: AndroidFont): Typeface? = loadBlocking(context, font)
    }
}
