/*
 * When the user confirms, reads the point at the map's screen centre and passes it to the caller's
 * callback.
 */
package com.bramerel.dropin.core.viewmodel

import android.app.Application
import androidx.lifecycle.viewModelScope
import com.bramerel.dropin.R
import com.bramerel.dropin.api.interfaces.IMapController
import com.bramerel.dropin.core.beans.DirectPoint
import kotlinx.coroutines.launch

class SelectLocationOnMapViewModel(application: Application) : BaseViewModel(application) {

    fun confirmLocation(
        mapController: IMapController,
        onGetLocation: (DirectPoint) -> Unit
    ) {
        viewModelScope.launch {
            // The callback runs once for each point the flow emits, and collection stops when
            // viewModelScope is cancelled.
            mapController.getScreenCenterDirectPoint().collect {
                var point = it
                // An unnamed point gets the localized selected-location label.
                if (point.name.isEmpty()) {
                    point = point.copy(name = getString(R.string.selected_location))
                }
                onGetLocation(point)
            }
        }
    }
}
