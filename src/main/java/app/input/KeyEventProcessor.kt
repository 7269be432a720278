package app.input

import android.view.KeyCharacterMap
import android.view.KeyEvent

import commands.KeyCommands
import keys.KeyEventWrapper
import keys.KeyEvents
import kotlin.jvm.internal.Ref
import selection.EditContext
import textinput.TextCommit

/**
 * Processes a key event for [inputController].
 *
 * Typed characters, combined with a pending dead key, are committed as text while input is
 * enabled. Other events of type 2 are mapped to a command and applied to the current value.
 */
class KeyEventProcessor(
    private val inputController: KeyInputController
) : (KeyEventWrapper) -> Boolean {
    override fun invoke(keyEvent: KeyEventWrapper): Boolean {
        val event = keyEvent.keyEvent
        var consumed = false
        var textEvent: TextCommit? = null
        // Prefer character input when the keymap can produce a unicode char.
        if (event.action == KeyEvent.ACTION_DOWN && event.unicodeChar != 0) {
            val deadKeyState = inputController.deadKeyState
            val unicodeChar = event.unicodeChar
            // The COMBINING_ACCENT bit marks a dead key. It only records the accent and produces
            // no text.
            val codePoint: Int? = if ((unicodeChar and KeyCharacterMap.COMBINING_ACCENT) != 0) {
                // A dead key: remember its accent for the next character.
                deadKeyState.pending = unicodeChar and KeyCharacterMap.COMBINING_ACCENT_MASK
                null
            } else {
                val pending = deadKeyState.pending
                if (pending != null) {
                    deadKeyState.pending = null
                    // getDeadChar returns 0 when the accent cannot combine. The plain character is
                    // then committed and the accent is dropped.
                    KeyCharacterMap.getDeadChar(pending, unicodeChar).takeIf { it != 0 } ?: unicodeChar
                } else {
                    unicodeChar
                }
            }
            if (codePoint != null) {
                // appendCodePoint writes a supplementary code point as a surrogate pair.
                textEvent = TextCommit(StringBuilder().appendCodePoint(codePoint).toString(), 1)
            }
        }
        if (textEvent != null) {
            // When input is disabled the character is not consumed, but a pending accent has
            // already been cleared.
            if (inputController.enabled) {
                inputController.dispatch(listOf(textEvent))
                inputController.selectionState.savedPosition = null
                consumed = true
            }
        } else if (KeyEvents.classify(event) == 2) {
            val command = inputController.keyMapper.map(event)
            // Commands for which isEdit is false run even while input is disabled.
            if (command != 0 &&
                (!KeyCommands.isEdit(command) || inputController.enabled)
            ) {
                val handled = Ref.BooleanRef()
                // Starts as handled; KeyActionHandler holds the reference and can clear it.
                handled.element = true

                val keyAction = KeyActionHandler(command, inputController, handled)
                val editing = EditContext(
                    inputController.currentValue,
                    inputController.mapping,
                    inputController.fieldState.layout(),
                    inputController.selectionState
                )

                keyAction.invoke(editing)

                // Report the new value if the command changed it.
                if (editing.selection != inputController.currentValue.selection
                    || editing.text != inputController.currentValue.text
                ) {
                    inputController.onValueChange(
                        editing.originalValue.copy(editing.text, editing.selection)
                    )
                }

                // Set after every applied command, whether or not the value changed.
                inputController.history?.forceSnapshot = true
                consumed = handled.element
            }
        }
        return consumed
    }
}
