/*
 * Ties screen side effects to Compose: moving the shared bottom sheet to a target position, and
 * turning a view model's pending error message into a toast.
 */
package com.bramerel.dropin.core.ui.utils

import android.widget.Toast

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.LocalContext

import com.bramerel.dropin.core.ui.components.TriSectionBottomSheetState
import com.bramerel.dropin.core.ui.route.LocalDropInContext
import com.bramerel.dropin.core.viewmodel.BaseViewModel

@Composable
fun HandleBottomSheet(
    targetState: TriSectionBottomSheetState = TriSectionBottomSheetState.HALF,
) {
    val bottomSheetState = LocalDropInContext.current.bottomSheetState
    // Keyed on sheet and target, so the animation reruns only when either of them changes.
    LaunchedEffect(bottomSheetState, targetState) {
        bottomSheetState.animateTo(targetState)
    }
}

@Composable
fun ShowErrorToast(vm: BaseViewModel, toastMode: Int = Toast.LENGTH_SHORT) {
    val errorEvent = vm.event.collectAsState()
    val context = LocalContext.current
    // Keyed on the message, so a repeat of the same text fires again only after the key has
    // changed.
    LaunchedEffect(errorEvent.value.errorMessage) {
        errorEvent.value.errorMessage?.let {
            Toast.makeText(context, it, toastMode).show()
            vm.errorMessageShown()
        }
    }
}
