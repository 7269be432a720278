/*
 * UI language choices, each paired with its string code.
 */
package com.bramerel.barrierfree.service

enum class Language(val language: String) {
    DEFAULT("default"),
    zh_CN("zh-Hans"),
    zh_HK("zh-Hant"),
    en("en"),
    ja("ja"),
    ko("ko");
}
