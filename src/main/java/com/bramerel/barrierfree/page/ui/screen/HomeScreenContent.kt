/*
 * Draws the home screen body in one of three ways, chosen from the constructor's flags each time
 * invoke runs. An outdoor place outside both MTR flags gets a title, a description and a version
 * line. Otherwise Loading is shown until isEnableState is true, and then a browse header and a
 * category list are drawn. That list is either one fixed list or the building's or venue's list,
 * kept only where a category matches a POI category in categoryButtonList. Clicking a category
 * passes the item and the current indoor building info to categoryClick.
 */
package com.bramerel.barrierfree.page.ui.screen

import android.content.Context

import androidx.compose.ui.platform.a3_2
import androidx.compose.ui.platform.e2_2
import androidx.compose.ui.platform.g1_2
import androidx.compose.ui.platform.n0_2

import com.bramerel.barrierfree.R
import com.bramerel.barrierfree.page.constant.CategoryConstant
import com.bramerel.barrierfree.page.constant.Configs
import com.bramerel.barrierfree.page.data.CategoryItem
import com.bramerel.barrierfree.page.PageStateFactory
import com.bramerel.barrierfree.page.PageHolderFactory
import com.bramerel.barrierfree.page.PageBlockInvoker
import com.bramerel.barrierfree.page.ui.common.CommonComponentRegistrar
import com.bramerel.barrierfree.page.ui.common.CommonUiHelper
import com.bramerel.barrierfree.page.ui.common.Loading
import com.bramerel.barrierfree.page.ui.theme.getHint
import com.bramerel.barrierfree.page.utils.MultiLanguageUtil
import com.bramerel.map.mapxusmap.api.services.model.building.IndoorBuildingInfo
import com.bramerel.map.mapxusmap.api.services.model.poi.PoiCategoryInfo
import com.bramerel.map.mapxusmap.api.services.model.venue.VenueInfo

import g0.i5_2
import g0.m5_2
import g0.n5_2

import java.util.ArrayList

import k2.c_2

import l0.h_2
import l0.l2_2
import l0.w0_2

import p1.s_2

import p9.e_2

import r1.g_2

import v0.u_2

import x.j_2
import x.m1_2
import x.r_2
import x.t_2
import x.y0_2

import x1.z_2

/**
 * Used as a function of (y0_2, h_2, Int) so that the whole body runs through invoke. The state
 * holders are kept as objects and their .value is read inside invoke, so a later change is seen on
 * the next call.
 */
internal class HomeScreenContent(
    private val isOutDoor: Boolean?,
    private val isMTRVenueState: l2_2<Boolean>,
    private val isMTRVenueRangeState: l2_2<Boolean>,
    private val isEnableState: l2_2<Boolean>,
    private val context: Context,
    private val categoryClick: (CategoryItem, IndoorBuildingInfo?) -> Unit,
    private val indoorBuildingInfoState: w0_2<IndoorBuildingInfo>,
    private val dirty: Int,
    private val venueInfoState: w0_2<VenueInfo>,
    private val venueIdState: l2_2<String>,
    private val buildingIdState: l2_2<String>,
    private val categoryButtonList: u_2<PoiCategoryInfo>,
) : (y0_2, h_2, Int) -> Unit {

    /**
     * The branches are tested in order: the skip check, then the outdoor text case, then the
     * enabled or loading split. With isOutDoor null and isEnableState true, the call ends in the
     * filtered building or venue list.
     */
    override fun invoke(scope: y0_2, h: h_2, changed: Int) {
        var changed1 = changed
        // A value for scope is filled in only when bits 2, 4 and 8 of changed (mask 14) are all
        // clear: 4 if h.Q(scope) holds, else 2. For example, changed 0 becomes 2 or 4, while
        // changed 6 is kept as it is.
        if ((changed and 14) == 0) {
            changed1 = changed or if (h.Q(scope)) 4 else 2
        }
        // Mask 91 covers bits 1, 2, 8, 16 and 64, so the result is 18 only when bits 2 and 16 are
        // set and 1, 8 and 64 are clear. For example, 22 & 91 = 18. If h.u() then also holds, only
        // h.C() runs and nothing below is drawn.
        if ((changed1 and 91) == 18 && h.u()) {
            h.C()
        } else if (isOutDoor == true && !isMTRVenueState.value && !isMTRVenueRangeState.value) {
            h.f(1206487204)
            val companion = x0.f_2.a_2.a
            val modifier = e_2.N0(m1_2.g(companion), scope)
            val context = context
            h.f(733328855)
            val alignmentCompanion = x0.a_2.a_3.a
            val rememberBoxMeasurePolicy = j_2.d(x0.a_2.a_3.b, false, h)
            h.f(-1323940314)
            val density = h.y(g1_2.e_4) as c_2
            val layoutDirection = h.y(g1_2.k_3) as k2.m_2
            val viewConfiguration = h.y(g1_2.p_3) as a3_2
            val constructor = g_2.u
            val factory = g_2.a_2.b_3
            val modifier1 = s_2.b(modifier)
            if (h.x() !is l0.d_2<*>) {
                e2_2.f0()
            }
            h.t()
            if (h.n()) {
                h.B(factory)
            } else {
                h.G()
            }
            h.v()
            val update = g_2.a_2.e_4
            a8.c_2.s(h, rememberBoxMeasurePolicy, update)
            val update1 = g_2.a_2.d_4
            a8.c_2.s(h, density, update1)
            val update2 = g_2.a_2.f_4
            a8.c_2.s(h, layoutDirection, update2)
            PageBlockInvoker.invokePageBlock(0, modifier1,
                PageHolderFactory.createPageHolder(constructor, h, viewConfiguration, h, h),
                h, 2058660585, -2137368960)
            val r = 32f
            val modifier2 = e_2.S0(m1_2.g(companion), r, 0.0F, r, 0.0F, 10)

            // Column
            val alignment = x.e_2.f
            h.f(-483455358)

            val rememberColumnMeasurePolicy = r_2.a(alignment, x0.a_2.a_3.m, h)

            h.f(-1323940314)
            val density3 = h.y(g1_2.e_4) as c_2
            val layoutDirection3 = h.y(g1_2.k_3) as k2.m_2
            val viewConfiguration4 = h.y(g1_2.p_3) as a3_2

            val modifier3 = s_2.b(modifier2)

            if (h.x() !is l0.d_2<*>) {
                e2_2.f0()
            }
            h.t()
            if (h.n()) h.B(factory) else h.G()
            CommonComponentRegistrar.applyContent(h, h, rememberColumnMeasurePolicy, update, h, density3,
                update1, h, layoutDirection3, update2)
            PageBlockInvoker.invokePageBlock(0, modifier3,
                PageHolderFactory.createPageHolder(constructor, h, viewConfiguration4, h, h),
                h, 2058660585, -1163856341)
            val columnScope = x.u_2.a

            val title = e_2.g1(R.string.tx_home_outdoor_title, h)
            val titleStyle = z_2.b((h.y(n5_2.a_5) as m5_2).a,
                (h.y(g0.q_2.a_5) as g0.p_2).c(),
                null,
                0L,
                262142
            )
            i5_2.e(title,
                x9.a_2.w(companion, false) { },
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
                titleStyle,
                h,
                0,
                0,
                32764
            )

            val content = e_2.g1(R.string.tx_home_outdoor_content, h)
            val contentStyle = z_2.b((h.y(n5_2.a_5) as m5_2).j,
                (h.y(g0.q_2.a_5) as g0.p_2).c(),
                null,
                0L,
                262142
            )
            i5_2.e(content,
                e_2.S0(companion, 0.0F, 24f, 0.0F, 0.0F, 13),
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
                contentStyle,
                h,
                48,
                0,
                32764
            )

            CommonUiHelper.dispatchComposable(h)

            val rememberedValue = e_2.S0(
                m1_2.g(companion),
                28f,
                0.0F,
                0.0F,
                9f,
                6
            )
            h.f(-483455358)

            val rememberColumnMeasurePolicy4 = PageStateFactory.createPageState(alignmentCompanion,
                x.e_2.d, h, 0, -1323940314
            )
            val density4 = h.y(g1_2.e_4) as c_2
            val layoutDirection4 = h.y(g1_2.k_3) as k2.m_2
            val viewConfiguration5 = h.y(g1_2.p_3) as a3_2
            val modifier5 = s_2.b(rememberedValue)
            if (h.x() !is l0.d_2<*>) {
                e2_2.f0()
            }
            h.t()
            if (h.n()) h.B(factory) else h.G()
            CommonComponentRegistrar.applyContent(h, h, rememberColumnMeasurePolicy4, update, h, density4,
                update1, h, layoutDirection4, update2)
            PageBlockInvoker.invokePageBlock(0, modifier5,
                PageHolderFactory.createPageHolder(constructor, h, viewConfiguration5, h, h),
                h, 2058660585, -1163856341)
            e_2.o(t_2.b(columnScope,
                companion,
                1.0F,
                false,
                2, null), h, 0)
            // Joins "v", the installed versionName and the sdk_name text with one space, so
            // versionName 3.4.1 gives "v3.4.1 " followed by that text. The package manager comes
            // from the Context read through h.y(n0_2.b_3), but the package name comes from the
            // constructor's context.
            i5_2.e("v" + (h.y(n0_2.b_3) as Context).packageManager.getPackageInfo(
                context.packageName, 0).versionName +
                    " " + context.getString(R.string.sdk_name),
                null,
                0L, 0L,
                null,
                null,
                null,
                0L, null, null, 0L, 0, false, 0,
                null,
                z_2.b((h.y(n5_2.a_5) as m5_2).l,
                    getHint(h.y(g0.q_2.a_5) as g0.p_2),
                    null,
                    0L,
                    262142
                ), h, 0, 0, 32766)
            h.M()
            h.M()
            h.N()
            h.M()
            h.M()
            h.M()
            h.M()
            h.N()
            h.M()
            h.M()
            h.M()
        } else {
            h.f(1206482243)
            // Until isEnableState turns true, only Loading is drawn. The category list is first
            // built on the invoke after it does.
            if (isEnableState.value) {
                h.f(1206482349)
                // Fields are copied to locals for the branches and the click lambda. Only the
                // state objects are copied, not their values, so .value is still read where it is
                // used.
                val outDoor2 = isOutDoor
                val context = context
                val block = categoryClick
                val inforSate = indoorBuildingInfoState
                val venueInfo = venueInfoState
                val venueState2 = venueIdState
                val buildingState = buildingIdState
                val categorylist = categoryButtonList
                h.f(-483455358)
                val companion = x0.f_2.a_2.a
                val rememberColumnMeasurePolicy4 = PageStateFactory.createPageState(x0.a_2.a_3.a,
                    x.e_2.d,
                    h,
                    0,
                    -1323940314)
                val density4 = h.y(g1_2.e_4) as c_2
                val layoutDirection4 = h.y(g1_2.k_3) as k2.m_2
                val viewConfiguration5 = h.y(g1_2.p_3) as a3_2

                val factory5 = g_2.u
                val factory = g_2.a_2.b_3
                val modifier5 = s_2.b(companion)
                if (h.x() !is l0.d_2<*>) {
                    e2_2.f0()
                }
                h.t()
                if (h.n()) {
                    h.B(factory)
                } else {
                    h.G()
                }
                h.v()
                a8.c_2.s(h, rememberColumnMeasurePolicy4, g_2.a_2.e_4)
                a8.c_2.s(h, density4, g_2.a_2.d_4)
                androidx.activity.f_2.g(h, layoutDirection4, g_2.a_2.f_4, factory5, h, viewConfiguration5, h, h, 0,
                    modifier5, h, 2058660585, -1163856341)
                // outDoor2 can be true here only when an MTR flag was set, because the plain
                // outdoor case was taken above. That case uses the list for one fixed id with the
                // true flag and skips all matching against categoryButtonList.
                val categoryList = if (outDoor2 == true) {
                    h.f(987077623)
                    BrowseText(venueInfo.value,
                        context.getString(R.string.enabling_village),
                        null,
                        h,
                        8,
                        4
                    )
                    val list = CategoryConstant.getCategoryList("2683fe97a6d24b6b9553a02733636149", true)
                    h.M()
                    list
                } else {
                    h.f(987078060)
                    // BrowseText gets the same arguments in both branches; only the list that
                    // follows differs.
                    BrowseText(venueInfo.value,
                        context.getString(R.string.enabling_village),
                        null,
                        h,
                        8,
                        4)
                    val menu_list = ArrayList<CategoryItem>()

                    val menuList =
                        if (Configs.isSbEnablingVillage(venueState2.value)) {
                            CategoryConstant.getCategoryList(venueState2.value, true)
                        } else {
                            CategoryConstant.getCategoryList(buildingState.value)
                        }

                    for ((index2, item) in menuList.withIndex()) {
                        // In Japanese with a station building, the nearby-station label is swapped
                        // for its station variant. The name is written into the item from menuList
                        // itself, so the text comparisons below and the shown list both see the
                        // swapped name.
                        if (MultiLanguageUtil.isJa() && Configs.isStation(inforSate.value)
                            && item.categoryName == R.string.nearby_station_facilities) {
                            item.categoryName = R.string.nearby_station_facilities_station
                        }
                        // 最后一项为附近地标时直接加入，其余分类需有匹配的POI分类才加入
                        if (index2 != a6.t_2.W(menuList) || context.getString(item.categoryName) != context.getString(
                                R.string.nearby_landmarks)
                        ) {
                            // Item names are compared by their resolved text, not by resource id.
                            // The labeled break leaves both loops at the first element that
                            // rc.p_2.b1 accepts against some POI category, so an item is added at
                            // most once. An item with an empty categoryList, or any item when
                            // categoryButtonList is empty, is dropped. Example: for item
                            // categories [A, B] with B among the POI categories, the item is added
                            // once while B is scanned.
                            categoryLoop@ for (element in item.categoryList) {
                                for (poiCategoryInfo in categorylist) {
                                    if (rc.p_2.b1(poiCategoryInfo.category,
                                            element,
                                            false)
                                    ) {
                                        menu_list.add(item)
                                        break@categoryLoop
                                    }
                                }
                            }
                        } else {
                            // Added without any POI category check.
                            menu_list.add(item)
                        }
                    }
                    val isMTRExhibitionStation = Configs.isMTRExhibitionStation(buildingState.value)
                    // The && chain stops on an empty list, so wb.o_2.d1 is not called on an empty
                    // menu_list. For exhibition station or exhibition centre buildings, menu_list
                    // is returned without the R0 call.
                    if (!isMTRExhibitionStation && !Configs.isExhibitionCentre(buildingState.value) && !menu_list.isEmpty() && context.getString(
                            (wb.o_2.d1(menu_list) as CategoryItem).categoryName) == context.getString(
                            R.string.nearby_landmarks)) {
                        wb.n_2.R0(menu_list)
                    }
                    h.M()
                    menu_list
                }
                h.f(511388516)
                // The click handler is rebuilt only when h.Q reports a change for categoryClick or
                // for the indoor-info state, or when the value returned by h.g() is h_2.a_2.b.
                // Otherwise the stored lambda is reused.
                val invalid = h.Q(block) or h.Q(inforSate)
                var it: Any? = h.g()
                if (invalid || it === h_2.a_2.b) {
                    // The lambda reads inforSate.value when clicked, not when built. A click after
                    // the building info changes therefore passes the new info without rebuilding
                    // the lambda.
                    it = { item: CategoryItem -> block(item, inforSate.value) }
                    h.I(it)
                }
                h.M()
                @Suppress("UNCHECKED_CAST")
                CategoryList(categoryList, it as (CategoryItem) -> Unit, h, 8)
                h.M()
                h.M()
                h.N()
                h.M()
                h.M()
                h.M()
            } else {
                h.f(1206487111)
                // While disabled, Loading is drawn on its own, whatever the outdoor and MTR flags
                // are.
                Loading(null, h, 0, 1)
                h.M()
            }
            h.M()
        }
    }
}
