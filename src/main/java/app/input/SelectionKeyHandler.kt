package app.input

import android.view.KeyEvent

import keys.KeyEventWrapper
import keys.KeyEvents
import selection.SelectionController

/**
 * Clears the selection on a back-key event of type 1 while [floorState] is in
 * [FloorSelectorListener.Selection]; returns whether the event was consumed.
 */
class SelectionKeyHandler(
    val floorState: FloorState,
    val selector: SelectionController
) : (KeyEventWrapper) -> Boolean {
    override fun invoke(keyEvent: KeyEventWrapper): Boolean {
        val event = keyEvent.keyEvent
        var consumed = true
        // The event is consumed only when all three conditions hold; every other event passes
        // through.
        if (floorState.selectorState() == FloorSelectorListener.Selection &&
            event.keyCode == KeyEvent.KEYCODE_BACK &&
            KeyEvents.classify(event) == 1
        ) {
            // Clearing happens before reporting the event as consumed.
            selector.clearSelection(null)
        } else {
            consumed = false
        }
        return consumed
    }
}
