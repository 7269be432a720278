/*
 * Helpers for the navigation screens: they copy and classify route instructions by sign code and
 * by localized keywords in their text, choose building names and addresses for the language
 * MultiLanguageUtil reports, convert headings between -180..180 and 0..360, tidy instruction
 * strings, and append styled runs to an AnnotatedString.Builder. Text checks read resource
 * strings, so their results follow the app locale.
 */
package com.bramerel.barrierfree.page.utils

import android.content.Context
import android.content.pm.PackageManager

import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.core.content.ContextCompat

import com.bramerel.barrierfree.R
import com.bramerel.map.mapxusmap.api.services.model.building.IndoorBuildingInfo
import com.bramerel.map.mapxusmap.api.services.model.planning.InstructionDto

import kotlin.math.roundToInt

/**
 * Builds a new InstructionDto and assigns the ten listed properties from the receiver; any other
 * property keeps the value InstructionDto() gives it.
 */
fun InstructionDto.copy(): InstructionDto {
    return InstructionDto().apply {
        this.text = this@copy.text
        this.distance = this@copy.distance
        this.heading = this@copy.heading
        this.sign = this@copy.sign
        this.interval = this@copy.interval
        this.indoorPoints = this@copy.indoorPoints
        this.time = this@copy.time
        this.floor = this@copy.floor
        this.type = this@copy.type
        this.streetName = this@copy.streetName
    }
}

/**
 * True when sign is 100, -100, 301, 202 or 4, or when the text contains any of the localized
 * keywords below, ignoring case.
 */
fun InstructionDto.isCheckPoint(context: Context): Boolean{
    return sign == 100
            || sign == -100
            || sign == 301
            || sign == 202
            || sign == 4
            || this.text.contains(context.getString(R.string.into), true)
            || this.text.contains(context.getString(R.string.leave), true)
            || this.text.contains(context.getString(R.string.connector_crossing), true)
            || this.text.contains(context.getString(R.string.connector_footbridge), true)
            || this.text.contains(context.getString(R.string.connector_subway), true)
            || this.text.contains(context.getString(R.string.connector_staircase), true)
            || this.text.contains(context.getString(R.string.ramp), true)
            || this.text.contains(context.getString(R.string.connector_moving_walkway), true)
            || this.text.contains(context.getString(R.string.connector_footbridge), true)
}

/**
 * The receiver is the permission name; the result is true only if the context currently holds that
 * permission.
 */
fun String.isPermissionGranted(context: Context): Boolean {
    return ContextCompat.checkSelfPermission(context,this) == PackageManager.PERMISSION_GRANTED
}

fun String.replaceMeters(meters: String): String {
    // Picks a pattern of digits followed by the localized metre word; Ja is tested before Zh and
    // Sg, and any other language uses the English form.
    val regex = when {
        MultiLanguageUtil.isJa() -> "(\\d+)メートル".toRegex()
        MultiLanguageUtil.isZh() -> "(\\d+)米".toRegex()
        MultiLanguageUtil.isSg() -> "(\\d+)米".toRegex()
        else -> "(\\d+) meters".toRegex()
    }
    val matchResult = regex.find(this)
    // With no match the text comes back unchanged; otherwise every occurrence of the captured
    // digits is replaced, so "Walk 12 meters" with "15" becomes "Walk 15 meters".
    val distanceValue = matchResult?.groupValues?.getOrNull(1) ?: return this
    return replace(distanceValue, meters)
}

/**
 * Uses the street for the active language, then addressDefault's street, then an empty string when
 * info or those fields are null.
 */
fun getAddressName(info: IndoorBuildingInfo?) : String = when {
    MultiLanguageUtil.isZh() -> info?.addressZh?.street ?: info?.addressDefault?.street ?: ""
    MultiLanguageUtil.isSg() -> info?.addressCn?.street ?: info?.addressDefault?.street ?: ""
    MultiLanguageUtil.isJa() -> info?.addressJa?.street ?: info?.addressDefault?.street ?: ""
    else -> info?.addressEn?.street ?: info?.addressDefault?.street ?: ""
}

 val InstructionDto.isTurn : Boolean
    get() {
        return sign in setOf(2, -2, 1, -1, 3, -3, 7, -7)
    }

fun InstructionDto.isZebraCrossing(context: Context) : Boolean {
    return sign == 301 && (
            this.text.contains(context.getString(R.string.moving_walkway), true)
                    || this.text.contains(context.getString(R.string.zebra), true))
}

/**
 * Distances under 1 show as 1 and the rest are rounded, so 0.4 gives 1 and 12.6 gives 13; runs of
 * whitespace are collapsed to one space.
 */
fun InstructionDto.suffixMeter(context: Context): String {
    return context.getString(R.string.meters, if(this.distance.toDouble() < 1) 1 else this.distance.toDouble().roundToInt())
        .replace("\\s+".toRegex(), " ")
}

/**
 * Null instructions and signs 100 and -100 need no audio beacon.
 */
fun InstructionDto?.isNeedAudioBeacon(): Boolean {
    return this != null && this.sign != 100 && this.sign != -100
}

/**
 * Headings are degrees in 0..360: 350 and 30 count as ahead, 60 through 120 as right, and 240
 * through 300 as left.
 */
fun Float.isAhead(): Boolean {
    return this < 60 || this >= 300
}

fun Float.isRight(): Boolean {
    return this in 60.0..120.0
}

fun Float.isLeft(): Boolean {
    return this in 240.0..300.0
}

/**
 * Values above 180 lose 360, so 270 becomes -90 while 180 stays 180.
 */
fun transToAngel(rad: Double): Double {
    if(rad > 180)
        return rad - 360
    return rad
}
/**
 * angel from -180 ~ 180 to 0 ~ 360
 */
fun transFromAngel(angel: Double): Double {
    // Negative input gains 360 before the remainder is taken, so -90 gives 270, 360 gives 0 and
    // 400 gives 40.
    var result = angel
    if(angel < 0)
        result += 360
    return result % 360
}

/**
 * JvmName stops this receiver form from clashing on the JVM with the top-level function of the
 * same name.
 */
@JvmName("transFromAngelOf")
fun Double.transFromAngel(): Double = transFromAngel(this)

/**
 * Null text is never a match; otherwise the localized word is searched for, ignoring case.
 */
fun String?.isStraightText(context: Context): Boolean {
    return this != null && this.contains(context.getString(R.string.straight), true)
}

fun String?.isGate(context: Context): Boolean {
    return this != null && this.contains(context.getString(R.string.gate), true)
}

fun String?.isEscalator(context: Context): Boolean {
    return this != null && this.contains(context.getString(R.string.escalator), true)
}

fun String?.isRamp(context: Context): Boolean {
    return this != null && this.contains(context.getString(R.string.ramp), true)
}

fun String?.isSteps(context: Context): Boolean {
    return this != null && this.contains(context.getString(R.string.steps), true)
}

fun String.prefixThen(context: Context): String {
    return context.getString(R.string.then_text, this)
        .replace("\\s+".toRegex(), " ")
}

fun String?.isDirectionText(context: Context): Boolean {
    return (this != null && this.contains(context.getString(R.string.left), true))
            || (this != null && this.contains(context.getString(R.string.right), true))
}

/**
 * The elvis after the when applies to every branch, so a missing localized name falls back to
 * nameDefault and then to an empty string.
 */
fun IndoorBuildingInfo?.getBuildingName(): String = when {
    MultiLanguageUtil.isZh() -> this?.nameZh
    MultiLanguageUtil.isSg() -> this?.nameCn
    MultiLanguageUtil.isJa() -> this?.nameJa
    else -> this?.nameEn
} ?: this?.nameDefault ?: ""

/**
 * A space goes between the two parts only for English, and whitespace runs are then collapsed to
 * one space.
 */
fun String.suffixInstruction(text: String): String {
    return StringBuilder(mutableListOf(this, if (MultiLanguageUtil.isEn()) " " else "", text).joinToString(""))
        .toString()
        .replace("\\s+".toRegex(), " ")
}

fun FocusRequester.requestFocuseSafe() {
    // Any exception thrown by requestFocus is printed and does not reach the caller.
    try {
        this.requestFocus()
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

fun String?.isArrived(context: Context): Boolean {
    return this != null && this.contains(context.getString(R.string.arrive_at_destination), true)
}

fun String.transformCrossingSubText(context: Context): String {
    // The receiver only decides which label is returned, and this search for crossing_signalized
    // is case-sensitive.
    val trafficSignal = context.getString(if (this.contains(context.getString(R.string.crossing_signalized))) R.string.audible_traffic_signal else R.string.no_audible_traffic_signal)
    return trafficSignal
}

fun String.transformCrossingText(context: Context): List<String> {
    return if (this.contains(context.getString(R.string.connector_crossing), true)) {
        // Each "(" is dropped as the text is split, so "A (B)" gives "A " and "B)".
        split("\\(".toRegex())
    } else {
        listOf(this)
    }
}

fun String.trimAll(): String {
    return this.replace("\\s".toRegex(), "")
}

fun String.isZebraCrossing(context: Context): Boolean {
    return this.contains(context.getString(R.string.moving_walkway), true) || this.contains(context.getString(R.string.zebra), true)
}

fun AnnotatedString.Builder.boxContent(content: String, color: Color, textStyle: TextStyle) {
    // pushStyle returns the index of the style on the stack, and popping it in finally keeps the
    // stack balanced even if append throws.
    val t = pushStyle(textStyle.copy(color = color).toSpanStyle())
    try {
        append(content)
    } finally {
        pop(t)
    }
}

fun AnnotatedString.Builder.boxSubContent(
    subContent: String, textStyle: TextStyle,
    color: Color,
) {
    val t = pushStyle(textStyle.copy(color = color).toSpanStyle())
    try {
        // The leading newline starts the sub-content on its own line.
        append("\n$subContent")
    } finally {
        pop(t)
    }
}

fun AnnotatedString.Builder.boxSubContentForWholeList(
    subContent: String, textStyle: TextStyle,
    color: Color,
) {
    val t = pushStyle(textStyle.copy(color = color).toSpanStyle())
    try {
        append("\n$subContent")
    } finally {
        pop(t)
    }
}

fun AnnotatedString.Builder.boxTitle(title: String, textStyle: TextStyle, color: Color) {
    val t = pushStyle(textStyle.copy(color = color).toSpanStyle())
    try {
        // The trailing newline makes later content start below the title.
        append("$title\n")
    } finally {
        pop(t)
    }
}
