package com.norvavex.bronline.launcher.download

import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.IBinder
import androidx.core.app.NotificationCompat
import androidx.core.app.ServiceCompat
import androidx.core.content.ContextCompat
import com.norvavex.bronline.R
import com.norvavex.bronline.game.core.utils.crashlyticsLog

/**
 * Foreground (data sync) service that keeps the process alive while the game updates its data in
 * the background. BackgroundSessionGate starts it when an update session begins and stops it when
 * the session ends.
 */
class DownloadForegroundGuardService : Service() {

    companion object {
        @JvmStatic
        fun start(context: Context) {
            ContextCompat.startForegroundService(context, Intent(context, DownloadForegroundGuardService::class.java))
        }

        @JvmStatic
        fun stop(context: Context) {
            context.stopService(Intent(context, DownloadForegroundGuardService::class.java))
        }
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        DownloadNotification.ensureChannel(this)
        val notification = NotificationCompat
            .Builder(this, getString(R.string.notification_update_manager_channel_id))
            .setContentTitle(getString(R.string.common_start_of_download))
            .setSmallIcon(R.drawable.img_logo_br_small)
            .setOngoing(true)
            .setSilent(true)
            .setCategory(NotificationCompat.CATEGORY_PROGRESS)
            .build()
        // A refused foreground start leaves the update running without the guard.
        runCatching {
            ServiceCompat.startForeground(
                this,
                GUARD_NOTIFICATION_ID,
                notification,
                ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC
            )
        }.onFailure {
            crashlyticsLog("DownloadForegroundGuardService: the foreground start was refused: $it", "BR/updateManager")
            stopSelf()
        }
        // Not restarted by the system: a new session starts it again.
        return START_NOT_STICKY
    }
}

private const val GUARD_NOTIFICATION_ID = 89375
