/*
 * Keeps the text buffer the IME edits and mirrors every change to the game. Each successful
 * commit, composition or deletion calls updateText(), which sends the whole text and selection
 * through SoftwareKeyboardBridge.commitText. getEditable() returns the SpannableStringBuilder
 * built here, so BaseInputConnection's default editing works directly on it. Enter, Delete and
 * Forward Delete key events are handled here. Printable keys are committed on key-up and then
 * passed on to the base class.
 */
package com.norvavex.bronline.game.core.keyboardHelper

import android.text.Editable
import android.text.Selection
import android.text.SpannableStringBuilder
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.BaseInputConnection
import android.view.inputmethod.ExtractedText
import android.view.inputmethod.ExtractedTextRequest
import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
class NoesisInputConnection(
    existingText: String,
    selectionStart: Int,
    selectionEnd: Int,
    targetView: View,
    fullEditor: Boolean
) :
    BaseInputConnection(targetView, fullEditor) {
    private val mEditable: SpannableStringBuilder

    init {
        mEditable = SpannableStringBuilder(existingText)
        // Both ends are clamped to the text and then ordered. For "abc" with start 5 and end 1,
        // the values become 3 and 1, so the selection is 1..3 and start never exceeds end.
        val minVal = Math.min(
            selectionStart.coerceIn(0, mEditable.length), selectionEnd.coerceIn(
                0, mEditable.length)
        )
        val maxVal = Math.max(
            selectionStart.coerceIn(0, mEditable.length), selectionEnd.coerceIn(
                0, mEditable.length)
        )
        Selection.setSelection(mEditable, minVal, maxVal)
    }

    override fun getEditable(): Editable {
        return mEditable
    }

    /** Called when a key event is sent through this input connection  */
    override fun sendKeyEvent(event: KeyEvent?): Boolean {
        Log.d("[Keyboard]", "NoesisInputConnection::sendKeyEvent: $event")
        // Enter down and up are both forwarded here and consumed: super would hand them to the
        // view, whose key listener forwards them to the game again.
        if (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER ) {
            if (event.action == KeyEvent.ACTION_DOWN) {
                SoftwareKeyboardBridge.onKeyDown(KeyEvent.KEYCODE_ENTER)
            }
            if (event.action == KeyEvent.ACTION_UP) {
                SoftwareKeyboardBridge.onKeyUp(KeyEvent.KEYCODE_ENTER)
                // true when the game takes Return itself (submitting the field)
                SoftwareKeyboardBridge.handleSoftReturn()
            }
            return true
        } else if (event != null && event.keyCode == KeyEvent.KEYCODE_DEL && event.action == KeyEvent.ACTION_DOWN) {
            // Only key-down deletes one character before the cursor. The matching key-up falls
            // through to the base class below.
            deleteSurroundingText(1, 0)
            return true
        } else if (event != null && event.keyCode == KeyEvent.KEYCODE_FORWARD_DEL && event.action == KeyEvent.ACTION_DOWN) {
            deleteSurroundingText(0, 1)
            return true
        }
        if (event != null) {
            // On key-up, printable characters are committed into the buffer, which also sends the
            // new text to the game.
            if (event.isPrintingKey && event.action == KeyEvent.ACTION_UP) {
                // mirror printable keys into our text buffer
                commitText(event.unicodeChar.toChar().toString(), 1) // moves cursor by 1
            }
        }
        // Every event not returned above reaches the base class, including key-down of printable
        // keys and the key-ups of Delete and Forward Delete.
        return super.sendKeyEvent(event)
    }

    override fun commitText(text: CharSequence?, newCursorPosition: Int): Boolean {
        if (!super.commitText(text, newCursorPosition))
            return false
        updateText()
        return true
    }

    override fun setComposingText(text: CharSequence?, newCursorPosition: Int): Boolean {
        if (!super.setComposingText(text, newCursorPosition))
            return false
        updateText()
        return true
    }

    /**
     * The request and flags are ignored. The reply always holds the full buffer and the current
     * selection.
     */
    override fun getExtractedText(request: ExtractedTextRequest?, flags: Int): ExtractedText? {
        val extractedText = ExtractedText()
        extractedText.text = mEditable.toString()
        extractedText.selectionStart = Selection.getSelectionStart(mEditable)
        extractedText.selectionEnd = Selection.getSelectionEnd(mEditable)
        return extractedText
    }

    override fun deleteSurroundingTextInCodePoints(beforeLength: Int, afterLength: Int): Boolean {
        if (!super.deleteSurroundingTextInCodePoints(beforeLength, afterLength))
            return false
        updateText()
        return true
    }

    override fun deleteSurroundingText(beforeLength: Int, afterLength: Int): Boolean {
        try {
            if (!super.deleteSurroundingText(beforeLength, afterLength))
                return false
            updateText()
            return true
        }
        catch(ex: IndexOutOfBoundsException) {
            // Lengths that reach past the buffer are reported as a failed deletion, and updateText
            // is skipped.
            return false
        }
    }

    fun reset() {
        // Clearing the buffer does not call updateText, so the game is not told the text became
        // empty.
        getEditable().clear()
    }

    // Update the game's input field with the text the user just input.
    private fun updateText() {
        Log.d("[Keyboard]", "NoesisInputConnection::updateText: $editable")
        // The whole buffer is sent on every change, not just the edited part, with the selection
        // bounds taken from the same editable.
        SoftwareKeyboardBridge.commitText(
            editable.toString(),
            Selection.getSelectionStart(editable),
            Selection.getSelectionEnd(editable)
        )
    }
}
