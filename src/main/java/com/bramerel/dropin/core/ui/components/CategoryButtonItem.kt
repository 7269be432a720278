/*
 * Renders one entry of a horizontal category row inside a lazy list. Each entry pairs icon URLs
 * with a text pair. Content draws the icon above a label and wires taps through
 * CategoryButtonClick, so the caller's callback receives that entry's text pair.
 */
package com.bramerel.dropin.core.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.ImageLoader
import coil.compose.AsyncImage
import coil.compose.rememberAsyncImagePainter
import com.bramerel.dropin.api.constant.IconUrls
import com.bramerel.dropin.core.ui.theme.DropInTextStyles
import com.bramerel.dropin.core.ui.theme.DropInTheme
import androidx.compose.material.Text
import org.koin.core.context.GlobalContext

// Content of one item in the category button row
internal class CategoryButtonItem(
    private val items: List<Pair<IconUrls, Pair<String, String>>>,
    private val onCategoryButtonClick: (Pair<String, String>) -> Unit,
) {
    /**
     * Declared on LazyItemScope, so it can only be called from a lazy list item; index must lie
     * within items or the lookup throws IndexOutOfBoundsException.
     */
    @Composable
    fun LazyItemScope.Content(index: Int) {
        val res = items[index]
        // text.first is the visible label, while the whole text pair goes to the click callback.
        val (iconUrls, text) = res

        Row {
            // The spacer comes before every item except the first, giving 8dp gaps between items
            // and no leading gap; item 0 starts flush and item 1 starts 8dp after it.
            if (index != 0) {
                Spacer(modifier = Modifier.width(8.dp))
            }

            // A fixed 60dp box holds both icon and label. Clicks use indication = null, so taps
            // show no ripple.
            Column(
                modifier = Modifier
                    .size(60.dp)
                    .clickable(
                        interactionSource = MutableInteractionSource(),
                        indication = null,
                        onClick = CategoryButtonClick(onCategoryButtonClick, res)
                    ),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Shown when the icon at the main URL cannot be loaded
                val errorPainter = rememberAsyncImagePainter(
                    model = iconUrls.defaultUrl,
                    imageLoader = GlobalContext.get().get<ImageLoader>()
                )
                // Loads iconUrls.url through the ImageLoader from the Koin global context, the
                // same loader used for the fallback; if loading fails, errorPainter shows the
                // image at defaultUrl.
                AsyncImage(
                    model = iconUrls.url,
                    contentDescription = null,
                    imageLoader = GlobalContext.get().get<ImageLoader>(),
                    modifier = Modifier.size(40.dp),
                    error = errorPainter
                )
                // A label that does not fit the 60dp width is cut off with an ellipsis.
                Text(
                    text = text.first,
                    modifier = Modifier.padding(top = 4.dp),
                    color = DropInTheme.colors.titleTextColor,
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    style = DropInTheme.textStyles.caption1(DropInTextStyles.Weight.Regular)
                )
            }
        }
    }

}
