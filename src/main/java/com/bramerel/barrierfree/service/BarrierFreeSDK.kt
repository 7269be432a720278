/*
 * Public entry object implementing IBarrierFreeSDK that forwards each call unchanged to
 * BarrierFreeSDKImpl, so callers depend only on this facade. Besides the interface methods, it
 * adds a start overload that needs no Bundle.
 */
package com.bramerel.barrierfree.service

import android.content.Context
import android.os.Bundle

import androidx.fragment.app.Fragment

import com.bramerel.barrierfree.api.IBarrierFreeSDK
import com.bramerel.barrierfree.api.OnLocationListener
import com.bramerel.barrierfree.api.OnStatusListener
import com.bramerel.barrierfree.impl.BarrierFreeSDKImpl

object BarrierFreeSDK : IBarrierFreeSDK {

    /**
     * Passes a new empty Bundle, so callers without options still reach the two-argument start.
     */
    fun start(context: Context) {
        start(context, Bundle())
    }

    override fun start(context: Context, bundle: Bundle) {
        BarrierFreeSDKImpl.start(context, bundle)
    }

    /**
     * Close listeners are plain lambdas receiving the Fragment, not an interface type like the
     * location and status listeners.
     */
    override fun addOnCloseListener(onCloseListener: (Fragment) -> Unit) {
        BarrierFreeSDKImpl.addOnCloseListener(onCloseListener)
    }

    override fun addOnLocationListener(onLocationListener: OnLocationListener) {
        BarrierFreeSDKImpl.addOnLocationListener(onLocationListener)
    }

    override fun addStatusListener(onStatusListener: OnStatusListener) {
        BarrierFreeSDKImpl.addStatusListener(onStatusListener)
    }

    override fun init(context: Context) {
        BarrierFreeSDKImpl.init(context)
    }

    override fun removeOnCloseListener(onCloseListener: (Fragment) -> Unit) {
        BarrierFreeSDKImpl.removeOnCloseListener(onCloseListener)
    }

    override fun removeOnLocationListener(onLocationListener: OnLocationListener) {
        BarrierFreeSDKImpl.removeOnLocationListener(onLocationListener)
    }

    override fun removeStatusListener(onStatusListener: OnStatusListener) {
        BarrierFreeSDKImpl.removeStatusListener(onStatusListener)
    }
}
