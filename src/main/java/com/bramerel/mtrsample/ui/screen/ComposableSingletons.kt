package com.bramerel.mtrsample.ui.screen

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import com.bramerel.mtrsample.R

// Label of the start button on the home page
val homeStartButtonContent: @Composable RowScope.() -> Unit = {
    Text(text = "Start", color = Color.White, fontSize = 17.sp)
}

// Label of the button that asks for location access on the welcome page
val grantLocationButtonContent: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(R.string.bt_grant_location_access), color = Color.White, fontSize = 17.sp)
}
