package com.norvavex.bronline.launcher.logging

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.core.content.FileProvider
import com.norvavex.bronline.game.core.utils.crashlyticsLog
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Hands a log file of the game to another app (mail, messenger) through the share sheet. */
object LogShareHelper {

    /** The folder the game's logs lie in: "logs" under the app's external files folder. */
    private fun logFile(context: Context, category: LogCategory): File =
        File(File(context.getExternalFilesDir(null), "logs"), category.fileName)

    /**
     * Opens the share sheet for the log of [category]. A missing or empty log is only logged.
     * Returns whether the share sheet was opened.
     */
    suspend fun shareLogFile(activity: Activity, category: LogCategory): Boolean {
        val file = logFile(activity, category)
        val present = withContext(Dispatchers.IO) { file.isFile && file.length() > 0 }
        if (!present) {
            crashlyticsLog("LogShareHelper: no $category log at $file")
            return false
        }
        // The same provider that serves launcher.apk covers the external files folder.
        val uri = FileProvider.getUriForFile(activity, activity.packageName + ".provider", file)
        val send = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_STREAM, uri)
            putExtra(Intent.EXTRA_SUBJECT, file.name)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        return runCatching { activity.startActivity(Intent.createChooser(send, file.name)) }
            .onFailure { crashlyticsLog("LogShareHelper: the share sheet did not open: $it") }
            .isSuccess
    }
}
