/*
 * Two ways to switch the app's language. locale() returns a new wrapped context whose resources
 * use the given locale, and also sets the process default list. setLanguage() instead changes the
 * current Compose configuration and the live Resources in place.
 */
package com.bramerel.barrierfree.page.utils

import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.os.LocaleList

import androidx.annotation.RequiresApi
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext

import java.util.Locale

fun Context.locale(newLocale: Locale): ContextWrapper {
    val resources: Resources = this.resources
    val configuration: Configuration = resources.getConfiguration()
    configuration.setLocale(newLocale)

    val localeList = LocaleList(newLocale)

    LocaleList.setDefault(localeList)
    configuration.setLocales(localeList)

    // Only the returned wrapper resolves resources in the new locale, so callers must use it in
    // place of the original context.
    val newContext = this.createConfigurationContext(configuration)
    return ContextWrapper(newContext)
}

@RequiresApi(api = Build.VERSION_CODES.N)
@Composable
fun setLanguage(locale: Locale) {
    // MultiLanguageUtil's isZh/isSg/isEn/isJa read Locale.getDefault(), so this call decides which
    // localized fields they pick.
    Locale.setDefault(locale)
    //更新配置
    val config: Configuration = LocalConfiguration.current
    config.setLocale(locale)
    config.setLocale(locale)
    val context: Context = LocalContext.current
    val resources: Resources = context.resources
    resources.updateConfiguration(config, resources.displayMetrics)
}
