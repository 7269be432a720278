/*
 * Shows a scrolling page of instructions with locale-specific screenshots, between a top bar with
 * a back icon and a bottom button that invokes click. When the screen enters composition, it drops
 * any existing focus and moves focus to the back icon through a shared FocusRequester. A lifecycle
 * observer calls checkPermission on every ON_RESUME of the given owner, so the caller can check
 * again after the user returns to the app. Both the back icon and the system back key go to
 * onBack.
 */
package com.bramerel.barrierfree.page.ui.screen

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.bramerel.barrierfree.R
import com.bramerel.barrierfree.page.ui.common.BackButtonHandler
import com.bramerel.barrierfree.page.ui.common.BottomTextButton
import com.bramerel.barrierfree.page.ui.common.TopBarBackIcon
import com.bramerel.barrierfree.page.utils.requestFocuseSafe

/**
 * lifecycleOwner defaults to the composition's owner and only needs overriding when a different
 * lifecycle should drive the permission check.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun SplashScreen(
    lifecycleOwner: LifecycleOwner = LocalLifecycleOwner.current,
    click: () -> Unit,
    onBack: () -> Unit,
    checkPermission: () -> Unit
) {
    // createRefs returns a factory that is destructured into a single FocusRequester. remember
    // keeps that same instance across recompositions, so the top bar and the LaunchedEffect below
    // target the same node.
    val (focusRequester) = remember { FocusRequester.createRefs() }
    // This is read in composable scope because CompositionLocals cannot be read inside the
    // LaunchedEffect coroutine.
    val focusManager = LocalFocusManager.current
    Scaffold(
        topBar = {
            TopBarBackIcon(
                Modifier.padding(top = 30.dp),
                MaterialTheme.colors.onBackground,
                onNavigationBack = onBack,
                focusRequester = focusRequester
            )

        },
        content = { innerPadding ->
            Box(
                modifier = Modifier
                    .padding(
                        bottom = innerPadding.calculateBottomPadding(),
                    )
                    .fillMaxSize()
            ) {
                // The enclosing Box applies only the Scaffold's bottom inset, so the end of this
                // column stays above the bottom button. verticalScroll lets the instructions grow
                // taller than the screen, and the 64.dp spacer at the end leaves room after the
                // last image.
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .verticalScroll(rememberScrollState()),
                ) {
                    Spacer(modifier = Modifier.size(12.dp))

                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                    ) {
                        Text(
                            text = stringResource(id = R.string.openGallery_subtitle),
                            style = MaterialTheme.typography.body2,
                            modifier = Modifier.fillMaxWidth()
                        )
                    }
                    Spacer(modifier = Modifier.size(16.dp))
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                    ) {
                        Text(
                            text = stringResource(id = R.string.openGallery_body),
                            style = MaterialTheme.typography.h1,
                            modifier = Modifier.fillMaxWidth()
                        )
                    }

                    // The larger gaps (56.dp, then 36.dp) separate the three title and body
                    // blocks; each title uses body1 and each body uses subtitle1.
                    Spacer(modifier = Modifier.size(56.dp))
                    Column {
                        Text(
                            text = stringResource(id = R.string.openSettings_title1),
                            style = MaterialTheme.typography.body1,
                            modifier = Modifier.fillMaxWidth()
                        )
                        Spacer(modifier = Modifier.size(12.dp))
                        Text(
                            text = stringResource(id = R.string.openSettings_body1),
                            style = MaterialTheme.typography.subtitle1,
                            modifier = Modifier.fillMaxWidth()
                        )
                    }
                    Spacer(modifier = Modifier.size(36.dp))
                    Column {
                        Text(
                            text = stringResource(id = R.string.openSettings_title2),
                            style = MaterialTheme.typography.body1,
                            modifier = Modifier.fillMaxWidth()
                        )
                        Column(modifier = Modifier.padding(top = 12.dp)) {
                            Text(
                                text = stringResource(id = R.string.openSettings_body2),
                                style = MaterialTheme.typography.subtitle1,
                                modifier = Modifier.fillMaxWidth()
                            )
                            Spacer(
                                modifier = Modifier
                                    .size(6.dp)
                            )
                            // The screenshot follows LocaleManager.getLanguageLevel(): En and ZhTW
                            // get their own drawables, and any other level falls back to the _cn
                            // image. contentDescription is null, so accessibility services skip
                            // the picture and the text above must carry the instruction.
                            Image(
                                painter = painterResource(
                                    id = when (LocaleManager.getLanguageLevel()) {
                                        LanguageLevel.En -> R.drawable.img_splash_2_en
                                        LanguageLevel.ZhTW -> R.drawable.img_splash_2_tw
                                        else -> R.drawable.img_splash_2_cn
                                    }
                                ),
                                contentDescription = null,
                                contentScale = ContentScale.Fit
                            )
                        }
                    }
                    Spacer(modifier = Modifier.size(36.dp))
                    Column {
                        Text(
                            text = stringResource(id = R.string.openSettings_title3),
                            style = MaterialTheme.typography.body1,
                            modifier = Modifier.fillMaxWidth()
                        )
                        Column(modifier = Modifier.padding(top = 12.dp)) {
                            Text(
                                text = stringResource(id = R.string.openSettings_body3),
                                style = MaterialTheme.typography.subtitle1,
                                modifier = Modifier.fillMaxWidth()
                            )
                            Spacer(
                                modifier = Modifier
                                    .size(6.dp)
                            )
                            // This image uses the same locale rule and fallback as the image
                            // above, with the _3 drawables.
                            Image(
                                painter = painterResource(
                                    id = when (LocaleManager.getLanguageLevel()) {
                                        LanguageLevel.En -> R.drawable.img_splash_3_en
                                        LanguageLevel.ZhTW -> R.drawable.img_splash_3_tw
                                        else -> R.drawable.img_splash_3_cn
                                    }
                                ),
                                contentDescription = null,
                                contentScale = ContentScale.Fit
                            )
                        }
                    }

                    Spacer(modifier = Modifier.size(64.dp))
                }
            }
        },
        bottomBar = {
            BottomTextButton(
                text = stringResource(id = R.string.open_settings),
                modifier = Modifier.padding(bottom = 32.dp),
                onClick = click
            )
        }
    )
    // Keyed on Unit, so this runs once when the screen enters composition and not on
    // recomposition. Clearing with force set to true removes focus from whatever holds it before
    // focus is requested on the back icon.
    LaunchedEffect(Unit) {
        focusManager.clearFocus(true)
        focusRequester.requestFocuseSafe()
    }
    // Keyed on lifecycleOwner, so if a different owner is passed, onDispose removes the old
    // observer and a new one is registered.
    DisposableEffect(lifecycleOwner) {
        // Adding an observer to a lifecycle that is already resumed replays the catch-up events.
        // ON_RESUME therefore also fires right after registration, so checkPermission runs on
        // first display as well as on later resumes.
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                checkPermission()
            }
        }

        // Add the observer to the lifecycle
        lifecycleOwner.lifecycle.addObserver(observer)

        // When the effect leaves the Composition, remove the observer
        onDispose {
            // Removing the observer stops checkPermission calls once the screen leaves
            // composition, even while the owner is still alive.
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }
    // Sends the system back key to the same onBack as the top bar icon.
    BackButtonHandler(onBack)
}
