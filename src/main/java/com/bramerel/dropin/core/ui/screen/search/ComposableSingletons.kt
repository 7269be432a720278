/*
 * Supplies the composable content for the search destinations, each held once as a val in a nested
 * object and handed to a navigation graph. Every lambda ignores its NavBackStackEntry and takes
 * the view model from LocalDropInContext. The category and keyword destinations wrap a clicked
 * item's id in a SearchResult and pass it, along with back presses, to EventDispatcher. The
 * in-navigation destination instead writes the chosen place into the view model as a route point
 * and pops the back stack, so the choice returns through the view model rather than as an event.
 */
package com.bramerel.dropin.core.ui.screen.search

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import com.bramerel.dropin.core.beans.SearchResult
import com.bramerel.dropin.core.event.EventDispatcher
import com.bramerel.dropin.core.ui.route.LocalDropInContext
import com.bramerel.dropin.core.ui.route.goTo
import com.bramerel.dropin.core.ui.screen.navigation.SelectLocationOnMapRoute
import com.bramerel.dropin.core.utils.toDirectPoint

/** Singletons for composable lambdas */
internal object ComposableSingletons {
  internal object SearchByCategoryNaviKt {
    /**
     * Only POI rows are clickable here, so each SearchResult carries just a poiId.
     */
    internal val destination: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { _ ->
      SearchByCategoryScreen(
        searchThings = LocalDropInContext.current.bramerelDropInViewModel,
        onPoiItemClick = { poiInfo ->
          EventDispatcher.dispatchSearchByCategoryOnResultClick(SearchResult(poiId = poiInfo.poiId))
        },
        onBackPress = EventDispatcher::dispatchSearchByCategoryOnClose,
      )
    }
  }

  internal object SearchByKeywordNaviKt {
    /**
     * A POI click fills only poiId and a building click only buildingId, so each result has
     * exactly one id set.
     */
    internal val destination: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { _ ->
      SearchByKeywordScreen(
        searchThings = LocalDropInContext.current.bramerelDropInViewModel,
        onPoiItemClick = { poi ->
          EventDispatcher.dispatchSearchByKeywordOnResultClick(SearchResult(poiId = poi.poiId))
        },
        onBuildingItemClick = { building ->
          EventDispatcher.dispatchSearchByKeywordOnResultClick(SearchResult(buildingId = building.buildingId))
        },
        onBackPress = EventDispatcher::dispatchSearchByKeywordOnClose,
      )
    }
  }

  internal object SearchInNavigationNaviKt {
    /**
     * A POI or building pick pops one entry. Current location sends null as the route point, then
     * pops inclusively back to the entry captured before that call; the !! throws if there is no
     * current entry. Choosing on the map navigates forward without producing a point.
     */
    internal val destination: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { _ ->
      val navController = LocalDropInContext.current.navController
      val vm = LocalDropInContext.current.bramerelDropInViewModel

      SearchByKeywordScreen(
        searchThings = vm,
        isChangingFrom = vm.isChangeFrom,
        onPoiItemClick = { poi ->
          vm.produceRoutePoint(poi.toDirectPoint())
          navController.popBackStack()
        },
        onBuildingItemClick = { building ->
          vm.produceRoutePoint(building.toDirectPoint())
          navController.popBackStack()
        },
        onBackPress = { navController.popBackStack() },
        onSelectLocationOnMap = {
          navController.goTo(SelectLocationOnMapRoute())
        },
        onUseCurrentLocation = {
          val backStackEntry = navController.currentBackStackEntry!!

          vm.produceRoutePoint(null)
          // Pop the current destination off the stack
          navController.popBackStack(
            destinationId = backStackEntry.destination.id,
            inclusive = true,
          )
        },
      )
    }
  }
}
