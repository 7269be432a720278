package com.bramerel.barrierfree.page.data

/**
 * The state of one request: its data once it has come, whether it is still loading, and whether
 * it failed. UiState() is the state before any request.
 */
data class UiState<T>(
    val data: T? = null,
    val isLoading: Boolean = false,
    val throwError: Boolean = false
)
