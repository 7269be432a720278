/*
 * Fills the browse content area with one of three states from BrowseViewModel: a loading
 * indicator, a no-result message naming the building, or the building's category list. The loading
 * flag is checked before the error flag, so when both are set only Loading shows. List clicks go
 * through a CategoryClickAction, which adds the building to each chosen item before calling next.
 */
package com.bramerel.barrierfree.page.ui.screen

import android.content.Context
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import com.bramerel.barrierfree.R
import com.bramerel.barrierfree.page.data.CategoryItem
import com.bramerel.barrierfree.page.ui.common.Loading
import com.bramerel.barrierfree.page.utils.getBuildingName
import com.bramerel.barrierfree.page.viewmodel.BrowseViewModel
import com.bramerel.map.mapxusmap.api.services.model.building.IndoorBuildingInfo
import com.bramerel.map.mapxusmap.api.services.model.poi.PoiCategoryInfo
import g0.i5_2
import g0.m5_2
import g0.n5_2
import x.m1_2
import x1.z_2

internal class CategoryListContent(
    private val browseViewModel: BrowseViewModel,
    private val indoorBuildingInfo: IndoorBuildingInfo,
    private val context: Context,
    private val buildingCategoryList: v0.u_2<PoiCategoryInfo>,
    private val next: (CategoryItem, IndoorBuildingInfo) -> Unit
) : Function3<x.y0_2, androidx.compose.runtime.Composer, Int, Unit> {
    override fun invoke(it: x.y0_2, composer: Composer, index: Int) {
        var iterator = index
        // When bits 1 to 3 of index are all clear, a bit from composer.Q(it) is added: 4 if it
        // returns true, 2 otherwise.
        if ((index and 14) == 0) {
            iterator = index or if (composer.Q(it)) 4 else 2
        }
        // Index 18 stays 18, because 18 and 14 is 2; then (18 and 91) xor 18 is 0, so it returns
        // early if composer.u() is true. Index 0 becomes 4 or 2, which give 18 or 16 here and
        // never return early.
        if ((iterator and 91 xor 18) == 0 && composer.u()) {
            composer.C()
            return
        }

        if (browseViewModel.isLoadingBuildingCategory) {
            composer.f(132296967)
            Loading(null, composer, 0, 1)
            composer.M()
        } else if (browseViewModel.isErrorBuildingCategory) {
            composer.f(132297044)
            // The building name from getBuildingName is the only format argument for
            // no_result_within_building.
            val textResId = p9.e_2.h1(R.string.no_result_within_building, arrayOf<Any?>(getBuildingName(indoorBuildingInfo)), composer)
            val textStyle = z_2.b(
                (composer.y(n5_2.a_5) as m5_2).j,
                (composer.y(g0.q_2.a_5) as g0.p_2).c(),
                null,
                0L,
                262142
            )
            i5_2.e(
                textResId,
                m1_2.i(p9.e_2.S0(p9.e_2.Q0(Modifier, 28f, 0.0f, 2), 0.0f, 24f, 0.0f, 12f, 5)),
                0L,
                0L,
                null,
                null,
                null,
                0L,
                null,
                null,
                0L,
                0,
                false,
                0,
                null,
                textStyle,
                composer,
                48,
                0,
                32764
            )
            composer.M()
        } else {
            composer.f(132297761)
            // A new CategoryClickAction is built on each pass. The last argument moves bits 1 to 3
            // of iterator into bits 10 to 12 and sets 8: iterator 4 gives 2056, and iterator 2
            // gives 1032.
            CategoryList(
                context,
                indoorBuildingInfo.buildingId,
                buildingCategoryList,
                it,
                CategoryClickAction(next, indoorBuildingInfo),
                composer,
                ((iterator shl 9) and 7168) or 8
            )
            composer.M()
        }
    }
}
