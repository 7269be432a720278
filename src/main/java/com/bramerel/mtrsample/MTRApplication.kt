/*
 * Initialises the barrier-free SDK and then the DropIn SDK with the application context when the
 * process starts.
 */
package com.bramerel.mtrsample

import android.app.Application
import com.bramerel.barrierfree.service.BarrierFreeSDK
import com.bramerel.dropin.api.DISdk

class MTRApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        BarrierFreeSDK.init(applicationContext)
        DISdk.init(applicationContext)
    }

}
