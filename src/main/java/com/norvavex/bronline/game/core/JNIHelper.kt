/*
 * Hides the text cursor of an EditText only on Xiaomi devices running Android 10 (API 29); every
 * other device is left unchanged.
 */
package com.norvavex.bronline.game.core

import android.os.Build
import android.widget.EditText

object JNIHelper {

    @JvmStatic
    fun fixEditTextForAndroid10Xiaomi(editText: EditText) {
        if (Build.MANUFACTURER.equals("Xiaomi", ignoreCase = true)
            && Build.VERSION.SDK_INT == Build.VERSION_CODES.Q
        ) {
            editText.isCursorVisible = false
        }
    }
}
