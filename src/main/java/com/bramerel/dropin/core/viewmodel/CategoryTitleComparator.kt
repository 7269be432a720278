/*
 * Orders category tree results by their English title; with compareValues, a null title sorts
 * before any other.
 */
package com.bramerel.dropin.core.viewmodel

import com.bramerel.dropin.core.data.remote.model.CategoryTreeResult

class CategoryTitleComparator : Comparator<CategoryTreeResult> {
    override fun compare(o1: CategoryTreeResult, o2: CategoryTreeResult): Int {
        return compareValues(o1.title.en, o2.title.en)
    }
}
