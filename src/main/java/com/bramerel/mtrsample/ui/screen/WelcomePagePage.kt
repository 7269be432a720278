/*
 * Builds a three-page onboarding flow and a location-permission dialog in Jetpack Compose.
 * WelcomePage keeps the page number in one piece of state. The bottom-bar button is the only thing
 * that moves it forward, and a when block on that number picks which body to draw. Each info page
 * ends with IndexPoint, which draws the dot row marking the current page. On the last page the
 * button checks the fine-location permission: if it is granted it calls onStart, otherwise it
 * switches to a fourth state that shows DialogAccess, whose button forwards to onPermissions and
 * whose dismissal returns to the last page.
 */
package com.bramerel.mtrsample.ui.screen

import android.Manifest
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.window.SecureFlagPolicy
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.isGranted
import com.google.accompanist.permissions.rememberPermissionState
import com.bramerel.mtrsample.R
import com.bramerel.mtrsample.ui.theme.Blue
import com.bramerel.mtrsample.ui.theme.Grey

/**
 * Modal card with a bold title, a body text and a full-width blue button. The button only calls
 * onClick, and a back press or a tap outside only calls onDismissRequest. A Compose Dialog stays
 * on screen as long as it is composed, so neither callback closes it here: the caller must stop
 * composing DialogAccess for it to go away.
 */
@Composable
fun DialogAccess(
    onClick: () -> Unit = {},
    onDismissRequest: () -> Unit
) {
    // Back press and outside taps both go to onDismissRequest. SecureOff leaves the secure window
    // flag unset on the dialog window whatever the parent window uses, so the dialog is not marked
    // as blocking screenshots.
    Dialog(
        onDismissRequest = onDismissRequest,
        properties = DialogProperties(
            dismissOnBackPress = true,
            dismissOnClickOutside = true,
            securePolicy = SecureFlagPolicy.SecureOff
        )
    ) {
        // The outer Box paints the white card with 16 dp rounded corners and adds 20 dp side and
        // 24 dp vertical inner padding. Its content alignment keeps the column at the top centre
        // if the box is ever taller than its content.
        Box(
            modifier = Modifier
                .fillMaxWidth(1f)
                .background(Color.White, RoundedCornerShape(16.dp))
                .padding(horizontal = 20.dp, vertical = 24.dp),
            contentAlignment = Alignment.TopCenter
        ) {
            // The column paints the same white rounded background inside the padded area, so the
            // card shows a single colour. It takes only the height its children need and centres
            // the texts and the button horizontally.
            Column(
                modifier = Modifier
                    .fillMaxWidth(1f)
                    .wrapContentHeight()
                    .background(Color.White, RoundedCornerShape(16.dp)),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Title and body are both centre-aligned, so texts that wrap over several lines
                // stay centred within the card width.
                Text(
                    stringResource(R.string.grant_us_title),
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center
                )
                Spacer(modifier = Modifier.height(20.dp))
                Text(
                    stringResource(R.string.grant_us_content),
                    fontSize = 15.sp,
                    textAlign = TextAlign.Center
                )
                Spacer(modifier = Modifier.height(20.dp))
                // The button spans the card width at 48 dp tall and takes its label from
                // grantLocationButtonContent. Pressing it hands control to onClick and changes no
                // state in this function.
                Button(
                    modifier = Modifier
                        .fillMaxWidth(1f)
                        .height(48.dp),
                    shape = RoundedCornerShape(10.dp),
                    colors = ButtonDefaults.buttonColors(
                        backgroundColor = Blue
                    ),
                    onClick = onClick,
                    content = grantLocationButtonContent,
                )
            }
        }
    }
}

/**
 * Draws a centred row of page dots. The loop range is inclusive, so size is the last index rather
 * than a count. For example, IndexPoint(2, 1) draws dots 0, 1 and 2 and highlights the middle one.
 * An index outside 0..size matches no dot, so every dot is drawn dimmed.
 */
@Composable
fun IndexPoint(size: Int, index: Int) {
    Row(
        modifier = Modifier.fillMaxWidth(1f),
        horizontalArrangement = Arrangement.Center
    ) {
        // the current page is drawn as a wider, opaque dot
        for (i in 0..size) {
            // Highlighted dot: 8 by 4 dp at full opacity. The 4 dp corner radius rounds its short
            // ends into a pill shape.
            if (i == index) {
                Spacer(
                    modifier = Modifier
                        .width(8.dp)
                        .height(4.dp)
                        .background(Grey, RoundedCornerShape(4.dp))
                )
            } else {
                // Other dots are 4 by 4 dp, and the 4 dp radius turns each into a circle. alpha
                // comes before background in the modifier chain, so the grey fill itself is drawn
                // at 30 percent opacity.
                Spacer(
                    modifier = Modifier
                        .width(4.dp)
                        .height(4.dp)
                        .alpha(0.3f)
                        .background(Grey, RoundedCornerShape(4.dp))
                )
            }
            // A 2 dp gap follows every dot, the last one included, which keeps the dots evenly
            // spaced.
            Spacer(Modifier.width(2.dp))
        }
    }
}


/**
 * Hosts the onboarding flow. currentPage selects the body, and only the bottom button's click
 * handler and the dialog's dismissal change it. States 0 to 2 are the info pages, and state 3
 * shows only the permission dialog. onStart is called from one place only: page 2 with the
 * permission already granted. onPermissions is only passed on to the dialog's button.
 */
@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun WelcomePage(
    onPermissions: () -> Unit = {},
    onStart: () -> Unit
) {
    // Values used: 0, 1 and 2 for the info pages and 3 for the dialog. It is held with remember,
    // so it survives recomposition but starts again at 0 when WelcomePage leaves the composition
    // or the activity is recreated.
    var currentPage by remember { mutableStateOf(0) }
    
    // 使用 accompanist-permissions
    val locationPermissionState = rememberPermissionState(Manifest.permission.ACCESS_FINE_LOCATION)

    // The bottom bar holds the single navigation button. Scaffold passes the space that bar takes
    // to the body as padding values (it). Each page applies that padding, so its content is not
    // drawn under the button. The 44 dp bottom padding lifts the button away from the screen edge.
    Scaffold(bottomBar = {
        Button(
            modifier = Modifier
                .fillMaxWidth(1f)
                .padding(start = 20.dp, top = 10.dp, end = 20.dp, bottom = 44.dp)
                .height(56.dp),
            shape = RoundedCornerShape(10.dp),
            colors = ButtonDefaults.buttonColors(
                backgroundColor = Blue
            ),
            onClick = {
                if (currentPage == 2) {
                    // The permission status is read when the button is tapped, not when the page
                    // is drawn, so a grant made after page 2 appeared is picked up on the next
                    // tap. Example: on page 2 with the permission granted, a tap calls onStart and
                    // currentPage stays at 2.
                    if (locationPermissionState.status.isGranted) {
                        onStart()
                    } else {
                        // 如果没有权限，显示授权对话框
                        currentPage = 3
                    }
                } else if (currentPage == 3) {
                    // Runs only if the button is tapped while the dialog state is active. It
                    // restarts the flow at the first page instead of calling onStart.
                    currentPage = 0
                } else {
                    // Handles pages 0 and 1 only: 0 becomes 1 and 1 becomes 2. Pages 2 and 3 are
                    // caught by the branches above, so increments never take the value past 2.
                    currentPage++
                }
            }
        ) {
            // Shows the Next text on pages 0 and 1. On page 2, and also in state 3 while the
            // dialog is shown, it shows the get-started text.
            Text(
                if (currentPage == 0 || currentPage == 1) stringResource(R.string.bt_next) else stringResource(R.string.bt_get_started),
                color = Color.White,
                fontSize = 17.sp
            )
        }
    }) {
        // Pages 0 to 2 share one frame: a padded, scrollable column, then a weighted inner column
        // holding the heading and feature rows, then the page dots. The else branch draws nothing
        // for values outside 0..3, and the click handler never produces such values.
        when (currentPage) {
            0 -> {
                // padding(it) comes before verticalScroll, so the scrolling area ends above the
                // bottom bar instead of scrolling under it. The 24 dp side padding applies to the
                // whole page, dots included.
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(horizontal = 24.dp)
                        .padding(it)
                        .verticalScroll(rememberScrollState()),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // weight(1f) gives the inner column the height left over after the dots and
                    // their spacers. Its first and last spacers also carry weight(1f) and share
                    // the free space inside it equally, which centres the heading and feature rows
                    // vertically when they are shorter than the area.
                    Column(
                        modifier = Modifier.weight(1f),
                        verticalArrangement = Arrangement.SpaceBetween,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Spacer(Modifier.weight(1f))
                        Text(
                            stringResource(R.string.welcome_to_title),
                            fontSize = 20.sp,
                            fontWeight = FontWeight.Bold
                        )
                        Spacer(Modifier.height(6.dp))
                        Text(stringResource(R.string.welcome_to_content), fontSize = 15.sp)
                        Spacer(Modifier.height(28.dp))
                        // Each feature row puts a 24 dp icon beside a column holding a title and a
                        // description. No verticalAlignment is set here, so the icon lines up with
                        // the top of the title rather than with its centre.
                        Row(modifier = Modifier.fillMaxWidth()) {
                            // The icon's content description is the same string as the row title
                            // shown beside it.
                            Image(
                                painterResource(R.drawable.crosshairs_gps),
                                stringResource(R.string.positioning_title),
                                modifier = Modifier.width(24.dp).height(24.dp)
                            )
                            Spacer(Modifier.width(16.dp))
                            Column {
                                Text(
                                    stringResource(R.string.positioning_title),
                                    fontSize = 16.sp,
                                    fontWeight = FontWeight.Bold
                                )
                                Spacer(Modifier.width(4.dp))
                                Text(
                                    stringResource(R.string.positioning_content),
                                    color = Color.Gray,
                                    fontSize = 13.sp
                                )
                            }
                        }
                        Spacer(Modifier.height(20.dp))
                        Row(modifier = Modifier.fillMaxWidth()) {
                            Image(
                                painterResource(R.drawable.turn_slight_right),
                                stringResource(R.string.wayfinding_title),
                                modifier = Modifier.width(24.dp).height(24.dp)
                            )
                            Spacer(Modifier.width(16.dp))
                            Column {
                                Text(
                                    stringResource(R.string.wayfinding_title),
                                    fontSize = 16.sp,
                                    fontWeight = FontWeight.Bold
                                )
                                Spacer(Modifier.width(4.dp))
                                Text(
                                    stringResource(R.string.wayfinding_content),
                                    color = Color.Gray,
                                    fontSize = 13.sp
                                )
                            }
                        }
                        Spacer(Modifier.height(20.dp))
                        Row(modifier = Modifier.fillMaxWidth()) {
                            Image(
                                painterResource(R.drawable.search),
                                stringResource(R.string.browsing_title),
                                modifier = Modifier.width(24.dp).height(24.dp)
                            )
                            Spacer(Modifier.width(16.dp))
                            Column {
                                Text(
                                    stringResource(R.string.browsing_title),
                                    fontSize = 16.sp,
                                    fontWeight = FontWeight.Bold
                                )
                                Spacer(Modifier.width(4.dp))
                                Text(
                                    stringResource(R.string.browsing_content),
                                    color = Color.Gray,
                                    fontSize = 13.sp
                                )
                            }
                        }
                        Spacer(Modifier.weight(1f))
                    }
                    Spacer(Modifier.height(28.dp))
                    // Three dots, indices 0 to 2, with the first highlighted. The 2 passed as size
                    // is the last index, which matches the three info pages.
                    IndexPoint(2, 0)
                    Spacer(Modifier.height(24.dp))
                }
            }

            // Page 1 uses the same frame as page 0. Its feature rows carry larger 50 dp icons that
            // are centred vertically against their text.
            1 -> {
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(horizontal = 24.dp)
                        .padding(it)
                        .verticalScroll(rememberScrollState()),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Column(
                        modifier = Modifier.weight(1f),
                        verticalArrangement = Arrangement.SpaceBetween,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Spacer(Modifier.weight(1f))
                        Text(
                            stringResource(R.string.positioning_item_title),
                            fontSize = 20.sp,
                            fontWeight = FontWeight.Bold
                        )
                        Spacer(Modifier.height(6.dp))
                        Text(
                            stringResource(R.string.positioning_item_content),
                            fontSize = 15.sp
                        )
                        Spacer(Modifier.height(28.dp))
                        // CenterVertically keeps the 50 dp icon centred against the title and
                        // description block, whichever is taller.
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Image(
                                painterResource(R.drawable.ic_indoor_wifi),
                                stringResource(R.string.indoor_wifi_title),
                                modifier = Modifier.width(50.dp).height(50.dp)
                            )
                            Spacer(Modifier.width(16.dp))
                            Column {
                                Text(
                                    stringResource(R.string.indoor_wifi_title),
                                    fontSize = 16.sp,
                                    fontWeight = FontWeight.Bold
                                )
                                Spacer(Modifier.width(4.dp))
                                Text(
                                    stringResource(R.string.indoor_wifi_content),
                                    color = Color.Gray,
                                    fontSize = 13.sp
                                )
                            }
                        }
                        Spacer(Modifier.height(20.dp))
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Image(
                                painterResource(R.drawable.ic_gps),
                                stringResource(R.string.gps_title),
                                modifier = Modifier.width(50.dp).height(50.dp)
                            )
                            Spacer(Modifier.width(16.dp))
                            Column {
                                Text(
                                    stringResource(R.string.gps_title),
                                    fontSize = 16.sp,
                                    fontWeight = FontWeight.Bold
                                )
                                Spacer(Modifier.width(4.dp))
                                Text(
                                    stringResource(R.string.gps_content),
                                    color = Color.Gray,
                                    fontSize = 13.sp
                                )
                            }
                        }
                        Spacer(Modifier.weight(1f))
                    }
                    Spacer(Modifier.height(28.dp))
                    // Same three dots with the middle one highlighted.
                    IndexPoint(2, 1)
                    Spacer(Modifier.height(24.dp))
                }
            }

            // Last info page, with three 50 dp feature rows. When this page is showing, the bottom
            // button runs the permission check instead of moving to another page.
            2 -> {
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(horizontal = 24.dp)
                        .padding(it)
                        .verticalScroll(rememberScrollState()),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Column(
                        modifier = Modifier.weight(1f),
                        verticalArrangement = Arrangement.SpaceBetween,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Spacer(Modifier.weight(1f))
                        Text(
                            stringResource(R.string.location_display_title),
                            fontSize = 20.sp,
                            fontWeight = FontWeight.Bold
                        )
                        Spacer(Modifier.height(6.dp))
                        Text(
                            stringResource(R.string.location_display_content),
                            fontSize = 15.sp
                        )
                        Spacer(Modifier.height(28.dp))
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Image(
                                painterResource(R.drawable.ic_free_mode),
                                stringResource(R.string.free_mode_title),
                                modifier = Modifier.width(50.dp).height(50.dp)
                            )
                            Spacer(Modifier.width(16.dp))
                            Column {
                                Text(
                                    stringResource(R.string.free_mode_title),
                                    fontSize = 16.sp,
                                    fontWeight = FontWeight.Bold
                                )
                                Spacer(Modifier.width(4.dp))
                                Text(
                                    stringResource(R.string.free_mode_content),
                                    color = Color.Gray,
                                    fontSize = 13.sp
                                )
                            }
                        }
                        Spacer(Modifier.height(20.dp))
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Image(
                                painterResource(R.drawable.ic_center_mode),
                                stringResource(R.string.center_mode_title),
                                modifier = Modifier.width(50.dp).height(50.dp)
                            )
                            Spacer(Modifier.width(16.dp))
                            Column {
                                Text(
                                    stringResource(R.string.center_mode_title),
                                    fontSize = 16.sp,
                                    fontWeight = FontWeight.Bold
                                )
                                Spacer(Modifier.width(4.dp))
                                Text(
                                    stringResource(R.string.center_mode_content),
                                    color = Color.Gray,
                                    fontSize = 13.sp
                                )
                            }
                        }
                        Spacer(Modifier.height(20.dp))
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Image(
                                painterResource(R.drawable.ic_follow_mode),
                                stringResource(R.string.follow_mode_title),
                                modifier = Modifier.width(50.dp).height(50.dp)
                            )
                            Spacer(Modifier.width(16.dp))
                            Column {
                                Text(
                                    stringResource(R.string.follow_mode_title),
                                    fontSize = 16.sp,
                                    fontWeight = FontWeight.Bold
                                )
                                Spacer(Modifier.width(4.dp))
                                Text(
                                    stringResource(R.string.follow_mode_content),
                                    color = Color.Gray,
                                    fontSize = 13.sp
                                )
                            }
                        }
                        Spacer(Modifier.weight(1f))
                    }
                    Spacer(Modifier.height(28.dp))
                    // Third dot highlighted. The next tap on the bottom button either calls
                    // onStart or opens the dialog state.
                    IndexPoint(2, 2)
                    Spacer(Modifier.height(24.dp))
                }
            }

            // State 3 draws no page content, only the dialog over the scaffold. A back press or an
            // outside tap sets currentPage back to 2, which shows page 2 again. The dialog's
            // button only calls onPermissions and leaves currentPage at 3, so the dialog stays
            // shown after onPermissions returns.
            3 -> {
                DialogAccess(onClick = onPermissions, onDismissRequest = { currentPage = 2 })
            }

            else -> {}
        }
    }
}
