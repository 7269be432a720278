/*
 * Turns a heading in degrees into a localized direction phrase, either one of eight sectors or a
 * plain left/right split.
 */
package com.bramerel.barrierfree.page.utils

import android.content.Context
import com.bramerel.barrierfree.R

object AngleUtil {
    fun direction(context: Context, angle: Double): String {
        // Sectors are 45 degrees wide, centred on multiples of 45, lower bound inclusive; 100
        // gives right, while 350, negatives and 360 or more fall through to ahead.
        return context.getString(
            if (angle < 202.5 && angle >= 157.5) R.string.at_your_back
            else if (angle < 112.5 && angle >= 67.5) R.string.at_your_right
            else if (angle < 292.5 && angle >= 247.5) R.string.at_your_left
            else if (angle < 67.5 && angle >= 22.5) R.string.at_your_slight_right
            else if (angle < 337.5 && angle >= 292.5) R.string.at_your_slight_left
            else if (angle < 157.5 && angle >= 112.5) R.string.at_your_rear_right
            else if (angle < 247.5 && angle >= 202.5) R.string.at_your_rear_left
            else R.string.ahead_of_you
        )
    }

    fun directionLeftOrRight(context: Context, angle: Double): String {
        logD("directionLeftOrRight:angle = ${angle}")
        // Exactly 180 counts as left.
        return context.getString(if (angle < 180) R.string.text_right else R.string.text_left)
    }
}
