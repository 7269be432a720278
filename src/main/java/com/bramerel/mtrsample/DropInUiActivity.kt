/*
 * Shows a DropInView limited to fixed bounds and moves between its screens in response to SDK
 * events. onCreate reads the building id and language from the intent extras and starts the view.
 * In the start callback it stores the navigation controller and opens the venue detail for that
 * id. It then registers seven listener objects on DISdk, and each one turns an event into pushes,
 * pops or a finish on the shared naviController. The listeners are built when the activity is
 * constructed, but naviController is lateinit and is set only in the start callback, so an event
 * that arrives before that callback would throw UninitializedPropertyAccessException.
 */
package com.bramerel.mtrsample

import android.content.Intent
import android.os.Bundle
import android.view.Window
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import com.bramerel.dropin.api.DIConfig
import com.bramerel.dropin.api.DISdk
import com.bramerel.dropin.api.interfaces.INaviController
import com.bramerel.dropin.core.beans.Bounds
import com.bramerel.dropin.core.beans.BuildingInfo
import com.bramerel.dropin.core.beans.Coordinate
import com.bramerel.dropin.core.beans.DirectPoint
import com.bramerel.dropin.core.beans.PoiInfo
import com.bramerel.dropin.core.beans.SearchResult
import com.bramerel.dropin.core.beans.ShareLocationInfo
import com.bramerel.dropin.core.beans.VenueInfo
import com.bramerel.dropin.core.event.BuildingEventListener
import com.bramerel.dropin.core.event.MapEventListener
import com.bramerel.dropin.core.event.NavigationEventListener
import com.bramerel.dropin.core.event.PoiEventListener
import com.bramerel.dropin.core.event.SearchByCategoryEventListener
import com.bramerel.dropin.core.event.SearchByKeywordEventListener
import com.bramerel.dropin.core.event.VenueEventListener
import com.bramerel.dropin.core.ui.DropInView
import com.bramerel.dropin.core.ui.screen.building.BuildingDetailRoute
import com.bramerel.dropin.core.ui.screen.navigation.RouteNavigationRoute
import com.bramerel.dropin.core.ui.screen.poi.PoiDetailRoute
import com.bramerel.dropin.core.ui.screen.search.SearchByCategoryRoute
import com.bramerel.dropin.core.ui.screen.search.SearchByKeywordRoute
import com.bramerel.dropin.core.ui.screen.venue.VenueDetailRoute
import com.bramerel.dropin.core.ui.theme.DropInColors

class DropInUiActivity : AppCompatActivity() {
  /**
   * Both fields are filled in onCreate from the intent extras, and a missing extra leaves the
   * empty string.
   */
  private var buildingId: String = ""
  private var language: String = ""
  /**
   * Set only in the dropView.start callback, and every listener below reads it.
   */
  private lateinit var naviController: INaviController

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    val window: Window = this.window
    // Lets the layout draw behind the system bars instead of being inset by them.
    WindowCompat.setDecorFitsSystemWindows(window, false)
    setContentView(R.layout.activity_drop_in_ui)
    buildingId = intent.extras?.getString("buildingId") ?: ""
    language = intent.extras?.getString("language") ?: ""
    val dropView: DropInView = findViewById(R.id.di_view)
    // Only the exact value "en" selects English. A missing or empty extra, or any other code such
    // as "zh", gives SimplifiedChinese.
    val myLanguage = if (language == "en") DIConfig.Language.English else DIConfig.Language.SimplifiedChinese
    // The trailing lambda receives the controller once the view has started. The config fixes the
    // travel modes, the recommended categories, the category list, the floor selector categories
    // and three selector colours.
    dropView.start(DIConfig(
        restrictBounds = Bounds(1.2885533, 103.8160801, 1.2850781, 103.8131618),
        language = myLanguage,
        elevators = false,
        showCompass = false,
        shareButtonDisplay = true,

        navigationModes = listOf(DIConfig.NavigationMode.FOOT, DIConfig.NavigationMode.WHEELCHAIR),
        recommendCategories = listOf("restaurants", "shopping", "facility.reception_desk"),
        categoryListConfig = listOf("restaurants", "shopping", "facility.restroom", "facility.parking.drop_off_area",
          "health_medical", "education", "public_services_government",
          "sports_activities", "professional_services.social_services"),
        floorSelectorCategories = listOf(
          "facility.restroom.male", "facility.restroom.female", "facility.restroom.disable",
          "facility.restroom.family", "facility.mothersroom",
          "facility.wheelchair_assist", "facility.defibrillator", "facility.parking.compact", "facility.fire_extinguisher"),
        colors = DropInColors(
          checkBoxSelect = 0xFF49B1D3u,
          radioButtonSelect = 0xFF49B1D3u,
          checkBoxUnSelect = 0xFF969696u,
          )
      )) {
      // The controller is stored before the first navigateTo so that the listeners use the same
      // one. Closing a venue screen finishes the activity, as the venue listener below shows.
      naviController = it
      naviController.navigateTo(VenueDetailRoute(buildingId))
    }
    // Each listener field is assigned when the activity is constructed, so none of these calls
    // passes an unset listener.
    DISdk.setVenueEventListener(fixFlowVenueEventListener)
    DISdk.setBuildingEventListener(fixFlowBuildingEventListener)
    DISdk.setPoiEventListener(fixFlowPoiEventListener)
    DISdk.setNavigationEventListener(fixFlowNavigationEventListener)
    DISdk.setSearchByCategoryEventListener(fixFlowSearchByCategoryEventListener)
    DISdk.setSearchByKeywordEventListener(fixFlowSearchByKeywordEventListener)
    DISdk.setMapEventListener(fixFlowMapEventListener)
  }

   /**
    * Building and POI taps on the map are ignored while the controller contains route_navigation,
    * so a tap never replaces an active route.
    */
   private val fixFlowMapEventListener = object : MapEventListener {
     override fun onBuildingClick(buildingId: String) {
       if (naviController.contains("route_navigation")) {
         return
       }
       naviController.navigateTo(BuildingDetailRoute(buildingId, false))
     }

     override fun onMapClick(location: Coordinate) {
       // Tapping the map from a building or POI detail pops back to venue_detail, and on any other
       // screen the tap does nothing.
       if (naviController.currentScreenName == "building_detail" || naviController.currentScreenName == "poi_detail") {
         naviController.navigateUp("venue_detail", false)
       }
     }

     override fun onPoiClick(poiId: String) {
       if (naviController.contains("route_navigation")) {
         return
       }
       naviController.navigateTo(PoiDetailRoute(poiId))
     }

  }
  private val fixFlowSearchByCategoryEventListener = object :
    SearchByCategoryEventListener {
    // Pops the search screen and then pushes the POI detail; a result without a poiId is ignored.
    override fun onResultClick(searchResult: SearchResult) {
      val poiId = searchResult.poiId
      if (poiId != null) {
        naviController.navigateUp()
        naviController.navigateTo(PoiDetailRoute(poiId))
      }
    }

    override fun onClose(v: Any?) {
      naviController.navigateUp()
    }

  }

  private val fixFlowSearchByKeywordEventListener = object : SearchByKeywordEventListener {
    // poiId and buildingId are checked separately. A POI result pops once and opens the POI
    // detail, a building result pops once and opens the building detail, and a result with neither
    // does nothing.
    override fun onResultClick(searchResult: SearchResult) {
      val poiId = searchResult.poiId
      if (poiId != null) {
        naviController.navigateUp()
        naviController.navigateTo(PoiDetailRoute(poiId))
      }
      val buildingId = searchResult.buildingId
      if (buildingId != null) {
        naviController.navigateUp()
        naviController.navigateTo(BuildingDetailRoute(buildingId))
      }
    }

    override fun onClose(v: Any?) {
      naviController.navigateUp()
    }

  }

  private val fixFlowNavigationEventListener = object : NavigationEventListener {
    // Closing route navigation pops one screen.
    override fun onClose(v: Any?) {
      naviController.navigateUp()
    }

  }

  private val fixFlowPoiEventListener = object : PoiEventListener {
    // Closing a POI pushes the detail of its venue instead of popping, and a null info leaves the
    // current screen as it is.
    override fun onClose(info: PoiInfo?) {
      info?.let { naviController.navigateTo(VenueDetailRoute(it.venueId)) }
    }

    override fun onDirect(desPoint: DirectPoint, boundVenueId: String) {
      naviController.navigateTo(RouteNavigationRoute(desPoint = desPoint, boundVenueId = boundVenueId))
    }

    override fun onShare(poiInfo: PoiInfo) {
      val shareIntent = Intent()
      shareIntent.action = Intent.ACTION_SEND
      // Sends the POI name and a fixed link on separate lines as plain text through the system
      // send action.
      shareIntent.putExtra(Intent.EXTRA_TEXT, poiInfo.poiName + "\n"+ "https://www.indoor-maps.example/")
      shareIntent.type = "text/plain"
      ContextCompat.startActivity(this@DropInUiActivity, shareIntent, null)
    }

    override fun onShareLocation(shareLocationInfo: ShareLocationInfo) {
    }

  }

  private val fixFlowBuildingEventListener = object : BuildingEventListener {
    // Like the POI close, this pushes the detail of the building's venue, and a null info is
    // ignored.
    override fun onClose(info: BuildingInfo?) {
      if (info != null) {
        naviController.navigateTo(VenueDetailRoute(info.venueId))
      }
    }

    override fun onDirect(desPoint: DirectPoint, boundVenueId: String) {
      naviController.navigateTo(RouteNavigationRoute(desPoint = desPoint, boundVenueId =  boundVenueId))
    }

    // The id is passed as buildingId here, while the venue listener passes it as venueId, and a
    // null category opens nothing.
    override fun onSearchByCategory(id: String, category: Pair<String, String>?) {
      if (category != null) naviController.navigateTo(SearchByCategoryRoute(buildingId = id, category = category))
    }

    override fun onShare(param: BuildingInfo) {
    }

    override fun onShareLocation(shareLocationInfo: ShareLocationInfo) {
    }

    override fun onSearchByKeyword(venueId: String) {
      naviController.navigateTo(SearchByKeywordRoute(venueId = venueId))
    }

    override fun onShopClick(poiId: String) {
      naviController.navigateTo(PoiDetailRoute(poiId = poiId))
    }

  }

  private val fixFlowVenueEventListener = object : VenueEventListener {
    override fun onClose(v: Any?) {
      // Closing the venue screen ends the activity instead of navigating.
      finish()
    }

    override fun onDirect(desPoint: DirectPoint, boundVenueId: String) {
      naviController.navigateTo(RouteNavigationRoute(desPoint = desPoint, boundVenueId = boundVenueId))
    }

    override fun onShare(param: VenueInfo) {
    }

    override fun onShareLocation(shareLocationInfo: ShareLocationInfo) {
    }

    override fun onShopClick(poiId: String) {
      naviController.navigateTo(PoiDetailRoute(poiId = poiId))
    }

    override fun onBuildingClick(buildingId: String) {
      naviController.navigateTo(BuildingDetailRoute(buildingId = buildingId))
    }

    override fun onSearchByKeyword(venueId: String) {
      naviController.navigateTo(SearchByKeywordRoute(venueId = venueId))
    }

    override fun onSearchByCategory(id: String, category: Pair<String, String>?) {
      if (category != null) naviController.navigateTo(SearchByCategoryRoute(venueId = id, category = category))
    }

  }
}
