package com.norvavex.bronline.game.core.keyboardHelper

import com.norvavex.bronline.game.core.JNILib

/**
 * The game's side of the software keyboard: what the user types and the keys pressed in the
 * focused input field go to the game through these natives, which live in the game library that
 * JNILib loads.
 */
object SoftwareKeyboardBridge {

    init {
        // Loads the game library before the first native call.
        JNILib.isLoaded()
    }

    /** A non-text key (DPAD, Enter, Del, modifiers) pressed; keyCode is Android's KeyEvent code. */
    @JvmStatic
    external fun onKeyDown(keyCode: Int)

    /** The key released. */
    @JvmStatic
    external fun onKeyUp(keyCode: Int)

    /** Asks the game whether it handled the soft Return itself; true consumes the key event. */
    @JvmStatic
    external fun handleSoftReturn(): Boolean

    /** The field's whole text and selection after each edit. */
    @JvmStatic
    external fun commitText(text: String, selectionStart: Int, selectionEnd: Int)

    /** The keyboard was opened (true) or closed (false) for the game's field. */
    @JvmStatic
    external fun onSetVisible(visible: Boolean)
}
