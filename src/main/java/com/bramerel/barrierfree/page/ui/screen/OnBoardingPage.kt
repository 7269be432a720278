/*
 * Builds the onboarding screens as stateless Compose pages, and each page hands its buttons'
 * clicks back to the caller through callbacks. Every page has the same shape: a Scaffold with a
 * back icon at the top, buttons in the bottom bar, and a body where a weighted Box centers the
 * artwork above a focusable message. Each back icon shares its page's remembered FocusRequester
 * with a LaunchedEffect. After the first composition, that effect clears any leftover focus and
 * then requests focus on the back icon. OnBoardingSoundBeaconCorrect and
 * OnBoardingSoundBeaconSearch also tie a repeating SoundPool loop to the lifecycle: it starts on
 * ON_RESUME and is cancelled on ON_PAUSE or when the page leaves composition.
 */
package com.bramerel.barrierfree.page.ui.screen

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.bramerel.barrierfree.R
import com.bramerel.barrierfree.page.ui.common.BottomTextButton
import com.bramerel.barrierfree.page.ui.common.TopBarBackIcon
import com.bramerel.barrierfree.page.ui.theme.hint
import com.bramerel.barrierfree.page.utils.SoundPoolUtils
import com.bramerel.barrierfree.page.utils.requestFocuseSafe
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * First page. onBack is wired to the top back icon, onNext to the primary button and onSkip to the
 * text button under it. The page holds no navigation state, so the caller's callbacks decide which
 * page follows.
 */
@Composable
@OptIn(ExperimentalMaterialApi::class, ExperimentalComposeUiApi::class)
internal fun OnBoardingWelcome(
    onBack: () -> Unit = OnBoardingWelcomeDefaultBack,
    onNext: () -> Unit = OnBoardingWelcomeDefaultNext,
    onSkip: () -> Unit = OnBoardingWelcomeDefaultSkip,
) {
    // createRefs returns a factory whose component functions hand out FocusRequesters, and the
    // destructuring takes just the first. remember keeps the same requester across recompositions,
    // so the LaunchedEffect below targets the requester that TopBarBackIcon was given. A fresh one
    // on every recomposition would not be the one attached to the icon.
    val (focusRequester) = remember { FocusRequester.createRefs() }
    // Read here because a CompositionLocal can only be read during composition. The LaunchedEffect
    // block is a plain suspend lambda and uses this captured value.
    val focusManager = LocalFocusManager.current
    val context = LocalContext.current

    // The Scaffold measures the top and bottom bars first and passes their space to the content
    // lambda as paddingValues. The body applies that padding so the artwork and message never sit
    // under the buttons.
    Scaffold(
        topBar = {
            TopBarBackIcon(
                modifier = Modifier
                    .padding(top = 30.dp),
                tint = MaterialTheme.colors.onSurface,
                onNavigationBack = onBack,
                focusRequester = focusRequester
            )
        },
        bottomBar = {
            Box(
                modifier = Modifier.fillMaxWidth(),
                contentAlignment = Alignment.BottomStart
            ) {
                // This Column and the caption Text after it are siblings in one Box aligned
                // BottomStart, so they are drawn on top of each other. The 75 dp bottom padding
                // lifts the buttons above the caption's bottom-left slot.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = 75.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The primary action comes first, and the lighter-weight skip TextButton is
                    // stacked under it, both centered horizontally.
                    BottomTextButton(stringResource(id = R.string.start_teaching), onClick = onNext)
                    TextButton(
                        onClick = onSkip
                    ) {
                        Text(
                            text = stringResource(id = R.string.skip)
                        )
                    }
                }
                Text(
                    text = "",
                    modifier = Modifier.padding(start = 28.dp, bottom = 9.dp),
                    style = MaterialTheme.typography.caption.copy(color = MaterialTheme.colors.hint)
                )
            }
        }
    ) { paddingValues ->

        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(color = MaterialTheme.colors.background)
                .padding(paddingValues = paddingValues),
            contentAlignment = Alignment.Center
        ) {

            // The Box's weight of 1 takes all the height the message Text leaves over. The image
            // is centered in that space, and the message stays pinned at the bottom of the body.
            Column {
                Box(
                    modifier = Modifier
                        .weight(weight = 1.0f),
                    contentAlignment = Alignment.Center
                ) {
                    // A contentDescription of null keeps the picture out of the accessibility
                    // tree, so the message Text is the only body content a screen reader
                    // announces.
                    Image(
                        painter = painterResource(id = R.drawable.welcome),
                        contentDescription = null,
                        modifier = Modifier
                            .fillMaxWidth(0.7f)
                            .aspectRatio(1.0f)
                    )
                }
                // focusable(true) lets the message take focus, so focus traversal can stop on it
                // between the back icon and the buttons. At 80% width it wraps earlier than the
                // full-width messages on the other pages.
                Text(
                    modifier = Modifier
                        .fillMaxWidth(0.8f)
                        .padding(bottom = 20.dp)
                        .focusable(true),
                    text = stringResource(id = R.string.teaching_message_welcome),
                    fontSize = 16.sp
                )
            }
        }
    }

    // Request focus
    LaunchedEffect(key1 = Unit) {
        // force = true clears focus even if the focused element would refuse to release it, so
        // nothing carries over from the previous page. The clear has to come before the request,
        // or it would undo the focus just placed on the back icon.
        focusManager.clearFocus(force = true)
        // With key Unit this block runs once each time the page enters composition, not on
        // recomposition. By then TopBarBackIcon has been composed with focusRequester.
        focusRequester.requestFocuseSafe()
    }
}

/**
 * onGetStart takes a Boolean. Both bottom buttons reach it through the two builder functions
 * below, so the caller gets one entry point for both choices.
 */
@Composable
@OptIn(ExperimentalMaterialApi::class, ExperimentalComposeUiApi::class)
internal fun OnBoardingFind(
    onBack: () -> Unit = OnBoardingFindDefaultBack,
    onGetStart: (isAgree: Boolean) -> Unit = OnBoardingFindOnChange,
) {
    // Same remembered requester and captured focus manager as in OnBoardingWelcome, for the same
    // reasons.
    val (focusRequester) = remember { FocusRequester.createRefs() }
    val focusManager = LocalFocusManager.current

    Scaffold(
        topBar = {
            TopBarBackIcon(
                modifier = Modifier
                    .padding(top = 30.dp),
                tint = MaterialTheme.colors.onSurface,
                onNavigationBack = onBack,
                focusRequester = focusRequester
            )
        },
        bottomBar = {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 8.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The click handler is a value returned by OnBoardingFindStartTrue given
                // onGetStart, and it is rebuilt on each recomposition of the bottom bar.
                BottomTextButton(
                    text = stringResource(id = R.string.get_start),
                    onClick = OnBoardingFindStartTrue(onGetStart)
                )
                // The skip handler is built by OnBoardingFindStartFalse from the same onGetStart.
                TextButton(
                    onClick = OnBoardingFindStartFalse(onGetStart)
                ) {
                    Text(text = stringResource(id = R.string.skip))
                }

            }
        }
    ) { paddingValues ->

        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(color = MaterialTheme.colors.background)
                .padding(paddingValues = paddingValues),
            contentAlignment = Alignment.Center
        ) {

            // The same weighted image-over-message layout as the first page, but the message spans
            // the full width with centered text.
            Column {
                Box(
                    modifier = Modifier
                        .weight(weight = 1.0f),
                    contentAlignment = Alignment.Center
                ) {
                    // aspectRatio is width divided by height, so 0.8 makes the image taller than
                    // it is wide. For example, a 400 dp wide body gives 240 dp of width (0.6) and
                    // 240 / 0.8 = 300 dp of height.
                    Image(
                        painter = painterResource(id = R.drawable.slam_phone),
                        contentDescription = null,
                        modifier = Modifier
                            .fillMaxWidth(0.6f)
                            .aspectRatio(0.8f)
                    )
                }
                // The 48 dp bottom padding keeps the message clear of the bottom bar's button,
                // which has only 8 dp of its own bottom padding here.
                Text(
                    modifier = Modifier
                        .fillMaxWidth(1.0f)
                        .padding(bottom = 48.dp)
                        .focusable(true),
                    text = stringResource(id = R.string.teaching_message_find),
                    textAlign = TextAlign.Center,
                    fontSize = 16.sp
                )
            }
        }
    }

    // Request focus
    LaunchedEffect(key1 = Unit) {
        // Clear first, then focus the back icon, as on the first page.
        focusManager.clearFocus(force = true)
        focusRequester.requestFocuseSafe()
    }
}

/**
 * A single-step page where the only forward action is the Continue button calling onNext. onBack
 * comes from the back icon.
 */
@Composable
@OptIn(ExperimentalMaterialApi::class, ExperimentalComposeUiApi::class)
internal fun OnBoardingAround(
    onBack: () -> Unit = OnBoardingAroundDefaultBack,
    onNext: () -> Unit = OnBoardingAroundDefaultNext,
) {
    // Remembered once so the LaunchedEffect and TopBarBackIcon share one requester.
    val (focusRequester) = remember { FocusRequester.createRefs() }
    val focusManager = LocalFocusManager.current

    Scaffold(
        topBar = {
            TopBarBackIcon(
                modifier = Modifier
                    .padding(top = 30.dp),
                tint = MaterialTheme.colors.onSurface,
                onNavigationBack = onBack,
                focusRequester = focusRequester
            )
        },
        bottomBar = {
            BottomTextButton(modifier = Modifier.padding(bottom = 32.dp), text = stringResource(id = R.string.tx_continue), onClick = onNext)
        }
    ) { paddingValues ->

        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(color = MaterialTheme.colors.background)
                .padding(paddingValues = paddingValues),
            contentAlignment = Alignment.Center
        ) {

            Column {
                Box(
                    modifier = Modifier
                        .weight(weight = 1.0f),
                    contentAlignment = Alignment.Center
                ) {
                    // Half the width and a 0.5 ratio make the image twice as tall as it is wide. A
                    // 360 dp body gives 180 dp by 360 dp, unless the weighted Box's height limits
                    // it.
                    Image(
                        painter = painterResource(id = R.drawable.slam_phone_small),
                        contentDescription = null,
                        modifier = Modifier
                            .fillMaxWidth(0.5f)
                            .aspectRatio(0.5f)
                    )
                }
                // Full width, centered and focusable, like the other teaching messages.
                Text(
                    modifier = Modifier
                        .fillMaxWidth(1.0f)
                        .padding(bottom = 48.dp)
                        .focusable(true),
                    text = stringResource(id = R.string.teaching_message_around),
                    textAlign = TextAlign.Center,
                    fontSize = 16.sp
                )
            }
        }
    }

    // Request focus
    LaunchedEffect(key1 = Unit) {
        // Runs once per entry into composition and moves focus to the back icon.
        focusManager.clearFocus(force = true)
        focusRequester.requestFocuseSafe()
    }
}

/**
 * A page whose body layers several drawables into one picture instead of showing a single image.
 */
@Composable
@OptIn(ExperimentalMaterialApi::class, ExperimentalComposeUiApi::class)
internal fun OnBoardingDestination(
    onBack: () -> Unit = OnBoardingDestinationDefaultBack,
    onNext: () -> Unit = OnBoardingDestinationDefaultNext,
) {
    // Same focus setup as the other pages.
    val (focusRequester) = remember { FocusRequester.createRefs() }
    val focusManager = LocalFocusManager.current

    Scaffold(
        topBar = {
            TopBarBackIcon(
                modifier = Modifier
                    .padding(top = 30.dp),
                tint = MaterialTheme.colors.onSurface,
                onNavigationBack = onBack,
                focusRequester = focusRequester
            )
        },
        bottomBar = {
            BottomTextButton(modifier = Modifier.padding(bottom = 32.dp), text = stringResource(id = R.string.tx_continue), onClick = onNext)
        }
    ) { paddingValues ->

        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(color = MaterialTheme.colors.background)
                .padding(paddingValues = paddingValues),
            contentAlignment = Alignment.Center
        ) {

            Column {
                Box(
                    modifier = Modifier
                        .weight(weight = 1.0f),
                    contentAlignment = Alignment.Center
                ) {

                    // This Box is 80% wide. Its first child sets the Box's size, and the later
                    // children are drawn on top in order and pinned to corners.
                    Box(modifier = Modifier.fillMaxWidth(0.8f)) {
                        // fillMaxWidth(1.0f) with aspectRatio 0.8 gives the Box its height. For
                        // example, 288 dp of width gives 288 / 0.8 = 360 dp of height.
                        Image(
                            painter = painterResource(id = R.drawable.path_background),
                            contentDescription = null,
                            modifier = Modifier
                                .fillMaxWidth(1.0f)
                                .aspectRatio(0.8f)
                        )
                        // It has no size modifier, so it uses the drawable's own size, placed in
                        // the top-right corner over the background.
                        Image(
                            painter = painterResource(id = R.drawable.path_finish),
                            contentDescription = null,
                            modifier = Modifier
                                .align(alignment = Alignment.TopEnd)
                        )
                        // Pinned bottom-right at its own size, drawn over the background and the
                        // earlier layer.
                        Image(
                            painter = painterResource(id = R.drawable.path_stairs),
                            contentDescription = null,
                            modifier = Modifier
                                .align(alignment = Alignment.BottomEnd)
                        )
                        // The last child, so it is drawn above the other three layers, in the
                        // bottom-left corner.
                        Image(
                            painter = painterResource(id = R.drawable.path_road),
                            contentDescription = null,
                            modifier = Modifier
                                .align(alignment = Alignment.BottomStart)
                        )
                    }
                }
                // The message below the layered picture, with the same padding and focus behaviour
                // as the other pages.
                Text(
                    modifier = Modifier
                        .fillMaxWidth(1.0f)
                        .padding(bottom = 48.dp)
                        .focusable(true),
                    text = stringResource(id = R.string.teaching_message_destination),
                    textAlign = TextAlign.Center,
                    fontSize = 16.sp
                )
            }
        }
    }

    // Request focus
    LaunchedEffect(key1 = Unit) {
        // The same clear-then-request order, once per entry into composition.
        focusManager.clearFocus(force = true)
        focusRequester.requestFocuseSafe()
    }
}

/**
 * A Continue-only page with onNext on the button and onBack on the back icon. Unlike the beacon
 * pages below, it plays no sound.
 */
@Composable
@OptIn(ExperimentalMaterialApi::class, ExperimentalComposeUiApi::class)
internal fun OnBoardingSound(
    onBack: () -> Unit = OnBoardingSoundDefaultBack,
    onNext: () -> Unit = OnBoardingSoundDefaultNext,
) {
    // Remembered so the focus request targets the requester that the back icon holds.
    val (focusRequester) = remember { FocusRequester.createRefs() }
    val focusManager = LocalFocusManager.current
    val context = LocalContext.current
    Scaffold(
        topBar = {
            TopBarBackIcon(
                modifier = Modifier
                    .padding(top = 30.dp),
                tint = MaterialTheme.colors.onSurface,
                onNavigationBack = onBack,
                focusRequester = focusRequester
            )
        },
        bottomBar = {
            Box(
                modifier = Modifier.fillMaxWidth(),
                contentAlignment = Alignment.BottomStart
            ) {
                // The button and the caption Text after it share a BottomStart Box, so they
                // overlap. The button's 32 dp bottom padding keeps it above the caption's slot.
                BottomTextButton(modifier = Modifier.padding(bottom = 32.dp), text = stringResource(id = R.string.tx_continue), onClick = onNext)
                Text(
                    text = "",
                    modifier = Modifier.padding(start = 28.dp, bottom = 9.dp),
                    style = MaterialTheme.typography.caption.copy(color = MaterialTheme.colors.hint)
                )
            }
        }
    ) { paddingValues ->

        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(color = MaterialTheme.colors.background)
                .padding(paddingValues = paddingValues),
            contentAlignment = Alignment.Center
        ) {

            Column {
                Box(
                    modifier = Modifier
                        .weight(weight = 1.0f),
                    contentAlignment = Alignment.Center
                ) {
                    // Half width at a 0.5 ratio, the same tall shape as the image on
                    // OnBoardingAround.
                    Image(
                        painter = painterResource(id = R.drawable.phone_sound),
                        contentDescription = null,
                        modifier = Modifier
                            .fillMaxWidth(0.5f)
                            .aspectRatio(0.5f)
                    )
                }
                // Full width and centered, so the message lines up under the centered image.
                Text(
                    modifier = Modifier
                        .fillMaxWidth(1.0f)
                        .padding(bottom = 48.dp)
                        .focusable(true),
                    text = stringResource(id = R.string.teaching_message_sound),
                    textAlign = TextAlign.Center,
                    fontSize = 16.sp
                )
            }
        }
    }

    // Request focus
    LaunchedEffect(key1 = Unit) {
        // Moves focus to the back icon once the page has been composed.
        focusManager.clearFocus(force = true)
        focusRequester.requestFocuseSafe()
    }
}

/**
 * Shows the beacon teaching message with the select_bramerel artwork. The two pages after it reuse
 * the same message with other artwork and add sound.
 */
@Composable
@OptIn(ExperimentalMaterialApi::class, ExperimentalComposeUiApi::class)
internal fun OnBoardingSoundBeacon(
    onBack: () -> Unit = OnBoardingSoundBeaconDefaultBack,
    onNext: () -> Unit = OnBoardingSoundBeaconDefaultNext,
) {
    // Same remembered requester pattern.
    val (focusRequester) = remember { FocusRequester.createRefs() }
    val focusManager = LocalFocusManager.current

    Scaffold(
        topBar = {
            TopBarBackIcon(
                modifier = Modifier
                    .padding(top = 30.dp),
                tint = MaterialTheme.colors.onSurface,
                onNavigationBack = onBack,
                focusRequester = focusRequester
            )
        },
        bottomBar = {
            BottomTextButton(modifier = Modifier.padding(bottom = 32.dp), text = stringResource(id = R.string.tx_continue), onClick = onNext)
        }
    ) { paddingValues ->

        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(color = MaterialTheme.colors.background)
                .padding(paddingValues = paddingValues),
            contentAlignment = Alignment.Center
        ) {

            Column {
                Box(
                    modifier = Modifier
                        .weight(weight = 1.0f),
                    contentAlignment = Alignment.Center
                ) {
                    // Square artwork at 70% width, the same size as the welcome image.
                    Image(
                        painter = painterResource(id = R.drawable.select_bramerel),
                        contentDescription = null,
                        modifier = Modifier
                            .fillMaxWidth(0.7f)
                            .aspectRatio(1.0f)
                    )
                }
                // The same teaching_message_beacon text is reused by the next two pages.
                Text(
                    modifier = Modifier
                        .fillMaxWidth(1.0f)
                        .padding(bottom = 48.dp)
                        .focusable(true),
                    text = stringResource(id = R.string.teaching_message_beacon),
                    textAlign = TextAlign.Center,
                    fontSize = 16.sp
                )
            }
        }
    }

    // Request focus
    LaunchedEffect(key1 = Unit) {
        // Clears leftover focus, then focuses the back icon.
        focusManager.clearFocus(force = true)
        focusRequester.requestFocuseSafe()
    }
}

/**
 * Same layout and message as OnBoardingSoundBeacon, plus the correct-direction sound that
 * navigation plays when facing the right way, repeated while the page is shown and
 * SoundPoolUtils.isPlay is true.
 */
@Composable
@OptIn(ExperimentalMaterialApi::class, ExperimentalComposeUiApi::class)
internal fun OnBoardingSoundBeaconCorrect(
    onBack: () -> Unit = OnBoardingSoundBeaconCorrectDefaultBack,
    onNext: () -> Unit = OnBoardingSoundBeaconCorrectDefaultNext,
) {
    // The focus handling matches the silent pages. The sound loop further down is separate from
    // it.
    val (focusRequester) = remember { FocusRequester.createRefs() }
    val focusManager = LocalFocusManager.current

    Scaffold(
        topBar = {
            TopBarBackIcon(
                modifier = Modifier
                    .padding(top = 30.dp),
                tint = MaterialTheme.colors.onSurface,
                onNavigationBack = onBack,
                focusRequester = focusRequester
            )
        },
        bottomBar = {
            BottomTextButton(modifier = Modifier.padding(bottom = 32.dp), text = stringResource(id = R.string.tx_continue), onClick = onNext)
        }
    ) { paddingValues ->

        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(color = MaterialTheme.colors.background)
                .padding(paddingValues = paddingValues),
            contentAlignment = Alignment.Center
        ) {

            Column {
                Box(
                    modifier = Modifier
                        .weight(weight = 1.0f),
                    contentAlignment = Alignment.Center
                ) {
                    // Only the artwork resource differs from OnBoardingSoundBeacon in this body.
                    Image(
                        painter = painterResource(id = R.drawable.onboarding_sound_teaching),
                        contentDescription = null,
                        modifier = Modifier
                            .fillMaxWidth(0.7f)
                            .aspectRatio(1.0f)
                    )
                }
                Text(
                    modifier = Modifier
                        .fillMaxWidth(1.0f)
                        .padding(bottom = 48.dp)
                        .focusable(true),
                    text = stringResource(id = R.string.teaching_message_beacon),
                    textAlign = TextAlign.Center,
                    fontSize = 16.sp
                )
            }
        }
    }

    // Request focus
    LaunchedEffect(key1 = Unit) {
        // This focus effect and the lifecycle effect below are independent. One runs once on
        // entry, and the other follows resume and pause.
        focusManager.clearFocus(force = true)
        focusRequester.requestFocuseSafe()
    }

    // Sound teaching, started each time the page is resumed
    val coroutineScope = rememberCoroutineScope()
    // The lifecycle of whatever hosts this composition. Its ON_RESUME and ON_PAUSE events drive
    // the sound loop.
    val lifecycleOwner = LocalLifecycleOwner.current
    // Keyed on lifecycleOwner, so if the owner changes, onDispose removes the old observer and the
    // effect adds a new one to the new owner's lifecycle.
    DisposableEffect(lifecycleOwner) {
        // Lives inside this effect, so each effect run has its own slot. The observer lambda
        // captures it, letting the ON_PAUSE branch cancel the job that the ON_RESUME branch
        // started.
        var job: Job? = null
        // A newly added lifecycle observer receives the events needed to catch up to the current
        // state. If the host is already resumed when this effect runs, ON_RESUME arrives straight
        // away and the loop starts on first display.
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                // The loop runs in the composition's scope, and ON_PAUSE cancels it. The flag
                // turning false or the page leaving composition also ends it.
                job = coroutineScope.launch {
                    // SoundPoolUtils.isPlay is read before every play. Sound starts only if the
                    // flag is already true on resume, and clearing it ends the loop within one
                    // 600 ms wait.
                    while (SoundPoolUtils.isPlay) {
                        // SoundPool.play takes left and right volume 1.0, priority 0, loop 0 (play
                        // once, no repeat) and rate 1.0 (normal speed). The returned stream ID is
                        // ignored.
                        SoundPoolUtils.soundPool.play(SoundPoolUtils.soundCorrectDirectionId, 1.0f, 1.0f, 0, 0, 1.0f)
                        // Plays start about 600 ms apart, as in navigation, plus the time play
                        // itself takes. The delay is cancellable, so the loop also ends when this
                        // page leaves composition and coroutineScope is cancelled.
                        delay(600L)
                    }
                }
            }
            // job is null if ON_PAUSE arrives before any ON_RESUME, and the safe call then does
            // nothing.
            if (event == Lifecycle.Event.ON_PAUSE) job?.cancel()
        }
        // Registered during the effect, after composition, so the observer exists only while this
        // page is composed.
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose {
            // Stops further events from reaching the observer after the page leaves composition.
            // The running job itself is ended by coroutineScope's cancellation.
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }
}

/**
 * Same layout and message as OnBoardingSoundBeacon, plus the directioning sound that navigation
 * plays while searching for the way, repeated in the same kind of loop as
 * OnBoardingSoundBeaconCorrect.
 */
@OptIn(ExperimentalComposeUiApi::class, ExperimentalMaterialApi::class)
@Composable
internal fun OnBoardingSoundBeaconSearch(
    onBack: () -> Unit = OnBoardingSoundBeaconSearchDefaultBack,
    onNext: () -> Unit = OnBoardingSoundBeaconSearchDefaultNext,
) {
    // Same focus setup as the other pages.
    val (focusRequester) = remember { FocusRequester.createRefs() }
    val focusManager = LocalFocusManager.current

    Scaffold(
        topBar = {
            TopBarBackIcon(
                modifier = Modifier
                    .padding(top = 30.dp),
                tint = MaterialTheme.colors.onSurface,
                onNavigationBack = onBack,
                focusRequester = focusRequester
            )
        },
        bottomBar = {
            BottomTextButton(modifier = Modifier.padding(bottom = 32.dp), text = stringResource(id = R.string.tx_continue), onClick = onNext)
        }
    ) { paddingValues ->

        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(color = MaterialTheme.colors.background)
                .padding(paddingValues = paddingValues),
            contentAlignment = Alignment.Center
        ) {

            Column {
                Box(
                    modifier = Modifier
                        .weight(weight = 1.0f),
                    contentAlignment = Alignment.Center
                ) {
                    // search_sound artwork in the same square 70%-width slot used by the other
                    // beacon pages.
                    Image(
                        painter = painterResource(id = R.drawable.search_sound),
                        contentDescription = null,
                        modifier = Modifier
                            .fillMaxWidth(0.7f)
                            .aspectRatio(1.0f)
                    )
                }
                Text(
                    modifier = Modifier
                        .fillMaxWidth(1.0f)
                        .padding(bottom = 48.dp)
                        .focusable(true),
                    text = stringResource(id = R.string.teaching_message_beacon),
                    textAlign = TextAlign.Center,
                    fontSize = 16.sp
                )
            }
        }
    }

    // Request focus
    LaunchedEffect(key1 = Unit) {
        // The same focus order: clear, then request on the back icon.
        focusManager.clearFocus(force = true)
        focusRequester.requestFocuseSafe()
    }

    // Repeat the directioning sound while playing is enabled, each time the page is resumed
    val coroutineScope = rememberCoroutineScope()
    // The host lifecycle that drives this page's loop, as on OnBoardingSoundBeaconCorrect.
    val lifecycleOwner = LocalLifecycleOwner.current
    // Keyed on lifecycleOwner. The observer is added when the effect runs and removed on dispose.
    DisposableEffect(lifecycleOwner) {
        // Shared between the resume and pause branches of the observer below.
        var job: Job? = null
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                // Same rules as the loop in OnBoardingSoundBeaconCorrect. The flag is checked
                // before each play, plays are about 1600 ms apart here, and leaving composition
                // or pausing cancels the loop.
                job = coroutineScope.launch {
                    while (SoundPoolUtils.isPlay) {
                        // Same play arguments as the correct-direction loop, but with
                        // soundDirectioningId: full volume on both sides, one play with no
                        // looping, at normal rate.
                        SoundPoolUtils.soundPool.play(SoundPoolUtils.soundDirectioningId, 1.0f, 1.0f, 0, 0, 1.0f)
                        // At 1600 ms per cycle this gives at most about 60 / 1.6 ≈ 37 plays per
                        // minute, against about 100 for the 600 ms loop.
                        delay(1600L)
                    }
                }
            }
            // Cancelling here ends the delay at once. A later ON_RESUME launches a fresh loop.
            if (event == Lifecycle.Event.ON_PAUSE) job?.cancel()
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose {
            // Detaches the observer when the page leaves composition.
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }
}

/**
 * Last page. Its single button calls onHome instead of moving to another teaching page, and onBack
 * comes from the back icon.
 */
@OptIn(ExperimentalComposeUiApi::class, ExperimentalMaterialApi::class)
@Composable
internal fun OnBoardingContactUs(
    onBack: () -> Unit = OnBoardingContactUsDefaultBack,
    onHome: () -> Unit = OnBoardingContactUsDefaultHome,
) {
    // Remembered requester shared with the back icon for the initial focus request.
    val (focusRequester) = remember { FocusRequester.createRefs() }
    val focusManager = LocalFocusManager.current
    val context = LocalContext.current

    Scaffold(
        topBar = {
            TopBarBackIcon(
                modifier = Modifier
                    .padding(top = 30.dp),
                tint = MaterialTheme.colors.onSurface,
                onNavigationBack = onBack,
                focusRequester = focusRequester
            )
        },
        bottomBar = {
            Box(
                modifier = Modifier.fillMaxWidth(),
                contentAlignment = Alignment.BottomStart
            ) {
                // It shares the BottomStart Box with the caption Text, like the bottom bars on
                // OnBoardingWelcome and OnBoardingSound.
                BottomTextButton(modifier = Modifier.padding(bottom = 32.dp), text = stringResource(id = R.string.tx_boarding_contact_us_button), onClick = onHome)
                Text(
                    text = "",
                    modifier = Modifier.padding(start = 28.dp, bottom = 9.dp),
                    style = MaterialTheme.typography.caption.copy(color = MaterialTheme.colors.hint)
                )
            }
        }
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues = paddingValues),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Here the Column itself centers its children horizontally, so the weighted Box and
            // the message are centered without an outer Box.
            Box(
                modifier = Modifier
                    .weight(weight = 1.0f),
                contentAlignment = Alignment.Center
            ) {
                // ContentScale.FillWidth scales the drawable to the full 50% width and keeps its
                // aspect ratio, so its height follows from its proportions.
                Image(
                    painter = painterResource(id = R.drawable.on_boarding_contact_us),
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxWidth(0.5f),
                    contentScale = ContentScale.FillWidth
                )
            }
            // fontSize 16.sp overrides the style's size, and 1.5.em of line height is then 1.5 ×
            // 16 = 24 sp between baselines. TextAlign.Start left-aligns the lines inside the
            // centered 80%-width block.
            Text(
                modifier = Modifier
                    .padding(bottom = 40.dp)
                    .fillMaxWidth(0.8f),
                text = stringResource(id = R.string.tx_boarding_contact_us_desc),
                fontSize = 16.sp,
                style = LocalTextStyle.current.copy(color = MaterialTheme.colors.onSurface, lineHeight = 1.5f.em, textAlign = TextAlign.Start),
            )
        }
    }

    // Request focus
    LaunchedEffect(key1 = Unit) {
        // Focus moves to the back icon once the page is composed, as on every onboarding page.
        focusManager.clearFocus(force = true)
        focusRequester.requestFocuseSafe()
    }
}
