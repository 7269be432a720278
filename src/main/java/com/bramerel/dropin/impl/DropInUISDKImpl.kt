/*
 * A singleton entry point that starts the SDK's shared services and holds its UI-wide settings.
 * Both init overloads set up the map context, then the Koin container, crash reporting and file
 * logging. Configuration and the bottom-sheet peek height live in Compose state, so composables
 * that read them recompose when the setters change them. Listener setters store each listener in
 * EventDispatcher's shared fields.
 */
package com.bramerel.dropin.impl

import android.content.Context
import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.bramerel.dropin.api.DIConfig
import com.bramerel.dropin.api.interfaces.IDataSearcher
import com.bramerel.dropin.api.interfaces.IDropInUISDK
import com.bramerel.dropin.core.di.coreModule
import com.bramerel.dropin.core.di.exportApiModule
import com.bramerel.dropin.core.di.repoModule
import com.bramerel.dropin.core.di.vmModule
import com.bramerel.dropin.core.event.BuildingEventListener
import com.bramerel.dropin.core.event.EventDispatcher
import com.bramerel.dropin.core.event.MapEventListener
import com.bramerel.dropin.core.event.NavigationEventListener
import com.bramerel.dropin.core.event.PoiEventListener
import com.bramerel.dropin.core.event.SearchByCategoryEventListener
import com.bramerel.dropin.core.event.SearchByKeywordEventListener
import com.bramerel.dropin.core.event.ShareLocationEventListener
import com.bramerel.dropin.core.event.SpecialEventListener
import com.bramerel.dropin.core.event.VenueEventListener
import com.bramerel.dropin.core.utils.setupLog
import com.bramerel.map.mapxusmap.api.map.BramerelMapContext
import com.tencent.bugly.crashreport.CrashReport
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.logger.Level

object DropInUISDKImpl : IDropInUISDK {
    /**
     * Backed by Compose state, so readers of config recompose when setDIConfig replaces it; it
     * starts as a default DIConfig.
     */
    internal var config: DIConfig by mutableStateOf(DIConfig())

    /**
     * Holds -1 until setBottomSheetPeekHeight runs; the public getter returns this same state
     * object, so readers see every later write.
     */
    private val bottomSheetPeekHeightState: MutableState<Int> = mutableStateOf(-1)
    val bottomSheetPeekHeight: MutableState<Int>
        get() = bottomSheetPeekHeightState

    /**
     * Passes the application Context so the container keeps no Activity; startKoin throws if Koin
     * is already started, so init should run once per process.
     */
    private fun initKoin(context: Context) {
        startKoin {
            androidLogger(Level.INFO)
            androidContext(context.applicationContext)
            modules(
                listOf(
                    coreModule,
                    vmModule,
                    repoModule,
                    exportApiModule
                )
            )
        }
    }

    private fun initBugly(context: Context) {
        CrashReport.initCrashReport(context, "YOUR_BUGLY_APP_ID", false)
    }

    /**
     * If getExternalFilesDir returns null, the !! throws inside the try, and the failure is only
     * logged while setup goes on without file logs.
     */
    private fun initXlog(context: Context) = try {
        val filePath = context.getExternalFilesDir("Logs")
        setupLog(filePath!!.absolutePath)
    } catch (e: Exception) {
        Log.e("UISDK", "initXlog: fail", e)
    }

    /**
     * initXlog catches its own exceptions, but failures from the map context, Koin or crash
     * reporting propagate to the caller.
     */
    override fun init(context: Context) {
        BramerelMapContext.init(context)
        initKoin(context)
        initBugly(context)
        initXlog(context)
    }

    /**
     * Same steps as init(context), but the given credentials are passed to BramerelMapContext.
     */
    override fun init(context: Context, appid: String, secret: String) {
        BramerelMapContext.init(context, appid, secret)
        initKoin(context)
        initBugly(context)
        initXlog(context)
    }

    /**
     * Looked up in the global Koin container on every access, so it fails until init has started
     * Koin.
     */
    override val dataSearcher: IDataSearcher
        get() = GlobalContext.get().get()

    override fun setDIConfig(config: DIConfig) {
        this.config = config
    }

    /**
     * Writes the Compose state directly, so composables that read bottomSheetPeekHeight pick up
     * the new height.
     */
    override fun setBottomSheetPeekHeight(height: Int) {
        bottomSheetPeekHeightState.value = height
    }

    /**
     * Each listener setter overwrites one slot in EventDispatcher, so only the latest listener of
     * each kind is kept.
     */
    override fun setBuildingEventListener(listener: BuildingEventListener) {
        EventDispatcher.buildingEventListener = listener
    }

    override fun setMapEventListener(listener: MapEventListener) {
        EventDispatcher.mapEventListener = listener
    }

    override fun setNavigationEventListener(listener: NavigationEventListener) {
        EventDispatcher.navigationEventListener = listener
    }

    override fun setPoiEventListener(listener: PoiEventListener) {
        EventDispatcher.poiEventListener = listener
    }

    override fun setSearchByCategoryEventListener(listener: SearchByCategoryEventListener) {
        EventDispatcher.searchByCategoryEventListener = listener
    }

    override fun setSearchByKeywordEventListener(listener: SearchByKeywordEventListener) {
        EventDispatcher.searchByKeywordEventListener = listener
    }

    override fun setShareLocationEventListener(listener: ShareLocationEventListener) {
        EventDispatcher.shareLocationEventListener = listener
    }

    /**
     * Only this setter accepts null, so a caller can clear the special-event listener.
     */
    override fun setSpecialEventListener(listener: SpecialEventListener?) {
        EventDispatcher.specialEventListener = listener
    }

    override fun setVenueEventListener(listener: VenueEventListener) {
        EventDispatcher.venueEventListener = listener
    }
}
