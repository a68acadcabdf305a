/*
 * Checks the software keyboard path between the game and the IME. The game opens a NoesisFakeEdit
 * through JNIJSONTransport, the IME side talks to it through NoesisInputConnection, and typed
 * text, keys and visibility changes reach the game as lines in GameStubLog. The second test builds
 * a connection directly to check how it clamps its starting selection and which commitText lines
 * each edit sends. It also checks the raw input-scope mapping.
 */
package com.norvavex.bronline.game.core

import android.text.InputType
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import com.norvavex.bronline.game.core.keyboardHelper.NoesisFakeEdit
import com.norvavex.bronline.game.core.keyboardHelper.NoesisInputConnection
import com.norvavex.bronline.game.core.keyboardHelper.NoesisInputScope
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SoftwareKeyboardTest {
    /**
     * Only these calls are kept from the log, so the expected lists ignore all other traffic to
     * the game.
     */
    private val keyboardCalls = arrayOf("onKeyDown", "onKeyUp", "handleSoftReturn", "commitText", "onSetVisible")

    /**
     * Each call makes a fresh EditorInfo and connection, as an IME does when it connects. The
     * EditorInfo is returned so the input type the edit fills in can be read.
     */
    private fun NoesisFakeEdit.connect(): Pair<NoesisInputConnection, EditorInfo> {
        val info = EditorInfo()
        return (onCreateInputConnection(info) as NoesisInputConnection) to info
    }

    /**
     * Reads text and selection through getExtractedText, and the !! fails the test if the
     * connection returns none.
     */
    private fun NoesisInputConnection.state() =
        getExtractedText(null, 0)!!.let { Triple(it.text.toString(), it.selectionStart, it.selectionEnd) }

    @Test
    fun theGameOpensEditsAndClosesTheKeyboardAndGetsWhatIsTyped() {
        // The window has focus, as on a device, so the keys that the connection hands on reach the edit.
        val activity = Robolectric.buildActivity(JNIActivity::class.java).setup().windowFocusChanged(true).get()
        val log = GameStubLog()

        JNIJSONTransport.openSoftwareKeyboard("привет".toByteArray(), 1, 3, 31, true, false, 10, 20, 110, 60)
        idleMainLooper()
        val helper = activity.softwareKeyboardHelper
        val edit = helper.textEdit as NoesisFakeEdit
        assertTrue(JNIJSONTransport.isSoftwareKeyboardOpen())
        assertTrue(edit.isFocused)
        var (ic, info) = edit.connect()
        // The open arguments must give a text field with password variation.
        assertEquals(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD, info.inputType)
        assertEquals(Triple("привет", 1, 3), ic.state())

        // "привет" with selection 1 to 3 replaced by "ы" becomes "пывет" with the cursor at 2,
        // matching the commitText line below.
        ic.commitText("ы", 1) // the user types over the selection
        // Enter down and up must give onKeyDown 66, onKeyUp 66 and then handleSoftReturn.
        ic.sendKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER))
        ic.sendKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER))

        // Text set by the game restarts input, so the old connection no longer reflects the edit.
        JNIJSONTransport.setSoftwareKeyboardText("abcdef".toByteArray(), 6, 6)
        idleMainLooper()
        ic = edit.connect().first // the IME reconnects after restartInput
        assertEquals(Triple("abcdef", 6, 6), ic.state())
        JNIJSONTransport.setSoftwareKeyboardSelection(1, 4)
        idleMainLooper()
        assertEquals(Triple("abcdef", 1, 4), edit.connect().first.state())

        // The four numbers land on the edit as left, top, right and bottom in that order.
        JNIJSONTransport.relocateInputField(5, 6, 50, 40)
        idleMainLooper()
        assertEquals(listOf(5, 6, 50, 40), listOf(edit.left, edit.top, edit.right, edit.bottom))

        activity.keyboardHeightProvider.keyboardHeight = 321 // no IME insets under the test host
        assertEquals(321, JNIJSONTransport.getSoftwareKeyboardHeight())

        // Cleared here so only the call caused by keyboardOpened(true) remains.
        RecordingGUIManager.reset()
        JNIJSONTransport.keyboardOpened(true)
        JNIJSONTransport.closeSoftwareKeyboard()
        idleMainLooper()
        assertFalse(JNIJSONTransport.isSoftwareKeyboardOpen())
        // Closing drops the edit from the helper, not just hiding it.
        assertNull(helper.textEdit)
        assertEquals(listOf("isShowingKeyboard true"), RecordingGUIManager.calls)
        // The order matters: becoming visible, then the typed text, then both Enter key events and
        // the soft return, then hiding.
        assertEquals(
            listOf(
                "to-game onSetVisible - true",
                "to-game commitText - selection=2,2 пывет",
                "to-game onKeyDown - 66",
                "to-game onKeyUp - 66",
                "to-game handleSoftReturn -",
                "to-game onSetVisible - false",
            ),
            log.lines(*keyboardCalls)
        )
    }

    @Test
    fun theConnectionClampsTheSelectionAndSendsEveryEdit() {
        val activity = Robolectric.buildActivity(JNIActivity::class.java).setup().get()
        val log = GameStubLog()
        // The connection gets start 5 and end 1 for a three-letter text, and the expected 1 to 3
        // shows the ends are ordered and clamped to the text length.
        val ic = NoesisInputConnection("abc", 5, 1, NoesisFakeEdit("", 0, 0, activity), true)
        assertEquals(Triple("abc", 1, 3), ic.state())

        // Composing "xy" over "bc" gives "axy" at 3. DEL then removes the y, giving "ax" at 2, and
        // after the cursor moves to 0 forward DEL removes the a, giving "x". The selection move
        // alone sends no line.
        ic.setComposingText("xy", 1)
        ic.finishComposingText()
        ic.sendKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
        ic.setSelection(0, 0)
        ic.sendKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_FORWARD_DEL))

        assertEquals(
            listOf(
                "to-game commitText - selection=3,3 axy",
                "to-game commitText - selection=2,2 ax",
                "to-game commitText - selection=0,0 x",
            ),
            log.lines(*keyboardCalls)
        )
        // An unknown raw value falls back to Default, while 32 must map to TelephoneNumber.
        assertEquals(NoesisInputScope.Default, NoesisInputScope.fromRawInputScope(999))
        assertEquals(NoesisInputScope.TelephoneNumber, NoesisInputScope.fromRawInputScope(32))
    }
}
