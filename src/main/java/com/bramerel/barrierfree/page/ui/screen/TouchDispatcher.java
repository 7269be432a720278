package com.bramerel.barrierfree.page.ui.screen;

import android.view.MotionEvent;
import android.view.View;

import hc.p_2;

import l0.w0_2;

public final class TouchDispatcher implements View.OnTouchListener {

    public final Object context;
    // Selects the map screen that handles the touch: 0 for navigation, else the plain map view.
    public final int flag;

    /**
     * context must be a p_2 when flag is 0 and a w0_2 otherwise; the cast happens on each touch.
     */
    public TouchDispatcher(Object context, int flag) {
        this.flag = flag;
        this.context = context;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        switch (flag) {
            case 0:
                return MapviewForNaviKt$MapviewForNavi$10.onTouch((p_2) context, view, event);
            default:
                return MapviewKt$Mapview$3.onTouch((w0_2) context, view, event);
        }
    }
}
