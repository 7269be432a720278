/*
 * Holds swipe state for a bottom sheet with three stops, COLLAPSE, HALF and EXPAND, and adds a
 * lock that stops its programmatic moves. The lock is kept in Compose mutable state, so
 * composables that read it recompose when it changes. The move methods suspend, so they must run
 * in a coroutine, and each returns at once when the sheet is locked.
 */
package com.bramerel.dropin.core.ui.components

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.SwipeableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.Saver

@OptIn(ExperimentalMaterialApi::class)
class MyBottomSheetState(initialValue: TriSectionBottomSheetState = TriSectionBottomSheetState.COLLAPSE) :
    SwipeableState<TriSectionBottomSheetState>(
        initialValue = initialValue,
        animationSpec = spec,
    ) {

    /**
     * This is the state object behind the lock flag, which lock(), unlock() and the move methods
     * all read or write through.
     */
    private val lockState = mutableStateOf(false)

    var lock: Boolean
        set(value) {
            lockState.value = value
        }
        get() = lockState.value

    /**
     * Nothing is queued while the sheet is locked. A call made then is dropped and is not replayed
     * after unlock.
     */
    suspend fun expand() {
        //是否被锁定，没锁定才能动画
        if (lock.not()) {
            //动画到全展开状态
            animateTo(TriSectionBottomSheetState.EXPAND, spec)
        }
    }

    suspend fun half() {
        if (lock.not()) {
            animateTo(TriSectionBottomSheetState.HALF, spec)
        }
    }

    suspend fun collapse() {
        if (lock.not()) {
            animateTo(TriSectionBottomSheetState.COLLAPSE, spec)
        }
    }

    fun lock() {
        lock = true
    }

    fun unlock() {
        lock = false
    }

    companion object {

        /**
         * Only currentValue is saved. A restored state starts at that stop and is unlocked,
         * whatever the lock was before.
         */
        fun Saver(): Saver<MyBottomSheetState, *> = Saver(
            save = { it.currentValue },
            restore = { MyBottomSheetState(it) }
        )
    }
}
