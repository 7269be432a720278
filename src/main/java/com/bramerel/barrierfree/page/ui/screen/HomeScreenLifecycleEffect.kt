/*
 * Creates a LifecycleDispatcher and passes it to the owner's lifecycle.a. The dispatcher forwards
 * each event to the view model, sets the text-to-speech listener on ON_CREATE and calls
 * stopPosition on ON_DESTROY. The returned HomeScreenDisposable passes that same observer to
 * lifecycle.c.
 */
package com.bramerel.barrierfree.page.ui.screen

import androidx.lifecycle.i_2
import androidx.lifecycle.n_2

import com.bramerel.barrierfree.page.viewmodel.MainActivityViewModel

import l0.d0_2
import l0.e0_2

internal class HomeScreenLifecycleEffect(
    private val lifecycleOwner: n_2,
    private val mainActivityViewModel: MainActivityViewModel
) : (e0_2) -> d0_2 {
    override fun invoke(effectScope: e0_2): d0_2 {
        val observer =
            LifecycleDispatcher(mainActivityViewModel) { _, event ->
                mainActivityViewModel.setCurrentLifecycleEvent(event)
                if (event == i_2.a_2.ON_CREATE) {
                    mainActivityViewModel.setTextToSpeechListener()
                } else if (event == i_2.a_2.ON_DESTROY) {
                    mainActivityViewModel.stopPosition()
                }
            }
        lifecycleOwner.lifecycle.a(observer)
        return HomeScreenDisposable(lifecycleOwner, observer)
    }
}
