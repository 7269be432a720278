package com.bramerel.barrierfree.page.utils

import java.util.Locale

object NumberUtil {
    private val CHINESE_DIGITS = arrayOf("零", "一", "二", "三", "四", "五", "六", "七", "八", "九")

    /**
     * 1 to 99 in Chinese numerals: 3 gives 三, 10 gives 十, 12 gives 十二, 20 gives 二十. Any
     * other number gives "".
     */
    fun numberToChineseNum(number: Int): String {
        if (number !in 1..99) return ""
        val tens = number / 10
        val units = number % 10
        val tensText = when (tens) {
            0 -> ""
            1 -> "十"
            else -> CHINESE_DIGITS[tens] + "十"
        }
        return tensText + if (units == 0) "" else CHINESE_DIGITS[units]
    }

    /**
     * An air pressure in hPa with one decimal, for example "1013.2 hPa".
     */
    fun formatPressureValue(pressure: Float): String = String.format(Locale.US, "%.1f hPa", pressure)
}
