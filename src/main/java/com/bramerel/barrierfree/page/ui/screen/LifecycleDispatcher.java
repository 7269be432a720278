/*
 * One listener type serves two screens: flag, fixed at construction, picks the handler, and
 * context is cast to the type that handler expects. flag and context must therefore be chosen
 * together.
 */
package com.bramerel.barrierfree.page.ui.screen;

import androidx.lifecycle.i_2;
import androidx.lifecycle.l_2;
import androidx.lifecycle.n_2;

import com.bramerel.barrierfree.page.viewmodel.MainActivityViewModel;

import tc.d0_2;

public final class LifecycleDispatcher implements l_2 {

    // Selects which screen's handler receives the event: 0 for the home screen, else onboarding.
    public final int flag;
    public final Object context;

    public LifecycleDispatcher(Object context, int flag) {
        this.flag = flag;
        this.context = context;
    }

    @Override
    public final void onStateChanged(n_2 owner, i_2.a_2 event) {
        switch (flag) {
            case 0:
                // With flag 0, context must be a MainActivityViewModel, otherwise this cast throws
                // ClassCastException.
                HomeScreenKt$HomeScreen$2.onStateChanged((MainActivityViewModel) context, owner, event);
                return;
            default:
                // Every nonzero flag lands here, so context must then be a d0_2.
                OnBoardingPageKt$OnBoardingSoundBeaconCorrect$7.onStateChanged((d0_2) context, owner, event);
                return;
        }
    }
}
