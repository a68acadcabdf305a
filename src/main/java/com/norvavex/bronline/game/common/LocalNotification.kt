/*
 * Shows an error as a long toast on the application context, so no activity is needed.
 */
package com.norvavex.bronline.game.common

import android.app.Application
import android.widget.Toast
import javax.inject.Inject

class LocalNotification @Inject constructor(private val application: Application) {
    fun showErrorNotification(message: String) {
        Toast.makeText(application, message, Toast.LENGTH_LONG).show()
    }
}
