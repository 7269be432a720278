package com.bramerel.barrierfree.page.utils

import java.math.RoundingMode
import java.text.DecimalFormat

object MathsUtil {

    /**
     * 保留两位小数
     * @param content Double   double类型数据
     * @return String   硕保留两位有效小数的String结果
     */
    fun takeTwo(content: Double): String {
        // FLOOR truncates toward negative infinity: 3.456 gives "3.45", -1.234 gives "-1.24", 2.0
        // gives "2". The separator follows the default locale.
        val decimal = DecimalFormat("0.##")
        decimal.roundingMode = RoundingMode.FLOOR
        return decimal.format(content)
    }
}
