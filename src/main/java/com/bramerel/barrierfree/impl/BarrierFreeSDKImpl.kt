/*
 * Implements the public SDK entry points by delegating. init sets up optional crash handling and
 * the map context, the listener add and remove calls forward to BFListenerDispatcher, and start
 * opens BarrierFreeActivity. It keeps no state of its own.
 */
package com.bramerel.barrierfree.impl

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.Fragment

import com.bramerel.barrierfree.api.IBarrierFreeSDK
import com.bramerel.barrierfree.api.OnLocationListener
import com.bramerel.barrierfree.api.OnStatusListener
import com.bramerel.barrierfree.page.BarrierFreeActivity
import com.bramerel.barrierfree.page.utils.CrashHandler
import com.bramerel.barrierfree.service.BFConfig
import com.bramerel.map.mapxusmap.api.map.BramerelMapContext

/**
 * BarrierFreeSDK主类
 *
 */
internal object BarrierFreeSDKImpl : IBarrierFreeSDK {

    override fun init(context: Context) {
        // CrashHandler is created only when BFConfig.crashHandle is set, so that flag must be
        // configured before init runs.
        if (BFConfig.crashHandle) CrashHandler.getInstance(context)
        // The map context is initialized on every init call, whatever the crash flag is.
        BramerelMapContext.init(context)
    }

    override fun addOnCloseListener(onCloseListener: (Fragment) -> Unit) {
        BFListenerDispatcher.addOnCloseListeners(onCloseListener)
    }

    override fun addOnLocationListener(onLocationListener: OnLocationListener){
        BFListenerDispatcher.addOnLocationListener(onLocationListener)
    }

    override fun addStatusListener(onStatusListener: OnStatusListener) {
        BFListenerDispatcher.addOnStatusListener(onStatusListener)
    }

    override fun removeOnCloseListener(onCloseListener: (Fragment) -> Unit) {
        BFListenerDispatcher.removeOnCloseListeners(onCloseListener)
    }

    override fun removeOnLocationListener(onLocationListener: OnLocationListener) {
        BFListenerDispatcher.removeOnLocationListener(onLocationListener)
    }

    override fun removeStatusListener(onStatusListener: OnStatusListener) {
        BFListenerDispatcher.removeOnStatusListener(onStatusListener)
    }

    /**
     * The bundle goes to startActivity as the activity options argument, not as Intent extras, so
     * it does not reach the activity's intent.
     */
    override fun start(context: Context, bundle: Bundle) {
        context.startActivity(
            Intent(context, BarrierFreeActivity::class.java),
            bundle
        )
    }
}
