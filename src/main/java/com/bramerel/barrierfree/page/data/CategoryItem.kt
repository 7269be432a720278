/*
 * A string resource id plus strings, made Parcelable by @Parcelize so it fits in a Bundle.
 */
package com.bramerel.barrierfree.page.data

import android.os.Parcelable
import androidx.annotation.StringRes
import kotlinx.parcelize.Parcelize

@Parcelize
data class CategoryItem(
    @StringRes
    var categoryName: Int,
    val categoryList: List<String>
) : Parcelable
