package com.bramerel.barrierfree.page.ui.screen

import java.util.Locale

/**
 * The language of the images that show text: English, traditional Chinese, or simplified Chinese
 * for every other language.
 */
enum class LanguageLevel { En, ZhTW, ZhCN }

object LocaleManager {
    /**
     * Read from the default locale, which the fragment sets from BFConfig.language.
     */
    fun getLanguageLevel(): LanguageLevel {
        val locale = Locale.getDefault()
        return when {
            locale.language == "en" -> LanguageLevel.En
            locale.language == "zh" && (locale.country == "TW" || locale.country == "HK") -> LanguageLevel.ZhTW
            else -> LanguageLevel.ZhCN
        }
    }
}
