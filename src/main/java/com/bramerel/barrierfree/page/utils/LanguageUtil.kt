/*
 * Turns the app's Language setting into a Locale; DEFAULT reads the JVM default locale each time
 * it is called.
 */
package com.bramerel.barrierfree.page.utils

import com.bramerel.barrierfree.service.Language

import java.util.Locale

object LanguageUtil {
    fun getLocal(language: Language): Locale {
        return when (language) {
            Language.DEFAULT -> Locale.getDefault()
            Language.en -> Locale.ENGLISH
            Language.zh_CN -> Locale.CHINA
            // Built by hand because Locale has no predefined Hong Kong constant.
            Language.zh_HK -> Locale("zh", "HK")
            Language.ja -> Locale.JAPAN
            Language.ko -> Locale.KOREA
        }

    }
}
