package com.bramerel.dropin.core.viewmodel

import android.app.Application
import androidx.lifecycle.viewModelScope
import com.bramerel.dropin.core.data.remote.repository.VenueRepository
import com.bramerel.dropin.core.utils.sort
import com.bramerel.map.mapxusmap.api.services.model.building.IndoorBuildingInfo
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * ViewModel for managing building selection state within a venue
 * 
 * This ViewModel handles loading and managing the list of buildings available
 * within a selected venue. It provides functionality to fetch building information
 * and maintains the UI state for building selection components.
 * 
 * **Key Responsibilities**:
 * - Load buildings within a specific venue
 * - Sort buildings for display
 * - Manage building list state
 * 
 * **State Management**:
 * - Immutable state updates using StateFlow
 * - Thread-safe state modifications
 * - Observable building list
 * 
 * @param app Application context for resource access
 * @param venueRepository Repository for venue and building data operations
 */
class BuildingSelectorViewModel(
    app: Application,
    private val venueRepository: VenueRepository,
) : BaseViewModel(app) {

    /**
     * UI state data class containing building selector information
     * 
     * @param buildings List of sorted buildings available in the selected venue
     */
    data class UIState(
        val buildings: List<IndoorBuildingInfo> = listOf(),
    )

    // Private mutable state flow for internal state management
    private val _state = MutableStateFlow(UIState())

    // Public immutable state flow exposed to UI components for observing
    val state: StateFlow<UIState> get() = _state

    /**
     * Load buildings within a specific venue
     * 
     * Fetches venue details and extracts building information,
     * then sorts the buildings for consistent display.
     * 
     * @param venueId The unique identifier of the venue
     */
    internal fun getBuildings(venueId: String) {
        // Launch coroutine in ViewModel scope for automatic cleanup
        viewModelScope.launch {
            // Fetch venue detail, returns null if failed
            venueRepository.getVenueDetail(venueId).getOrNull()?.let {
                // Atomic state update to prevent race conditions
                _state.update { state ->
                    state.copy(
                        buildings = it.buildings.sort() // Update buildings list with sorted data
                    )
                }
            }
        }
    }
}
