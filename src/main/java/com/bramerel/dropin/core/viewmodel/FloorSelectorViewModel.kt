package com.bramerel.dropin.core.viewmodel

import android.app.Application
import androidx.lifecycle.viewModelScope
import com.bramerel.dropin.api.constant.getIconUrls
import com.bramerel.dropin.core.data.remote.repository.CategoryRepository
import com.bramerel.dropin.core.data.remote.repository.VenueRepository
import com.bramerel.dropin.core.ui.screen.selector.FloorItemInfo
import com.bramerel.map.mapxusmap.api.map.model.IndoorBuilding
import com.bramerel.map.mapxusmap.api.services.model.building.FloorInfo
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * ViewModel for managing floor selection state and floor information
 * 
 * This ViewModel handles loading and managing floor information within a building,
 * including POI (Point of Interest) category filtering and floor display configuration.
 * It provides functionality to fetch floor data from the Bramerel API and configure
 * the UI components for floor selection.
 * 
 * **Key Responsibilities**:
 * - Load floor information for a selected building
 * - Filter POI categories to at most 7 per floor
 * - Manage floor selector UI state
 * - Handle building selection section visibility
 * 
 * **State Management**:
 * - Immutable state updates using StateFlow
 * - Thread-safe state modifications
 * - Observable floor item information
 * 
 * @param app Application context for resource access
 * @param categoryRepository Repository for POI category operations
 * @param venueRepository Repository for venue and building data operations
 */
class FloorSelectorViewModel(
    app: Application,
    private val categoryRepository: CategoryRepository,
    private val venueRepository: VenueRepository,
) : BaseViewModel(app) {

    /**
     * UI state data class containing floor selector information
     * 
     * @param floorItemInfos List of floor items with their POI information
     * @param needToShowBuildingSection Whether to display the building selection section
     */
    data class UIState(
        val floorItemInfos: List<FloorItemInfo> = listOf(),
        val needToShowBuildingSection: Boolean = false,
    )

    // Private mutable state flow for internal state management
    private val _state = MutableStateFlow(UIState())

    // Public immutable state flow exposed to UI components for observing
    val state: StateFlow<UIState> get() = _state

    // Nullable job for cancelling ongoing refresh operations
    private var refreshJob: Job? = null

    /**
     * Filter POI categories on each floor to the floor selector categories
     * 
     * @return Filtered list with maximum 7 POI categories per floor, or the input itself if it is null or empty
     */
    private fun List<Pair<FloorInfo, List<String>>>?.filter(): List<Pair<FloorInfo, List<String>>>? {
        // Null and empty inputs pass through unchanged. toFloorItemInfos turns both into an empty
        // list.
        if (this.isNullOrEmpty()) return this
        // For each floor, filter POI categories to only show floor selector categories
        return this.map {
            // The final list keeps the order of the repository result. getFloorInfos sorts it by
            // descending ordinal before it replaces the placeholder list.
            Pair(it.first, it.second.filterNeedToShow())
        }
    }

    /**
     * Filter POI categories on a given floor to show only floor selector categories
     * 
     * This method filters available POI categories to only show those specifically
     * configured for floor selector display, limited to a maximum of 7 categories.
     * 
     * @return Filtered list of floor selector categories (maximum 7 items)
     */
    private fun List<String>.filterNeedToShow(): List<String> {
        // Get floor selector categories from repository
        val floorSelectorCategories = categoryRepository.getFloorSelectorCategories()

        // Create a new list to store filtered categories
        val result = mutableListOf<String>()

        // Iterate through each floor selector category to see if it exists on the floor
        floorSelectorCategories.forEach {
            // Check if any POI category on the floor contains the floor selector category name
            if (this.any { poi -> poi.contains(it) }) {
                // Substring match: a category is added once if any POI name on the floor contains
                // it, however many match. For example, POIs ["restaurant.cafe"] with categories
                // ["cafe", "restaurant"] yields both. The result follows the repository's category
                // order, not the floor's POI order, so take(7) keeps the first seven by that
                // order.
                result.add(it)
            }
        }

        // Return at most the first 7 categories
        return result.take(7)
    }

    /**
     * Convert filtered floor information to UI display format
     * 
     * Transforms raw floor data from the API into structured FloorItemInfo objects
     * that are suitable for UI display, including icon URLs for POI categories.
     * 
     * @param materialPath Material resource path for icon URLs
     * @return List of FloorItemInfo objects ready for UI display
     */
    private fun List<Pair<FloorInfo, List<String>>>?.toFloorItemInfos(materialPath: String): List<FloorItemInfo> {
        // Handle null or empty input gracefully
        if (this.isNullOrEmpty()) return listOf()

        // Map each floor to a FloorItemInfo containing floor data and POI icon URLs
        return this.map { floorInfos ->
            FloorItemInfo(
                floorInfos.first, // Floor information
                floorInfos.second.toSet().map { getIconUrls(it, materialPath) } // Convert distinct POI categories to icon URLs
            )
        }
    }

    /**
     * Refresh floor item information for a selected building
     * 
     * This is the main public method called by UI components to update
     * the floor selector with current building information and POI data.
     * 
     * @param building The selected building information, null to clear floors
     * @param materialPath Material resource path for POI icons
     */
    fun refreshFloorItemInfos(building: IndoorBuilding?, materialPath: String) {
        // Cancel any ongoing refresh job to prevent race conditions
        refreshJob?.cancel()

        // Launch new refresh job
        refreshJob = viewModelScope.launch(start = CoroutineStart.LAZY) {
            // Handle null building case by clearing floor items
            if (building == null) {
                // Only the floors are cleared. needToShowBuildingSection keeps whatever value the
                // previous building left.
                _state.update { state ->
                    state.copy(
                        floorItemInfos = listOf()
                    )
                }
                // Returning here skips both the venue lookup and the floor fetch, so no repository
                // call is made for a null building.
                return@launch
            }

            // Check if venue has multiple buildings and update UI accordingly
            checkBuildingCountInVenue(building.venueId)

            // Load floor information for the selected building
            getFloorInfos(building, materialPath)
        }
        refreshJob?.start()
    }

    /**
     * Check if venue has multiple buildings and update UI state accordingly
     * 
     * Determines whether to show the building selection section in the UI
     * based on whether the venue contains more than one building.
     * 
     * @param venueId The venue identifier to check for building count
     */
    private fun checkBuildingCountInVenue(venueId: String?) {
        // Launch coroutine in ViewModel scope for automatic cleanup
        viewModelScope.launch(refreshJob!!) {
            // Early return if venue ID is null
            if (venueId == null) return@launch

            // Fetch venue information from repository
            venueRepository.getVenueDetail(venueId).getOrNull()?.let {
                // Ensure coroutine is still active before updating state
                if (isActive) {
                    // This runs in its own coroutine, concurrently with getFloorInfos. Because
                    // update applies copy to the current value, this change to
                    // needToShowBuildingSection does not overwrite the floorItemInfos written
                    // there, and the reverse also holds.
                    _state.update { state ->
                        state.copy(
                            // Show building section only if venue has multiple buildings
                            needToShowBuildingSection = it.buildings.size > 1
                        )
                    }
                }
            }
        }
    }

    /**
     * Load floor information and POI categories for a selected building
     * 
     * This method performs the core functionality of fetching floor data from the API
     * and updating the UI state with the loaded information. It initializes floor items
     * with empty data and then fetches POI information asynchronously.
     * 
     * @param currentBuilding The indoor building information for floor extraction
     * @param materialPath Material resource path for POI icon URLs
     */
    private fun getFloorInfos(currentBuilding: IndoorBuilding, materialPath: String) {
        // Launch coroutine in ViewModel scope for automatic cleanup
        viewModelScope.launch(refreshJob!!) {
            // Initialize floor items with empty POI data
            // This provides immediate UI feedback while POI data loads
            _state.update { state ->
                state.copy(
                    floorItemInfos = currentBuilding.floors
                        ?.sortedByDescending { it.ordinal } // Sort floors by ordinal in descending order (higher floors first)
                        ?.map {
                            // Create FloorItemInfo with empty POI categories
                            FloorItemInfo(
                                it,
                                listOf()
                            )
                        } ?: listOf()
                )
            }

            // Fetch POI categories for all floors in the building
            categoryRepository.getPoiCategoriesInBuildingByFloor(
                currentBuilding.buildingId,
                currentBuilding.floors?.toList() ?: listOf()
            ).getOrNull()?.let {
                // This checks the coroutine launched in this method, which is a child of
                // refreshJob. Even when it is inactive, the let
                // block yields Unit, so the run fallback below runs only when the fetch itself
                // returned null.
                if (isActive) {
                    // Update UI state with filtered POI information
                    _state.update { state ->
                        state.copy(
                            floorItemInfos = it.filter()
                                ?.sortedByDescending { pair -> pair.first.ordinal }
                                .toFloorItemInfos(materialPath)
                        )
                    }
                }
            } ?: run {
                // Send not loading state to hide loading indicators
                sendNotLoading()
            }
        }
    }
}
