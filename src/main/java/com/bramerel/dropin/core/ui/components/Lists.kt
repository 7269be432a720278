/*
 * These are the shared Compose building blocks for the search screens: POI results, search
 * history, empty-result states and a generic list row. PoiList and HistoryList pick between a
 * NoResult placeholder and a CommonList, which is a LazyColumn, and fill it with rows whose
 * content comes from item-content helpers. CommonItem draws one row: an icon, a title, an optional
 * subtitle, the open-state and distance row, an optional photo and a divider. Remote icons are
 * loaded through a Coil ImageLoader taken from Koin's GlobalContext, with a second painter on the
 * default URL used if the main one fails.
 */
package com.bramerel.dropin.core.ui.components

import android.graphics.Bitmap
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.FilterQuality
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import coil.ImageLoader
import coil.compose.AsyncImage
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import com.bramerel.dropin.R
import com.bramerel.dropin.api.constant.IconUrls
import com.bramerel.dropin.api.constant.getNoResultIconUrls
import com.bramerel.dropin.core.data.db.SearchHistory
import com.bramerel.dropin.core.data.remote.model.Poi
import com.bramerel.dropin.core.ui.theme.DropInTextStyles
import com.bramerel.dropin.core.ui.theme.DropInTheme
import com.bramerel.map.mapxusmap.api.services.model.building.IndoorBuildingInfo
import org.koin.core.context.GlobalContext

/**
 * The placeholder appears only when both the POI list and the building list are empty. If either
 * has entries, the results list is shown.
 */
@Composable
internal fun PoiList(
    poiInfos: List<Poi>,
    buildingNameMap: Map<String, String>,
    onPoiItemClick: (Poi) -> Unit,
    onNeedLoadMore: (() -> Unit)? = PoiListEmptyAction,
    showLoadMore: Boolean = true,
    buildings: List<IndoorBuildingInfo> = listOf(),
    materialPath: String,
    onBuildingItemClick: ((IndoorBuildingInfo) -> Unit)? = PoiListIgnoreBuilding
) {
    if (poiInfos.isEmpty() && buildings.isEmpty()) {
        // Show no search result
        NoResult(stringResource(R.string.no_match), materialPath)
    } else {
        // Show top 5 buildings when there are poi results too
        val buildingNeedToShow = if (poiInfos.isEmpty()) buildings else buildings.take(5)

        CommonList {
            // The key is null, so LazyColumn keys each row by its position. Inserting into or
            // reordering the source list shifts which row keeps which remembered state.
            items(buildingNeedToShow.size, null, PoiBuildingItemsContentTypeFn(PoiBuildingItemsNullKeyFn, buildingNeedToShow)) {
                // Search result for venue
                // The callback is nullable, so passing null makes building rows clickable but
                // inert.
                PoiBuildingItemContent(buildingNeedToShow, materialPath, onBuildingItemClick ?: PoiListIgnoreBuilding)(this, it)
            }
            // POI rows come after the building rows, so a POI's index within the lazy list is
            // offset by buildingNeedToShow.size.
            items(poiInfos.size, null, PoiItemsContentTypeFn(PoiItemsNullKeyFn, poiInfos)) { // Common poi
                PoiListItemContent(poiInfos, materialPath, buildingNameMap, onPoiItemClick)(this, it)
            }
            // This trailing item is composed only when the end of the list scrolls into view, so
            // it serves as the load-more trigger. It fires once each time it enters composition.
            item {
                // When showLoadMore is false, the trailing item is still there but draws nothing.
                // Inside this branch, the flag passed to PoiLoadMoreItem is always true.
                if (showLoadMore) {
                    onNeedLoadMore?.let { PoiLoadMoreItem(it, showLoadMore)(this) }
                }
            }
        }
    }
}

/**
 * A null list and an empty list both lead to the same no-history placeholder. The title and spacer
 * are drawn in either case.
 */
@Composable
internal fun HistoryList(
    list: List<SearchHistory>?,
    materialPath: String,
    onHistoryItemClick: (Poi) -> Unit,
) {
    Column(modifier = Modifier.fillMaxWidth()) {
        HistoryTitle()
        Spacer(Modifier.height(6.dp))

        if (list.isNullOrEmpty()) {
            // No history
            NoResult(stringResource(R.string.no_history), materialPath)
        } else {
            // Display history
            CommonList {
                // Rows are keyed by position, as in PoiList, and each one maps its index back into
                // the list that was passed in.
                items(list.size, null, HistoryItemsContentTypeFn(HistoryItemsNullKeyFn, list)) {
                    HistoryItemContent(list, materialPath, onHistoryItemClick)(this, it)
                }
            }
        }
    }
}

@Composable
private fun HistoryTitle() {
    Text(
        text = stringResource(R.string.previous_search),
        color = DropInTheme.colors.subTitleTextColor,
        style = DropInTheme.textStyles.caption2(DropInTextStyles.Weight.Regular)
    )
}

/**
 * The icon URLs are derived from materialPath by getNoResultIconUrls. The 50dp top padding places
 * the icon and hint below the list header instead of at the very top.
 */
@Composable
private fun NoResult(text: String, materialPath: String) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(top = 50.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // No result icon, falling back to the default icon on error
        val icon = getNoResultIconUrls(materialPath)
        // This painter is shown only through the error slot below. If loading icon.url fails, the
        // image at defaultUrl is drawn in its place.
        val fallbackPainter = rememberAsyncImagePainter(
            model = icon.defaultUrl,
            imageLoader = GlobalContext.get().get<ImageLoader>()
        )
        AsyncImage(
            model = icon.url,
            contentDescription = "",
            modifier = Modifier.size(80.dp),
            imageLoader = GlobalContext.get().get<ImageLoader>(),
            error = fallbackPainter
        )

        Spacer(Modifier.height(20.dp))

        // Text hint
        Text(
            text = text,
            color = DropInTheme.colors.inputTextColor,
            style = DropInTheme.textStyles.caption2(DropInTextStyles.Weight.Bold),
        )
    }
}

/**
 * The caller owns scrollState, so it can read or restore the scroll position. The content must not
 * hold a vertically scrolling lazy list, because Compose rejects nesting one inside
 * verticalScroll.
 */
@Composable
internal fun ScrollableColumn(
    scrollState: ScrollState,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    Column(
        modifier = modifier.verticalScroll(
            scrollState
        )
    ) {
        content()
    }
}

/**
 * This is the horizontal counterpart of ScrollableColumn, with the same caller-owned scroll state.
 */
@Composable
internal fun ScrollableRow(
    scrollState: ScrollState,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    Row(
        modifier = modifier.horizontalScroll(
            scrollState
        )
    ) {
        content()
    }
}

/**
 * The order is fixed: the header item, if any, comes first at index 0, then the caller's items,
 * then the footer. The scroll state is remembered inside this function, so callers cannot read or
 * move the scroll position.
 */
@Composable
internal fun CommonList(
    modifier: Modifier = Modifier,
    header: (@Composable () -> Unit)? = null,
    footer: (@Composable () -> Unit)? = null,
    content: LazyListScope.() -> Unit
) {
    LazyColumn(
        modifier = modifier,
        state = rememberLazyListState()
    ) {
        header?.let {
            item {
                CommonListItemContent(it)(this)
            }
        }

        content()

        footer?.let {
            item {
                CommonListItemContentAlt(it)(this)
            }
        }
    }
}

/**
 * Every parameter except the icon and the title has a default, so a caller can draw a bare titled
 * row. The whole column is clickable, which includes the divider.
 */
@Composable
internal fun CommonItem(
    iconUrls: IconUrls,
    title: String,
    subTitle: String = "",
    isOpen: Boolean? = null,
    distance: Int? = null,
    photoUrl: String? = null,
    paddings: PaddingValues = PaddingValues(0.dp),
    needDivider: Boolean = true,
    onClick: () -> Unit = CommonItemEmptyAction
) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(paddings).clickable { onClick() }
    ) {
        // The 16dp vertical padding sits inside the clickable area, so it enlarges the touch
        // target.
        Row(modifier = Modifier.fillMaxWidth().padding(horizontal = 0.dp, vertical = 16.dp)) {
            // Icon, falling back to the default icon on error
            val fallbackPainter = rememberAsyncImagePainter(
                model = iconUrls.defaultUrl,
                imageLoader = GlobalContext.get().get<ImageLoader>()
            )
            AsyncImage(
                model = iconUrls.url,
                contentDescription = "",
                modifier = Modifier.size(30.dp),
                imageLoader = GlobalContext.get().get<ImageLoader>(),
                error = fallbackPainter
            )

            Spacer(Modifier.width(12.dp))

            // Title
            Column(
                modifier = Modifier.weight(1f).alignByBaseline()
            ) {
                Text(
                    text = title,
                    color = DropInTheme.colors.titleTextColor,
                    style = DropInTheme.textStyles.subHeadline(DropInTextStyles.Weight.Bold)
                )

                // An empty subtitle adds no line at all, not a blank one.
                if (subTitle.isNotEmpty()) {
                    Text(
                        text = subTitle,
                        color = DropInTheme.colors.subTitleTextColor,
                        style = DropInTheme.textStyles.footnote(DropInTextStyles.Weight.Regular)
                    )
                }

                // Open state and distance
                OpenAndDistanceRow(openState = isOpen, distance = distance)
            }

            // Photo
            if (!photoUrl.isNullOrEmpty()) {
                // The request is sized to this value in pixels. At a density of 3, for example, it
                // decodes a 144×144 bitmap, and RGB_565 uses 2 bytes per pixel instead of 4.
                val photoSize = 48.dp
                Spacer(Modifier.width(10.dp))
                // No imageLoader is passed here, so Coil's default loader for the context is used,
                // not the Koin-provided one. Crop fills the square before the clip shape is
                // applied.
                AsyncImage(
                    modifier = Modifier.size(photoSize).clip(DropInTheme.shapes.imageShape),
                    model = ImageRequest.Builder(LocalContext.current)
                        .data(photoUrl)
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .size(with(LocalDensity.current) { photoSize.roundToPx() })
                        .build(),
                    contentDescription = "",
                    contentScale = ContentScale.Crop,
                    filterQuality = FilterQuality.Low
                )
            }
        }

        // Split line
        if (needDivider) {
            // The divider is skipped when needDivider is false, for example for the last row of a
            // group.
            MyDivider()
        }
    }
}
