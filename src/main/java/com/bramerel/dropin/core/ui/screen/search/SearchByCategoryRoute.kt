package com.bramerel.dropin.core.ui.screen.search

import com.bramerel.dropin.core.ui.route.Routes

class SearchByCategoryRoute(
  internal val venueId: String? = null,
  internal val buildingId: String? = null,
  internal val category: Pair<String, String>,
) : Routes {
  // Either a venue or a building id has to be given
  init {
    // Throws IllegalStateException only when both ids are null; giving both is accepted.
    checkNotNull(venueId ?: buildingId)
    checkNotNull(buildingId ?: venueId)
  }

  /**
   * Same string as registered in searchByCategoryNavi.
   */
  override val routeName: String = "search_by_category"
}
