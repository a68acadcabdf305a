/*
 * Uses a one-pixel-wide, full-height popup window to watch how the soft keyboard resizes the
 * screen. The popup is resized when the keyboard appears because of SOFT_INPUT_ADJUST_RESIZE, and
 * it is anchored to the activity's content view. The constructor inflates the popup and registers
 * a global layout listener on it. start() shows the popup, and close() unregisters the listener
 * and dismisses it. keyboardHeight is exposed as a plain JVM field and starts at 0.
 */
package com.norvavex.bronline.game.core.keyboardHelper

import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.PopupWindow
import androidx.compose.runtime.internal.StabilityInferred
import com.norvavex.bronline.R
import kotlin.jvm.JvmField

@StabilityInferred(parameters = 0)
class KeyboardHeightProvider(val activity: Activity) : PopupWindow(activity) {

    val popupView: View
    private val parentView: View
    @JvmField
    var keyboardHeight = 0
    private val listener: KeyboardHeightProviderOnGlobalLayoutListener

    fun start() {
        // Calls made before the content view is attached to a window, or while the popup is
        // already showing, are ignored.
        if (!isShowing && parentView.windowToken != null) {
            // Color 0 gives a fully transparent background.
            setBackgroundDrawable(ColorDrawable(0))
            showAtLocation(parentView, Gravity.NO_GRAVITY, 0, 0)
        }
    }

    fun close() {
        popupView.viewTreeObserver.removeOnGlobalLayoutListener(listener)
        dismiss()
    }

    init {
        listener = KeyboardHeightProviderOnGlobalLayoutListener(this)
        val inflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        popupView = inflater.inflate(R.layout.popupwindow, null, false)
        contentView = popupView
        softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE or
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
        inputMethodMode = INPUT_METHOD_NEEDED
        parentView = activity.findViewById<View>(android.R.id.content)!!
        // 1 pixel wide, full height popup
        width = 1
        height = LinearLayout.LayoutParams.MATCH_PARENT
        // The listener is attached here rather than in start(), so it receives layouts from
        // construction until close().
        popupView.viewTreeObserver.addOnGlobalLayoutListener(listener)
    }
}
