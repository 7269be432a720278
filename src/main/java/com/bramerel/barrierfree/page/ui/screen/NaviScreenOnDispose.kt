package com.bramerel.barrierfree.page.ui.screen

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import com.bramerel.barrierfree.page.utils.SoundPoolUtils
import com.bramerel.barrierfree.page.utils.TextToSpeechUtil
import androidx.compose.runtime.DisposableEffectResult

public class NaviScreenOnDispose(
    private val lifecycle: Lifecycle,
    private val lifecycleObserver: LifecycleObserver,
) : DisposableEffectResult {
    /**
     * When the effect is disposed, this pauses all active SoundPool streams, detaches the given
     * lifecycle observer and then stops text-to-speech.
     */
    override fun dispose() {
        SoundPoolUtils.soundPool.autoPause()
        lifecycle.removeObserver(lifecycleObserver)
        TextToSpeechUtil.stop()
    }
}
