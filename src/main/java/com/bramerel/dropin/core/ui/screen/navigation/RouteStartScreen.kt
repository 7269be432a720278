/*
 * Drives turn-by-turn navigation on screen. RouteStartScreen reads state and events from a
 * Koin-provided RouteStartViewModel and the follow mode from the map controller in
 * LocalDropInContext, starts the view model once, and lays out StepCard above an end button inside
 * BottomSheetWrapper. StepCard gets the step list, the done and user indices and whether the map
 * is following; it pages the pager itself and reports taps, which the screen turns into
 * mapController.focusOnRoute. Every exit, by button or by back, goes through one endNavigation
 * lambda, so the view model, the map and the caller are told in the same order.
 */
package com.bramerel.dropin.core.ui.screen.navigation

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.bramerel.dropin.R
import com.bramerel.dropin.core.ui.NavigatingCardHeight
import com.bramerel.dropin.core.ui.components.AlertConfirmButton
import com.bramerel.dropin.core.ui.components.BottomSheetWrapper
import com.bramerel.dropin.core.ui.components.PreviewBox
import com.bramerel.dropin.core.ui.mainVerticalPadding
import com.bramerel.dropin.core.ui.route.LocalDropInContext
import com.bramerel.dropin.core.ui.theme.DropInTextStyles
import com.bramerel.dropin.core.ui.theme.DropInTheme
import com.bramerel.dropin.core.viewmodel.RouteStartViewModel
import com.bramerel.dropin.core.viewmodel.core.NavigationThings
import org.koin.androidx.compose.koinViewModel

/**
 * Navigation along the route picked in the planner: the steps as cards that follow the user, a
 * shortcut back to follow mode once the map is moved by hand, and the button that ends it.
 */
@Composable
fun RouteStartScreen(
    navigationThings: NavigationThings,
    onBackPress: () -> Unit,
) {
    // The view model comes from Koin; state carries the steps and the done and user indices, while
    // event carries the loading flag handed to the sheet.
    val model: RouteStartViewModel = koinViewModel()
    val state by model.state.collectAsState()
    val event by model.event.collectAsState()
    val mapController = LocalDropInContext.current.mapController
    // Only 0 versus any other value matters here: 0 shows the shortcut and stops the cards from
    // paging along.
    val followUserMode by mapController.currentFollowUserMode.collectAsState()
    // The page count is read through this lambda, so it tracks the current state.stepList when a
    // new list arrives.
    val pagerState = rememberPagerState { state.stepList.size }

    // Navigation starts once, on the route the planner handed over, towards the destination's
    // name.
    LaunchedEffect(Unit) {
        // With no current route nothing is set up, but presetUIDone is still called; a missing
        // destination name is passed on as an empty string.
        navigationThings.currentRoute?.let {
            model.setup(mapController, it, navigationThings.desPoint?.name ?: "")
        }
        model.presetUIDone()
    }

    // Shared by the back interceptor and the end button: stop navigation in the view model, remove
    // the drawn route, then leave the screen, in that order.
    val endNavigation = {
        model.endNavigation()
        mapController.removeRoute()
        onBackPress()
    }
    BottomSheetWrapper(backInterceptor = endNavigation, isLoading = event.isLoading) {
        Box(modifier = Modifier.fillMaxWidth().height(NavigatingCardHeight)) {
            // The cards follow the user's step while the map follows the user.
            StepCard(state.stepList, pagerState, state.doneIndex, state.userIndex, followUserMode != 0) {
                // The tapped card's page index goes straight to focusOnRoute.
                mapController.focusOnRoute(it)
            }
            // The shortcut sits at the top end over the cards and asks the controller for mode 8.
            if (followUserMode == 0) {
                Box(modifier = Modifier.align(Alignment.TopEnd).padding(end = mainVerticalPadding)) {
                    FollowModeShortcut { mapController.setFollowUserMode(8) }
                }
            }
        }
        // Runs the same endNavigation as a back press.
        AlertConfirmButton(
            modifier = Modifier.fillMaxWidth().padding(horizontal = mainVerticalPadding),
            text = stringResource(R.string.end_navigation),
            click = endNavigation
        )
    }
}

/**
 * Puts the map back into following the user with heading.
 */
@Composable
fun FollowModeShortcut(onClick: () -> Unit) {
    // The small content padding, 10dp across and 4dp down, keeps the button compact over the
    // cards; its content is a shared lambda from RouteStartScreenComposableSingletons.
    Button(
        onClick = onClick,
        shape = DropInTheme.shapes.buttonShape,
        colors = DropInTheme.colors.secondaryButtonColors,
        contentPadding = PaddingValues(horizontal = 10.dp, vertical = 4.dp),
        content = RouteStartScreenComposableSingletons.followModeShortcutContent
    )
}

/**
 * One card per step: its sign, what to do and where. Steps before doneIndex are greyed out; while
 * following, the cards page to the user's step. A tap on a card hands its index on.
 */
@Composable
fun BoxScope.StepCard(
    steps: List<RouteStartViewModel.UIState.Step>,
    pagerState: PagerState,
    doneIndex: Int,
    userIndex: Int,
    isFollowing: Boolean,
    onClick: (Int) -> Unit,
) {
    // Keyed on userIndex, isFollowing and the list size, so the pager moves again when the user
    // advances, when following resumes or when a new list arrives. The range check skips an index
    // the list does not have, for example userIndex 5 with three steps.
    LaunchedEffect(userIndex, isFollowing, steps.size) {
        if (isFollowing && userIndex in steps.indices) {
            pagerState.animateScrollToPage(userIndex)
        }
    }
    HorizontalPager(
        state = pagerState,
        modifier = Modifier.align(Alignment.BottomCenter).fillMaxSize(),
        contentPadding = PaddingValues(horizontal = mainVerticalPadding),
        pageSpacing = 10.dp,
    ) { page ->
        // The pager may count the steps of a newer list than this one for a frame.
        val step = steps.getOrNull(page) ?: return@HorizontalPager
        // With doneIndex 2, pages 0 and 1 are drawn as done and pages from 2 on as current.
        val isDone = page < doneIndex
        // Modifier order matters: the outer vertical padding spaces the card inside its page, the
        // background and the click area cover the same rounded box, and the 12dp padding then
        // insets the content within it.
        Row(
            modifier = Modifier
                .fillMaxSize()
                .padding(vertical = 10.dp)
                .background(
                    if (isDone) DropInTheme.colors.tagBgUnSelected else DropInTheme.colors.tagBgSelected,
                    DropInTheme.shapes.buttonShape
                )
                .clickable { onClick(page) }
                .padding(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A step whose kind has no sign has no icon.
            if (step.iconRes != 0) {
                Image(
                    painter = painterResource(step.iconRes),
                    contentDescription = "",
                    modifier = Modifier.size(36.dp),
                    colorFilter = ColorFilter.tint(DropInTheme.colors.primaryColor)
                )
                Spacer(modifier = Modifier.width(12.dp))
            }
            // weight(1f) gives the text whatever width the optional icon leaves, so long
            // descriptions are cut with an ellipsis after two lines.
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = step.description,
                    color = if (isDone) DropInTheme.colors.subTitleTextColor else DropInTheme.colors.titleTextColor,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                    style = DropInTheme.textStyles.subHeadline(DropInTextStyles.Weight.Bold)
                )
                Text(
                    text = step.buildingName,
                    color = DropInTheme.colors.subTitleTextColor,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    style = DropInTheme.textStyles.footnote(DropInTextStyles.Weight.Regular)
                )
            }
        }
    }
}

/**
 * Both previews draw shared sample content inside PreviewBox.
 */
@Preview
@Composable
private fun FollowModeShortcutPreview() {
    PreviewBox(content = RouteStartScreenComposableSingletons.followModeShortcutPreview)
}

@Preview
@Composable
private fun StepCardPreview() {
    PreviewBox(content = RouteStartScreenComposableSingletons.stepCardPreview)
}
