package com.norvavex.bronline.game.core.keyboardHelper

import android.graphics.Rect
import android.view.ViewTreeObserver

/**
 * On each layout of the provider's full-height popup, stores the keyboard height: the part of the
 * screen below the popup's visible frame (0 while the keyboard is hidden).
 */
class KeyboardHeightProviderOnGlobalLayoutListener(
    private val provider: KeyboardHeightProvider
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        val visible = Rect()
        provider.popupView.getWindowVisibleDisplayFrame(visible)
        val screenHeight = provider.activity.resources.displayMetrics.heightPixels
        provider.keyboardHeight = (screenHeight - visible.bottom).coerceAtLeast(0)
    }
}
