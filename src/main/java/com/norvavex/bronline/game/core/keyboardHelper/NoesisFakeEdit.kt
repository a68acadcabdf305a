package com.norvavex.bronline.game.core.keyboardHelper

import android.content.Context
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import androidx.compose.runtime.internal.StabilityInferred

/**
 * An invisible view that claims to be a text editor so the IME attaches to it. It keeps the text
 * and selection handed to each new input connection.
 */
@StabilityInferred(parameters = 0)
class NoesisFakeEdit(
    private var mExistingText: String,
    private var mSelectionStart: Int,
    private var mSelectionEnd: Int,
    context: Context
) : View(context), View.OnKeyListener {
    private var mInputConnection: NoesisInputConnection? = null
    var inputScope: NoesisInputScope = NoesisInputScope.Default
    init {
        isFocusableInTouchMode = true
        isFocusable = true
        isLongClickable = false
        setOnKeyListener(this)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // at least 1x1 pixel, resolved against the parent's constraints
        val width: Int = suggestedMinimumWidth.coerceAtLeast(1)
        val height: Int = suggestedMinimumHeight.coerceAtLeast(1)
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec))
    }

    // called from SoftwareKeyboardHelper.setText() and setSoftwareKeyboardSelection()
    fun setInitialTextParameters(existingText: String, selectionStart: Int, selectionEnd: Int) {
        // These values only apply when the next input connection is created. A connection that is
        // already live keeps its own buffer.
        mExistingText = existingText
        mSelectionStart = selectionStart
        mSelectionEnd = selectionEnd
    }
    fun getInputConnection(): NoesisInputConnection? {
        return mInputConnection
    }

    /** Called when user enters a non-IME key like the DPAD or keys from a physical keyboard. */
    override fun onKey(v: View?, keyCode: Int, keyEvent: KeyEvent?): Boolean {
        Log.d("[Keyboard]", "NoesisFakeEdit::onKey: $keyEvent")
        if (keyEvent != null) {
            // Check to make sure the Software Keyboard is focused - if it's not we don't need to dispatch keys to the game.
            val helper: SoftwareKeyboardHelper? = SoftwareKeyboardHelper.getInstance()
            // When no helper exists, keys are still forwarded.
            if (helper == null || helper.isFocused()) {
                // Only navigation, Enter, delete, modifier keys and ctrl/alt/system combinations
                // go to the game. Volume keys are excluded first so they keep their normal
                // handling, even though isSystem would match them. Printable keys return false and
                // reach the IME instead.
                if (keyEvent.keyCode != KeyEvent.KEYCODE_VOLUME_UP && keyEvent.keyCode != KeyEvent.KEYCODE_VOLUME_DOWN && (keyEvent.keyCode == KeyEvent.KEYCODE_DPAD_UP || keyEvent.keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyEvent.keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyEvent.keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyEvent.keyCode == KeyEvent.KEYCODE_ENTER || keyEvent.keyCode == KeyEvent.KEYCODE_DEL || keyEvent.keyCode == KeyEvent.KEYCODE_FORWARD_DEL || KeyEvent.isModifierKey(
                                keyEvent.keyCode
                            ) || keyEvent.isCtrlPressed || keyEvent.isSystem || keyEvent.isAltPressed)
                ) {
                    // Any other action falls through to false.
                    if (keyEvent.action == KeyEvent.ACTION_DOWN) {
                        SoftwareKeyboardBridge.onKeyDown(keyCode)
                        return true
                    } else if (keyEvent.action == KeyEvent.ACTION_UP) {
                        SoftwareKeyboardBridge.onKeyUp(keyCode)
                        return true
                    }
                }
            }
        }
        return false
    }

    override fun onKeyPreIme(keyCode: Int, keyEvent: KeyEvent?): Boolean {
        // Check if back button is pressed, and InputField is visible.
        val helper = SoftwareKeyboardHelper.getInstance()
        // Acts only on the release of Back. The event still goes to super either way.
        if(helper != null && helper.isFocused() && keyEvent != null && keyEvent.action == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
            val helper = SoftwareKeyboardHelper.getInstance()
            val textEdit = helper?.textEdit
            if(textEdit != null && textEdit.visibility == View.VISIBLE) {
                helper.close() // hide keyboard
            }
        }

        return super.onKeyPreIme(keyCode, keyEvent)
    }

    override fun onCreateInputConnection(outAttrs: EditorInfo?): InputConnection {
        val connection = NoesisInputConnection(
            mExistingText,
            mSelectionStart,
            mSelectionEnd,
            this,
            true
        )
        // Each restartInput creates a new connection here, so getInputConnection always returns
        // the latest one, or null before the first.
        mInputConnection = connection
        if (outAttrs != null) {
            outAttrs.inputType = inputScope.inputType
            // Turns off the IME's own fullscreen or extract edit box so the game's field stays in
            // view.
            outAttrs.imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI or
                    EditorInfo.IME_FLAG_NO_FULLSCREEN
        }
        return connection
    }

    fun reset() {
        mInputConnection?.reset()
    }

    private fun isTextInputEvent(event: KeyEvent): Boolean {
        if (event.isCtrlPressed) {
            return false
        }
        return event.isPrintingKey || event.keyCode == KeyEvent.KEYCODE_SPACE
    }

    override fun onCheckIsTextEditor(): Boolean {
        // derived from View:
        // "Check whether the called view is a text editor, in which case it
        // would make sense to automatically display a soft input window for
        // it."
        return true
    }

}
