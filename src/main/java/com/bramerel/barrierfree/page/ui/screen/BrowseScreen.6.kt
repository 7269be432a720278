package com.bramerel.barrierfree.page.ui.screen

import accessibility.contentDescription
import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ListItem
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.bramerel.barrierfree.R
import com.bramerel.barrierfree.page.constant.CategoryConstant
import com.bramerel.barrierfree.page.constant.Configs
import com.bramerel.barrierfree.page.data.CategoryItem
import com.bramerel.barrierfree.page.model.PoiItem
import com.bramerel.barrierfree.page.ui.common.DividerItem
import com.bramerel.barrierfree.page.ui.common.SingleLineText
import com.bramerel.barrierfree.page.ui.theme.divider
import com.bramerel.map.mapxusmap.api.services.model.poi.PoiCategoryInfo
import com.bramerel.map.mapxusmap.positioning.IndoorLocation
import kotlin.math.roundToInt

/**
 * Select POI category.
 */
@Composable
private fun CategoryList(
    context: Context,
    buildingId: String,
    buildingCategoryList: List<PoiCategoryInfo>?,
    paddingValues: PaddingValues,
    select: (CategoryItem) -> Unit,
) {
    // The filtering runs again on every recomposition because nothing is remembered.
    var showCategoryList = listOf<CategoryItem>()
    val list = ArrayList<CategoryItem>()
    // Keep only the categories that the building has at least one POI category for
    CategoryConstant.getCategoryList(buildingId).forEachIndexed categoryLoop@{ _, item ->
        if (item.categoryName != R.string.nearby_landmarks) {
            for (category in item.categoryList) {
                // With a null building list nothing is added; the list below is not drawn at all.
                buildingCategoryList?.forEachIndexed { _, poiCategoryInfo ->
                    if (poiCategoryInfo.category.contains(category)) {
                        list.add(item)
                        // Leaving the labelled lambda moves straight on to the next category item,
                        // so an item is added once at most, even when several of its categories
                        // match.
                        return@categoryLoop
                    }
                }
            }
        }
    }
    // Items keep the order returned by CategoryConstant.getCategoryList, with nearby_landmarks
    // always left out.
    showCategoryList = list

    // A null list draws nothing, while an empty list draws an empty LazyColumn.
    if (buildingCategoryList != null) {
        LazyColumn(modifier = Modifier.padding(paddingValues)) {
            itemsIndexed(showCategoryList) { _, item ->
                SingleLineText(
                    text = stringResource(item.categoryName),
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable { select(item) }
                )
            }
        }
    }
}

/**
 * Xxx Contact Name
 *
 * xxx address
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun NameAndAddressContentList(
    text: String,
    secondaryText: String,
    modifier: Modifier = Modifier,
) {
    Column(modifier = modifier.fillMaxWidth()) {
        ListItem(
            modifier = Modifier.padding(horizontal = 12.dp, vertical = 4.dp),
            secondaryText = {
                SingleLineText(
                    secondaryText,
                    modifier = Modifier.padding(top = 4.dp),
                    style = MaterialTheme.typography.caption.copy(color = MaterialTheme.colors.onSurface)
                )
            },
            text = {
                SingleLineText(
                    text,
                    style = MaterialTheme.typography.body1.copy(color = MaterialTheme.colors.onSurface)
                )
            }
        )
        // The divider starts 28dp in from the leading edge.
        DividerItem(Modifier.padding(start = 28.dp), MaterialTheme.colors.divider)
    }
}

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun NameAndFloorContentList(
    indoorLocation: IndoorLocation?,
    categoryItem: CategoryItem,
    poiItem: PoiItem,
    click: () -> Unit,
) {
    val context = LocalContext.current
    // The name is computed once per composition and reused inside the ListItem text slot.
    var poiName = Configs.convertPoiName(poiItem, context)
    Column(
        modifier = Modifier
            .fillMaxWidth(1f)
            .clickable { click() }
    ) {
        // The replace_floor_name replacement applies to the whole secondary text, building name
        // included, and runs before Configs.convertPoiFloor.
        ListItem(
            modifier = Modifier.padding(horizontal = 12.dp, vertical = 4.dp),
            secondaryText = {
                var floorText: String
                // Distance is only shown in the current building, on the current floor or for restrooms
                val text = if (indoorLocation != null && indoorLocation.building != poiItem.buildingId) {
                    "${poiItem.floor}  -  ${poiItem.buildingName}"
                } else if (poiItem.buildingId == indoorLocation?.building &&
                    (categoryItem.categoryList.contains("facility.restroom") ||
                        poiItem.floor == indoorLocation?.floor)
                ) {
                    // The distance is rounded to whole meters, so 12.5 shows as 13 and 12.4 as 12.
                    stringResource(R.string.meters, poiItem.distance.roundToInt()) +
                        "  -  ${poiItem.floor}  -  ${poiItem.buildingName}"
                } else {
                    "${poiItem.floor}  -  ${poiItem.buildingName}"
                }
                floorText = text.replace(
                    context.getString(R.string.replace_floor_name),
                    context.getString(R.string.floor)
                )
                floorText = Configs.convertPoiFloor(poiItem, floorText, context)
                SingleLineText(
                    floorText,
                    modifier = Modifier
                        .padding(top = 4.dp)
                        .contentDescription { floorText },
                    style = MaterialTheme.typography.caption.copy(color = MaterialTheme.colors.onSurface)
                )
            },
            text = {
                SingleLineText(
                    poiName,
                    style = MaterialTheme.typography.body1.copy(color = MaterialTheme.colors.onSurface)
                )
            }
        )
        // The divider sits inside the clickable Column, so tapping it also calls click.
        DividerItem(Modifier.padding(start = 28.dp), MaterialTheme.colors.divider)
    }
}
