/*
 * Registers Koin view-model factories for the drop-in UI screens, one `viewModel` block per view
 * model class. Koin runs a block when a screen asks it for that view model, and each `get()`
 * resolves one constructor argument by type from the rest of the dependency graph.
 */
package com.bramerel.dropin.core.di

import com.bramerel.dropin.core.viewmodel.BuildingDetailViewModel
import com.bramerel.dropin.core.viewmodel.BuildingSelectorViewModel
import com.bramerel.dropin.core.viewmodel.FloorSelectorViewModel
import com.bramerel.dropin.core.viewmodel.PoiDetailViewModel
import com.bramerel.dropin.core.viewmodel.RoutePlannerViewModel
import com.bramerel.dropin.core.viewmodel.RouteStartViewModel
import com.bramerel.dropin.core.viewmodel.SearchByCategoryViewModel
import com.bramerel.dropin.core.viewmodel.SearchByInputViewModel
import com.bramerel.dropin.core.viewmodel.VenueDetailViewModel
import com.bramerel.dropin.impl.DropInUISDKImpl
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val vmModule = module {
    // Each `get()` picks its definition by the constructor parameter's type. That type must be
    // declared in another loaded Koin module, or creation fails at runtime instead of at compile
    // time.
    viewModel {
        VenueDetailViewModel(
            get(),
            get(),
            get(),
            get()
        )
    }

    viewModel {
        BuildingDetailViewModel(
            get(),
            get(),
            get(),
            get()
        )
    }

    viewModel {
        SearchByInputViewModel(
            get(),
            get(),
            get(),
            get(),
            get()
        )
    }

    viewModel {
        SearchByCategoryViewModel(
            get(),
            get(),
            get(),
            get(),
            get(),
            DropInUISDKImpl.config.poiOrder
        )
    }

    viewModel {
        PoiDetailViewModel(
            get(),
            get(),
            get(),
            get()
        )
    }

    viewModel {
        RoutePlannerViewModel(
            get()
        )
    }

    viewModel {
        FloorSelectorViewModel(
            get(),
            get(),
            get()
        )
    }

    viewModel {
        BuildingSelectorViewModel(
            get(),
            get()
        )
    }

    viewModel {
        RouteStartViewModel(
            get(),
            get()
        )
    }
}
