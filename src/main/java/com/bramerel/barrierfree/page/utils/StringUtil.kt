/*
 * Pulls the first capture group out of the first regex match in a text.
 */
package com.bramerel.barrierfree.page.utils

import java.util.regex.Pattern

object StringUtil {

    fun extractKeyword(text: String, regex: String): String {
        val pattern = Pattern.compile(regex)
        return pattern.matcher(text).let {
            if (it.find()) {
                it.group(1)
            } else ""
        }
    }
}
