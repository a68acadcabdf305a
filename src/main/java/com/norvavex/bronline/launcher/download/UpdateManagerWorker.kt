package com.norvavex.bronline.launcher.download

import android.annotation.SuppressLint
import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.norvavex.bronline.R
import com.norvavex.bronline.game.core.JNIActivity
import com.norvavex.bronline.game.core.JNILib
import com.norvavex.bronline.game.core.resources.StringResource
import com.norvavex.bronline.game.core.utils.crashlyticsLog
import com.norvavex.bronline.launcher.App
import com.norvavex.bronline.launcher.update.BackgroundSessionGate
import com.norvavex.bronline.launcher.update.BackgroundSessionKind
import com.norvavex.bronline.launcher.update.ProgressUnit
import com.norvavex.bronline.launcher.update.UpdateFlowMonitor
import com.norvavex.bronline.launcher.update.UpdateFlowSnapshot
import com.norvavex.bronline.launcher.update.UpdateStage
import com.norvavex.bronline.launcher.update.UpdateTelemetryNotes
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Worker that keeps a long update session alive in the background.
 *
 * It holds a foreground service so the system does not stop the loading, and it cancels
 * the native session when the system stops the worker while the session is still open.
 */
class UpdateManagerWorker(
    private val context: Context,
    workerParams: WorkerParameters
) : CoroutineWorker(context, workerParams) {

    companion object {

        const val KEY_SESSION_KIND = "sessionKind"

        const val KEY_SESSION_ID = "sessionId"
    }

    @Inject
    lateinit var stringResource: StringResource

    /** What kind of session this worker holds. */
    private val sessionKind: BackgroundSessionKind by lazy {
        // Missing input falls back to an UPDATE session.
        BackgroundSessionKind.of(
            inputData.getInt(
                KEY_SESSION_KIND,
                BackgroundSessionKind.UPDATE.ordinal
            )
        )
    }

    /** Id of the session from which the worker was posted. */
    private val sessionId: Long by lazy {
        inputData.getLong(KEY_SESSION_ID, 0L)
    }

    init {
        // Injection runs at construction, before title() or textFor() read stringResource.
        App.appComponent().inject(this)
    }

    private val intentForReturnAppInForeground = Intent(context, JNIActivity::class.java).apply {
        flags = Intent.FLAG_ACTIVITY_NEW_TASK
        action = Intent.ACTION_MAIN
        addCategory(Intent.CATEGORY_LAUNCHER)
    }

    /**
     * FLAG_IMMUTABLE is required on Android 12 and newer. With request code 0, each build reuses
     * the same PendingIntent.
     */
    private val openFragmentPendingIntent = PendingIntent.getActivity(
        context,
        0,
        intentForReturnAppInForeground,
        PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
    )

    /**
     * Builds the [ForegroundInfo] for the service.
     */
    @SuppressLint("InlinedApi") // `FOREGROUND_SERVICE_TYPE_DATA_SYNC` requires API 29.
    private fun createForegroundInfo(
        progressPercent: Int,
        progressLabel: String,
        title: String
    ): ForegroundInfo {
        val notification = buildProgressNotification(progressPercent, progressLabel, title)

        // On API 29 and newer the service is started with the data-sync type; older releases take
        // no type.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ForegroundInfo(
                notificationId(),
                notification,
                ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC
            )
        } else {
            ForegroundInfo(notificationId(), notification)
        }
    }

    private fun buildProgressNotification(
        progressPercent: Int,
        progressLabel: String,
        title: String
    ): Notification {
        val channelId = applicationContext.getString(
            R.string.notification_update_manager_channel_id
        )

        val cancelTitle = applicationContext.getString(R.string.common_cancel)

        val workManager: WorkManager = WorkManager.getInstance(applicationContext)

        // This action cancels the work by id. The resulting stop reason is
        // STOP_REASON_CANCELLED_BY_APP, which stopCause reports as "user_notification".
        val pendingIntentCancel = workManager.createCancelPendingIntent(this.id)

        // The channel must exist before the notification is posted.
        DownloadNotification.ensureChannel(applicationContext)

        return NotificationCompat
            .Builder(applicationContext, channelId)
            .setContentTitle(title)
            .setTicker(title)
            .setContentText(progressLabel)
            .setSmallIcon(R.drawable.img_logo_br_small)
            .setProgress(MAX_PROGRESS_PERCENT, progressPercent.coerceIn(0, MAX_PROGRESS_PERCENT), false)
            .setOngoing(true)
            .setSilent(true)
            .setContentIntent(openFragmentPendingIntent)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setCategory(NotificationCompat.CATEGORY_PROGRESS)
            .setAutoCancel(false)
            .addAction(
                android.R.drawable.ic_delete,
                cancelTitle,
                pendingIntentCancel
            )
            .build()
    }

    /**
     * Each session kind has its own id, so the two kinds post and cancel separate notifications.
     */
    private fun notificationId(): Int = when (sessionKind) {
        BackgroundSessionKind.UPDATE -> DOWNLOAD_NOTIFICATION_ID
        BackgroundSessionKind.NEXT_SLOT -> NEXT_SLOT_NOTIFICATION_ID
    }

    private fun title(): String {
        return stringResource.getString(R.string.common_start_of_download)
    }

    override suspend fun getForegroundInfo(): ForegroundInfo {
        return createForegroundInfo(
            progressPercent = 0,
            progressLabel = title(),
            title = title()
        )
    }

    private fun textFor(snapshot: UpdateFlowSnapshot): String = when (snapshot.stage) {
        UpdateStage.FINISH -> ""

        UpdateStage.NONE, UpdateStage.DOWNLOAD -> {
            // Bytes are shown in megabytes, e.g. 52428800 of 104857600 bytes gives 50.0 and 100.0.
            // The text stays empty when the total is not yet known.
            if (snapshot.unit != ProgressUnit.FILES && snapshot.countBytes > 0) {
                stringResource.getString(
                    R.string.common_loaded,
                    snapshot.sessionBytes / MEGABYTE,
                    snapshot.countBytes / MEGABYTE
                )
            } else {
                ""
            }
        }

        else -> {
            // Later stages show a file counter only when the unit is FILES and a total is known.
            if (snapshot.unit == ProgressUnit.FILES && snapshot.countFiles > 0) {
                stringResource.getString(
                    R.string.common_progress_value,
                    snapshot.currentFile,
                    snapshot.countFiles
                )
            } else {
                ""
            }
        }
    }

    /**
     * Moves the worker into foreground service mode so that the system does not stop the loading.
     *
     * Returns `true` if the service started and the loading is under protection,
     * `false` if Android refused. In this case the work goes on without the protection.
     */
    private suspend fun trySetForeground(info: ForegroundInfo): Boolean {
        // Any failure, including a refused foreground start, is logged and turned into false, so
        // the work goes on unprotected instead of failing.
        return try {
            setForeground(info)
            true
        } catch (throwable: Throwable) {
            crashlyticsLog(
                message = "setForeground failed, the update goes on unprotected: $throwable",
                tag = "BR/updateManager"
            )
            false
        }
    }

    /**
     * Reads why the system stopped the worker, on Android 12 and newer.
     * On older Android the reason is unknown.
     */
    private fun stopReasonOrUnknown(): Int = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        // stopReason is only available from API 31.
        stopReason
    } else {
        WorkInfo.STOP_REASON_UNKNOWN
    }

    /**
     * The telemetry `reason` for a worker stop, by the reported stop reason.
     *
     * A cancel by the app, as from the notification's cancel action, counts as the user's;
     * an unknown reason is a plain worker stop; any other reason is the OS stopping the worker.
     */
    private fun stopCause(reasonCode: Int): String = when (reasonCode) {
        WorkInfo.STOP_REASON_UNKNOWN -> "worker_stop"
        WorkInfo.STOP_REASON_CANCELLED_BY_APP -> "user_notification"
        else -> "os_worker_stop"
    }

    /** Updates the progress shown on the notification held by the worker. */
    @SuppressLint("MissingPermission")
    private fun updateProgressNotification(
        progressPercent: Int,
        progressLabel: String,
        title: String
    ) {
        // A failed repost is only logged, so the collector keeps running and later snapshots can
        // try again.
        runCatching {
            NotificationManagerCompat.from(applicationContext).notify(
                notificationId(),
                buildProgressNotification(progressPercent, progressLabel, title)
            )
        }.onFailure { throwable ->
            crashlyticsLog(
                message = "progress notification update failed, the update goes on: $throwable",
                tag = "BR/updateManager"
            )
        }
    }

    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        // A session can already be over by the time WorkManager starts the worker.
        // Such a worker must not promote the loading to foreground service.
        if (!BackgroundSessionGate.isLive(sessionKind, sessionId)) {
            crashlyticsLog(
                message = "UpdateManagerWorker: $sessionKind session $sessionId is over, nothing to hold",
                tag = "BR/updateManager"
            )
            // A success result keeps WorkManager from retrying a worker whose session is already
            // over.
            return@withContext Result.success()
        }

        crashlyticsLog(
            message = "UpdateManagerWorker: holding the foreground service for $sessionKind session $sessionId",
            tag = "BR/updateManager"
        )

        val initialForegroundInfo = getForegroundInfo()
        val fgsStarted = trySetForeground(initialForegroundInfo)
        UpdateTelemetryNotes.backgroundMode(
            mode = if (fgsStarted) "android_fgs" else "none",
            session = sessionKind,
            isFailed = !fgsStarted
        )

        // This runs even when setForeground was refused, so the gate learns of the promotion
        // either way.
        BackgroundSessionGate.onPromoted(sessionKind, sessionId)

        val fallbackTitle = title()
        var lastText = ""
        // The -1 never matches a computed percent, so the first snapshot always posts the
        // notification.
        var lastPercent = -1
        val notificationJob = launch {
            UpdateFlowMonitor.snapshot.collect { snapshot ->
                val percent = if (snapshot.unit == ProgressUnit.FILES) {
                    if (snapshot.countFiles > 0) {
                        (snapshot.currentFile * MAX_PROGRESS_PERCENT / snapshot.countFiles).toInt()
                    } else {
                        0
                    }
                } else {
                    if (snapshot.countBytes > 0) {
                        (snapshot.sessionBytes * MAX_PROGRESS_PERCENT / snapshot.countBytes).toInt()
                    } else {
                        0
                    }
                }
                val text = textFor(snapshot)
                // Only repost the notification when what it shows has changed.
                if (text != lastText || percent != lastPercent) {
                    lastText = text
                    lastPercent = percent
                    updateProgressNotification(percent, text, fallbackTitle)
                }
            }
        }

        try {
            // This suspends until the gate reports the end of this session, or until the worker is
            // stopped.
            BackgroundSessionGate.awaitEnd(sessionKind, sessionId)
        } catch (cancellation: CancellationException) {
            // The session state, not the cancellation itself, decides whether this stop is routine
            // or cuts a live session short.
            if (!BackgroundSessionGate.isLive(sessionKind, sessionId)) {
                // The session the worker was holding is over, so this stop is routine.
                crashlyticsLog(
                    message = "UpdateManagerWorker: $sessionKind session $sessionId is over, the stop leaves the flow alone",
                    tag = "BR/updateManager"
                )
            } else {
                // The session is still open, so the system stopped the worker mid-session.
                crashlyticsLog(
                    message = "UpdateManagerWorker: $sessionKind session $sessionId was stopped by the system, cancelling the flow",
                    tag = "BR/updateManager"
                )

                // Only an UPDATE session is marked as cut short; a NEXT_SLOT session is cancelled
                // without that mark.
                if (sessionKind == BackgroundSessionKind.UPDATE) UpdateFlowMonitor.markCutShort()

                val reasonCode = stopReasonOrUnknown()
                UpdateTelemetryNotes.cancel(
                    reason = stopCause(reasonCode),
                    session = sessionKind,
                    stopReason = reasonCode
                )

                // The native flow is cancelled last, after the cut-short mark and the telemetry
                // note.
                JNILib.cancelUpdateFlow()
            }
            // Rethrowing keeps the coroutine cancelled, so WorkManager records the stop instead of
            // a success.
            throw cancellation
        } finally {
            // The coroutine is already cancelled here, so without NonCancellable the join would
            // not wait. Waiting for the collector first means no late repost can bring the
            // notification back after the cancel on the next line.
            withContext(NonCancellable) { notificationJob.cancelAndJoin() }
            // The held notification is removed on both normal end and stop.
            NotificationManagerCompat.from(applicationContext).cancel(notificationId())
        }

        Result.success()
    }
}

private const val MAX_PROGRESS_PERCENT = 100
private const val MEGABYTE = 1024.0 * 1024.0
private const val DOWNLOAD_NOTIFICATION_ID = 89374
private const val NEXT_SLOT_NOTIFICATION_ID = 89376
