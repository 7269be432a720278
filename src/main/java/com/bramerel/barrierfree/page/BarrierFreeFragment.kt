/*
 * Fragment whose whole view is a Compose tree showing either the home navigation or a splash
 * screen, depending on whether both location permissions are granted. The choice lives in the
 * snapshot state isShowMain, so every write to it recomposes the content. It is written from the
 * current grants when the view is created, from the permission request result, and again when the
 * splash screen calls back. The composition also receives the connection LiveData through
 * LocalConnectionStatus, and both screens report closing to BFListenerDispatcher.
 */
package com.bramerel.barrierfree.page

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.google.accompanist.insets.ProvideWindowInsets
import com.google.accompanist.insets.statusBarsPadding
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.bramerel.barrierfree.impl.BFListenerDispatcher
import com.bramerel.barrierfree.page.ui.HomeNav
import com.bramerel.barrierfree.page.ui.screen.SplashScreen
import com.bramerel.barrierfree.page.ui.theme.BarrierFreeTheme
import com.bramerel.barrierfree.page.utils.LanguageUtil
import com.bramerel.barrierfree.page.utils.isPermissionGranted
import com.bramerel.barrierfree.page.utils.net.ConnectionLiveData
import com.bramerel.barrierfree.page.utils.setLanguage
import com.bramerel.barrierfree.page.viewmodel.MainActivityViewModel
import com.bramerel.barrierfree.service.BFConfig

class BarrierFreeFragment : androidx.fragment.app.Fragment() {
    /**
     * Created anew in each onCreateView and returned as the fragment's view; it must be assigned
     * before showView runs.
     */
    private lateinit var composeView: ComposeView
    /**
     * Scoped to this fragment through viewModels() and passed to HomeNav.
     */
    private val mainActivityViewModel: MainActivityViewModel by viewModels()
    /**
     * Assigned in onCreateView after setContent; only the composition reads it, when it provides
     * the value below.
     */
    lateinit var connectionLiveData: ConnectionLiveData
    /**
     * Both fine and coarse location must be granted; every check uses all, so one missing grant
     * keeps the splash screen.
     */
    private val permissions = arrayOf(
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION
    )
    /**
     * Compose state through the by delegate, so reads inside setContent are tracked and a change
     * switches between HomeNav and SplashScreen.
     */
    private var isShowMain by mutableStateOf(true)

    /**
     * Returns at once when every permission is already granted; otherwise it registers a launcher
     * and requests all of them in one call.
     */
    private fun checkPermission() {
        if (permissions.all { it.isPermissionGranted(requireContext()) }) {
            return
        }

        val isShowMainListener =
            registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
                // True only if every entry in the result map is granted, e.g. fine denied and
                // coarse granted gives false and keeps the splash screen.
                val isPermission = it.all { permission ->
                    permission.value
                }
                isShowMain = isPermission
            }

        isShowMainListener.launch(permissions)
    }

    /**
     * Opens this app's own details page in system settings; the package URI built from the
     * activity's package name selects the app.
     */
    private fun startSystemSettings() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        val uri = Uri.fromParts("package", requireActivity().packageName, null)
        intent.data = uri
        startActivity(intent)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        composeView = ComposeView(requireContext())
        composeView.setViewCompositionStrategy(
            ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
        )
        // Sets the initial choice from the current grants before the content is built; the request
        // below may change it later.
        isShowMain = permissions.all {
            it.isPermissionGranted(requireContext())
        }

        // setContent only stores the content here; it composes once the view is attached, by which
        // time connectionLiveData has been assigned below.
        showView()

        checkPermission()

        connectionLiveData = ConnectionLiveData(requireContext())

        return composeView
    }

    private fun showView() {
        composeView.setContent {
            // Applied on each composition, before the theme, with the locale LanguageUtil derives
            // from BFConfig.language.
            setLanguage(LanguageUtil.getLocal(BFConfig.language))
            BarrierFreeTheme {
                ProvideWindowInsets {
                    val systemUiController = rememberSystemUiController()
                    // Both system bars take the theme background with dark icons.
                    systemUiController.setStatusBarColor(
                        color = MaterialTheme.colors.background, darkIcons = true
                    )
                    systemUiController.setNavigationBarColor(
                        color = MaterialTheme.colors.background, darkIcons = true
                    )
                    Column {
                        // Keeps the content below the status bar
                        Spacer(Modifier.statusBarsPadding().fillMaxWidth())
                        // Everything inside can read the connection LiveData; reading
                        // LocalConnectionStatus outside this block throws.
                        CompositionLocalProvider(
                            LocalConnectionStatus provides connectionLiveData
                        ) {
                            if (isShowMain) {
                                HomeNav(mainActivityViewModel) {
                                    // Closing the home navigation and backing out of the splash
                                    // screen both notify the same close listeners with this
                                    // fragment.
                                    BFListenerDispatcher.notifyOnCloseListeners(this@BarrierFreeFragment)
                                }
                            } else {
                                // click opens system settings; the trailing lambda re-reads the
                                // grants, e.g. when called after both are granted it sets
                                // isShowMain true and HomeNav replaces the splash.
                                SplashScreen(
                                    this@BarrierFreeFragment,
                                    click = {
                                        startSystemSettings()
                                    },
                                    onBack = {
                                        BFListenerDispatcher.notifyOnCloseListeners(this@BarrierFreeFragment)
                                    }
                                ) {
                                    isShowMain = permissions.all {
                                        it.isPermissionGranted(requireContext())
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
