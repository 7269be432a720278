/*
 * Hosts the app's navigation between a home screen, which is the start destination, and a welcome
 * screen, and launches one of two SDK experiences from them. The home screen writes the
 * visually-impaired flag and the chosen language into remembered state shared by both routes. Its
 * start action either launches the barrier-free SDK directly or opens the welcome screen. The
 * welcome screen returns to home and then starts the chosen SDK, asking for fine location first
 * when it is not granted. Effects keyed on permission status and on language finish a launch once
 * permission arrives and apply the locale.
 */
package com.bramerel.mtrsample.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.isGranted
import com.google.accompanist.permissions.rememberPermissionState
import com.bramerel.barrierfree.page.utils.LanguageUtil
import com.bramerel.barrierfree.service.BFConfig
import com.bramerel.barrierfree.service.BarrierFreeSDK
import com.bramerel.barrierfree.service.Language
import com.bramerel.mtrsample.DropInUiActivity
import com.bramerel.mtrsample.ui.screen.HomePage
import com.bramerel.mtrsample.ui.screen.WelcomePage
import java.util.Locale

@SuppressLint("UnrememberedMutableState", "CoroutineCreationDuringComposition")
@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun NavPage(navHostController: NavHostController = rememberNavController()) {
    val navController = navHostController
    val context = LocalContext.current
    val config = LocalConfiguration.current
    // Held with remember only, so both values reset to false and English if the activity is
    // recreated.
    val isVisuallyImpaired = remember { mutableStateOf(false) }
    val selectedLanguage = remember { mutableStateOf(Language.en) }

    val locationPermissionState = rememberPermissionState(android.Manifest.permission.ACCESS_FINE_LOCATION)

    // Stays 0 until the welcome screen's permission action sets it to 1, so a grant reached any
    // other way does not launch an SDK.
    val requestCode = remember { mutableStateOf(0) }
    val REQUEST_CODE_WELCOME_PAGE = 1

    // Observe location permission state flow
    LaunchedEffect(locationPermissionState.status) {
        // Check if permission is granted and requestCode matches
        if (requestCode.value == REQUEST_CODE_WELCOME_PAGE && locationPermissionState.status.isGranted) {
            // Runs whenever the permission status changes, for example after the dialog launched
            // at 78 is answered.
            if (isVisuallyImpaired.value) {
                startBFSDK(context, selectedLanguage.value)
            } else {
                startUiSDK(context, selectedLanguage.value)
            }
        }
    }

    // Keyed on the language, so it runs once on first composition with English and again after
    // each change made on the home screen.
    LaunchedEffect(selectedLanguage.value) {
        setLanguage(context, config, LanguageUtil.getLocal(selectedLanguage.value))
    }

    // Builds the route from current state; for example, true with Chinese gives "evw_home/true/"
    // followed by that language's code. Inside the builder, popBackStack drops the current top
    // entry at once, and popUpTo removes the older home entry by its route pattern.
    fun navigateToHome() {
        navController.navigate("evw_home/${isVisuallyImpaired.value}/${selectedLanguage.value.language}") {
            navController.popBackStack()
            popUpTo("evw_home/{isVisuallyImpaired}/{language}") { inclusive = true }
        }
    }

    // The start route carries its placeholders unfilled, so the first home entry gets the argument
    // defaults false and English.
    NavHost(navController, startDestination = "evw_home/{isVisuallyImpaired}/{language}") {

        composable("evw_welcome") {
            WelcomePage(
                onPermissions = {
                    navigateToHome()
                    requestCode.value = REQUEST_CODE_WELCOME_PAGE
                    if (!locationPermissionState.status.isGranted) {
                        // The dialog's result reaches the effect above, which then performs the
                        // launch.
                        locationPermissionState.launchPermissionRequest()
                    } else if (isVisuallyImpaired.value) {
                        startBFSDK(context, selectedLanguage.value)
                    } else {
                        startUiSDK(context, selectedLanguage.value)
                    }
                },
                onStart = {
                    navigateToHome()
                    if (isVisuallyImpaired.value) {
                        startBFSDK(context, selectedLanguage.value)
                    } else {
                        startUiSDK(context, selectedLanguage.value)
                    }
                }
            )
        }

        composable("evw_home/{isVisuallyImpaired}/{language}",
            arguments = listOf(
                navArgument("isVisuallyImpaired") {
                    type = NavType.BoolType
                    defaultValue = false
                },
                navArgument("language") {
                    type = NavType.StringType
                    defaultValue = Language.en.language
                }
            )
        ) {
            val languageCode = it.arguments?.getString("language") ?: Language.en.language
            // Any code other than the two known ones falls back to English.
            val language = when (languageCode) {
                Language.en.language -> Language.en
                Language.zh_CN.language -> Language.zh_CN
                else -> Language.en
            }
            val isVisuallyImpairedArg = it.arguments?.getBoolean("isVisuallyImpaired") ?: false

            // HomePage displays the route arguments, but its callbacks write the shared state that
            // the start actions later read.
            HomePage(
                isVisuallyImpaired = isVisuallyImpairedArg,
                language =  language,
                onVisuallyImpaired = {
                    isVisuallyImpaired.value = it
                },
                onLanguage = {
                    selectedLanguage.value = it
                },
                onStart = {
                    if(isVisuallyImpaired.value){
                        startBFSDK(context, selectedLanguage.value)
                    }else{
                        navController.navigate("evw_welcome")
                    }
                })
        }
    }
}

/**
 * Sets the default locale for the process and mutates the passed Configuration in place before
 * pushing it to the context's resources.
 */
fun setLanguage(context: Context, configuration: Configuration, locale: Locale) {
    Locale.setDefault(locale)
    configuration.setLocale(locale)
    configuration.setLocale(locale)
    context.resources.updateConfiguration(configuration, context.resources.displayMetrics)
}

private fun startBFSDK(context: Context, language: Language) {
    // The language goes into the SDK's shared config before start, so the SDK picks it up when it
    // launches.
    BFConfig.getConfig().language(language)
    BarrierFreeSDK.start(context)
}

private fun startUiSDK(context: Context, language: Language) {
    // Opens the drop-in UI activity, passing a fixed building id and the language code as extras.
    val intent = Intent(context, DropInUiActivity::class.java)
    intent.putExtra("buildingId", "2683fe97a6d24b6b9553a02733636149")
    intent.putExtra("language", language.language)
    context.startActivity(intent)
}
