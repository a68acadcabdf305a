package com.norvavex.bronline.launcher.update

import android.content.Context
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkManager
import androidx.work.workDataOf
import com.norvavex.bronline.game.core.JNIActivity
import com.norvavex.bronline.game.core.utils.crashlyticsLog
import com.norvavex.bronline.launcher.App
import com.norvavex.bronline.launcher.download.DownloadForegroundGuardService
import com.norvavex.bronline.launcher.download.UpdateManagerWorker
import kotlinx.coroutines.CompletableDeferred
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * Tracks the live background session of each [BackgroundSessionKind] and the work item that runs it.
 *
 * We are handed only a session kind and a session number.
 */
object BackgroundSessionGate {

    /** One running background session: its own record, so a new one cannot clean up an older one. */
    private class Session(val id: Long) {
        /** Released once the guard service reports it is in the foreground. */
        val promoted = CountDownLatch(1)

        /** Released once the session ends, guard on or not. */
        val finished = CompletableDeferred<Unit>()
    }

    /**
     * Holds at most one live session per kind. A later begin for the same kind overwrites the
     * entry, and every id check below compares against whatever is stored here now.
     */
    private val sessions = ConcurrentHashMap<BackgroundSessionKind, Session>()

    /**
     * begin blocks its calling thread for up to this many seconds while it waits for promotion.
     */
    private const val PROMOTION_TIMEOUT_SECONDS = 15L

    /**
     * Starts a session: records it, starts the guard service for an update, enqueues the worker
     * and blocks until the promotion is reported or the timeout passes.
     */
    @JvmStatic
    fun begin(kindValue: Int, sessionId: Long) {
        val kind = BackgroundSessionKind.of(kindValue)
        val session = Session(sessionId)
        // The session is recorded before anything is started, so an onPromoted that arrives early
        // still finds it.
        sessions[kind] = session
        crashlyticsLog("BackgroundSessionGate.begin $kind session $sessionId", "BR/updateManager")

        val context = appContext()
        // With no context the session stays recorded but no work is enqueued. It stays live until
        // end is called with its id.
        if (context == null) {
            crashlyticsLog("BackgroundSessionGate.begin without a context, session $sessionId", "BR/updateManager")
            return
        }

        // Only an update runs with the foreground guard service.
        if (kind == BackgroundSessionKind.UPDATE) {
            DownloadForegroundGuardService.start(context)
        }

        // The request is expedited when quota allows; otherwise it runs as ordinary work instead
        // of failing.
        val work = OneTimeWorkRequestBuilder<UpdateManagerWorker>()
            .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
            .setInputData(workDataOf(
                "sessionKind" to kind.ordinal,
                "sessionId" to sessionId,
            ))
            .build()

        val wm = WorkManager.getInstance(context)
        // Each kind has its own unique work name; a new session replaces the
        // pending work of the same kind only.
        wm.enqueueUniqueWork(workName(kind), ExistingWorkPolicy.REPLACE, work)

        // Wait until the guard service has promoted, or give up after the timeout.
        if (!session.promoted.await(PROMOTION_TIMEOUT_SECONDS, TimeUnit.SECONDS)) {
            crashlyticsLog(
                "BackgroundSessionGate.begin timed out waiting for the foreground service, session $sessionId",
                "BR/updateManager"
            )
            // A timeout leaves the session live and the worker enqueued. Only the wait is given
            // up.
            return
        }
        crashlyticsLog("BackgroundSessionGate.begin the foreground service holds session $sessionId", "BR/updateManager")
    }

    /**
     * Ends the session only if sessionId is the live one for that kind. Unknown or stale ids are
     * logged and ignored.
     */
    @JvmStatic
    fun end(kindValue: Int, sessionId: Long) {
        val kind = BackgroundSessionKind.of(kindValue)
        val session = sessions[kind]
        if (session == null) {
            crashlyticsLog("BackgroundSessionGate.end $kind session $sessionId, nothing is held", "BR/updateManager")
            return
        }
        // A sessionId that is not the live one ends nothing, so a stale end
        // cannot release a newer session.
        if (session.id != sessionId) {
            crashlyticsLog(
                "BackgroundSessionGate.end for session $sessionId while ${session.id} is the live one, ignored",
                "BR/updateManager"
            )
            return
        }
        // The two-argument remove deletes the entry only if it still maps to this same Session
        // object. A begin that replaced it in the meantime keeps its entry.
        sessions.remove(kind, session)

        // Release whoever waits for the end, then stop the guard service for an update.
        session.finished.complete(Unit)
        crashlyticsLog("BackgroundSessionGate.end $kind session $sessionId released", "BR/updateManager")
        if (kind == BackgroundSessionKind.UPDATE) {
            val context = appContext()
            if (context == null) {
                crashlyticsLog(
                    "BackgroundSessionGate.end without a context, session $sessionId, the foreground service stays up",
                    "BR/updateManager"
                )
                return
            }
            DownloadForegroundGuardService.stop(context)
        }
    }

    /**
     * Prefers the launcher application; falls back to JNIActivity.getContext() when App is not up.
     */
    private fun appContext(): android.content.Context? =
        App.instance ?: JNIActivity.getContext()

    /**
     * Reports that the guard service is in the foreground. Keyed by the session id too, so a late
     * promotion of a replaced session does not open the gate for the one that replaced it.
     */
    fun onPromoted(kind: BackgroundSessionKind, sessionId: Long) {
        // The latch has a count of 1, so repeated promotions for the same session have no further
        // effect.
        sessions[kind]?.takeIf { it.id == sessionId }?.promoted?.countDown()
    }

    /**
     * Suspends until the given session ends; returns at once if it is not the live one.
     */
    suspend fun awaitEnd(kind: BackgroundSessionKind, sessionId: Long) {
        // This also returns at once when the session has already ended, because end removes it
        // from the map.
        val session = sessions[kind] ?: return
        if (session.id != sessionId) return
        session.finished.await()
    }

    fun isLive(kind: BackgroundSessionKind, sessionId: Long): Boolean =
        sessions[kind]?.id == sessionId

    /**
     * The names differ per kind, so REPLACE for one kind never cancels the other kind's work.
     */
    private fun workName(kind: BackgroundSessionKind): String = when (kind) {
        BackgroundSessionKind.UPDATE -> "UpdateManagerInBackground"
        BackgroundSessionKind.NEXT_SLOT -> "UpdateManagerNextSlotInBackground"
    }
}
