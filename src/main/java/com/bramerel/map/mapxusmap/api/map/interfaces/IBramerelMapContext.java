package com.bramerel.map.mapxusmap.api.map.interfaces;

import android.content.Context;

/**
 * Sets up the map renderer for the application.
 */
public interface IBramerelMapContext {

    void init(Context context);
}
