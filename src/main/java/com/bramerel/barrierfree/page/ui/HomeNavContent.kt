/*
 * Renders HomeScreen and wires each of its callbacks to navigation. Back pops the back stack, and
 * finishes the activity when nothing was left to pop. Search resets the selection and opens
 * "search". A category choice picks a route depending on the current venue. Bottom-bar taps go to
 * clickBottomBar, and the final trailing lambda opens "on_boarding_sound". Home reads LocalContext
 * and builds a new HomeNavContent on each composition, then invokes it at once.
 */
package com.bramerel.barrierfree.page.ui

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavHostController
import com.google.gson.Gson
import com.bramerel.barrierfree.R
import com.bramerel.barrierfree.page.constant.Configs
import com.bramerel.barrierfree.page.ui.screen.HomeScreen
import com.bramerel.barrierfree.page.viewmodel.MainActivityViewModel

private class HomeNavContent(
    private val mainActivityViewModel: MainActivityViewModel,
    private val navControllers: NavHostController,
    private val finishActivity: () -> Unit,
    private val context: Context,
    private val clickBottomBar: (Int) -> Unit
) {
    @Composable
    operator fun invoke() {
        //初始化页面
        HomeScreen(
            mainActivityViewModel = mainActivityViewModel,
            { if (!navControllers.popBackStack()) finishActivity() }, { // go to search
                // The selected bottom-bar index is set to -1 before leaving for search.
                mainActivityViewModel.setCurrentSelected(-1)
                navControllers.navigate("search")
            }, { categoryItem, indoorBuildingInfo ->
                // go to category
                val venueId = mainActivityViewModel.currentIndoorBuildingInfo?.venueId
                // In venues where Configs.isSbEnablingVillage is true, the shuttle bus, restaurant
                // and restroom categories have their own routes. Every other category falls
                // through to the generic browse route.
                if (Configs.isSbEnablingVillage(venueId)) {
                    // add shuttle bus in village
                    if (categoryItem.categoryName == R.string.nearby_shuttle_bus) {
                        // categoryName holds a string resource id, which is why it is compared
                        // against R.string ids. getString places the localized text into the
                        // route.
                        navControllers.navigate("browse_shuttle_bus/${context.getString(categoryItem.categoryName)}")
                    } else if (categoryItem.categoryName == R.string.nearby_restaurants) {
                        // The village's restaurants and restrooms are fixed lists, as its shuttle bus stop is.
                        navControllers.navigate("browse_restaurants/${context.getString(categoryItem.categoryName)}")
                    } else if (categoryItem.categoryName == R.string.nearby_facility_restroom) {
                        navControllers.navigate("browse_restrooms/${context.getString(categoryItem.categoryName)}")
                    } else {
                        // The category and the building info are serialized to JSON and then
                        // URI-encoded, so slashes or other reserved characters inside them cannot
                        // split the route into extra segments.
                        val cats = Uri.encode(Gson().toJson(categoryItem))
                        val info = Uri.encode(Gson().toJson(indoorBuildingInfo))
                        // popUpTo("home") with saveState pops back to home and saves the state of
                        // the popped destinations, so they can be restored later.
                        navControllers.navigate("browse/$cats/$info") {
                            popUpTo("home") {
                                saveState = true
                            }
                        }
                    }
                }
                // add nearby landmarks in venue
                else {
                    // Outside those venues, only the nearby-landmarks category has a dedicated
                    // route.
                    if (categoryItem.categoryName == R.string.nearby_landmarks) {
                        navControllers.navigate("browse_nearby_landmarks/${context.getString(categoryItem.categoryName)}")
                    } else {
                        val cats = Uri.encode(Gson().toJson(categoryItem))
                        val info = Uri.encode(Gson().toJson(indoorBuildingInfo))
                        navControllers.navigate("browse/$cats/$info") {
                            popUpTo("home") {
                                saveState = true
                            }
                        }
                    }

                }

            }, { index ->
                clickBottomBar(index)
            }) { // show me the way
                navControllers.navigate("on_boarding_sound")

            }
    }
}

@Composable
internal fun Home(
    navControllers: NavHostController,
    mainActivityViewModel: MainActivityViewModel,
    finishActivity: () -> Unit,
    clickBottomBar: (Int) -> Unit
) = HomeNavContent(mainActivityViewModel, navControllers, finishActivity, LocalContext.current, clickBottomBar)()
