package com.bramerel.dropin.core.event.base

import vb.f_2

interface GoToSearchListener {
    /**
     * shopNamePoseMap is nullable, so implementations must handle category searches without it.
     */
    fun onSearchByCategory(category: String, shopNamePoseMap: f_2<String, String>?)
    fun onSearchByKeyword(keyword: String)
}
