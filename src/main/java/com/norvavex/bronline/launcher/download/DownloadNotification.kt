package com.norvavex.bronline.launcher.download

import android.content.Context
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationManagerCompat
import com.norvavex.bronline.R

/** The notification channel that the download worker and the guard service post to. */
object DownloadNotification {

    /** Creates the channel if it is missing; creating an existing channel only renames it. */
    fun ensureChannel(context: Context) {
        val channel = NotificationChannelCompat
            .Builder(
                context.getString(R.string.notification_update_manager_channel_id),
                NotificationManagerCompat.IMPORTANCE_LOW
            )
            .setName(context.getString(R.string.notification_update_manager_channel_name))
            .build()
        NotificationManagerCompat.from(context).createNotificationChannel(channel)
    }
}
