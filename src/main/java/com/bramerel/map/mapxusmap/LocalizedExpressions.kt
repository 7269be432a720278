package com.bramerel.map.mapxusmap

/**
 * Feature name properties for each label language, most wanted first; "name" is the fallback.
 */
object LocalizedExpressions {
    fun englishNames() = arrayOf("name:en", "name")

    fun simplifiedChineseNames() = arrayOf("name:zh-Hans", "name")

    fun traditionalChineseNames() = arrayOf("name:zh-Hant", "name")

    fun japaneseNames() = arrayOf("name:ja", "name")

    fun koreanNames() = arrayOf("name:ko", "name")

    fun defaultNames() = arrayOf("name")
}
