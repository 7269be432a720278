/*
 * Pretty-prints a string as JSON or XML, chosen by the mode field, and also parses base-10 floats
 * using that same field as its cursor. format casts its argument to String and passes it to
 * formatString. formatString indents by four spaces, returns the input unchanged after logging
 * when parsing fails, and returns an empty string for blank input. parseFloat builds a long
 * mantissa and a decimal exponent, then scales the mantissa with the two power tables. Because
 * parseFloat overwrites mode, a parse changes which format formatString picks next.
 */
package app.input

import java.io.StringReader
import java.io.StringWriter

import javax.xml.transform.OutputKeys
import javax.xml.transform.Transformer
import javax.xml.transform.TransformerFactory
import javax.xml.transform.stream.StreamResult
import javax.xml.transform.stream.StreamSource

import org.json.JSONArray
import org.json.JSONObject

import formatting.ValueFormatter
import logging.LogConstants
import logging.Logger
import scene.SceneNode

class StructuredTextFormatter(
    // 1 formats JSON, any other value XML; parseFloat also keeps its position here.
    @JvmField var mode: Int = 0
) : ValueFormatter {

    companion object {
        /**
         * Index n holds 10^n for n from 0 to 38. parseFloat indexes it directly, and its range
         * check caps a positive exponent at 38, since digits is at least 1 and total is at most
         * 39.
         */
        @JvmField
        val powersOf10 = floatArrayOf(
            1f, 1e1f, 1e2f, 1e3f, 1e4f, 1e5f, 1e6f, 1e7f, 1e8f, 1e9f, 1e10f, 1e11f, 1e12f, 1e13f, 1e14f, 1e15f, 1e16f, 1e17f, 1e18f, 1e19f, 1e20f, 1e21f, 1e22f, 1e23f, 1e24f, 1e25f, 1e26f, 1e27f, 1e28f, 1e29f, 1e30f, 1e31f, 1e32f, 1e33f, 1e34f, 1e35f, 1e36f, 1e37f, 1e38f
        )

        /**
         * Index n holds 10^-n for n from 0 to 38; parseFloat first brings smaller exponents into
         * this range in steps of 20.
         */
        @JvmField
        val negativePowersOf10 = floatArrayOf(
            1f, 1e-1f, 1e-2f, 1e-3f, 1e-4f, 1e-5f, 1e-6f, 1e-7f, 1e-8f, 1e-9f, 1e-10f, 1e-11f, 1e-12f, 1e-13f, 1e-14f, 1e-15f, 1e-16f, 1e-17f, 1e-18f, 1e-19f, 1e-20f, 1e-21f, 1e-22f, 1e-23f, 1e-24f, 1e-25f, 1e-26f, 1e-27f, 1e-28f, 1e-29f, 1e-30f, 1e-31f, 1e-32f, 1e-33f, 1e-34f, 1e-35f, 1e-36f, 1e-37f, 1e-38f
        )

        /** Returns the index of the first '\n' after [index], or the length if there is none. */
        @JvmStatic
        fun CharSequence.findLineEnd(index: Int): Int {
            val length = length
            // The scan starts at index + 1, so a '\n' at index itself is skipped: in "ab\ncd",
            // findLineEnd(1) returns 2 and findLineEnd(2) returns 5.
            for (i in index + 1 until length) {
                if (this[i] == '\n') {
                    return i
                }
            }
            return length
        }

        /** Returns the start of the line holding the character before [index], or 0. */
        @JvmStatic
        fun CharSequence.findLineStart(index: Int): Int {
            // Each step tests the character before i and returns the position just after a
            // newline: in "ab\ncd", index 5 returns 3, while index 3 reaches i = 1 without a match
            // and returns 0.
            for (i in index - 1 downTo 1) {
                if (this[i - 1] == '\n') {
                    return i
                }
            }
            return 0
        }
    }

    /**
     * Parses a base-10 float from [string] between [start] and [end].
     *
     * The parse position is kept in [mode] and ends after the last character read.
     * Returns NaN when no number can be read or it is out of range.
     */
    fun parseFloat(string: String, start: Int, end: Int): Float {
        // mode advances past every consumed character, so on a normal return it marks where
        // reading stopped.
        mode = start

        if (start >= end) return Float.NaN // empty string
        var isNegative = false
        when (string[start]) {
            '+' -> {
                mode++
            }
            '-' -> {
                isNegative = true
                mode++
            }
        }
        // decimalOffset and the check for a bare point are measured from here, after any sign.
        val numberStart: Int = mode
        var mantissa = 0L
        var digits = 0
        var exponent = 0
        var nzeros = 0
        var afterDecimal = false
        var decimalOffset = 0
        l@ while (mode < end) {
            val ch = string[mode]
            when (ch) {
                '0' -> {
                    // Zeros before the first nonzero digit are only counted. Later zeros are
                    // deferred into exponent, so "1200" ends with mantissa 12, exponent 2 and
                    // digits 2.
                    if (digits == 0)
                        nzeros++
                    else
                        exponent++ // coalesce trailing zeros into exponent
                }
                in '1'..'9' -> {
                    // coalesce preceding exponent into digits (extra digits will overflow)
                    val count = digits + exponent
                    while (exponent > 0) {
                        // Checking against MAX_VALUE / 10 before each multiply turns an input with
                        // too many significant digits into NaN instead of letting the long wrap.
                        if (mantissa > Long.MAX_VALUE / 10) return Float.NaN
                        mantissa *= 10
                        exponent--
                    }
                    // add digit, watching for overflow
                    if (mantissa > Long.MAX_VALUE / 10) return Float.NaN
                    mantissa = mantissa * 10 + (ch - '0')
                    digits = count + 1
                    if (mantissa < 0) return Float.NaN
                }
                '.' -> {
                    // only one allowed
                    if (afterDecimal) break@l
                    // Counts every character before the point, leading zeros included.
                    decimalOffset = mode - numberStart
                    afterDecimal = true
                }
                else -> break@l
            }
            mode++
        }
        // "5." gives numberStart 0, decimalOffset 1 and mode 2, which equals 0 + 1 + 1, so a point
        // with no digit right after it yields NaN.
        if (afterDecimal && mode == numberStart + decimalOffset + 1) return Float.NaN // . not followed by number
        // An all-zero number such as "000" is read as one digit with mantissa 0; no digits at all
        // yields NaN.
        if (digits == 0) {
            if (nzeros == 0) {
                return Float.NaN
            }
            digits = 1
        }
        if (afterDecimal) {
            // This replaces any deferred trailing-zero exponent: for "0.0125", decimalOffset 1,
            // nzeros 2 and digits 3 give exponent -4, so 125 × 10^-4. For "10.0" it gives 2 - 0 -
            // 1 = 1, so 1 × 10.
            exponent = decimalOffset - nzeros - digits
        }

        // exponent
        if (mode < end) {
            val ch = string[mode]
            if (ch == 'e' || ch == 'E') {
                // 'e' or 'E' must be followed by an exponent!
                if (++mode == end) return Float.NaN
                var neg = false
                var noExponent = false
                // If the 'e' is not followed by a sign or digit, mode steps back onto the 'e' and
                // the number is returned without an exponent; "2ex" gives 2. A sign with no digits
                // after it, as in "2e+", fails at the check below.
                when (string[mode]) {
                    '+' -> mode++
                    '-' -> {
                        neg = true; mode++
                    }
                    in '0'..'9' -> {}
                    else -> {
                        // no exponent; the position goes back to the 'e'
                        mode--
                        noExponent = true
                    }
                }
                if (!noExponent) {
                    val exponentStart = mode
                    var exponent10 = 0
                    while (mode < end) {
                        val ch2 = string[mode]
                        if (ch2 < '0' || ch2 > '9') break
                        // Rejects exponent digits that would push exponent10 past Int.MAX_VALUE.
                        if (exponent10 > (Int.MAX_VALUE - (ch2 - '0')) / 10) return Float.NaN
                        exponent10 = exponent10 * 10 + (ch2 - '0')
                        mode++
                    }
                    if (mode == exponentStart) return Float.NaN
                    if (neg) {
                        exponent -= exponent10
                    } else {
                        exponent += exponent10
                    }
                }
            }
        }

        // total is the count of significant digits plus the exponent. Outside -44..39 the result
        // is NaN, even for a zero mantissa: "0e99" has total 100.
        val total = digits + exponent
        if (total <= 39 && total >= -44) {
            // compute the intermediate result
            var result = mantissa.toFloat()
            if (mantissa != 0L) {
                if (exponent > 0) {
                    result *= powersOf10[exponent]
                } else if (exponent < 0) {
                    // For 1e-45, exponent -45 becomes -25 after one step, then the table supplies
                    // 10^-25.
                    while (exponent < -38) {
                        // Each 1e-20 step is done in double because the float table stops at
                        // 1e-38.
                        result = (result * 1e-20).toFloat()
                        exponent += 20
                    }
                    result *= negativePowersOf10[-exponent]
                }
            }
            // The sign is applied only after scaling, so the magnitude path never sees a negative
            // value.
            return if (isNegative) -result else result
        }
        return Float.NaN
    }

    fun SceneNode.setPosition(x: Float, y: Float) {
        throw NullPointerException()
    }

    fun formatString(s: String?): String? = when (mode) {
        1 -> {
            // Characters at or below the space are trimmed for this test, so null or
            // whitespace-only input logs a message and yields "".
            if (s != null && s.trim { it <= ' ' }.isNotEmpty()) {
                try {
                    // Only the untrimmed first character is checked, so JSON with leading
                    // whitespace is logged and returned as given.
                    if (s.startsWith("{")) {
                        JSONObject(s).toString(4)
                    } else if (s.startsWith("[")) {
                        JSONArray(s).toString(4)
                    } else {
                        Logger.d("JSON should start with { or [")
                        s
                    }
                } catch (e: Exception) {
                    Logger.d(e.message)
                    s
                }
            } else {
                Logger.d("JSON empty.")
                ""
            }
        }
        else -> {
            if (s != null && s.trim { it <= ' ' }.isNotEmpty()) {
                try {
                    val xmlInput = StreamSource(StringReader(s))
                    val xmlOutput = StreamResult(StringWriter())
                    val factory = TransformerFactory.newInstance()
                    // Keep external DTDs and stylesheets out where the factory supports it.
                    runCatching { factory.setAttribute("http://javax.xml.XMLConstants/property/accessExternalDTD", "") }
                    runCatching { factory.setAttribute("http://javax.xml.XMLConstants/property/accessExternalStylesheet", "") }
                    val transformer: Transformer = factory.newTransformer()
                    transformer.setOutputProperty(OutputKeys.INDENT, "yes")
                    // Together with INDENT, this sets the indent width to four spaces per level.
                    transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", 4.toString())
                    transformer.transform(xmlInput, xmlOutput)
                    // Inserts a line separator after the first '>' in the transformer output,
                    // which closes the first tag or declaration written.
                    xmlOutput.writer.toString().replaceFirst(">", ">${LogConstants.lineSeparator}")
                } catch (e: Exception) {
                    Logger.d(e.message)
                    s
                }
            } else {
                Logger.d("XML empty.")
                ""
            }
        }
    }

    /**
     * Both branches call formatString, which reads mode itself; a non-String argument makes the
     * cast throw ClassCastException.
     */
    override fun format(o: Any?): String? = when (mode) {
        1 -> formatString(o as String?)
        else -> formatString(o as String?)
    }
}
