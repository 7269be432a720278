/*
 * Plays the pre-update beep once at full left and right volume, with priority 0, no looping and
 * normal playback rate.
 */
package com.bramerel.barrierfree.page.ui.screen

import com.bramerel.barrierfree.page.utils.SoundPoolUtils
import kotlin.jvm.internal.Lambda

internal object NaviScreenBeepBeforeUpdate : Lambda<Unit>(0),
    () -> Unit {

    override fun invoke() {
        SoundPoolUtils.also {
            it.soundPool.play(
                it.soundBeforeUpdateId,
                1.0f,
                1.0f,
                0,
                0,
                1.0f,
            )
        }
    }
}
