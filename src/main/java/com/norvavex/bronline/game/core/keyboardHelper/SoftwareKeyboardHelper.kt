package com.norvavex.bronline.game.core.keyboardHelper

import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import androidx.compose.runtime.internal.StabilityInferred
import com.norvavex.bronline.game.core.JNIActivity
import java.lang.ref.WeakReference

/**
 * Manager for the software keyboard on Android.
 *
 * An invisible NoesisFakeEdit receives the IME input; every change is forwarded
 * to the game through SoftwareKeyboardBridge.
 */

@StabilityInferred(parameters = 0)
class SoftwareKeyboardHelper(private val mLayout: FrameLayout) {
    private var mTextEdit: NoesisFakeEdit? = null

    private var isOpen = false

    private var mInputScope: NoesisInputScope = NoesisInputScope.Default
    private var mPreventMovingActivity = false

    init {
        // Each new helper replaces the shared instance.
        weakInstance = WeakReference(this)
    }

    fun setOpen(open: Boolean) {
        isOpen = open
    }
    fun isOpen(): Boolean {
        return isOpen
    }
    fun isFocused(): Boolean {
        // Returns false when no field is open.
        return mTextEdit?.isFocused ?: false
    }
    internal val textEdit: View?
        get() = mTextEdit
    internal val isAcceptingReturn: Boolean
        get() = mIsAcceptingReturn ?: false

    private var mIsAcceptingReturn: Boolean? = null
    private val context: Context
        get() = mLayout.context
    private val inputMethodManager: InputMethodManager
        get() = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

    fun relocateInputField(x: Int, y: Int, right: Int, bottom: Int) {
        // This position holds until the parent lays out again, which uses the margins set in
        // open().
        mTextEdit?.layout(x, y, right, bottom)
    }

    fun setSoftwareKeyboardSelection(start: Int, end: Int) {
        val textEdit = mTextEdit ?: return
        val ic: NoesisInputConnection = textEdit.getInputConnection() ?: return
        // Drops any composing span so the new selection is not tied to the old composition.
        ic.setComposingRegion(-1, -1)
        ic.setSelection(start, end)

        // -1, -1 tells the IME there is no composing region.
        inputMethodManager.updateSelection(mTextEdit, start, end, -1, -1)
        mTextEdit?.setInitialTextParameters(
            ic.getEditable().toString(),
            start,
            end
        )
        // must be called after calling setInitialTextParameters
        // this creates a new input connection
        inputMethodManager.restartInput(mTextEdit)
    }

    fun destroy() {
        // Cleared even if a newer helper has since replaced this one.
        weakInstance = null
        mLayout.removeView(mTextEdit)
    }
    // update the text without closing the soft keyboard
    fun setText(existingText: String, selectionStart: Int, selectionEnd: Int) {
        mTextEdit?.setInitialTextParameters(
            existingText, selectionStart,
            selectionEnd
        )
        // the InputConnection needs to be restarted for this to take place
        inputMethodManager.restartInput(mTextEdit)
    }

    // Creates the invisible input view that may trigger android soft keyboard.
    fun open(
        existingText: String,
        selectionStart: Int,
        selectionEnd: Int,
        inInputScope: NoesisInputScope,
        isAcceptingReturn: Boolean,
        preventMovingActivity: Boolean,
        inputArea: Rect
    ) {
        // Opening again replaces the current field and resets its state first.
        if (mTextEdit != null)
            destroyInputField()
        mPreventMovingActivity = preventMovingActivity
        // The previous soft input mode is not saved. close() sets ADJUST_PAN rather than restoring
        // it.
        if (mPreventMovingActivity)
            JNIActivity.getContext().window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING) // keep the activity from being resized or panned by the software keyboard

        isOpen = true
        mInputScope = inInputScope
        mIsAcceptingReturn = isAcceptingReturn

        // An empty area still gives a 1x1 view. For example, Rect(10, 10, 10, 10) becomes 1x1 at
        // (10, 10).
        val width = inputArea.width().coerceAtLeast(1)
        val height = inputArea.height().coerceAtLeast(1)
        val margins = FrameLayout.LayoutParams(width, height)

        margins.leftMargin = inputArea.left
        margins.topMargin = inputArea.top
        val context: Context = context
        val edit = NoesisFakeEdit(
            existingText,
            selectionStart,
            selectionEnd,
            context
        )
        mLayout.addView(edit, margins)
        edit.inputScope = inInputScope
        edit.visibility = View.VISIBLE

        // Focus must be on the view before showSoftInput, because the IME binds to the focused
        // view.
        edit.requestFocus()
        mTextEdit = edit

        val imm: InputMethodManager = inputMethodManager
        imm.showSoftInput(mTextEdit, 0)

        SoftwareKeyboardBridge.onSetVisible(true)
    }

    fun close() {
        val textEdit = mTextEdit
        if (textEdit != null) {
            // collapse the view to zero size
            textEdit.layout(0, 0, 0, 0)

            val imm = inputMethodManager
            imm.hideSoftInputFromWindow(
                textEdit.windowToken,
                0
            )
            textEdit.reset()
        }
        if (mPreventMovingActivity)
            JNIActivity.getContext().window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN) // let the activity pan again
        SoftwareKeyboardBridge.onSetVisible(false)
        // Removal comes last, after hide and reset have used the view.
        destroyInputField()
    }

    private fun destroyInputField() {
        mIsAcceptingReturn = false
        isOpen = false
        mInputScope = NoesisInputScope.Default
        mLayout.removeView(mTextEdit)
        // Moves focus back to the layout once the field is removed.
        mLayout.requestFocus()
        mTextEdit = null
    }

    companion object {
        // the most recently created helper, reachable without holding a reference to it
        private var weakInstance: WeakReference<SoftwareKeyboardHelper>? = null
        internal fun getInstance(): SoftwareKeyboardHelper? = weakInstance?.get()
    }
}
