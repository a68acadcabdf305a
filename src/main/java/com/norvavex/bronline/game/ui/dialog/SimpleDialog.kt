package com.norvavex.bronline.game.ui.dialog

import android.app.Activity
import android.app.AlertDialog

/** A message with a title and one OK button; callable from any thread. */
object SimpleDialog {

    /** onClose runs once, on the UI thread, when the dialog has been closed with its button. */
    @JvmStatic
    fun show(activity: Activity, title: String, message: String, onClose: () -> Unit) {
        activity.runOnUiThread {
            AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, null)
                .setOnDismissListener { onClose() }
                .show()
        }
    }
}
