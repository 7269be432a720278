package com.bramerel.barrierfree.page.ui.screen

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.bramerel.map.mapxusmap.api.services.model.planning.InstructionDto

// Shows the whole instruction list while it is open and the destination is not reached yet.
internal fun naviScreenWholeListContent(
    isShowWholeList: Boolean,
    haveArrived: MutableState<Boolean>,
    naviInstructions: MutableState<List<InstructionDto>>,
    checkPoints: State<List<InstructionDto>>,
): @Composable () -> Unit = {
    if (isShowWholeList && !haveArrived.value) {
        // Reading the state values inside the lambda makes the list recompose when instructions,
        // checkpoints or arrival change.
        WholeInstructionList(
            naviInstructions.value,
            checkPoints.value,
        )
    }
}
