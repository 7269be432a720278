package com.bramerel.barrierfree.page.ui.screen

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.bramerel.barrierfree.page.utils.SoundPoolUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

private class OnBoardingSoundBeaconCorrectEffect(
	private val lifecycleOwner: LifecycleOwner,
	private val scope: CoroutineScope
) : (DisposableEffectScope) -> DisposableEffectResult {
	override fun invoke(disposableEffectScope: DisposableEffectScope): DisposableEffectResult {
		// On each resume, repeat the correct-direction sound
		// every 600 ms while playback is enabled
		var job: Job? = null
		val observer =
			LifecycleEventObserver { _, event ->
				if (event == Lifecycle.Event.ON_RESUME) {
					// Each ON_RESUME replaces the previous loop, which runs until isPlay is false,
					// the owner pauses, the effect is disposed or scope is cancelled.
					job?.cancel()
					job = scope.launch {
						while (SoundPoolUtils.isPlay) {
							// Volumes 1f, priority 0, loop 0 plays once, rate 1f is normal speed.
							SoundPoolUtils.soundPool.play(
								SoundPoolUtils.soundCorrectDirectionId,
								1f,
								1f,
								0,
								0,
								1f
							)
							// Cancelling scope stops the loop here, since delay is a suspension
							// point.
							delay(600)
						}
					}
				} else if (event == Lifecycle.Event.ON_PAUSE) {
					job?.cancel()
				}
			}

		// If the owner is already resumed, adding the observer delivers ON_RESUME at once.
		lifecycleOwner.lifecycle.addObserver(observer)

		// When the effect leaves the Composition, pause the sounds and remove the observer
		val disposable = OnBoardingSoundBeaconCorrectDisposable(lifecycleOwner, observer)
		return disposableEffectScope.onDispose {
			job?.cancel()
			disposable.dispose()
		}
	}
}
