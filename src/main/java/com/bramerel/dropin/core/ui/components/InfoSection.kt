package com.bramerel.dropin.core.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.util.fastForEachIndexed
import coil.compose.SubcomposeAsyncImage
import com.bramerel.dropin.R
import com.bramerel.dropin.api.constant.getIconUrls
import com.bramerel.dropin.core.data.remote.model.Poi
import com.bramerel.dropin.core.ui.mainVerticalPadding
import com.bramerel.dropin.core.ui.theme.DropInTextStyles
import com.bramerel.dropin.core.ui.theme.DropInTheme
import com.bramerel.dropin.core.utils.getFullPoiPhotoUrl
import com.bramerel.dropin.core.utils.getNameWithLocale
import com.bramerel.dropin.core.utils.getOpenStatus
import com.bramerel.map.mapxusmap.api.services.model.building.IndoorBuildingInfo

/**
 * ShopHighLight
 *
 * Poi list section
 *
 * @param shops shops go to display
 * @param title shop type title string
 * @param pageSpace horizontal space between cards
 * @param onClick the onClick handler of the poi card
 *
 * @see [com.bramerel.dropin.core.utils.getFullPoiPhotoUrl]
 * @see [com.bramerel.dropin.core.utils.getOpenStatus]
 */
@Composable
fun ShopHighLight(
    shops: List<Poi>,
    title: String,
    pageSpace: Dp = 10.dp,
    onClick: (Poi) -> Unit,
) {
    InfoSection(
        sectionName = title,
    ) {
        ScrollableRow(rememberScrollState()) {
            // InfoSection has no container of its own, so this row is laid out by the caller's
            // layout. The leading and trailing spacers sit inside the scroll area, so the first
            // card lines up with the section title and the last card can scroll clear of the edge.
            Spacer(modifier = Modifier.width(mainVerticalPadding))
            shops.fastForEachIndexed { index, poi ->
                if (index != 0) {
                    // A gap goes only between cards, so n cards get n-1 gaps. For example, 3 cards
                    // with the default 10.dp get 20.dp of gaps.
                    Spacer(modifier = Modifier.width(pageSpace))
                }
                ShopCard(poi = poi, onClick = { onClick(poi) })
            }
            Spacer(modifier = Modifier.width(mainVerticalPadding))
        }
    }
}

/**
 * ShopCard
 *
 * We will use first photo as the image, and the name will alway be displayed in my locale
 *
 * @param poi the poi object
 * @param onClick the onClick handler
 */
@Composable
fun ShopCard(
    poi: Poi,
    onClick: () -> Unit,
) {
    // The image is square, 150.dp by 150.dp.
    val photoSize = 150.dp
    InfoCard(
        photo = if (!poi.photos.isNullOrEmpty()) {
            getFullPoiPhotoUrl(poi.photos[0].photoSizes.large.url)
        } else {
            null
        },
        text = poi.getNameWithLocale(),
        imageSize = DpSize(photoSize, photoSize),
        isOpen = poi.getOpenStatus(),
        onClick = onClick,
    )
}

/**
 * BuildingsHighLight
 *
 * Buildings list section
 *
 * @param buildings buildings go to display
 * @param pageSpace horizontal space between cards
 * @param materialPath the material path used to resolve the item icon
 * @param onClick the onClick handler of the building card
 */
@Composable
fun BuildingsHighLight(
    buildings: List<IndoorBuildingInfo>,
    pageSpace: Dp = 10.dp,
    materialPath: String,
    onClick: (IndoorBuildingInfo) -> Unit,
) {
    InfoSection(
        sectionName = stringResource(R.string.buildings_under_this_venue),
    ) {
        // Vertical padding is zero, so rows sit flush against each other.
        val padding = PaddingValues(horizontal = mainVerticalPadding, vertical = 0.dp)
        // Each row shows a divider except the last one.
        buildings.forEachIndexed { index, building ->
            CommonItem(
                iconUrls = getIconUrls("commercial", materialPath),
                title = building.getNameWithLocale(),
                subTitle = "",
                paddings = padding,
                needDivider = index != buildings.lastIndex,
                onClick = { onClick(building) },
            )
        }
    }
}

/**
 * BuildingCard
 *
 * Uses a fixed image, and the name will alway be displayed in my locale
 *
 * @param building the building object
 * @param onClick the onClick handler
 */
@Composable
private fun BuildingCard(
    building: IndoorBuildingInfo,
    onClick: () -> Unit,
) {
    InfoCard(
        photo = "https://ts1.cn.mm.bing.net/th/id/R-C.1cb38c106f099b1c5574f9ae7931b3ac?rik=7RI7H8S22iM1Kw&riu=http%3a%2f%2fseopic.699pic.com%2fphoto%2f50045%2f0997.jpg_wh1200.jpg&ehk=fQFuOJihsg4UjW1VmzRgzQlkqoRVMF%2bb6ul88yNjyJY%3d&risl=&pid=ImgRaw&r=0",
        text = building.getNameWithLocale(),
        imageSize = DpSize(160.dp, 90.dp),
        onClick = onClick,
    )
}

@Composable
private fun InfoCard(
    photo: Any?,
    text: String,
    imageSize: DpSize,
    isOpen: Boolean? = null,
    onClick: () -> Unit,
) {
    // Fixing the column to the image width makes the name wrap and ellipsize within the card, not
    // wider than the picture.
    Column(
        modifier = Modifier
            .clickable { onClick() }
            .width(imageSize.width),
    ) {
        SubcomposeAsyncImage(
            model = photo,
            contentDescription = "",
            modifier = Modifier
                .size(imageSize.width, imageSize.height)
                .clip(DropInTheme.shapes.imageShape),
            contentScale = ContentScale.Crop,
            content = InfoSectionLambdas.photoStateContent,
        )
        Spacer(modifier = Modifier.height(10.dp))
        // Long names are cut to three lines with an ellipsis.
        Text(
            text = text,
            style = DropInTheme.textStyles.subHeadline(DropInTextStyles.Weight.Bold),
            color = DropInTheme.colors.inputTextColor,
            overflow = TextOverflow.Ellipsis,
            maxLines = 3,
        )
        // Cards pass no distance. The open state is null for building cards.
        OpenAndDistanceRow(isOpen, null)
    }
}

/**
 * DetailsSection
 *
 * Details section that stacks its content in a column
 *
 * @param content the content of the details
 */
@Composable
fun DetailsSection(
    content: @Composable ColumnScope.() -> Unit,
) {
    InfoSection(
        sectionName = stringResource(R.string.details),
        bottomMargin = 0.dp,
    ) {
        // A Column is needed because InfoSection emits its children straight into the caller's
        // layout, and `content` expects a ColumnScope.
        Column(
            content = content,
        )
    }
}

/**
 *
 * InfoSection
 *
 * An Info section to contain title and content. It has no container of its own,
 * so its children are laid out by the caller's layout.
 *
 * @param sectionName the title of this section
 * @param topMargin the space between the divider and the title
 * @param bottomMargin the space between the title and the content
 * @param content the content of this section
 */
@Composable
private fun InfoSection(
    sectionName: String,
    topMargin: Dp = 20.dp,
    bottomMargin: Dp = 16.dp,
    content: @Composable () -> Unit,
) {
    // These emit as siblings in the caller's layout: divider, top gap, title, bottom gap, then
    // content. The order only holds visually when the caller stacks them vertically.
    MyDivider()

    Spacer(modifier = Modifier.height(topMargin))
    // The title gets the same horizontal inset as the highlight rows, so they align.
    Box(
        modifier = Modifier.padding(horizontal = mainVerticalPadding, vertical = 0.dp),
    ) {
        Text(
            text = sectionName,
            style = DropInTheme.textStyles.title3(DropInTextStyles.Weight.Bold),
            color = DropInTheme.colors.titleTextColor,
        )
    }

    Spacer(modifier = Modifier.height(bottomMargin))
    content()
}
