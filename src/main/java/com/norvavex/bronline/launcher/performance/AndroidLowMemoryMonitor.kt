package com.norvavex.bronline.launcher.performance

import android.app.ActivityManager
import android.app.Application
import android.app.ApplicationExitInfo
import android.content.Context
import android.os.Build
import com.norvavex.bronline.game.core.JNILib
import com.norvavex.bronline.game.core.utils.crashlyticsLog
import javax.inject.Inject
import javax.inject.Singleton
import org.json.JSONObject

/**
 * Reports to the game each time Android killed this app for low memory: the kills come from the
 * system's record of process exits (Android 11 and newer), each reported once.
 */
@Singleton
class AndroidLowMemoryMonitor @Inject constructor(private val application: Application) {

    /** Reports the low-memory kills recorded since the last report, oldest first. */
    fun start() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) return
        val activityManager = application.getSystemService(ActivityManager::class.java) ?: return
        val preferences = application.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
        val lastReported = preferences.getLong(KEY_LAST_REPORTED, 0L)
        val kills = try {
            activityManager.getHistoricalProcessExitReasons(application.packageName, 0, 0)
        } catch (error: RuntimeException) {
            crashlyticsLog("AndroidLowMemoryMonitor: no exit history: $error")
            return
        }.filter { it.reason == ApplicationExitInfo.REASON_LOW_MEMORY && it.timestamp > lastReported }
            .sortedBy { it.timestamp }
        if (kills.isEmpty()) return

        // The memory figures are the device's at this start, the nearest there is to the kill.
        val memory = ActivityManager.MemoryInfo().also { activityManager.getMemoryInfo(it) }
        for (kill in kills) {
            val report = JSONObject()
                .put("pid", kill.pid)
                .put("process", kill.processName)
                .put("importance", kill.importance)
                .put("pss_kb", kill.pss)
                .put("rss_kb", kill.rss)
                .put("description", kill.description.orEmpty())
            try {
                JNILib.onLowMemoryKillReported(
                    report.toString().toByteArray(Charsets.UTF_8),
                    memory.availMem,
                    memory.totalMem,
                    memory.threshold,
                    kill.timestamp,
                )
            } catch (error: UnsatisfiedLinkError) {
                // Without the game the kills stay unreported and are tried again next start.
                crashlyticsLog("AndroidLowMemoryMonitor: the report is not sent: $error")
                return
            }
        }
        preferences.edit().putLong(KEY_LAST_REPORTED, kills.last().timestamp).apply()
    }
}

private const val PREFERENCES_NAME = "low_memory_monitor"
private const val KEY_LAST_REPORTED = "last_reported_kill"
