package com.bramerel.map.mapxusmap.api.map.model

import android.graphics.Color
import com.mapbox.mapboxsdk.style.expressions.Expression
import com.mapbox.mapboxsdk.style.expressions.Expression.color
import com.mapbox.mapboxsdk.style.expressions.Expression.literal

/**
 * 建筑边框的样式
 * lineColor 线的颜色
 * lineWidth 线的宽度
 * lineOpacity 线的透明度
 */
data class BuildingBorderStyle(
    var lineColor: Expression = color(Color.parseColor("#A5E3FF")),
    var lineWidth: Expression = literal(3f),
    var lineOpacity: Expression = literal(1f),
)
