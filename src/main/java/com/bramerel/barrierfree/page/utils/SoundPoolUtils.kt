/*
 * Holds one shared SoundPool with five preloaded navigation cue sounds. initSoundPool must run
 * before any sound ID is valid. pause and resume stop or restart every active stream and flip
 * isPlay to match. finish stops playback, unloads the samples and releases the pool.
 */
package com.bramerel.barrierfree.page.utils

import android.content.Context
import android.media.SoundPool

import com.bramerel.barrierfree.R

object SoundPoolUtils {
    /**
     * This is lateinit, so pause, resume and finish check isInitialized first; calling them before
     * initSoundPool does nothing instead of throwing.
     */
    lateinit var soundPool: SoundPool
    /**
     * Each ID stays -1 until initSoundPool stores what load returns, and the private setter means
     * only this object writes it.
     */
    var soundCorrectDirectionId = -1
        private set
    var soundDirectioningId = -1 //路径语音播报音
        private set
    var soundBeforeUpdateId = -1 //路线更新播报音
        private set
    var soundWarningId = -1 //偏航提示音
        private set
    var soundRecoverId = -1 //恢复原路线提示音
        private set


    /**
     * Starts true and is only changed by pause and resume; initSoundPool does not reset it.
     */
    var isPlay = true

    fun finish() {
        if (this::soundPool.isInitialized) {
            // Playback is stopped before the samples are unloaded and the pool is released.
            soundPool.autoPause()
            soundPool.unload(soundCorrectDirectionId)
            soundPool.unload(soundDirectioningId)
            soundPool.unload(soundBeforeUpdateId)
            soundPool.unload(soundWarningId)
            soundPool.unload(soundRecoverId)
            soundPool.release()
        }
    }

    fun initSoundPool(context: Context) {
        // At most 10 streams can sound at once.
        soundPool = SoundPool.Builder().setMaxStreams(10).build()
        // SoundPool.load is asynchronous, so the returned ID exists at once but the sample may
        // still be decoding when it is first played.
        soundCorrectDirectionId =
            soundPool.load(context, R.raw.correct_direction, 1)
        soundDirectioningId =
            soundPool.load(context, R.raw.directioning, 1)
        soundBeforeUpdateId =
            soundPool.load(context, R.raw.before_update, 1)
        soundWarningId =
            soundPool.load(context, R.raw.warning, 1)
        soundRecoverId =
            soundPool.load(context, R.raw.recover, 1)
    }

    fun pause() {
        if (this::soundPool.isInitialized) {
            isPlay = false
            soundPool.autoPause()
        }
    }

    fun resume() {
        if (this::soundPool.isInitialized) {
            isPlay = true
            soundPool.autoResume()
        }
    }
}
