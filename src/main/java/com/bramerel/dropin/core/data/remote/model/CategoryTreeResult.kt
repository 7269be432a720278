/*
 * Each category node nests child nodes of the same type, forming a tree.
 */
package com.bramerel.dropin.core.data.remote.model

data class CategoryTreeResult(
    val id: String,
    val category: String,
    val title: Title,
    val featureType: String,
    val description: String?,
    val child: List<CategoryTreeResult>
)
