package com.norvavex.bronline.launcher.update

import android.app.ActivityManager
import android.app.ApplicationExitInfo
import android.content.Context
import android.os.Build
import android.os.Process
import android.os.SystemClock
import com.norvavex.bronline.game.core.JNILib
import com.norvavex.bronline.game.core.utils.crashlyticsLog
import com.norvavex.bronline.launcher.App
import kotlin.jvm.JvmStatic
import org.json.JSONObject

/**
 * Context notes for the update telemetry: process launch, the previous
 * Android process exit, and the changes during the flow (background mode,
 * network, cancel, gates, store updates). Notes are queued until [attach],
 * then sent through the native library.
 */
object UpdateTelemetryNotes {

    private const val MAX_QUEUED_NOTES = 32
    private const val EXIT_HISTORY_LIMIT = 4
    private const val MS_IN_SECOND = 1_000L

    /** One context note; "age_ms" is added to [fields] when it is sent. */
    private class Note(
        val kind: String,
        val fields: JSONObject,
        val atElapsedMs: Long,
    )

    private val queued = ArrayList<Note>()
    private var isAttached = false

    /** Last written network state, to log only its changes. */
    private var lastNetwork: Pair<String, Boolean>? = null

    /**
     * Sends the launch note, the previous process exit and the queued notes,
     * once; later notes are sent right away.
     */
    @JvmStatic
    fun attach(context: Context) {
        // The lock is held while sending, so a note from another thread waits and is never sent
        // ahead of the queued ones.
        synchronized(this) {
            if (isAttached) return
            isAttached = true
            // Send order is launch, then the previous exit, then queued notes oldest first.
            send(launchNote())
            previousExitNote(context)?.let { send(it) }
            for (note in queued) send(note)
            queued.clear()
        }
    }

    fun cancel(reason: String, session: BackgroundSessionKind, stopReason: Int) =
        note(
            kind = "cancel",
            fields = JSONObject()
                .put("reason", reason)
                .put("session", session.key())
                .put("stop_reason", stopReason),
        )

    fun backgroundMode(mode: String, session: BackgroundSessionKind, isFailed: Boolean) =
        note(
            kind = "bg_mode",
            fields = JSONObject()
                .put("mode", mode)
                .put("session", session.key())
                .put("failed", isFailed),
        )

    fun network(transport: String, isMetered: Boolean) {
        val state = transport to isMetered
        synchronized(this) {
            // Repeating the same transport and metered pair writes nothing; only a change is
            // noted.
            if (state == lastNetwork) return
            lastNetwork = state
        }
        // Called outside the lock because note() takes the same lock itself.
        note("net", JSONObject().put("transport", transport).put("metered", isMetered))
    }

    fun gateBegin(gate: TelemetryGate) =
        note("gate", JSONObject().put("gate", gate.key).put("phase", "begin"))

    fun gateEnd(gate: TelemetryGate, result: TelemetryGateResult) = note(
        "gate",
        JSONObject().put("gate", gate.key).put("phase", "end").put("result", result.key),
    )

    /** An app update is required. */
    fun appUpdateRequired() = note("exit", JSONObject().put("exit", "app_update_required"))

    /** The store update for the required app update was started. */
    fun storeUpdateStarted() =
        note("exit", JSONObject().put("exit", "app_update_required").put("pending", true))

    /** The store update returned. */
    fun storeUpdateReturned() = note("exit", JSONObject().put("exit", "none"))

    private fun note(kind: String, fields: JSONObject) {
        val note = Note(kind, fields, SystemClock.elapsedRealtime())
        synchronized(this) {
            // Before attach at most 32 notes are kept; once full, newer notes are dropped, not
            // older ones.
            if (isAttached) send(note) else if (queued.size < MAX_QUEUED_NOTES) queued += note
        }
    }

    private fun send(note: Note) {
        // Clamped so age_ms is never negative; a note stamped at 5,000 ms and sent at 7,500 ms
        // gets age_ms 2,500.
        val age = (SystemClock.elapsedRealtime() - note.atElapsedMs).coerceAtLeast(0)
        try {
            JNILib.cusTelemetryNote(
                note.kind,
                note.fields.put("age_ms", age).toString(),
            )
        } catch (error: UnsatisfiedLinkError) {
            // Without the native library the note is dropped and only logged.
            crashlyticsLog(
                "UpdateTelemetryNotes: the ${note.kind} note is not sent: $error",
                "BR/updateManager",
            )
        }
    }

    private fun launchNote(): Note {
        val fields = JSONObject().put("source", "process_start")
        // first_launch is left out when App.instance is null.
        App.instance?.let { fields.put("first_launch", it.isFirstLaunch) }
        // Android reports process start on the same timebase that stamps notes.
        return Note("launch", fields, Process.getStartElapsedRealtime())
    }

    /** Android's historical reason for the previous process exit. */
    private fun previousExitNote(context: Context): Note? {
        // getHistoricalProcessExitReasons exists from Android 11 (R); older devices get no
        // prev_exit note.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) return null
        val activityManager =
            context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
        val info = try {
            activityManager
                ?.getHistoricalProcessExitReasons(null, 0, EXIT_HISTORY_LIMIT)
                .orEmpty()
                // Skips the current process and other processes of the app.
                .firstOrNull { it.pid != Process.myPid() && it.processName == context.packageName }
        } catch (error: RuntimeException) {
            crashlyticsLog("UpdateTelemetryNotes: no exit history: $error", "BR/updateManager")
            // A failed history read only drops the prev_exit note; attach still sends the rest.
            null
        } ?: return null

        val fields = JSONObject()
            .put("reason", exitReasonName(info.reason))
            .put("pid", info.pid)
            .put("importance", info.importance)
            .put("status", info.status)
            // Wall-clock age: the exit timestamp is in currentTimeMillis() time.
            .put("age_s", (System.currentTimeMillis() - info.timestamp) / MS_IN_SECOND)
        // Stamped at attach, so its age_ms is near zero; the real age of the exit is age_s.
        return Note("prev_exit", fields, SystemClock.elapsedRealtime())
    }

    /**
     * Codes not listed here are kept as "reason_" followed by the number.
     */
    private fun exitReasonName(reason: Int): String = when (reason) {
        ApplicationExitInfo.REASON_CRASH -> "crash"
        ApplicationExitInfo.REASON_CRASH_NATIVE -> "crash_native"
        ApplicationExitInfo.REASON_ANR -> "anr"
        ApplicationExitInfo.REASON_SIGNALED -> "signaled"
        ApplicationExitInfo.REASON_LOW_MEMORY -> "low_memory"
        ApplicationExitInfo.REASON_USER_REQUESTED -> "user_requested"
        ApplicationExitInfo.REASON_USER_STOPPED -> "user_stopped"
        ApplicationExitInfo.REASON_EXCESSIVE_RESOURCE_USAGE -> "excessive_resource_usage"
        ApplicationExitInfo.REASON_PERMISSION_CHANGE -> "permission_change"
        ApplicationExitInfo.REASON_DEPENDENCY_DIED -> "dependency_died"
        ApplicationExitInfo.REASON_EXIT_SELF -> "exit_self"
        ApplicationExitInfo.REASON_OTHER -> "other"
        ApplicationExitInfo.REASON_INITIALIZATION_FAILURE -> "initialization_failure"
        else -> "reason_$reason"
    }

    private fun BackgroundSessionKind.key(): String = when (this) {
        BackgroundSessionKind.UPDATE -> "update"
        BackgroundSessionKind.NEXT_SLOT -> "next_slot"
    }
}
