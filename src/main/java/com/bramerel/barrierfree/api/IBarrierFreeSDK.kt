/*
 * Declares the public SDK surface: one-time setup with an application context, a launch call
 * taking a context and config bundle, and paired add/remove calls for callbacks.
 */
package com.bramerel.barrierfree.api

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment

public interface IBarrierFreeSDK {

    public fun init(applicationContext: Context)

    public fun start(fragmentContext: Context, config: Bundle)

    public fun addStatusListener(listener: OnStatusListener)

    public fun removeStatusListener(listener:OnStatusListener)

    /**
     * Close callbacks are plain function types receiving the Fragment, not OnCloseListener
     * instances.
     */
    public fun addOnCloseListener(listener: (Fragment) -> Unit)

    public fun removeOnCloseListener(listener: (Fragment) -> Unit)

    public fun addOnLocationListener(listener: OnLocationListener)

    public fun removeOnLocationListener(listener:OnLocationListener)
}
