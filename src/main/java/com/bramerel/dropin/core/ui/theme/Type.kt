/*
 * Holds the theme's DropInTextStyles; reads with none provided go to noLocalProvidedFor.
 */
package com.bramerel.dropin.core.ui.theme

import androidx.compose.runtime.staticCompositionLocalOf
import com.bramerel.dropin.core.ui.route.noLocalProvidedFor

val LocalBramerelDropInTextStyles = staticCompositionLocalOf<DropInTextStyles> { noLocalProvidedFor("DropInTextStyles") }
