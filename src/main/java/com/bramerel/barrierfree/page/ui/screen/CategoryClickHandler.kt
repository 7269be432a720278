package com.bramerel.barrierfree.page.ui.screen

import androidx.compose.runtime.MutableState
import com.bramerel.barrierfree.page.data.CategoryItem
import com.bramerel.map.mapxusmap.api.services.model.building.IndoorBuildingInfo

/**
 * 分类点击事件handler
 *
 * 用于处理分类点击事件，封装了IndoorBuildingInfo的空安全handler
 */
internal class CategoryClickHandler(
    private val categoryClick: (CategoryItem, IndoorBuildingInfo) -> Unit,
    private val indoorBuildingInfo: MutableState<IndoorBuildingInfo?>
) : Function1<CategoryItem, Unit> {

    /**
     * handler分类点击事件
     *
     * @param it 点击的分类item
     */
    override fun invoke(it: CategoryItem) {
        // 获取建筑信息，如果为null则使用默认空实例
        val buildingInfo = this.indoorBuildingInfo.value ?: IndoorBuildingInfo()

        // 调用传入的点击handler，传递分类和建筑信息
        categoryClick.invoke(it, buildingInfo)
    }
}
