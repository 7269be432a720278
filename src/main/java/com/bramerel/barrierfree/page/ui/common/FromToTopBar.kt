package com.bramerel.barrierfree.page.ui.common

import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.bramerel.barrierfree.R

/**
 * The title is fixed to "From"; onBack runs on every tap of the navigation icon.
 */
@Composable
fun FromToTopBar(onBack: () -> Unit) {
    TopAppBar(
        title = {
            Text(
                text = "From",
            )
        },
        navigationIcon = {
            IconButton(onClick = {
                onBack()
            }) {
                // The label comes from a string resource so screen readers announce what the
                // button does.
                Icon(painter = painterResource(id = R.drawable.ic_navigation_details), tint = MaterialTheme.colors.primary, contentDescription = stringResource(R.string.close_navigation_details))
            }
        },
    )
}
