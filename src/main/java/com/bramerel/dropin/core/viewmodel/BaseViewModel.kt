/*
 * Keeps one shared loading and error state as a StateFlow of Event. Subclasses change it through
 * the send methods, and the UI calls errorMessageShown after showing a message so it is not shown
 * twice. It also holds a map controller and looks up strings through the Application.
 */
package com.bramerel.dropin.core.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.bramerel.dropin.api.interfaces.IMapController
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

abstract class BaseViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Starts with isLoading true, so observers see a loading state until a subclass calls
     * sendNotLoading.
     */
    private val _event = MutableStateFlow(Event())
    val event: StateFlow<Event> = _event

    var mapController: IMapController? = null

    data class Event(
        val isLoading: Boolean = true,
        val errorMessage: String? = null
    )

    fun errorMessageShown() {
        _event.update { it.copy(errorMessage = null) }
    }

    fun sendError(errorMessage: String) {
        _event.update { it.copy(errorMessage = errorMessage) }
    }

    fun sendLoading() {
        _event.update { it.copy(isLoading = true) }
    }

    fun sendNotLoading(errorMessage: String? = null) {
        // Loading is cleared before any error is set, so a collector may briefly see the
        // non-loading state without the message.
        _event.update { it.copy(isLoading = false) }
        errorMessage?.let { sendError(it) }
    }

    fun getString(id: Int): String = getApplication<Application>().getString(id)

    fun setTheMapController(iMapController: IMapController) {
        mapController = iMapController
    }
}
