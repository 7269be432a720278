/*
 * Picks one of three views from two flags: a loading indicator, an error message, or a scrolling
 * list of restaurants read from ShuttleBusConstant with the current Android context. Each list row
 * shows the restaurant's name and, when it has one, its phone number, followed by an inset
 * divider. Clicks are not acted on here. They are reported upward through the onItemClick and
 * onLinkPhone callbacks.
 */
package com.bramerel.barrierfree.page.ui.screen

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ListItem
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.bramerel.barrierfree.R
import com.bramerel.barrierfree.page.constant.ShuttleBusConstant
import com.bramerel.barrierfree.page.model.PoiItem
import com.bramerel.barrierfree.page.ui.common.DividerItem
import com.bramerel.barrierfree.page.ui.common.Loading
import com.bramerel.barrierfree.page.ui.theme.divider

/**
 * 主内容
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
internal fun RestaurantList(
    modifier: Modifier,
    isLoading: Boolean,
    isError: Boolean,
    onItemClick: (PoiItem) -> Unit,
    onLinkPhone: (String) -> Unit
) {
    val context = LocalContext.current
    // isLoading is checked first, so it wins when both flags are set: isLoading=true with
    // isError=true still shows Loading().
    when {
        isLoading -> Loading()
        // This error text ignores the modifier (the scaffold's padding), unlike the list below.
        isError ->
            Text(
                text = stringResource(id = R.string.no_result_nearby),
                modifier = Modifier
                    .padding(horizontal = 28.dp)
                    .padding(top = 24.dp, bottom = 12.dp)
                    .fillMaxWidth(),
                style = MaterialTheme.typography.body2.copy(color = MaterialTheme.colors.secondary)
            )

        else ->
            LazyColumn(modifier = modifier) {
                // The list is fetched inside the LazyColumn content block, so it is read again
                // whenever that block runs. Nothing here keeps it between runs.
                val restaurantsList = ShuttleBusConstant.getRestaurantsList(context)
                // The item count is the list size and the key is null, so rows are identified by
                // position. The value built by ItemsIndexedItemLambda from the same list is passed
                // positionally after that null key.
                items(restaurantsList.size, null, ItemsIndexedItemLambda(restaurantsList)) {
                    // it is the row index, from 0 to size - 1, so this lookup stays within the
                    // list.
                    val restaurant = restaurantsList[it]
                    Column(
                        modifier = Modifier.fillMaxWidth()
                    ) {
                        // A tap anywhere on the padded row passes this restaurant to onItemClick; a
                        // phone number, when there is one, dials through onLinkPhone.
                        val phone = restaurant.phone.orEmpty()
                        // A null phone becomes "" through orEmpty. Blank values give a null
                        // secondaryText, so the row shows the name alone. The phone Text has its
                        // own clickable nested inside the row's clickable, so a tap on the number
                        // goes to onLinkPhone instead of onItemClick.
                        ListItem(
                            modifier = Modifier
                                .padding(horizontal = 12.dp, vertical = 4.dp)
                                .clickable { onItemClick.invoke(restaurant) },
                            secondaryText = if (phone.isBlank()) null else {
                                { Text(phone, Modifier.clickable { onLinkPhone(phone) }) }
                            },
                            text = {
                                Text(restaurant.poiName)
                            }
                        )
                        // The divider starts 28dp in from the leading edge and runs to the
                        // trailing edge under each row.
                        DividerItem(
                            modifier = Modifier.padding(
                                start = 28.dp
                            ), color = MaterialTheme.colors.divider
                        )
                    }
                }
            }
    }

}
