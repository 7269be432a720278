/*
 * Builds the app's single navigation graph and handles the two bottom-bar voice actions, current
 * location and what is around me. HomeNav first loads a stored onboarding flag from the
 * preferences DataStore, which picks the start destination. It also ties text-to-speech, the sound
 * pool and the positioning provider to the host lifecycle. Route arguments carry PoiItem objects
 * as JSON text and are parsed back with Gson. The bottom-bar handlers run on a background
 * coroutine, read state from MainActivityViewModel and turn POI data into localized sentences for
 * speak.
 */
package com.bramerel.barrierfree.page.ui

import android.content.Context
import android.net.Uri
import android.speech.tts.TextToSpeech
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.datastore.preferences.core.edit
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.navigation
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import com.google.gson.Gson
import com.bramerel.barrierfree.R
import com.bramerel.barrierfree.page.constant.Configs
import com.bramerel.barrierfree.page.constant.DataStoreKeys
import com.bramerel.barrierfree.page.constant.dataStore
import com.bramerel.barrierfree.page.model.PoiItem
import com.bramerel.barrierfree.page.navigation.isOutDoor
import com.bramerel.barrierfree.page.ui.screen.MapViewMode
import com.bramerel.barrierfree.page.utils.AngleUtil
import com.bramerel.barrierfree.page.utils.MultiLanguageUtil
import com.bramerel.barrierfree.page.utils.SoundPoolUtils
import com.bramerel.barrierfree.page.utils.TextToSpeechUtil
import com.bramerel.barrierfree.page.utils.getBuildingName
import com.bramerel.barrierfree.page.utils.logV
import com.bramerel.barrierfree.page.utils.speak
import com.bramerel.barrierfree.page.utils.speakAdd
import com.bramerel.barrierfree.page.viewmodel.CCTVViewModel
import com.bramerel.barrierfree.page.viewmodel.MainActivityViewModel
import com.bramerel.barrierfree.service.BFConfig
import com.bramerel.map.mapxusmap.api.services.model.building.IndoorBuildingInfo
import com.bramerel.map.mapxusmap.api.services.model.poi.PoiInfo
import com.bramerel.map.mapxusmap.positioning.IndoorLocation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

/**
 * Root composable that owns the NavController and the lifecycle hooks. Screens receive the shared
 * view model, context and coroutine scope as arguments.
 */
@Composable
fun HomeNav(
    mainActivityViewModel: MainActivityViewModel,
    finishActivity: () -> Unit
) {
    val context = LocalContext.current
    val navController = rememberNavController()
    val lifecycleOwner = LocalLifecycleOwner.current

    // Remembered so that one listener instance is added on ON_CREATE and removed on ON_DESTROY. A
    // new lambda on each recomposition could never be removed. It copies each destination's route
    // into the view model, storing an empty string when the route is null.
    val onDestinationChangedListener = remember {
        NavController.OnDestinationChangedListener { _, navDestination, _ ->
            mainActivityViewModel.currentNavDestination = navDestination.route ?: ""
        }
    }

    // Null means the stored flag has not been read yet. While it is null the NavHost is not built,
    // so the start destination cannot be chosen before the flag is known.
    val isOnBoarding = remember { mutableStateOf<Boolean?>(null) }
    val coroutineScope = rememberCoroutineScope()

    // One instance lives for as long as HomeNav stays composed. Both shuttle-bus destinations
    // receive the same object, so they see the same CCTV state.
    val cctvViewModel = remember {
        CCTVViewModel()
    }

    // Keyed on the lifecycle owner, so the observer is re-registered if the owner changes. A newly
    // added lifecycle observer is brought up to the current state, so ON_CREATE handling still
    // runs when the effect starts after creation.
    DisposableEffect(lifecycleOwner) {
        // Every event is recorded in the view model before it is dispatched. Speech and sound
        // setup and teardown mirror each other: init on ON_CREATE, finish on ON_DESTROY, and pause
        // and resume for the sound pool.
        val observer = LifecycleEventObserver { source, event ->
            mainActivityViewModel.currentLifecycleEvent = event
            when (event) {
                Lifecycle.Event.ON_CREATE -> {
                    TextToSpeechUtil.init(context)
                    SoundPoolUtils.initSoundPool(context)
                    logV("初始化定位提供者")
                    // The lifecycle source is passed to the positioning provider so it can follow
                    // the same host. The provider is destroyed again in ON_DESTROY.
                    mainActivityViewModel.positioningProvider.init(source, context)
                    navController.addOnDestinationChangedListener(onDestinationChangedListener)
                }

                Lifecycle.Event.ON_RESUME -> {
                    SoundPoolUtils.resume()
                }

                Lifecycle.Event.ON_PAUSE -> {
                    // Stops any sentence still being spoken when the screen goes to the
                    // background.
                    TextToSpeechUtil.getInstance().stop()
                    SoundPoolUtils.pause()
                }

                Lifecycle.Event.ON_DESTROY -> {
                    TextToSpeechUtil.finish()
                    SoundPoolUtils.finish()
                    logV("清理定位提供者")
                    mainActivityViewModel.positioningProvider.destroy()
                    navController.removeOnDestinationChangedListener(onDestinationChangedListener)
                }

                else -> {}
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        // Hands the owner and observer to HomeNavOnDispose, whose result is this effect's
        // disposal.
        HomeNavOnDispose(lifecycleOwner, observer)
    }


    if (isOnBoarding.value == null) {
        // Keyed on Unit, so the DataStore read runs once. Setting the state triggers the
        // recomposition that builds the NavHost.
        LaunchedEffect(Unit) {
            isOnBoarding.value = isOnBoarding(context)
        }
    } else {
        // A stored flag of true starts at "home". A false or missing flag starts in the
        // "on_boarding" nested graph.
        NavHost(
            navController = navController,
            startDestination = if (isOnBoarding.value == true) "home" else "on_boarding"
        ) {

            onBoarding(coroutineScope, finishActivity, navController)

            browseScrees(navController, mainActivityViewModel, coroutineScope)

            composable("home") {
                // Bottom-bar taps go to clickBottomBar with the tapped index.
                Home(navController, mainActivityViewModel, finishActivity) { index ->
                    clickBottomBar(index, context, mainActivityViewModel, coroutineScope)
                }
            }
            // Title is declared nullable, so this route can be reached without a real title. The
            // poiItems segment holds a URL-encoded PoiItem JSON string.
            composable("mapview/{poiItems}/{title}/{mode}",
                arguments = listOf(navArgument("poiItems") {}, navArgument("title") { nullable = true }, navArgument("mode") {})
            ) {
                val poiItems = it.arguments?.getString("poiItems")
                val title = it.arguments?.getString("title")
                val mode = it.arguments?.getString("mode")
                poiItems?.let {
                    // Nothing is rendered when the poiItems argument is absent. The JSON is parsed
                    // inside remember, so it is decoded once for this entry rather than on every
                    // recomposition.
                    MapViewScreen(
                        navController,
                        mainActivityViewModel,
                        remember { Gson().fromJson(it, PoiItem::class.java) },
                        context,
                        coroutineScope,
                        title,
                        mode
                    )
                }
            }

            composable("search") {
                Search(
                    navController,
                    mainActivityViewModel
                )
            }

            // Follows the same pattern as the map view: a PoiItem JSON argument, parsed once with
            // Gson and remembered.
            composable(
                "route_preview/{poiItems}",
                arguments = listOf(navArgument("poiItems") {})
            ) {
                val poiItems = it.arguments?.getString("poiItems")
                poiItems?.let {
                    RoutePreview(
                        navController, mainActivityViewModel,
                        remember { Gson().fromJson(it, PoiItem::class.java) }
                    )
                }
            }

            // The navigation screen receives the decoded target PoiItem together with the shared
            // context and scope.
            composable(
                "navigation/{poiItems}",
                arguments = listOf(navArgument("poiItems") {})
            ) {
                val poiItems = it.arguments?.getString("poiItems")
                poiItems?.let {
                    Navigation(
                        navController,
                        mainActivityViewModel,
                        remember { Gson().fromJson(it, PoiItem::class.java) },
                        context,
                        coroutineScope
                    )
                }
            }

            // The detail screen is rendered only when the poiItems argument is present.
            composable(
                "poi_detail/{poiItems}",
                arguments = listOf(navArgument("poiItems") {})
            ) {
                val poiItems = it.arguments?.getString("poiItems")
                poiItems?.let {
                    PoiDetail(
                        navController,
                        mainActivityViewModel,
                        remember { Gson().fromJson(it, PoiItem::class.java) },
                        context,
                        coroutineScope
                    )
                }
            }

            composable("shuttle_bus_not_arrived") {
                ShuttleBusNotArrived(navController, mainActivityViewModel, cctvViewModel, context, coroutineScope)
            }
            composable("shuttle_bus_has_arrived") {
                ShuttleBusHasArrived(navController, mainActivityViewModel, cctvViewModel, context, coroutineScope)
            }
        }
    }

}

/**
 * Nested graph whose route is "browse_screes". Entering it lands on the category browse
 * destination.
 */
fun NavGraphBuilder.browseScrees(
    navControllers: NavController,
    mainActivityViewModel: MainActivityViewModel,
    scope: CoroutineScope
) {
    // The context is taken from the NavController rather than from a composition local, because
    // this builder function is not composable.
    val context = navControllers.context
    navigation(
        startDestination = "browse/{category}/{building}",
        route = "browse_screes"
    ) {


        composable("browse/{category}/{building}",
            arguments = listOf(navArgument("category") { }, navArgument("building") { })
        ) {
            val category = it.arguments?.getString("category")
            val building = it.arguments?.getString("building")
            // Category is required for rendering. Building is passed through even when it is null.
            category?.let {
                Browse(
                    navControllers,
                    mainActivityViewModel,
                    it,
                    building,
                    context,
                    scope
                )
            }
        }

        // The remaining browse destinations each take one required string argument and render
        // nothing without it.
        composable(
            "browse_nearby_landmarks/{title}",
            arguments = listOf(navArgument("title") { })
        ) {
            val title = it.arguments?.getString("title")
            title?.let {
                NearbyLandmarks(
                    navControllers,
                    mainActivityViewModel,
                    it,
                    context,
                    scope
                )
            }
        }

        composable(
            "browse_building_category/{building}",
            arguments = listOf(navArgument("building") { })
        ) {
            val building = it.arguments?.getString("building")
            building?.let {
                BuildingCategory(
                    navControllers,
                    mainActivityViewModel,
                    it,
                    context,
                    scope
                )
            }
        }

        composable(
            "browse_shuttle_bus/{title}",
            arguments = listOf(navArgument("title") { })
        ) {
            val title = it.arguments?.getString("title")
            title?.let {
                ShuttleBus(
                    navControllers,
                    mainActivityViewModel,
                    it,
                    context,
                    scope
                )
            }
        }

        composable(
            "browse_restrooms/{title}",
            arguments = listOf(navArgument("title") { })
        ) {
            val title = it.arguments?.getString("title")
            title?.let {
                Restrooms(
                    navControllers,
                    mainActivityViewModel,
                    it,
                    context,
                    scope
                )
            }
        }

        composable(
            "browse_restaurants/{title}",
            arguments = listOf(navArgument("title") { })
        ) {
            val title = it.arguments?.getString("title")
            title?.let {
                Restaurants(
                    navControllers,
                    mainActivityViewModel,
                    it,
                    context,
                    scope
                )
            }
        }
    }
}

/**
 * Ignores the tap when that index is already selected or speech is still playing, so one
 * announcement cannot be cut off or started twice. Otherwise it marks the index as selected, stops
 * any speech and does the slow work on Dispatchers.Default.
 */
internal fun clickBottomBar(
    index: Int,
    context: Context,
    model: MainActivityViewModel,
    scope: CoroutineScope
) {
    val indoorBuildingInfo = model.mainActivityState.indoorBuildingInfo
    val indoorLocation = model.mainActivityState.indoorLocation
    if (model.mainActivityState.selectedIndex.value != index && !TextToSpeechUtil.isSpeaking()) {
        model.setCurrentSelected(index)
        TextToSpeechUtil.stop()
        scope.launch(Dispatchers.Default) {
            when (index) {
                0 -> currentLocation(context, model, indoorBuildingInfo.value, indoorLocation.value)
                // A null location counts as outdoor, because null != false is true. Only a
                // location that reports isOutDoor() false takes the indoor branch.
                1 -> whatsArroundMe(
                    context,
                    indoorLocation.value?.isOutDoor() != false,
                    model
                )

                else -> {}
            }
            // Clears the selection after the handler returns, which lets the same button be tapped
            // again.
            model.setCurrentSelected(-1)
        }

    }
}


/**
 * Outdoors, or with no fix at all, it speaks the street name from the view model. Indoors it
 * speaks the building, the floor and a nearby POI. The fallback message is used when the street is
 * empty or the building info is null.
 */
private suspend fun currentLocation(
    context: Context,
    model: MainActivityViewModel,
    value: IndoorBuildingInfo?,
    indoorLocation: IndoorLocation?
) {
    if (indoorLocation == null || indoorLocation.isOutDoor()) {
        // 室外
        val street = model.getStreet(context)
        if (street.isNotEmpty()) {
            speak(
                String.format(
                    context.getString(R.string.outdoor_current_location),
                    street
                )
            )
        } else {
            speak(context.getString(R.string.no_result_current_location))
        }
    } else {
        // 室内
        val poiInfo = model.getPoiOrientationNearBy()
        speak(
            value?.let {
                var floor = indoorLocation.floor ?: ""
                // On the station that Configs recognizes, three floor codes get a spoken label
                // appended. For example, "L4" becomes "L4 " followed by the platform_to_admiralty
                // text. Other floors keep the bare code.
                if (Configs.isMTRExhibitionStation(indoorLocation.building)) {
                    if (indoorLocation.floor == "L2") {
                        floor += " ${context.getString(R.string.station_concourse)}"
                    } else if (indoorLocation.floor == "L4") {
                        floor += " ${context.getString(R.string.platform_to_admiralty)}"
                    } else if (indoorLocation.floor == "L5") {
                        floor += " ${context.getString(R.string.platform_to_lowu)}"
                    }
                }
                // The indoor sentence gets an empty POI part when the nearby list is empty.
                String.format(
                    context.getString(R.string.indoor_current_location),
                    value.getBuildingName(),
                    floor,
                    if (poiInfo.isEmpty()) {
                        ""
                    } else {
                        val min = context.getString(R.string.compartment)
                        // Defaults to the first, nearest-ordered entry. At most the first five
                        // entries are checked, and the first information-facility POI with any
                        // name containing the localized compartment word replaces the default.
                        var poi = poiInfo[0]
                        // 前五个里优先选名称含分区的信息点
                        for (i in poiInfo.indices) {
                            if (i >= 5) break
                            if (poiInfo[i].category.contains("facility.information") == true) {
                                val allNames = listOf(
                                    poiInfo[i].nameDefault,
                                    poiInfo[i].nameCn,
                                    poiInfo[i].nameZh,
                                    poiInfo[i].nameEn
                                )
                                if (allNames.any { it?.contains(min) == true }) {
                                    poi = poiInfo[i]
                                    break
                                }
                            }
                        }
                        getPoiTalkRes(context, poi, R.string.closest_poi)
                    }
                )
            } ?: run {
                context.getString(R.string.no_result_current_location)
            }
        )
    }
}


/**
 * Chooses the POI name for the current app language and falls back to nameDefault, then to an
 * empty string.
 */
private fun getPoiTalkRes(context: Context, poiInfo: PoiInfo, res: Int): String {
    val poiName = when {
        MultiLanguageUtil.isZh() -> poiInfo.nameZh ?: poiInfo.nameDefault
        MultiLanguageUtil.isSg() -> poiInfo.nameCn ?: poiInfo.nameDefault
        MultiLanguageUtil.isJa() -> poiInfo.nameJa ?: poiInfo.nameDefault
        MultiLanguageUtil.isEn() -> poiInfo.nameEn ?: poiInfo.nameDefault
        else -> poiInfo.nameDefault
    } ?: ""

    // 中文的是xx在你正北方多少米
    // English is the xx is how many meters in your direction
    return String.format(
        context.getString(res),
        poiName,
        if (MultiLanguageUtil.isZh() || MultiLanguageUtil.isSg() || MultiLanguageUtil.isJa()) {
            // Chinese, Singapore Chinese and Japanese format strings expect the direction first
            // and the distance second. Other languages expect the reverse, so the same two values
            // swap places. The distance is rounded, so 12.6 m is spoken as 13.
            AngleUtil.direction(context, poiInfo.angle)
        } else {
            poiInfo.distance.roundToInt()
        },
        if (MultiLanguageUtil.isZh() || MultiLanguageUtil.isSg() || MultiLanguageUtil.isJa()) {
            poiInfo.distance.roundToInt()
        } else {
            AngleUtil.direction(context, poiInfo.angle)
        },
    )
}


/**
 * Reads only the first emission of the preferences flow. A key that was never written yields
 * false, which sends a first run into onboarding.
 */
private suspend fun isOnBoarding(context: Context): Boolean {
    return context.dataStore.data.map { preferences ->
        preferences[DataStoreKeys.IS_ON_BOARDING] ?: false
    }.first()
}

/**
 * Writes the flag that isOnBoarding reads on the next launch.
 */
internal suspend fun setOnBoarding(context: Context, value: Boolean) {
    context.dataStore.edit { preferences ->
        preferences[DataStoreKeys.IS_ON_BOARDING] = value
    }
}

/**
 * Speaks one progress update. Being unreachable takes priority over arrival. When the target has
 * not been reached, the next-waypoint hint and the progress sentence are joined into one
 * utterance.
 */
internal fun stageOfJourney(
    context: Context,
    arrived: Boolean,
    notReachable: Boolean,
    poiItem: PoiItem?,
    distanceRemaining: Double,
    totalDistance: Double,
    remainDistance: Int,
    direction: String
) {
    if (notReachable) {
        speak(context.getString(R.string.navigation_not_available))
    } else if (!arrived) {
        val nextWaypoint = context.getString(R.string.direction_next_target, remainDistance, direction)
        // Percent done is computed as (total - remaining) / total * 100. For example, a total of
        // 200 with 50 remaining gives 75. When the remaining distance is exactly 0.0 without
        // arrival, it reports 0 percent and the whole distance.
        val progress = if (distanceRemaining != 0.0) {
            context.getString(
                R.string.progress_of_journey,
                ((totalDistance - distanceRemaining) / totalDistance * 100).roundToInt().toString(),
                poiItem?.poiName,
                distanceRemaining.roundToInt().toString()
            )
        } else {
            context.getString(
                R.string.progress_of_journey,
                0.toString(),
                poiItem?.poiName,
                totalDistance.roundToInt().toString()
            )
        }
        speak(StringBuilder(nextWaypoint).append(progress).toString())
    } else {
        // The POI name may be null when poiItem is null, in which case the format receives null.
        speak(String.format(context.getString(R.string.you_have_arrived_at_poi), poiItem?.poiName))
    }
}

/**
 * MAP_VIEW mode just pops back. Every other mode navigates to the mapview route with the PoiItem
 * JSON URL-encoded, so that slashes and other reserved characters survive as one path segment. A
 * blank or null title is written as the text null.
 */
private fun NavController.switchMapView(
    poiItem: PoiItem = PoiItem(),
    title: String? = null,
    mode: MapViewMode
) {
    val poiItems = Uri.encode(Gson().toJson(poiItem))
    when (mode) {
        MapViewMode.MAP_VIEW -> { popBackStack() }
        else -> {
            navigate(
                "mapview/$poiItems/${if (title.isNullOrBlank()) null else title}/${mode.value}"
            )
        }
    }
}

/**
 * Takes the timestamp of the previous click. In mock or debug builds, a second click within 500 ms
 * enters the simulated navigation mode. For example, clicks at 1000 ms and 1300 ms are 300 ms
 * apart. Otherwise a click leaves the simulated mode or toggles the map with the top bar.
 */
internal fun switchNavMapView(
    debounceDelay: Long,
    mainActivityViewModel: MainActivityViewModel,
) {
    // 双击快速切换到模拟导航
    if (System.currentTimeMillis() - debounceDelay < 500 &&
        (BFConfig.mock || BFConfig.debug)) {
        // Entering the simulated mode also hides the map with the top bar.
        mainActivityViewModel.isNavModelGod = true
        mainActivityViewModel.showMapViewWithTopBar(false)
    } else if (mainActivityViewModel.isNavModelGod) {
        // 退出模拟导航
        mainActivityViewModel.isNavModelGod = false
        mainActivityViewModel.showMapViewWithTopBar(false)
    } else {
        // 切换带顶部栏的地图显示
        mainActivityViewModel.showMapViewWithTopBar(!mainActivityViewModel.mainActivityState.showMapviewWithTopbar.value)
    }
}


/**
 * Indoors it speaks every POI returned by the nearby query. Outdoors it announces a wait, runs a
 * search and speaks up to five names in one sentence.
 */
private suspend fun whatsArroundMe(
    context: Context,
    isOutDoor: Boolean,
    model: MainActivityViewModel
) {
    if (!isOutDoor) {// 室内
        // The true flag passed here differs from the call in currentLocation, which uses the
        // default.
        val poiInfo = model.getPoiOrientationNearBy(true)
        if (poiInfo.isNotEmpty()) {
            poiInfo.forEachIndexed { index, poiInfo ->
                TextToSpeechUtil.speak(
                    getPoiTalkRes(
                        context,
                        poiInfo,
                        R.string.indoor_whats_around_me_voice
                    ),
                    // 第一条清空播报队列，其余追加
                    if (index == 0) TextToSpeech.QUEUE_FLUSH else TextToSpeech.QUEUE_ADD
                )
            }
        } else {
            speak(context.getString(R.string.no_result_whats_around_me))
        }

    } else {
        // 室外
        speak(context.getString(R.string.please_wait))
        // Runs after the wait message is spoken, on the background coroutine started by
        // clickBottomBar.
        val poiInfo = model.doOutDoorSearching(context)
        if (poiInfo.isNotEmpty()) {
            // The five names are formatted as a Kotlin list, so they appear in the sentence in the
            // form [a, b, c].
            val format = String.format(
                context.getString(R.string.outdoor_whats_around_me_voice),
                poiInfo.take(5).map { it.poiName }
            )
            // Passed to speakAdd rather than speak, unlike the wait message before it.
            speakAdd(format)

        } else {
            speak(context.getString(R.string.no_result_whats_around_me))
        }
    }
}

/**
 * Nested onboarding graph reached through the route "on_boarding". Its start destination is the
 * contact-us step, not the welcome step. The welcome and contact-us steps can end the activity
 * through finishActivity.
 */
fun NavGraphBuilder.onBoarding(scope: CoroutineScope, finishActivity: () -> Unit, navController: NavController) {
    navigation(
        startDestination = "on_boarding_sound_contact_us",
        route = "on_boarding"
    ) {
        composable("on_boarding_welcome") { ObWelcome(navController, finishActivity) }
        composable("on_boarding_sound") { ObSound(navController) }
        composable("on_boarding_around") { ObAround(navController) }
        composable("on_boarding_destination") { ObDestination(navController) }
        composable("on_boarding_sound_beacon") { ObSoundBeacon(navController) }
        composable("on_boarding_sound_search") { ObSoundSearch(navController) }
        composable("on_boarding_sound_correct") { ObSoundCorrect(navController) }
        // Only this step receives the coroutine scope.
        composable("on_boarding_find") { ObFind(navController, scope) }
        composable("on_boarding_sound_contact_us") {
            ObSoundContactUs(navController) {
                finishActivity()
            }
        }
    }
}
