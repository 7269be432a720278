/*
 * Cleanup result for a lifecycle-bound sound effect that stops pool playback, then detaches the
 * observer.
 */
package com.bramerel.barrierfree.page.ui.screen

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.bramerel.barrierfree.page.utils.SoundPoolUtils

class OnBoardingSoundBeaconCorrectDisposable(
	private val lifecycleOwner: LifecycleOwner,
	private val observer: LifecycleObserver
) : DisposableEffectResult {
	override fun dispose() {
		// autoPause pauses every active stream in the shared pool, including streams started
		// elsewhere.
		SoundPoolUtils.soundPool.autoPause()
		lifecycleOwner.lifecycle.removeObserver(observer)
	}
}
