package com.bramerel.dropin.core.ui.components

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil.compose.SubcomposeAsyncImage
import com.bramerel.dropin.core.ui.mainVerticalPadding
import com.bramerel.dropin.core.ui.theme.DropInTheme

/**
 * Photos
 *
 * A row of photos that scrolls sideways, lined up with the section titles; an empty list shows
 * nothing.
 *
 * @param photos the photo urls
 * @param topMargin the space above the row
 * @param bottomMargin the space below the row
 */
@Composable
fun Photos(
    photos: List<String>,
    topMargin: Dp,
    bottomMargin: Dp = 0.dp,
) {
    if (photos.isEmpty()) return
    ScrollableRow(rememberScrollState(), Modifier.padding(top = topMargin, bottom = bottomMargin)) {
        Spacer(modifier = Modifier.width(mainVerticalPadding))
        photos.forEachIndexed { index, photo ->
            if (index != 0) {
                Spacer(modifier = Modifier.width(10.dp))
            }
            SubcomposeAsyncImage(
                model = photo,
                contentDescription = "",
                modifier = Modifier
                    .size(160.dp, 120.dp)
                    .clip(DropInTheme.shapes.imageShape),
                contentScale = ContentScale.Crop,
                content = InfoSectionLambdas.photoStateContent,
            )
        }
        Spacer(modifier = Modifier.width(mainVerticalPadding))
    }
}
